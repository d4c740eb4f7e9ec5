package com.altarix.mobile.recordincome.common.events;

/**
 * The add-record page is closed without saving.
 */
public class CloseAddRecord_CancelEvent {
}
