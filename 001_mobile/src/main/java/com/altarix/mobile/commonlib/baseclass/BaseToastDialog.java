package com.altarix.mobile.commonlib.baseclass;

import android.content.Context;

/**
 * A dialog used in place of a toast.
 */
public class BaseToastDialog extends BaseDialog {

    public BaseToastDialog(Context context) {
        super(context);
    }
}
