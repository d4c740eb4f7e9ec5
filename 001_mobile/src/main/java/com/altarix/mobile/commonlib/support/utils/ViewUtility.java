package com.altarix.mobile.commonlib.support.utils;

import android.app.Activity;
import android.view.View;

import org.xutils.x;

/**
 * Fills a handler's @ViewInject fields through xUtils.
 */
public class ViewUtility {

    /** Looks the views up under root. */
    public static void inject(Object handler, View root) {
        x.view().inject(handler, root);
    }

    /** Looks the views up in the activity's window. */
    public static void inject(Object handler, Activity activity) {
        x.view().inject(handler, activity.getWindow().getDecorView());
    }
}
