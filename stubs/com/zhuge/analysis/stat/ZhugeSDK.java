/*
 * Stand-in for the Zhuge IO analytics SDK com.zhuge.analysis.stat.ZhugeSDK (not served by Maven Central).
 * Plain stand-in: sends nothing anywhere; with openLog() on it writes the calls to logcat.
 */
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();
    private boolean log;

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void disablePhoneNumber() {
    }

    public void disableAccounts() {
    }

    public void openDebug() {
    }

    public void openLog() {
        log = true;
    }

    public void identify(Context context, String uid, JSONObject properties) {
        if (log) Log.d(TAG, "identify " + uid + " " + properties);
    }

    public void init(Context context) {
        if (log) Log.d(TAG, "session " + context);
    }

    public void flush(Context context) {
    }

    public void track(Context context, String eventName) {
        if (log) Log.d(TAG, "track " + eventName);
    }
}
