/*
 * Stand-in for the Alibaba feedback SDK's com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
 * (not served by Maven Central).
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String msg);
}
