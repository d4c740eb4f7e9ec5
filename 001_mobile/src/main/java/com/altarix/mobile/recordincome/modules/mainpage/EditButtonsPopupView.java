/*
 * Builds a popup holding a horizontal bar with an edit button, a thin divider and a delete button.
 * Each button forwards its click to the one onBtnClick listener if one is set. The constructor
 * measures the bar and fixes the popup's width and height to that size. So getWidth() and
 * getHeight() are usable before show(), which places the popup at window coordinates.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;

/**
 * The small bar with 编辑 (edit) and 删除 (delete) shown over a long-pressed record. Its size is
 * known right after construction, so the caller can place it with show(view, x, y).
 */
public class EditButtonsPopupView extends PopupWindow {

    /**
     * Callbacks for the two buttons: onBianji is called by 编辑 and onShanchu by 删除.
     */
    public interface onBtnClick {
        void onBianji();

        void onShanchu();
    }

    /**
     * Null until setOnBtnClickListener is called, so clicks before then do nothing; setting it
     * again replaces the earlier listener.
     */
    private onBtnClick mListener;

    public EditButtonsPopupView(BaseActivity aAty) {
        super(aAty);
        LinearLayout content = new LinearLayout(aAty);
        content.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(AsdUtility.dip2px(5));
        content.setBackground(bg);

        TextView bianji = makeButton(aAty, "编辑");
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBianji();
                }
            }
        });
        View line = new View(aAty);
        line.setBackgroundColor(0x66FFFFFF);
        TextView shanchu = makeButton(aAty, "删除");
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShanchu();
                }
            }
        });
        content.addView(bianji);
        // The divider is 1 pixel wide and as tall as the bar, whose height comes from the buttons.
        content.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(shanchu);

        // UNSPECIFIED specs let the bar measure at its natural size with no limit, since it has no
        // parent yet.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(content);
        setWidth(content.getMeasuredWidth());
        setHeight(content.getMeasuredHeight());
        // Touching elsewhere closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is set because older PopupWindow versions dismiss on outside touch
        // and on the back key only when one is present. Transparent keeps the bar's own rounded
        // background visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView makeButton(BaseActivity aAty, String aText) {
        TextView tv = new TextView(aAty);
        tv.setText(aText);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(AsdUtility.dip2px(18), AsdUtility.dip2px(10), AsdUtility.dip2px(18), AsdUtility.dip2px(10));
        return tv;
    }

    public void setOnBtnClickListener(onBtnClick aListener) {
        mListener = aListener;
    }

    /**
     * Shows the bar with its top-left corner at (x, y) in the window of aParent.
     */
    public void show(View aParent, int x, int y) {
        // aParent only supplies the window; its own position does not shift x and y.
        showAtLocation(aParent, Gravity.NO_GRAVITY, x, y);
    }
}
