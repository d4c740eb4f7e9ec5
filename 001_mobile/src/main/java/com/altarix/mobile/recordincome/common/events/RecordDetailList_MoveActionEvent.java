package com.altarix.mobile.recordincome.common.events;

/**
 * The detail list was scrolled up or down.
 */
public class RecordDetailList_MoveActionEvent {

    public boolean isMoveUp;

    public RecordDetailList_MoveActionEvent(boolean isMoveUp) {
        this.isMoveUp = isMoveUp;
    }
}
