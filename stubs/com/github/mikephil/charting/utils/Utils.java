/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils (not served by Maven Central):
 * only init(Context), which keeps the display metrics the chart code measures with.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class Utils {

    private static DisplayMetrics mMetrics;

    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }
}
