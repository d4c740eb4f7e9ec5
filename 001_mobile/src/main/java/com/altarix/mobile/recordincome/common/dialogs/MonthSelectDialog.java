/*
 * Month picker dialog that shows a year label and twelve month cells in two rows of six, all
 * driven by one Calendar, calendarCur, which every button edits and which updateTime and
 * setSelectItem repaint from. The left button steps back a year to January, and the right button
 * steps forward but is held to today's year and month. A month cell moves the calendar to that
 * month, with future months refused, and then closes the dialog. Every dismissal hands calendarCur
 * to the onMonthSelected listener. The middle button instead opens a day-period popup that writes
 * a check-in period into DataCenter models, posts a data-changed event and closes this dialog.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.baseclass.BaseDialog;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.ViewUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.uicomponents.pickview.TimePeriodPopupWindow;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.view.annotation.ViewInject;

public class MonthSelectDialog extends BaseDialog {

    @ViewInject(R.id.month_select_container_top) LinearLayout month_select_container_top;
    @ViewInject(R.id.month_select_container_down) LinearLayout month_select_container_down;
    @ViewInject(R.id.month_select_container_middle) LinearLayout month_select_container_middle;
    @ViewInject(R.id.month_select_text_year) TextView month_select_text_year;
    @ViewInject(R.id.month_select_btn_left) View month_select_btn_left;
    @ViewInject(R.id.month_select_btn_kaoqing) View month_select_btn_kaoqing;
    @ViewInject(R.id.month_select_btn_right) View month_select_btn_right;

    /**
     * One holder per month, in month order, so list index j equals the Calendar.MONTH value (0 to
     * 11); setSelectItem depends on this.
     */
    ArrayList<ItemHolder> items = new ArrayList<ItemHolder>();

    /**
     * Labels are 1-based: holder.data holds these numbers, and data - 1 gives the Calendar month
     * index.
     */
    int[] month = {1,2,3,4,5,6,7,8,9,10,11,12};

    private Calendar calendarCur;
    /**
     * Today's year and 0-based month, captured once in init, used to grey out months after today's
     * month in the current year.
     */
    private int curYear;
    private int curMonth;

    /**
     * Copies only year and month into the dialog's own calendar; the day stays, cut to the
     * month's last day when the month is shorter, and the caller's calendar is not kept.
     */
    public void setCalendarCur(Calendar aCalendar) {
        this.calendarCur.set(Calendar.YEAR, aCalendar.get(Calendar.YEAR));
        // The month is moved by add() with the difference, e.g. from May (4) to February (1) adds
        // -3.
        this.calendarCur.add(Calendar.MONTH, aCalendar.get(Calendar.MONTH) - this.calendarCur.get(Calendar.MONTH));
        updateTime();
    }

    public MonthSelectDialog(Context context) {
        super(context);
        init();
    }

    public MonthSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected MonthSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * All three constructors call this; the content view and injection must come before the
     * listeners below, which use the injected fields.
     */
    public void init() {
        calendarCur = Calendar.getInstance();
        curYear = calendarCur.get(Calendar.YEAR);
        curMonth = calendarCur.get(Calendar.MONTH);

        setContentView(R.layout.month_select_layout);
        ViewUtility.inject(this,findViewById(R.id.month_select_container));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Width is the screen width minus 20dp; height wraps the content.
        getWindow().setLayout(AsdUtility.getDisplayWidth()-AsdUtility.dip2px(20), LinearLayout.LayoutParams.WRAP_CONTENT);

        //点击事件
        this.month_select_btn_left.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                // Going back always lands on January of the previous year, e.g. July 2024 becomes
                // January 2023, so the selection never points past today.
                calendarCur.add(Calendar.YEAR, -1);
                calendarCur.set(Calendar.MONTH,Calendar.JANUARY);
                updateTime();
            }
        });

        // The middle button leaves month selection and switches to editing the check-in period.
        this.month_select_btn_kaoqing.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                setCheckInPeriod();
            }
        });

        this.month_select_btn_right.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                // Forward never goes past the current year: the step is undone when it would, and
                // in the current year the month is then clamped so that it is not later than
                // today's month.
                calendarCur.add(Calendar.YEAR, 1);
                Calendar toCalendar = Calendar.getInstance();
                if(calendarCur.get(Calendar.YEAR)>toCalendar.get(Calendar.YEAR)){
                    calendarCur.add(Calendar.YEAR, -1);
                }
                if(calendarCur.get(Calendar.YEAR)==toCalendar.get(Calendar.YEAR) && calendarCur.get(Calendar.MONTH)>toCalendar.get(Calendar.MONTH)){
                    calendarCur.set(Calendar.MONTH,toCalendar.get(Calendar.MONTH));
                }
                updateTime();
            }
        });

        // Months 1 to 6 fill the top row and 7 to 12 the bottom row, each cell weighted equally.
        for (int i = 0; i < month.length; i++) {
            RelativeLayout item = (RelativeLayout) View.inflate(getContext(),R.layout.month_select_button, null);
            TextView textView = (TextView) item.findViewById(R.id.month_select_item_text);
            textView.setText(month[i]+"月");
            ItemHolder holder = new ItemHolder();
            holder.textView = textView;
            holder.itemView = item;
            holder.bg = item.findViewById(R.id.month_select_item_bg);
            holder.data = month[i];
            item.setTag(holder);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1f;

            if(i<6) {
                month_select_container_top.addView(item,params);
            }else{
                month_select_container_down.addView(item,params);
            }
            // Early grey-out of future months; updateTime at the end of init repaints every cell
            // again through setSelectItem.
            if(i>curMonth && curYear==calendarCur.get(Calendar.YEAR)) {
                holder.textView.setTextColor(getContext().getResources().getColor(R.color.normal_grey_color));
            }

            items.add(holder);

            // The holder is read back from the view tag, so one listener body serves every cell.
            item.setOnClickListener(new OnAClickListener() {
                @Override
                public void onClickQ(View view) {
                    ItemHolder holder = (ItemHolder) view.getTag();

                    // Kept so that a pick later than now can be rolled back.
                    int oldMon = calendarCur.get(Calendar.MONTH);

                    // add() keeps the day inside the picked month (the 31st becomes February's
                    // last day) where set() would roll it into the next month.
                    calendarCur.add(Calendar.MONTH, holder.data - 1 - calendarCur.get(Calendar.MONTH));
                    Calendar toCalendar = Calendar.getInstance();
                    // Compares full timestamps, e.g. on 10 March with the calendar on 10 March,
                    // picking May gives 10 May, later than now, so the month returns to March.
                    if (calendarCur.getTimeInMillis() > toCalendar.getTimeInMillis()) {
                        calendarCur.set(Calendar.MONTH, oldMon);
                    }

                    // Repaint before dismiss(), which triggers the dismiss listener that reports
                    // calendarCur.
                    setSelectItem();

                    dismiss();
                }
            });
        }

        updateTime();

        // Runs on every dismissal (month pick, check-in button or cancel) and passes the dialog's
        // own Calendar object, not a copy.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mMonthSelected != null)
                    mMonthSelected.onSelected(calendarCur);
            }
        });
    }

    private void setCheckInPeriod() {
        // The popup attaches to the currently running activity rather than to this dialog, so it
        // stays up after the dialog closes at the end of this method.
        TimePeriodPopupWindow periodPopupWindow = new TimePeriodPopupWindow(ContextGlobal.getInstance().getCurrentRunningActivity(), TimePeriodPopupWindow.Type.DAY_PERIOD);
        periodPopupWindow.setCancelText("跳过");
        periodPopupWindow.setOnTimeSelectListener(new TimePeriodPopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int day) {
                // The chosen day is stored on the currently opened model; when that model's uuid
                // is "1", model "5" receives the same day.
                HVtypeModel hVtypeModel = DataCenter.getCommonHvTypeModelOpened();
                hVtypeModel.setCheck_in_period(day);
                DataCenter.update_mem(hVtypeModel);
                if(hVtypeModel.getUuid().equals("1")){
                    HVtypeModel leaveTypeModel = DataCenter.getInstance().getHvTypeModel("5");
                    leaveTypeModel.setCheck_in_period(day);
                    DataCenter.getInstance().update_mem(leaveTypeModel);
                }
                AsdUtility.showToast("设置成功");
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
            }
        });
        periodPopupWindow.setTitle("选择考勤周期");

        HVtypeModel hVtypeModel = DataCenter.getCommonHvTypeModelOpened();
        int firstDay = hVtypeModel.getCheck_in_period();
        // The popup is 0-based, so a stored period starting on day 1 selects item 0.
        periodPopupWindow.setCurrentItem(firstDay - 1);
        periodPopupWindow.showAtLocation(AsdUtility.getContentView(ContextGlobal.getInstance().getCurrentRunningActivity()), Gravity.BOTTOM, 0, 0);
        // Closing here also fires the dismiss listener, reporting the unchanged calendar.
        this.dismiss();
    }

    /**
     * Recolours all twelve cells in three passes, with the later pass winning: default grey, light
     * grey for months after today's month in the current year, then the theme colour for the
     * selected month. For example, if today is in June and March is selected this year, indices 6
     * to 11 are light grey and index 2 is themed.
     */
    public void setSelectItem() {
        for (int j = 0; j < items.size(); j++) {
            items.get(j).textView.setTextColor(getContext().getResources().getColor(R.color.normal_grey_color555));

            if(j>curMonth && curYear==calendarCur.get(Calendar.YEAR))
                items.get(j).textView.setTextColor(getContext().getResources().getColor(R.color.normal_grey_color));

            if(calendarCur.get(Calendar.MONTH)==j) {
                items.get(j).textView.setTextColor(SkinResourcesUtils.getColor(R.color.color_1));
            }
        }
    }

    /**
     * Called after every change to calendarCur so the year label and the cell colours stay in step
     * with it.
     */
    public void updateTime() {
        month_select_text_year.setText(String.valueOf(calendarCur.get(Calendar.YEAR)) + "年");
        setSelectItem();
    }

    private onMonthSelected mMonthSelected;
    public void setOnMonthSelectedListener(onMonthSelected aLsner) {
        mMonthSelected = aLsner;
    }

    public interface onMonthSelected {
        void onSelected(Calendar aDate);
    }

    /**
     * Per-cell view references plus the 1-based month number, attached to the cell as its tag.
     */
    class ItemHolder {
        public TextView textView;
        public RelativeLayout itemView;
        public View bg;
        public int data;
    }
}
