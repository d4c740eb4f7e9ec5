package com.altarix.mobile.recordincome.common.events;

/**
 * The note data shown by the add-record page changed.
 */
public class NoteDataChangedEvent {
}
