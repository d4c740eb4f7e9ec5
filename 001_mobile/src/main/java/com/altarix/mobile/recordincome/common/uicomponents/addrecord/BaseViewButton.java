package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;

/**
 * A button of the "更多" group: an icon and a label, and whether it carries data for the record
 * (a date, a photo or a note).
 */
public class BaseViewButton extends LinearLayout {

    boolean hasData = false;
    protected TextViewFontIcon icon;
    protected TextView text;

    public BaseViewButton(Context context) {
        super(context);
        inflate(getContext(), R.layout.common_button_layout, this);
        icon = (TextViewFontIcon) findViewById(R.id.common_button_icon);
        text = (TextView) findViewById(R.id.common_button_text);
    }
}
