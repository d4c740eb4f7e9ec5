package com.altarix.mobile.recordincome.common.uicomponents.pickview;

import android.app.Activity;
import android.widget.NumberPicker;

/**
 * Picks the first day of the attendance (check-in) period: one wheel of the days 1 to 28, so the
 * day exists in every month.
 */
public class TimePeriodPopupWindow extends BasePickerPopupWindow {

    public enum Type {
        DAY_PERIOD
    }

    public interface OnTimeSelectListener {
        /**
         * aDay is 1-based.
         */
        void onTimeSelect(int aDay);
    }

    private final NumberPicker wheelDay;
    private OnTimeSelectListener mListener;

    public TimePeriodPopupWindow(Activity context, Type aType) {
        super(context);
        wheelDay = addWheel(1, 28);
        String[] days = new String[28];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        wheelDay.setDisplayedValues(days);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener aListener) {
        mListener = aListener;
    }

    /**
     * aItem is 0-based: item 0 is day 1.
     */
    public void setCurrentItem(int aItem) {
        wheelDay.setValue(aItem + 1);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null)
            mListener.onTimeSelect(wheelDay.getValue());
    }
}
