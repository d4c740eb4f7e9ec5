/*
 * Stand-in for blankj utilcode 1.x com.blankj.utilcode.utils.ConstUtils (not served by Maven Central):
 * only the time-unit enum its callers pass to TimeUtils.
 */
package com.blankj.utilcode.utils;

public class ConstUtils {

    public enum TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }
}
