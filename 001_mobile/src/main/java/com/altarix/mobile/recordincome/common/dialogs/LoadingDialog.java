/*
 * Shows a blocking progress dialog, a spinner beside a message, built entirely in code with no
 * layout resource. Neither the back key nor a touch outside closes it, so whoever shows it must
 * also dismiss it.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;

/**
 * A spinner with a message ("正在保存", "换肤中"...) that the user cannot close.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity ctx, String aMessage) {
        super(ctx);
        // The no-title feature has to be requested before setContentView, which comes last in this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turning off cancel blocks the back key, and the next line blocks outside taps.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AsdUtility.dip2px(20);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(ctx));
        TextView message = new TextView(ctx);
        message.setText(aMessage);
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        message.setTextColor(ctx.getResources().getColor(R.color.normal_grey_color));
        // Left padding only, to put a gap between the spinner and the text.
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        setContentView(content);
    }
}
