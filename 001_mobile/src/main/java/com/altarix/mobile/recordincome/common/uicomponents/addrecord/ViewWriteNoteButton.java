/*
 * A note button whose label shows the record's note on one line. Tapping it opens a dialog
 * prefilled with the shared note, and confirming posts the edited text for the record type read at
 * tap time.
 */
package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;

/**
 * Shows the note of the new record; it carries data once the note is not empty. A tap edits the
 * note in a text dialog.
 */
public class ViewWriteNoteButton extends BaseViewButton {

    public ViewWriteNoteButton(Context context) {
        super(context);
        text.setText("备注");
        // The label stays on a single line of at most six ems and ends in an ellipsis, so a long
        // note cannot widen the button.
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setMaxEms(6);
    }

    /**
     * A null or empty note clears hasData and brings back the default label.
     */
    public void setContent(String aNote) {
        hasData = !TextUtils.isEmpty(aNote);
        text.setText(hasData ? aNote : "备注");
    }

    @Override
    protected void onButtonClick() {
        // Read once when the dialog opens, so the post goes to the type that was current at the
        // tap.
        final String hvTypeUuid = getHvTypeUuid();
        final EditText edit = new EditText(getContext());
        // The dialog starts from the shared note in SpinnerPopupView_More, not from this button's
        // label.
        edit.setText(SpinnerPopupView_More.mNote);
        new AlertDialog.Builder(getContext())
                .setTitle("备注")
                .setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the text as typed, which may be empty. This button's label is not
                        // changed here, and Cancel posts nothing.
                        EventCenter.post(new ViewWriteNoteResultEvent(hvTypeUuid, edit.getText().toString()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
