package com.altarix.mobile.recordincome.modules.calendar.event;

/**
 * Asks the calendar tab to reload the month it shows.
 */
public class CalendarRefreshEvent {
}
