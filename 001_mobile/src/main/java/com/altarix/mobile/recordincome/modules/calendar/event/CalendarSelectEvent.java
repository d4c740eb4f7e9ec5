package com.altarix.mobile.recordincome.modules.calendar.event;

import java.util.Calendar;

/**
 * A day cell of the calendar was picked.
 */
public class CalendarSelectEvent {
    public Calendar calendar;

    public CalendarSelectEvent(Calendar calendar) {
        this.calendar = calendar;
    }
}
