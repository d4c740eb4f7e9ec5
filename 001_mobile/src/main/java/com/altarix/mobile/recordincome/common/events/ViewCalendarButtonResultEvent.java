package com.altarix.mobile.recordincome.common.events;

import java.util.Calendar;

/**
 * A date was picked on the calendar button of an add-record page.
 */
public class ViewCalendarButtonResultEvent {

    /** The hv type of the page the button belongs to. */
    public String hvTypeUuid;
    public Calendar calendar;

    public ViewCalendarButtonResultEvent(String hvTypeUuid, Calendar calendar) {
        this.hvTypeUuid = hvTypeUuid;
        this.calendar = calendar;
    }
}
