package com.altarix.mobile.recordincome.common.events;

/**
 * The work-unit or contract data shown by the add-record page changed.
 */
public class HourDataChangedEvent {
}
