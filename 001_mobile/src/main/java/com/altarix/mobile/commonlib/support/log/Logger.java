package com.altarix.mobile.commonlib.support.log;

import android.util.Log;

/**
 * Static logging. Debug lines and start-up timings print only while IS_DEBUG is on; errors always
 * print.
 */
public class Logger {

    public static boolean IS_DEBUG = false;

    private static final String TAG = "Logger";
    private static final String TAG_TIME = "AppTimeCost";

    private static long lastTime = 0;

    /**
     * Logs the step with the milliseconds since the previous timing call, e.g. "main SetContentView
     * +35ms".
     */
    public static void loggerAppTimeCost(String aStep) {
        if (!IS_DEBUG) return;
        long now = System.currentTimeMillis();
        long cost = lastTime == 0 ? 0 : now - lastTime;
        lastTime = now;
        Log.d(TAG_TIME, aStep + " +" + cost + "ms");
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
