package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Numbers in the italic number typeface (month totals).
 * The typeface is loaded once from assets and shared by every instance.
 */
public class TextViewNumberFontItalic extends TextView {

    private static Typeface sTypeface;

    public TextViewNumberFontItalic(Context context) {
        super(context);
        init();
    }

    public TextViewNumberFontItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewNumberFontItalic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout preview cannot read the app's assets.
        if (isInEditMode())
            return;
        if (sTypeface == null)
            sTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/numberfont_italic.ttf");
        setTypeface(sTypeface);
    }
}
