/*
 * Stand-in for blankj utilcode 1.x com.blankj.utilcode.utils.TimeUtils (not served by Maven Central):
 * the interval between a date and now.
 */
package com.blankj.utilcode.utils;

import java.util.Date;

public class TimeUtils {

    /** Distance between the date and now, in the given unit, always positive. */
    public static long getIntervalByNow(Date date, ConstUtils.TimeUnit unit) {
        long ms = Math.abs(System.currentTimeMillis() - date.getTime());
        switch (unit) {
            case SEC:
                return ms / 1000L;
            case MIN:
                return ms / 60000L;
            case HOUR:
                return ms / 3600000L;
            case DAY:
                return ms / 86400000L;
            default:
                return ms;
        }
    }
}
