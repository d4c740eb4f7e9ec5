package com.altarix.mobile.commonlib.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the <meta-data> values of the manifest's application element.
 */
public class ManifestValueUtility {

    /** Umeng's own key for the channel. */
    public static final String KEY_CHANNEL = "UMENG_CHANNEL";

    /** The channel the testers' builds are made for. */
    public static final String TEST_CHANNEL = "qntest";

    /**
     * The value of the meta-data key as text, or "" when the manifest has no such key.
     */
    public static String getManifestValue(Context aCtx, String aKey) {
        try {
            ApplicationInfo info = aCtx.getPackageManager().getApplicationInfo(
                    aCtx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(aKey) != null) {
                return String.valueOf(info.metaData.get(aKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUmengChannel(Context aCtx) {
        return getManifestValue(aCtx, KEY_CHANNEL);
    }

    public static boolean isTestChannel(Context aCtx) {
        return TEST_CHANNEL.equals(getUmengChannel(aCtx));
    }
}
