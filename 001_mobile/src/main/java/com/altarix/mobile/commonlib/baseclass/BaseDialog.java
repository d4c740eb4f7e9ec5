package com.altarix.mobile.commonlib.baseclass;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Common base of the app's dialogs. Subclasses set their own content and inject their views.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
