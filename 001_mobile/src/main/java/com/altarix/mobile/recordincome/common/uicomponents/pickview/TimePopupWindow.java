/*
 * Picks a calendar date with three wheels and keeps the day wheel's maximum equal to the length of
 * the chosen month. The year wheel spans ten years either side of the current year and widens when
 * a date to show falls outside that range. The date-taking showAtLocation loads a date into the
 * wheels before showing, and confirming builds a midnight Date from the wheels for the listener.
 */
package com.altarix.mobile.recordincome.common.uicomponents.pickview;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date on year, month and day wheels; the day wheel follows the length of the month.
 */
public class TimePopupWindow extends BasePickerPopupWindow {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker wheelYear;
    private final NumberPicker wheelMonth;
    private final NumberPicker wheelDay;
    private OnTimeSelectListener mListener;

    public TimePopupWindow(Activity context, Type aType) {
        super(context);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        wheelYear = addWheel(thisYear - 10, thisYear + 10);
        wheelMonth = addWheel(1, 12);
        wheelDay = addWheel(1, 31);
        // Only user scrolling triggers this, because setValue from code does not notify; that is
        // why showAtLocation calls updateDayRange itself.
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        wheelYear.setOnValueChangedListener(fitDays);
        wheelMonth.setOnValueChangedListener(fitDays);
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time; the month is 0-based, so wheel 2 in 2016 is February and
        // getActualMaximum gives 29 (28 in 2017). Lowering the maximum pulls a larger day value
        // down to it.
        calendar.set(wheelYear.getValue(), wheelMonth.getValue() - 1, 1);
        wheelDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener aListener) {
        mListener = aListener;
    }

    /**
     * Shows the popup with the wheels on aDate.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date aDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(aDate);
        int year = calendar.get(Calendar.YEAR);
        // A date 15 years back lowers the minimum to that year, so the year can still be selected.
        wheelYear.setMinValue(Math.min(wheelYear.getMinValue(), year));
        wheelYear.setMaxValue(Math.max(wheelYear.getMaxValue(), year));
        wheelYear.setValue(year);
        wheelMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // The month is set before the day range is updated and the day after it, so a 31st is not
        // clamped against a shorter earlier month.
        updateDayRange();
        wheelDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Cleared so that the result is midnight of the picked day, with zero milliseconds.
            calendar.clear();
            calendar.set(wheelYear.getValue(), wheelMonth.getValue() - 1, wheelDay.getValue());
            mListener.onTimeSelect(calendar.getTime());
        }
    }
}
