package com.altarix.mobile.recordincome.common.uicomponents.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.altarix.mobile.recordincome.common.data.DCCommonMethod;
import com.altarix.mobile.recordincome.common.dialogs.MonthSelectDialog;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;

import java.util.Calendar;

/**
 * Month button: shows the month of the calendar it was given ("2017年3月"), or its attendance
 * period ("2.15-3.14") when the type's period does not start on the 1st. A tap opens the month
 * picker; the picked month's period is reported, then shown.
 */
public class MonthSelectText extends TextView {

    public interface onMonthSelected {
        void onSelected(Calendar calendarStart, Calendar calendarEnd);
    }

    private onMonthSelected mListener;
    private String hvTypeUuid = "0";
    /**
     * The caller's calendar, kept by reference.
     */
    private Calendar calendarCur = Calendar.getInstance();

    public MonthSelectText(Context context) {
        super(context);
        init();
    }

    public MonthSelectText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthSelectText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                MonthSelectDialog dialog = new MonthSelectDialog(getContext());
                dialog.setCalendarCur(calendarCur);
                dialog.setOnMonthSelectedListener(new MonthSelectDialog.onMonthSelected() {
                    @Override
                    public void onSelected(Calendar aDate) {
                        Calendar[] cals = DCCommonMethod.getCheckingDate(aDate, hvTypeUuid);
                        // The period's end is exclusive: its last day is the day before.
                        cals[1].add(Calendar.DAY_OF_MONTH, -1);
                        // The listener sees the old month in calendarCur, so it can tell a change.
                        if (mListener != null)
                            mListener.onSelected(cals[0], cals[1]);
                        calendarCur.set(Calendar.YEAR, cals[1].get(Calendar.YEAR));
                        calendarCur.set(Calendar.MONTH, cals[1].get(Calendar.MONTH));
                        calendarCur.set(Calendar.DAY_OF_MONTH, cals[1].get(Calendar.DAY_OF_MONTH));
                        updateText();
                    }
                });
                dialog.show();
            }
        });
    }

    public void setOnMonthSelectedListener(onMonthSelected aListener) {
        mListener = aListener;
    }

    /**
     * aHvTypeUuid picks whose attendance period is shown ("0" for all); aCur is kept by reference.
     */
    public void setData(String aHvTypeUuid, Calendar aCur) {
        hvTypeUuid = aHvTypeUuid;
        calendarCur = aCur;
        updateText();
    }

    public void updateText() {
        Calendar[] cals = DCCommonMethod.getCheckingDate(calendarCur, hvTypeUuid);
        cals[1].add(Calendar.DAY_OF_MONTH, -1);
        if (cals[0].get(Calendar.DAY_OF_MONTH) == 1) {
            setText(calendarCur.get(Calendar.YEAR) + "年" + (calendarCur.get(Calendar.MONTH) + 1) + "月");
        } else {
            setText((cals[0].get(Calendar.MONTH) + 1) + "." + cals[0].get(Calendar.DAY_OF_MONTH) + "-"
                    + (cals[1].get(Calendar.MONTH) + 1) + "." + cals[1].get(Calendar.DAY_OF_MONTH));
        }
    }
}
