package com.altarix.mobile.recordincome.common.events;

/**
 * A date was picked while adding a record; the detail list only checks that it is built.
 */
public class AddRecordDateSelectedEvent {
}
