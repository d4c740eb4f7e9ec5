package com.altarix.mobile.recordincome.common.events;

/**
 * The switch button of the work-unit page was turned on or off.
 */
public class ViewSwitchButtonResultEvent {

    public boolean isChecked;

    public ViewSwitchButtonResultEvent(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
