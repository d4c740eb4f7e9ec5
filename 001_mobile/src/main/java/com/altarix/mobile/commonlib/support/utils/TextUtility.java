package com.altarix.mobile.commonlib.support.utils;

import android.text.TextPaint;
import android.text.TextUtils;

public class TextUtility {

    /**
     * Text wider than maxWidth pixels at the given text size is cut and ends with "…"; shorter
     * text comes back unchanged.
     */
    public static String getResizedText(String text, float textSize, int maxWidth) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END).toString();
    }
}
