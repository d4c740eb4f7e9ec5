/*
 * Adds only the two standard constructors to ViewPager, so it pages like a plain ViewPager and can
 * be built in code or inflated.
 */
package com.altarix.mobile.recordincome.common.uicomponents.gallery.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the welcome pages.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
