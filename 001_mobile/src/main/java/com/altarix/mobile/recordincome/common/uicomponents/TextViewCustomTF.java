package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in the app's custom typeface.
 * The typeface is loaded once from assets and shared by every instance.
 */
public class TextViewCustomTF extends TextView {

    private static Typeface sTypeface;

    public TextViewCustomTF(Context context) {
        super(context);
        init();
    }

    public TextViewCustomTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewCustomTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout preview cannot read the app's assets.
        if (isInEditMode())
            return;
        if (sTypeface == null)
            sTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/customtf.ttf");
        setTypeface(sTypeface);
    }
}
