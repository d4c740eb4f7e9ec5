/*
 * Monthly report for one hv type: the money total, the amount total, the number of distinct days,
 * and one list row per price type. onCreateView binds the views, wires month stepping, the month
 * picker and row taps, registers for events and starts update. update runs the month query on a
 * worker thread, and showData then sums the records on the main thread. Subclasses set hvTypeUuid,
 * kindName and unitName in their constructors and may override amountOf. onDestroyView unregisters
 * and sets unbinder to null, which the load callback checks before it touches any view.
 */
package com.altarix.mobile.recordincome.modules.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DCCommonMethod;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.mainpage.MonthSelectText;
import com.altarix.mobile.recordincome.modules.report.ReportItemDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加班记录: the month's sums of money, amount and days of one record kind, and one row per type
 * (price) of that kind. The other report fragments extend this one and only change the kind.
 */
public class OverWorkReportFragment extends Fragment {

    /**
     * These view fields are set by ButterKnife.bind in onCreateView and used only while the view
     * exists.
     */
    TextViewCustomTF tvOverworkReportSumSalary;
    TextViewCustomTF tvOverworkReportSumHour;
    TextViewCustomTF tvOverworkReportSumDay;
    TextViewFontIcon tvOverworkRepostLastMonth;
    MonthSelectText tvOverworkReportCurrentMonth;
    TextViewFontIcon tvOverworkReportNextMonth;
    TextViewCustomTF tvOverworkReportEmptyText;
    RelativeLayout rlOverworkReportNoDataLayout;
    ListView lvOverworkReport;

    /**
     * The hv type shown, its name in the empty text and the unit of its amount.
     */
    protected String hvTypeUuid = "1";
    protected String kindName = "加班";
    protected String unitName = "小时";

    /**
     * The shown month; stepping, the picker, loads and row taps all read or change this one
     * instance.
     */
    public Calendar calendarCur = Calendar.getInstance();
    /**
     * Last query result: set on the worker thread and summed in the completion callback.
     */
    public List<HourValueModel> listDataCur;
    private Unbinder unbinder;
    /**
     * Created for each view in onCreateView; showData replaces its rows on every load.
     */
    private ReportAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_overwork, container, false);
        unbinder = ButterKnife.bind(this, view);

        adapter = new ReportAdapter();
        lvOverworkReport.setAdapter(adapter);
        lvOverworkReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions follow showData's TreeMap order, so each position maps straight to one
                // price type.
                ReportRow row = adapter.getItem(position);
                Intent i = new Intent(getActivity(), ReportItemDetailActivity.class);
                i.putExtra("hvTypeUuid", hvTypeUuid);
                i.putExtra("typeUuid", row.typeUuid);
                i.putExtra("title", row.name);
                // The detail screen filters this month by hv type and price uuid, the same keys
                // this row was summed by.
                i.putExtra("time", calendarCur.getTimeInMillis());
                startActivity(i);
            }
        });

        tvOverworkRepostLastMonth.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                stepMonth(-1);
            }
        });
        tvOverworkReportNextMonth.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                stepMonth(1);
            }
        });
        tvOverworkReportCurrentMonth.setOnMonthSelectedListener(new MonthSelectText.onMonthSelected() {
            @Override
            public void onSelected(Calendar calendarStart, Calendar calendarEnd) {
                // As in the detail list, only a change of year or month reloads.
                boolean isUpdate = calendarCur.get(Calendar.YEAR) != calendarEnd.get(Calendar.YEAR)
                        || calendarCur.get(Calendar.MONTH) != calendarEnd.get(Calendar.MONTH);
                // isUpdate was computed before these sets; the day is copied too, although only
                // year and month decide whether to reload.
                calendarCur.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR));
                calendarCur.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH));
                calendarCur.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH));
                if (isUpdate) {
                    update();
                }
            }
        });
        // Gives the picker the hv type and the shown month; stepMonth repeats this after each
        // step.
        tvOverworkReportCurrentMonth.setData(hvTypeUuid, calendarCur);

        // Registered before the first load; onDestroyView unregisters.
        EventCenter.register(this);
        update();
        return view;
    }

    /**
     * Moves the shown month (or attendance period) by the given number of months and reloads.
     */
    public void stepMonth(int months) {
        // Calendar.add clamps the day: one month back from March 31 gives the last day of
        // February.
        calendarCur.add(Calendar.MONTH, months);
        tvOverworkReportCurrentMonth.setData(hvTypeUuid, calendarCur);
        update();
    }

    /**
     * Reads the month's records of this kind off the main thread, then fills the sums and rows.
     */
    public void update() {
        ThreadUtility.startMultiTask(new MultiTask() {
            @Override
            public void doInThread() throws Exception {
                // The whole field is replaced; a null result becomes an empty list in the
                // callback.
                listDataCur = DCCommonMethod.getMonthHvmByType(calendarCur, hvTypeUuid);
            }

            @Override
            public void onThreadEndCall(Exception e) {
                // The view may have gone while the query ran.
                if (unbinder == null) {
                    return;
                }
                // Null after a query that returned null, or when the first query threw; a later
                // query that throws keeps the previous list.
                if (listDataCur == null) {
                    listDataCur = new ArrayList<>();
                }
                showData(listDataCur);
            }
        });
    }

    public void showData(List<HourValueModel> data) {
        // Money always comes from getMoney, the amount from amountOf, and days are counted as
        // distinct getTheDate values; e.g. records dated 3, 3 and 5 give 2天.
        double money = 0;
        double hour = 0;
        Set<Integer> days = new HashSet<>();
        // Keyed by price uuid, so each price type gets exactly one row and rows are ordered by
        // uuid, not by name.
        TreeMap<String, ReportRow> rows = new TreeMap<>();
        for (HourValueModel model : data) {
            money += model.getMoney();
            hour += amountOf(model);
            days.add(model.getTheDate());
            ReportRow row = rows.get(model.getPrice_uuid());
            if (row == null) {
                row = new ReportRow();
                row.typeUuid = model.getPrice_uuid();
                // The lookup that includes deleted price types still gives a name to records whose
                // type was removed.
                row.name = DataCenter.getInstance().getPriceModelIncludeDeleted(row.typeUuid).getName();
                rows.put(row.typeUuid, row);
            }
            row.money += model.getMoney();
            row.hour += amountOf(model);
        }
        tvOverworkReportSumSalary.setText(AsdUtility.getFormatNumber(money) + "元");
        tvOverworkReportSumHour.setText(AsdUtility.getFormatNumber(hour) + unitName);
        tvOverworkReportSumDay.setText(days.size() + "天");

        // A fresh list on every load, filled from the map's values before notifying the list view.
        adapter.rows = new ArrayList<>(rows.values());
        adapter.notifyDataSetChanged();
        // With no records the list is hidden and the empty text names the kind, e.g. 本月没有加班记录 for
        // this base class.
        if (data.isEmpty()) {
            tvOverworkReportEmptyText.setText("本月没有" + kindName + "记录");
            rlOverworkReportNoDataLayout.setVisibility(View.VISIBLE);
            lvOverworkReport.setVisibility(View.GONE);
        } else {
            rlOverworkReportNoDataLayout.setVisibility(View.GONE);
            lvOverworkReport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types, prices or salary changed, so names and money may differ. Record changes reach the
     * statistics tab, which reloads the shown report itself.
     */
    /**
     * The amount a record adds to the kind's total: hours, pieces or days as stored in fake_hour.
     */
    protected double amountOf(HourValueModel model) {
        // Default for kinds whose amount is stored as hours; the money and note reports override
        // it.
        return model.getHour();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceModelChanged(GlobalDataChangedEvent evt) {
        // Record changes are skipped here; any other global change, such as a type or price edit,
        // reloads.
        if (!evt.type.equals("EVENT_TYPE_RECORD_CHANGED")) {
            update();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops event-driven reloads; setting unbinder to null makes a load still
        // running skip its view updates.
        super.onDestroyView();
        EventCenter.unRegister(this);
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * One price type's row: the summed amount and money of its records in the month.
     */
    static class ReportRow {
        String typeUuid;
        String name;
        double hour;
        double money;
    }

    class ReportAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by showData, never edited in place.
         */
        List<ReportRow> rows = new ArrayList<>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public ReportRow getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; all three texts are set every time, so no text from an
            // earlier row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_item, parent, false);
            }
            ReportRow row = rows.get(position);
            ((TextView) convertView.findViewById(R.id.report_item_name)).setText(row.name);
            ((TextView) convertView.findViewById(R.id.report_item_hour)).setText(AsdUtility.getFormatNumber(row.hour) + unitName);
            ((TextView) convertView.findViewById(R.id.report_item_money)).setText(AsdUtility.getFormatNumber(row.money) + "元");
            return convertView;
        }
    }
}
