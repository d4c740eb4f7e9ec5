package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Icon-font glyphs (private-use codepoints such as U+E622) drawn from the app's icon font.
 * The typeface is loaded once from assets and shared by every instance.
 */
public class TextViewFontIcon extends TextView {

    private static Typeface sTypeface;

    public TextViewFontIcon(Context context) {
        super(context);
        init();
    }

    public TextViewFontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewFontIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout preview cannot read the app's assets.
        if (isInEditMode())
            return;
        if (sTypeface == null)
            sTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconfont.ttf");
        setTypeface(sTypeface);
    }
}
