/*
 * Shows one month as a grid of day cells and keeps three pieces of state that the cells read when
 * they are drawn: the shown month in calendarCur, the tapped day in calendarSelected, and the
 * money sum per day in daySums. The fragment registers on the event bus before its views exist.
 * Every handler therefore does nothing until isInit is set, and the views are built on the first
 * onFragmentSelect. The first load of sums goes through the bus: initCur posts
 * CalendarInitCompletedEvent, and its handler calls update. Flips, salary changes, global data
 * changes and refresh events also end in update, which queries the month off the main thread and
 * swaps in the new map.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseFragmentLoading;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.CalendarInitCompletedEvent;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.modules.addrecord.AddRecordActivity;
import com.altarix.mobile.recordincome.modules.calendar.data.DateController;
import com.altarix.mobile.recordincome.modules.calendar.data.DayInfo;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarFlipEvent;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarRefreshEvent;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarSelectEvent;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarSelectedRenderedEvent;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日历: the month's days with each day's money total and its holiday (休) or make-up workday (班)
 * mark. The arrows post CalendarFlipEvent, a tapped day posts CalendarSelectEvent; once the day
 * is drawn as selected the add screen opens for it.
 */
public class FragmentCalendar extends BaseFragmentLoading {

    /**
     * Passed to GuideUtility.setCurPageName each time this tab is selected.
     */
    public static final String PAGE_NAME = "日历";

    /**
     * The shown month, read for its year and month. It starts as the current moment, so its day of
     * month is not necessarily 1, and each flip replaces it with a clone of the event's calendar.
     */
    public Calendar calendarCur;
    /**
     * Null until a day is tapped. getView compares it by year, month and day, so the highlight
     * only shows while its own month is on screen.
     */
    public Calendar calendarSelected;
    /**
     * Day of month to the sum of that day's record money; a day without records has no key.
     */
    public Map<Integer, Double> daySums = new HashMap<>();

    private TextView calendar_txt_month;
    private GridView calendar_grid;
    private DayAdapter adapter;

    /**
     * Registering here means events can arrive before initCur has built the views, which is why
     * each handler checks isInit.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventCenter.register(this);
    }

    /**
     * Built on first selection, as the detail list is.
     */
    public void initCur() {
        init();
        calendarCur = Calendar.getInstance();
        View layout = View.inflate(getContext(), R.layout.mainpage_calendar, null);
        mContainer.addView(layout);
        calendar_txt_month = (TextView) layout.findViewById(R.id.calendar_txt_month);
        calendar_grid = (GridView) layout.findViewById(R.id.calendar_grid);
        adapter = new DayAdapter();
        calendar_grid.setAdapter(adapter);
        calendar_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar day = adapter.getItem(position);
                // Leading blank cells give null from getItem, so tapping them posts nothing.
                if (day != null) {
                    EventCenter.post(new CalendarSelectEvent(day));
                }
            }
        });
        layout.findViewById(R.id.calendar_btn_last).setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                EventCenter.post(new CalendarFlipEvent(monthOffset(-1)));
            }
        });
        layout.findViewById(R.id.calendar_btn_next).setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                EventCenter.post(new CalendarFlipEvent(monthOffset(1)));
            }
        });
        // This reaches onViewInited, which runs update to fill the grid's sums for the first time.
        EventCenter.post(new CalendarInitCompletedEvent());
    }

    /**
     * The first day of the month that lies the given number of months from the shown one.
     */
    public Calendar monthOffset(int months) {
        // The clone leaves the shown month untouched. Setting day 1 before adding months makes
        // every result start its month: from Jan 31 an offset of 1 gives Feb 1, not a day clamped
        // to the end of February.
        Calendar calendar = (Calendar) calendarCur.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return calendar;
    }

    /**
     * Reads the month's records off the main thread, then redraws the days.
     */
    public void update() {
        // Calendar.MONTH is zero-based, so March is 2 and is shown as 3月.
        calendar_txt_month.setText(calendarCur.get(Calendar.YEAR) + "年" + (calendarCur.get(Calendar.MONTH) + 1) + "月");
        final int year = calendarCur.get(Calendar.YEAR);
        final int month = calendarCur.get(Calendar.MONTH);
        // A new map is filled by the worker and only stored into daySums in onThreadEndCall, so
        // the adapter never reads a map that is still being filled.
        final Map<Integer, Double> sums = new HashMap<>();
        ThreadUtility.startMultiTask(new MultiTask() {
            @Override
            public void doInThread() throws Exception {
                // The month column is compared with Calendar's zero-based month value, and only
                // rows with is_deleted 0 are counted.
                List<HourValueModel> list = DataCenter.getInstance().selector(HourValueModel.class)
                        .where("year", "=", year).and("month", "=", month)
                        .and("is_deleted", "=", 0).findAll();
                if (list != null) {
                    for (HourValueModel model : list) {
                        Double sum = sums.get(model.getDay());
                        // Sums add up per day of month. For example, two records on day 5 with 100
                        // and 50.5 give daySums entry 5 -> 150.5.
                        sums.put(model.getDay(), (sum == null ? 0 : sum) + model.getMoney());
                    }
                }
            }

            @Override
            public void onThreadEndCall(Exception e) {
                // A result for a month flipped away from meanwhile is dropped.
                if (year != calendarCur.get(Calendar.YEAR) || month != calendarCur.get(Calendar.MONTH)) {
                    return;
                }
                // The whole map is replaced rather than merged, so days whose records were removed
                // lose their sum.
                daySums = sums;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVpRefresh(CalendarRefreshEvent evt) {
        if (isInit) {
            update();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageChange(CalendarFlipEvent evt) {
        if (!isInit) {
            return;
        }
        // The event's calendar is cloned so that later changes to that object cannot move the
        // shown month.
        calendarCur = (Calendar) evt.calendar.clone();
        // Clearing at once keeps the previous month's sums from showing under the same day numbers
        // of the new month while the query runs.
        daySums = new HashMap<>();
        adapter.notifyDataSetChanged();
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatePicked(CalendarSelectEvent evt) {
        if (!isInit) {
            return;
        }
        // Setting this and calling notifyDataSetChanged before posting the next event puts the
        // highlight on the cell before the add screen opens.
        calendarSelected = evt.calendar;
        adapter.notifyDataSetChanged();
        EventCenter.post(new CalendarSelectedRenderedEvent(calendarSelected));
    }

    /**
     * Opens the add screen for the picked day, at the current time of day, as the detail list's
     * "+" does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedRendered(CalendarSelectedRenderedEvent evt) {
        if (!isInit) {
            return;
        }
        // Only the date fields are replaced, so the hour and minute stay at now. Tapping the 12th
        // at 15:40 gives the 12th at 15:40.
        Calendar calendarForm = Calendar.getInstance();
        calendarForm.set(Calendar.YEAR, evt.calendar.get(Calendar.YEAR));
        calendarForm.set(Calendar.MONTH, evt.calendar.get(Calendar.MONTH));
        calendarForm.set(Calendar.DAY_OF_MONTH, evt.calendar.get(Calendar.DAY_OF_MONTH));
        Intent i = new Intent(getActivity(), AddRecordActivity.class);
        // The time goes to the add screen as a one-element long array under the key "time".
        i.putExtra("time", new long[]{calendarForm.getTimeInMillis()});
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide_from_bottom_alpha, R.anim.slide_from_bottom_out_alpha);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSalarySetted(MonthSalaryChangedEvent evt) {
        if (isInit) {
            update();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(GlobalDataChangedEvent evt) {
        if (isInit) {
            update();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewInited(CalendarInitCompletedEvent evt) {
        if (isInit) {
            update();
        }
    }

    @Override
    public void onFragmentSelect() {
        // The page name is set on every selection, while the views are built only on the first.
        GuideUtility.setCurPageName(PAGE_NAME);
        if (!isInit) {
            initCur();
        }
    }

    @Override
    public void onFragmentSelectCancel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.unRegister(this);
    }

    /**
     * Cells from Sunday of the first week: blanks (null) before day 1, then one per day.
     */
    class DayAdapter extends BaseAdapter {

        /**
         * Counts the blank cells before day 1. DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7),
         * so a month starting on a Wednesday (4) gives 3 blanks.
         */
        private int offset() {
            Calendar first = (Calendar) calendarCur.clone();
            first.set(Calendar.DAY_OF_MONTH, 1);
            return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        @Override
        public int getCount() {
            // Blanks plus days in the month, with no trailing padding. For example, 3 blanks and
            // 31 days give 34 cells.
            return offset() + calendarCur.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Calendar getItem(int position) {
            // With an offset of 3, position 3 maps to day 1, and position 0 maps to -2, which is
            // returned as null.
            int day = position - offset() + 1;
            if (day < 1) {
                return null;
            }
            // The clone keeps calendarCur's year, month and time of day, and only the day of month
            // changes.
            Calendar calendar = (Calendar) calendarCur.clone();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            return calendar;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day_item, parent, false);
            }
            TextView txtDate = (TextView) convertView.findViewById(R.id.calendar_day_txt_date);
            TextView txtMark = (TextView) convertView.findViewById(R.id.calendar_day_txt_mark);
            TextView txtSum = (TextView) convertView.findViewById(R.id.calendar_day_txt_sum);
            Calendar day = getItem(position);
            // A recycled view may still hold a day's text and highlight, so blank cells clear all
            // three texts and the background.
            if (day == null) {
                txtDate.setText("");
                txtMark.setText("");
                txtSum.setText("");
                convertView.setBackgroundColor(Color.TRANSPARENT);
                return convertView;
            }
            int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
            txtDate.setText(String.valueOf(dayOfMonth));
            DayInfo dayInfo = DateController.getInstance().getDayInfo(day);
            // Holiday is checked first, so a day that is flagged both ways shows 休.
            if (dayInfo.isHoliday()) {
                txtMark.setText("休");
            } else if (dayInfo.isDeferred()) {
                txtMark.setText("班");
            } else {
                txtMark.setText("");
            }
            // daySums is keyed only by day number. It belongs to the shown month because a flip
            // clears it, and update drops results from a month the grid has left.
            Double sum = daySums.get(dayOfMonth);
            // A day with no records shows empty text rather than 0.
            txtSum.setText(sum == null ? "" : AsdUtility.getFormatNumber(sum));
            boolean isSelected = calendarSelected != null
                    && calendarSelected.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && calendarSelected.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                    && calendarSelected.get(Calendar.DAY_OF_MONTH) == dayOfMonth;
            // 0x22000000 is black at low alpha, which lays a light tint over the selected cell.
            convertView.setBackgroundColor(isSelected ? 0x22000000 : Color.TRANSPARENT);
            return convertView;
        }
    }
}
