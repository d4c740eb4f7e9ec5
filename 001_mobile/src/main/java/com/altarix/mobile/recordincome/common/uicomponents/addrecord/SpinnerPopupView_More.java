package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Popup of the "更多" button listing the date, photo and note buttons not shown inline. The chosen
 * date, days, photo and note of the record being added are kept here, shared by every "更多" button.
 */
public class SpinnerPopupView_More extends PopupWindow {

    public static Calendar mCalendar;
    /**
     * The days chosen together, in milliseconds; null when only mCalendar's day is meant.
     */
    public static long[] rtimes;
    public static String mPath;
    public static String mNote;

    private ArrayList<BaseViewButton> buttons;

    /**
     * The popup is measured here, so getWidth and getHeight give its real size before show.
     */
    public SpinnerPopupView_More(Context context, ArrayList<BaseViewButton> aButtons) {
        super(context);
        buttons = aButtons;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        int padding = AsdUtility.dip2px(5);
        content.setPadding(padding, padding, padding, padding);
        for (BaseViewButton button : aButtons) {
            if (button.getParent() != null)
                ((ViewGroup) button.getParent()).removeView(button);
            content.addView(button);
            button.popup = this;
        }
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(content);
        setWidth(content.getMeasuredWidth());
        setHeight(content.getMeasuredHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows the popup with its top-left corner at (x, y) in the anchor's window. The anchor is the
     * "更多" button inside its ViewMoreButton, whose record type the listed buttons post for.
     */
    public void show(View anchor, int x, int y) {
        String hvTypeUuid = ((ViewMoreButton) anchor.getParent()).getHvTypeUuid();
        for (BaseViewButton button : buttons) {
            button.hvTypeUuid = hvTypeUuid;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
