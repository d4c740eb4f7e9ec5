/*
 * Builds a vertical white list with one row per category that DataCenter returns for a record
 * type, colouring the row of the current choice. Tapping a row hands its model to the listener and
 * closes the popup. The optional last row closes the popup and opens the settings screen chosen
 * from the type. The constructor measures the list and fixes the popup to that size, so callers
 * can pass getWidth and getHeight to show_AnpPopView.
 */
package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.modules.setting.ContractSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.CountSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.HourSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.LeaveSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.MoneySettingActivity;
import com.altarix.mobile.recordincome.modules.setting.NoteTypeSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.SalarySettingActivity;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import java.util.ArrayList;

/**
 * Popup listing the categories (price models) of one record type to pick from; the selected one
 * is in the skin colour. With isNeedSettingButton, a last row "设置" opens that type's settings.
 */
public class SpinnerPopupView_Anp_Common extends PopupWindow {

    /**
     * Receives the model of the tapped row.
     */
    public interface onSelected {
        void onSelected(PriceModel aModel);
    }

    /**
     * The row is built only in the constructor, so changing this field afterwards adds or removes
     * nothing.
     */
    public boolean isNeedSettingButton;
    /**
     * Kept for the settings row, which picks its screen from it at tap time.
     */
    private String hvTypeUuid;
    /**
     * Read on each tap, so a listener set at any point before the tap is used. While it is null, a
     * tap only closes the popup.
     */
    private onSelected mSelected;

    /**
     * aFlag is handed to DataCenter.getPriceModels with the type; aSelectedPriceUuid is "" when
     * nothing is chosen yet. The popup is measured here, so getWidth and getHeight are real sizes.
     */
    public SpinnerPopupView_Anp_Common(final Context context, boolean needSettingButton, String aHvTypeUuid, int aFlag, String aSelectedPriceUuid) {
        super(context);
        isNeedSettingButton = needSettingButton;
        hvTypeUuid = aHvTypeUuid;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        // Rows follow the order of this list. An empty list leaves only the settings row, if there
        // is one.
        ArrayList<PriceModel> models = DataCenter.getInstance().getPriceModels(aHvTypeUuid, aFlag);
        for (final PriceModel model : models) {
            TextView row = addRow(content, model.getName());
            // Every model whose uuid equals aSelectedPriceUuid gets the skin colour.
            if (model.getUuid().equals(aSelectedPriceUuid))
                row.setTextColor(SkinResourcesUtils.getColor(R.color.color_1));
            row.setOnClickListener(new OnAClickListener() {
                @Override
                public void onClickQ(View v) {
                    // The listener runs before dismiss, while the popup is still showing.
                    if (mSelected != null)
                        mSelected.onSelected(model);
                    dismiss();
                }
            });
        }
        if (needSettingButton) {
            addRow(content, "设置").setOnClickListener(new OnAClickListener() {
                @Override
                public void onClickQ(View v) {
                    dismiss();
                    Intent intent = new Intent(context, getSettingActivity(hvTypeUuid));
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
                    if (!(context instanceof Activity))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        // With UNSPECIFIED in both directions, the list takes its natural size: as wide as its
        // widest row (at least 100dp each) and as tall as all rows together.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(content);
        // A PopupWindow does not size itself from its content, so the measured size is set
        // explicitly.
        setWidth(content.getMeasuredWidth());
        setHeight(content.getMeasuredHeight());
        setFocusable(true);
        // Together with the focusable flag and the background drawable, this lets a touch outside
        // the popup close it.
        setOutsideTouchable(true);
        // A transparent background, set so that outside touches and the back key reach the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Styles a centred text row, appends it to aContent and returns it so the caller can colour it
     * and attach a click handler.
     */
    private TextView addRow(LinearLayout aContent, String aText) {
        TextView row = new TextView(aContent.getContext());
        row.setText(aText);
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        row.setTextColor(0xff333333);
        row.setGravity(Gravity.CENTER);
        row.setMinWidth(AsdUtility.dip2px(100));
        row.setPadding(AsdUtility.dip2px(15), AsdUtility.dip2px(10), AsdUtility.dip2px(15), AsdUtility.dip2px(10));
        aContent.addView(row);
        return row;
    }

    /**
     * Types "1" to "4", "6" and "7" each have their own screen. "5" and every other value open the
     * leave settings.
     */
    private static Class<?> getSettingActivity(String aHvTypeUuid) {
        switch (aHvTypeUuid) {
            case "1":
                return SalarySettingActivity.class;
            case "2":
                return HourSettingActivity.class;
            case "3":
                return CountSettingActivity.class;
            case "4":
                return MoneySettingActivity.class;
            case "6":
                return NoteTypeSettingActivity.class;
            case "7":
                return ContractSettingActivity.class;
            default:
                return LeaveSettingActivity.class;
        }
    }

    /**
     * Shows the popup of the given size centred above the anchor.
     */
    public void show_AnpPopView(View anchor, int aWidth, int aHeight) {
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // The popup's bottom edge meets the anchor's top edge, and the two are centred
        // horizontally. For example, an anchor at (200, 900) that is 100 wide, with a 300 by 400
        // popup, gives x = 200 + 50 − 150 = 100 and y = 900 − 400 = 500.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + anchor.getWidth() / 2 - aWidth / 2, loc[1] - aHeight);
    }

    public void setOnSelectedListener(onSelected aListener) {
        mSelected = aListener;
    }
}
