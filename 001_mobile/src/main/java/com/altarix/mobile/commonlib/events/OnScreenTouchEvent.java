package com.altarix.mobile.commonlib.events;

/**
 * Posted when the screen is touched.
 */
public class OnScreenTouchEvent {
}
