/*
 * Builds an undo bar in code as a Dialog on the activity that ContextGlobal last recorded as
 * running, with a tip on the left and a coloured text button on the right. The static sDialog
 * links calls, so each show first closes the bar from the call before. Each bar is closed by
 * whichever comes first, its button or its own timer on the main looper.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;

/**
 * Undo bar at the bottom of the running activity ("已经删除" / "撤销"). It closes by itself after
 * SHOW_TIME ms; the screen behind stays usable. Only one bar is shown at a time.
 */
public class BottomTipDialog {

    public interface onOkButtonClick {
        void onClick(Object params);
    }

    public static final int SHOW_TIME = 3000;

    /**
     * The bar from the last show call; it is not reset to null when that bar closes.
     */
    private static Dialog sDialog;

    /**
     * The button hands aParams back to aListener, then closes the bar.
     */
    public static void show(String aTip, String aButtonText, final onOkButtonClick aListener, final Object aParams) {
        if (sDialog != null) {
            sDialog.dismiss();
        }
        Activity aty = ContextGlobal.getInstance().getCurrentRunningActivity();
        final Dialog dialog = new Dialog(aty);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(aty);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(0xee333333);
        int padding = AsdUtility.dip2px(15);
        content.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(aty);
        tip.setText(aTip);
        tip.setTextColor(0xffffffff);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Width 0 with weight 1 gives the tip all the width the button does not use, so the button
        // sits at the right end.
        content.addView(tip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView button = new TextView(aty);
        button.setText(aButtonText);
        button.setTextColor(0xffffcc00);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // The bar closes before the listener runs, so a listener that calls show again
                // finds this bar already gone.
                dialog.dismiss();
                aListener.onClick(aParams);
            }
        });
        content.addView(button);
        dialog.setContentView(content);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // No dimming, so the screen behind looks unchanged while the bar is up.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside the bar go to the screen behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        sDialog = dialog;
        dialog.show();
        // The timer closes its own dialog, not sDialog: when bar A is replaced by bar B after 1000
        // ms, A's timer fires at 3000 ms on A only, and B stays for its full 3000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, SHOW_TIME);
    }
}
