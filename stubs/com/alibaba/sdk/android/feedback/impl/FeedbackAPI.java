/*
 * Stand-in for the Alibaba feedback SDK's com.alibaba.sdk.android.feedback.impl.FeedbackAPI (not served
 * by Maven Central). Plain stand-in, no server: opening feedback starts a mail composer (ACTION_SENDTO)
 * carrying the app's ext info. The number of unread replies stands for the feedback server's answer:
 * the system property "feedback.unread", 0 without it.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {

    private static Context sContext;
    private static JSONObject sExtInfo;

    public static void init(Application application, String appKey) {
        sContext = application;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, sExtInfo == null ? "" : sExtInfo.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            sContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("FeedbackAPI", "no mail app", e);
        }
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(Integer.parseInt(System.getProperty("feedback.unread", "0")));
    }
}
