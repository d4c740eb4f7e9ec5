package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;

import java.util.Calendar;

/**
 * Shows the day the new record is for; it carries data once a day other than today, or several
 * days, are chosen. A tap picks one day on a date picker.
 */
public class ViewCalendarButton extends BaseViewButton {

    public ViewCalendarButton(Context context) {
        super(context);
        text.setText("选日期");
    }

    /**
     * aTimes are the days chosen together (in milliseconds); with more than one, their count is
     * shown instead of the date.
     */
    public void setDate(Calendar aCalendar, long[] aTimes) {
        Calendar today = Calendar.getInstance();
        if (aTimes != null && aTimes.length > 1) {
            hasData = true;
            text.setText(aTimes.length + "天");
        } else if (aCalendar.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                || aCalendar.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            hasData = true;
            text.setText((aCalendar.get(Calendar.MONTH) + 1) + "月" + aCalendar.get(Calendar.DAY_OF_MONTH) + "日");
        } else {
            hasData = false;
            text.setText("选日期");
        }
    }

    /**
     * Starts on the shared date; the picked day keeps its time of day and replaces any days chosen
     * together.
     */
    @Override
    protected void onButtonClick() {
        final String hvTypeUuid = getHvTypeUuid();
        Calendar cur = SpinnerPopupView_More.mCalendar;
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cal = (Calendar) SpinnerPopupView_More.mCalendar.clone();
                cal.set(year, month, dayOfMonth);
                SpinnerPopupView_More.rtimes = null;
                EventCenter.post(new ViewCalendarButtonResultEvent(hvTypeUuid, cal));
            }
        }, cur.get(Calendar.YEAR), cur.get(Calendar.MONTH), cur.get(Calendar.DAY_OF_MONTH)).show();
    }
}
