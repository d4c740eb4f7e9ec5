package com.altarix.mobile.commonlib.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the app is a debuggable build. The flag is read from the application info and cached by
 * updateDebuggable, so isDebuggable() needs no context.
 */
public class DebugUtility {

    private static boolean isDebuggable = false;

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static boolean isDebuggable(Context aCtx) {
        return (aCtx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void updateDebuggable(Context aCtx) {
        isDebuggable = isDebuggable(aCtx);
    }
}
