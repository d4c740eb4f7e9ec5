package com.altarix.mobile.recordincome.common.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The app's confirm / info alert.
 */
public class AlertBuilderQn {

    public interface AlertBuilderOperateHandler {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Shows aMessage under aTitle with a confirm button and, unless aCancelText is empty, a
     * cancel button; each button closes the alert and tells aHandler.
     */
    public static void showAlertDialog(Activity aCtx, String aMessage, String aTitle, String aCancelText, String aConfirmText, final AlertBuilderOperateHandler aHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aCtx);
        builder.setTitle(aTitle);
        builder.setMessage(aMessage);
        builder.setPositiveButton(aConfirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                aHandler.onConfirmClick();
            }
        });
        // An empty cancel text makes a one-button info alert.
        if (!TextUtils.isEmpty(aCancelText)) {
            builder.setNegativeButton(aCancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    aHandler.onCancelClick();
                }
            });
        }
        builder.show();
    }
}
