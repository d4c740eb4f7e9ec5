package com.altarix.mobile.recordincome.common.events;

/**
 * The calendar's views have been built, so its month data can be loaded.
 */
public class CalendarInitCompletedEvent {
}
