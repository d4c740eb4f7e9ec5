package com.altarix.mobile.recordincome.common.events;

/**
 * Asks the main page to switch to the tab at index.
 */
public class SwitchMainPageIndexEvent {

    public int index;

    public SwitchMainPageIndexEvent(int index) {
        this.index = index;
    }
}
