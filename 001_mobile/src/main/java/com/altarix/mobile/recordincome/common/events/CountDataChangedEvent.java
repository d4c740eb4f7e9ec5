package com.altarix.mobile.recordincome.common.events;

/**
 * The piece-work data shown by the add-record page changed.
 */
public class CountDataChangedEvent {
}
