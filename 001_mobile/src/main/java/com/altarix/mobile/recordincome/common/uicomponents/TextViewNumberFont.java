package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Numbers (money, hours) in the app's number typeface.
 * The typeface is loaded once from assets and shared by every instance.
 */
public class TextViewNumberFont extends TextView {

    private static Typeface sTypeface;

    public TextViewNumberFont(Context context) {
        super(context);
        init();
    }

    public TextViewNumberFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewNumberFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout preview cannot read the app's assets.
        if (isInEditMode())
            return;
        if (sTypeface == null)
            sTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/numberfont.ttf");
        setTypeface(sTypeface);
    }
}
