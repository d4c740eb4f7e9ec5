/*
 * Reports whether the device has a working network, from ConnectivityManager's active network.
 */
package com.altarix.mobile.commonlib.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtility {

    /** True when some network is connected. */
    public static boolean isNetworkConnected(Context aCtx) {
        ConnectivityManager cm = (ConnectivityManager) aCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which returns false.
        return info != null && info.isConnected();
    }
}
