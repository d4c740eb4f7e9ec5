package com.altarix.mobile.recordincome.common.events;

/**
 * The money data shown by the add-record page changed.
 */
public class MoneyDataChangedEvent {
}
