package com.altarix.mobile.commonlib.baseclass;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's dialogs. Subclasses set their own content and inject their views.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
