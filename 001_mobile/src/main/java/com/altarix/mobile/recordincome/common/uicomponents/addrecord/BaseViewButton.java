package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;

/**
 * A button of the "更多" group: an icon and a label, and whether it carries data for the record
 * (a date, a photo or a note). A tap closes the popup listing it and lets the button pick its data.
 */
public abstract class BaseViewButton extends LinearLayout {

    boolean hasData = false;
    protected TextViewFontIcon icon;
    protected TextView text;
    /** The record type of the "更多" button whose popup lists this one; set when the popup shows. */
    String hvTypeUuid;
    /** The popup listing this button; null while it sits inline. */
    SpinnerPopupView_More popup;

    public BaseViewButton(Context context) {
        super(context);
        inflate(getContext(), R.layout.common_button_layout, this);
        icon = (TextViewFontIcon) findViewById(R.id.common_button_icon);
        text = (TextView) findViewById(R.id.common_button_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null)
                    popup.dismiss();
                onButtonClick();
            }
        });
    }

    /** Picks this button's data and posts it for the record type of getHvTypeUuid. */
    protected abstract void onButtonClick();

    /** Inline the button sits in its ViewMoreButton; in the popup it was told the type. */
    protected String getHvTypeUuid() {
        if (getParent() instanceof ViewMoreButton)
            return ((ViewMoreButton) getParent()).getHvTypeUuid();
        return hvTypeUuid;
    }
}
