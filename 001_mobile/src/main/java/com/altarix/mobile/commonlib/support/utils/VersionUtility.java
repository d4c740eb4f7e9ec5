/*
 * Reads this package's version name and code from the package manager, and falls back to "" and 0
 * when the lookup fails.
 */
package com.altarix.mobile.commonlib.support.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version name (e.g. "1.0.0") and version code (e.g. 1000) from the package manager.
 */
public class VersionUtility {

    public static String getVersion(Context aCtx) {
        PackageInfo info = getPackageInfo(aCtx);
        // A null PackageInfo means the lookup failed, so the version reads as "".
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context aCtx) {
        PackageInfo info = getPackageInfo(aCtx);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context aCtx) {
        try {
            // Flags 0 asks for no extra data, which is enough for versionName and versionCode.
            return aCtx.getPackageManager().getPackageInfo(aCtx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
