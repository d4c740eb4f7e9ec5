package com.altarix.mobile.commonlib.support.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtility {

    /** A new calendar at the start of today. */
    public static Calendar getToday() {
        Calendar today = Calendar.getInstance();
        resetCalendarHour(today);
        return today;
    }

    /** Clears the time of day, leaving the start of that day. */
    public static void resetCalendarHour(Calendar aCal) {
        aCal.set(Calendar.HOUR_OF_DAY, 0);
        aCal.set(Calendar.MINUTE, 0);
        aCal.set(Calendar.SECOND, 0);
        aCal.set(Calendar.MILLISECOND, 0);
    }

    /** Moves the date to today, keeping the time of day. */
    public static void setToToday(Calendar aCal) {
        Calendar today = getToday();
        aCal.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /** True when both fall on the same day. */
    public static boolean compareCalendarSameDate(Calendar aCal1, Calendar aCal2) {
        return aCal1.get(Calendar.YEAR) == aCal2.get(Calendar.YEAR)
                && aCal1.get(Calendar.DAY_OF_YEAR) == aCal2.get(Calendar.DAY_OF_YEAR);
    }

    /** e.g. "06-15 14:30" */
    public static String formatDateToMDHM(long aTime) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(aTime));
    }
}
