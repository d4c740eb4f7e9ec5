package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.text.TextUtils;

/**
 * Shows the note of the new record; it carries data once the note is not empty.
 */
public class ViewWriteNoteButton extends BaseViewButton {

    public ViewWriteNoteButton(Context context) {
        super(context);
        text.setText("备注");
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setMaxEms(6);
    }

    public void setContent(String aNote) {
        hasData = !TextUtils.isEmpty(aNote);
        text.setText(hasData ? aNote : "备注");
    }
}
