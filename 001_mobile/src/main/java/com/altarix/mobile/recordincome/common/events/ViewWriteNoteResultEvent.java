package com.altarix.mobile.recordincome.common.events;

/**
 * A note was written on the note button of an add-record page.
 */
public class ViewWriteNoteResultEvent {

    /** The hv type of the page the button belongs to. */
    public String hvTypeUuid;
    public String noteContent;

    public ViewWriteNoteResultEvent(String hvTypeUuid, String noteContent) {
        this.hvTypeUuid = hvTypeUuid;
        this.noteContent = noteContent;
    }
}
