package com.altarix.mobile.recordincome.common.events;

/**
 * The leave data shown by the add-record leave page changed.
 */
public class AskForLeaveDataChangedEvent {
}
