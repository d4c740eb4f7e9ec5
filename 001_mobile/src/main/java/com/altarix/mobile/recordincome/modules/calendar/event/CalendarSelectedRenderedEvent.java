package com.altarix.mobile.recordincome.modules.calendar.event;

import java.util.Calendar;

/**
 * The picked day has been drawn as selected.
 */
public class CalendarSelectedRenderedEvent {
    public Calendar calendar;

    public CalendarSelectedRenderedEvent(Calendar calendar) {
        this.calendar = calendar;
    }
}
