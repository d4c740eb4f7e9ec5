package com.altarix.mobile.recordincome.common.events;

/**
 * The monthly salary was saved; pages that add it to their totals reload.
 */
public class MonthSalaryChangedEvent {
}
