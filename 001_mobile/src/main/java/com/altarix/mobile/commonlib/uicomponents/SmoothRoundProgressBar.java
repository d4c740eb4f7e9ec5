/*
 * A ProgressBar that is always indeterminate and takes the platform's default progress bar style,
 * as a spinning circle.
 */
package com.altarix.mobile.commonlib.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round, spinning progress indicator (the platform's indeterminate circle).
 */
public class SmoothRoundProgressBar extends ProgressBar {

    public SmoothRoundProgressBar(Context context) {
        this(context, null);
    }

    public SmoothRoundProgressBar(Context context, AttributeSet attrs) {
        // The platform progress bar style is the default, so a style set in the XML can replace
        // it.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
