package com.altarix.mobile.recordincome.modules.calendar.event;

import java.util.Calendar;

/**
 * The calendar was flipped to another month; calendar holds a day of that month.
 */
public class CalendarFlipEvent {
    public Calendar calendar;

    public CalendarFlipEvent(Calendar calendar) {
        this.calendar = calendar;
    }
}
