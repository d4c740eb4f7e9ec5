/*
 * Provides the shared frame for bottom wheel pickers: a 45dp bar with the cancel text, a
 * stretching title and 确定, above a row of NumberPicker wheels. Subclasses add wheels in their
 * constructors with addWheel and read them in onConfirm. onConfirm runs only from the 确定 button,
 * before the window is dismissed; the cancel text dismisses without calling it.
 */
package com.altarix.mobile.recordincome.common.uicomponents.pickview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;

/**
 * Bottom picker popup: a bar with the cancel text, the title and 确定 over a row of wheels.
 * Cancel only closes; 确定 reports the wheels through onConfirm, then closes.
 */
abstract class BasePickerPopupWindow extends PopupWindow {

    /**
     * Container for the wheels; each wheel added here gets an equal share of its width.
     */
    protected final LinearLayout wheels;
    private final TextView txtCancel;
    private final TextView txtTitle;

    BasePickerPopupWindow(Activity context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        txtCancel = addBarText(bar, "取消", 0);
        // Weight 1 gives the title all the width left over between the two natural-width buttons.
        txtTitle = addBarText(bar, "", 1);
        TextView txtOk = addBarText(bar, "确定", 0);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AsdUtility.dip2px(45)));

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        txtCancel.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                dismiss();
            }
        });
        txtOk.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // The subclass reads and reports the wheel values first, and only then does the
                // window close.
                onConfirm();
                dismiss();
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent background, so that touches outside the focusable popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView addBarText(LinearLayout aBar, String aText, float aWeight) {
        TextView textView = new TextView(aBar.getContext());
        textView.setText(aText);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setPadding(AsdUtility.dip2px(15), 0, AsdUtility.dip2px(15), 0);
        // A zero weight keeps the text at its natural width; a non-zero weight sets the width to
        // 0, so the weight alone decides it.
        aBar.addView(textView, new LinearLayout.LayoutParams(aWeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.MATCH_PARENT, aWeight));
        return textView;
    }

    protected NumberPicker addWheel(int aMin, int aMax) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        picker.setMinValue(aMin);
        picker.setMaxValue(aMax);
        // Blocks focus on the picker's inner text field, so the wheel scrolls but cannot be typed
        // into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1: three wheels each take a third of the row.
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    protected abstract void onConfirm();

    public void setCancelText(String aText) {
        txtCancel.setText(aText);
    }

    public void setTitle(String aTitle) {
        txtTitle.setText(aTitle);
    }
}
