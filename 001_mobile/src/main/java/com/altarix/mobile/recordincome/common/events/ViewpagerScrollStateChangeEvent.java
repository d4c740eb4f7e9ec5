package com.altarix.mobile.recordincome.common.events;

/**
 * The add-record pager's scroll state changed (ViewPager.SCROLL_STATE_*).
 */
public class ViewpagerScrollStateChangeEvent {

    public int state;

    public ViewpagerScrollStateChangeEvent(int state) {
        this.state = state;
    }
}
