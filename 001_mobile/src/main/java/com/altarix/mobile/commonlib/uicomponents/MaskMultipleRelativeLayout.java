/*
 * A RelativeLayout subclass whose three constructors pass straight to the parent, so it can be
 * made from code, from XML, or from XML with a default style attribute.
 */
package com.altarix.mobile.commonlib.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used as a mask layer over the page.
 */
public class MaskMultipleRelativeLayout extends RelativeLayout {

    public MaskMultipleRelativeLayout(Context context) {
        super(context);
    }

    /**
     * The inflater uses this form when the view is declared in a layout file.
     */
    public MaskMultipleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskMultipleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
