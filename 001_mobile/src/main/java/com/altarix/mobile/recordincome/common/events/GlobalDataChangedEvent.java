package com.altarix.mobile.recordincome.common.events;

/**
 * Data shared by several pages changed. type is one of "EVENT_TYPE_PRICE_MODEL",
 * "EVENT_TYPE_RECORD_CHANGED" or "EVENT_TYPE_HV_TYPE_CHANGED".
 */
public class GlobalDataChangedEvent {

    public String type;
    /** Set only when a record was saved from the add-record page; null otherwise. */
    public CloseAddRecordEvent evt_addrecord;

    public GlobalDataChangedEvent(String type) {
        this.type = type;
    }

    public GlobalDataChangedEvent(String type, CloseAddRecordEvent evt_addrecord) {
        this.type = type;
        this.evt_addrecord = evt_addrecord;
    }
}
