/*
 * Builds a settings row in code: a single-line name that takes all the spare width, and a smaller
 * grey single-line text on the right that stays hidden until showRightText is called. All three
 * constructors run init, so the row looks the same whether it is made in code or inflated from
 * XML.
 */
package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;

/**
 * A settings list row: a name on the left and an optional text (such as "150元/天") on the right.
 */
public class ItemBar extends LinearLayout {

    private TextView leftText;
    private TextView rightText;

    public ItemBar(Context context) {
        super(context);
        init();
    }

    public ItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AsdUtility.dip2px(50));
        setPadding(AsdUtility.dip2px(15), 0, AsdUtility.dip2px(15), 0);

        leftText = new TextView(getContext());
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Colours are fixed ARGB values, not theme or resource colours.
        leftText.setTextColor(0xff333333);
        leftText.setSingleLine(true);
        // Zero width with weight 1 lets the name fill the row and pushes the right text to the
        // end.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightText = new TextView(getContext());
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightText.setTextColor(0xff999999);
        rightText.setSingleLine(true);
        // Hidden from the start, and setRightText does not show it, so callers call showRightText
        // as well.
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Gives callers the name view itself, so they can restyle it beyond setting its text.
     */
    public TextView getItemBarLeftText() {
        return leftText;
    }

    public void setLeftTextName(String aName) {
        leftText.setText(aName);
    }

    public void showRightText() {
        rightText.setVisibility(VISIBLE);
    }

    public void hideRightText() {
        rightText.setVisibility(GONE);
    }

    public void setRightText(String aText) {
        rightText.setText(aText);
    }
}
