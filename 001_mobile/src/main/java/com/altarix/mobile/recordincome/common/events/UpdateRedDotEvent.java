package com.altarix.mobile.recordincome.common.events;

/**
 * Shows or hides the red dot of the main-page tab at index.
 */
public class UpdateRedDotEvent {

    public int index;
    public boolean isShow;

    public UpdateRedDotEvent(int index, boolean isShow) {
        this.index = index;
        this.isShow = isShow;
    }
}
