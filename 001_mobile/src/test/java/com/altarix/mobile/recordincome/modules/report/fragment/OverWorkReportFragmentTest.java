/*
 * Seeds overtime records straight into DataCenter, opens the statistics tab of the main page that
 * SettingsTab hosts, and reads the current-month report fragment's totals, rows and no-data
 * layout. It also steps the report back month by month. Every record is inserted before the tab is
 * clicked, so the first load already sees them. The single test creates `tab` and `tearDown`
 * closes it, so each run gets a fresh main page.
 */
package com.altarix.mobile.recordincome.modules.report.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.modules.mainpage.FragmentStatistics;
import com.altarix.mobile.recordincome.modules.mainpage.MainPageFragmentsController;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;
import com.altarix.mobile.recordincome.modules.report.ReportItemDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverWorkReportFragmentTest {

    private SettingsTab tab;

    @After
    public void tearDown() throws Exception {
        tab.close();
    }

    /**
     * Inserts one record of hv type "1" with its own uuid, time, hours and money. The price uuid
     * groups records into report rows: "1000" and "1001" land in separate rows.
     */
    private static void overtime(String uuid, String priceUuid, Calendar at, double hours, double money) throws Exception {
        HourValueModel model = new HourValueModel();
        model.setUuid(uuid);
        model.setHv_type_uuid("1");
        model.setPrice_uuid(priceUuid);
        model.setRtime(at.getTimeInMillis());
        model.setHour(hours);
        model.setMoney(money);
        DataCenter.insert_im(model);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The statistics tab's overtime report sums this month only, one row per overtime type;
     * the arrow steps back to last month and then to an empty month; a row opens its records.
     */
    @Test
    public void monthSumsRowsAndEmptyMonth() throws Exception {
        tab = new SettingsTab();
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar lastMonth = (Calendar) first.clone();
        lastMonth.add(Calendar.MONTH, -1);
        overtime("a", "1000", today, 2.5, 50);
        overtime("b", "1000", first, 1.5, 30);
        overtime("c", "1001", first, 1, 40);
        overtime("d", "1002", lastMonth, 3, 90);

        ((ViewGroup) tab.main.findViewById(R.id.mainpage_tab_bar)).getChildAt(MainPageFragmentsController.INDEX_STATISTICS).performClick();
        // Draining the main looper lets the tab switch's fragment transaction and the report's
        // first load finish before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The statistics fragment is found by the tag built from the fragment prefix plus its tab
        // index, and its `reportCur` is the current-month report.
        OverWorkReportFragment report = ((FragmentStatistics) tab.main.getSupportFragmentManager()
                .findFragmentByTag("mainpage_fragment_" + MainPageFragmentsController.INDEX_STATISTICS)).reportCur;

        // Records "a" (today) and "b"/"c" (the 1st) fall on two distinct days, unless today is the
        // 1st, when all three share one day.
        int days = today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : 2;
        // 50 + 30 + 40 = 120 and 2.5 + 1.5 + 1 = 5 hours; record "d" is in last month and is left
        // out.
        assertEquals("120元", text(report.tvOverworkReportSumSalary));
        assertEquals("5小时", text(report.tvOverworkReportSumHour));
        assertEquals(days + "天", text(report.tvOverworkReportSumDay));
        // Price uuids "1000" and "1001" give two rows; row 0 for "1000" sums 2.5 + 1.5 = 4 hours
        // and 50 + 30 = 80.
        assertEquals(2, report.lvOverworkReport.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row to read.
        View row = report.lvOverworkReport.getAdapter().getView(0, null, report.lvOverworkReport);
        assertEquals("工作日", text(row.findViewById(R.id.report_item_name)));
        assertEquals("4小时", text(row.findViewById(R.id.report_item_hour)));
        assertEquals("80元", text(row.findViewById(R.id.report_item_money)));
        assertEquals(View.GONE, report.rlOverworkReportNoDataLayout.getVisibility());

        // Clicking row 0 starts the detail screen from the main activity, carrying that row's
        // price uuid as "typeUuid".
        report.lvOverworkReport.performItemClick(row, 0, 0);
        Intent intent = shadowOf(tab.main).getNextStartedActivity();
        assertEquals(ReportItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1000", intent.getStringExtra("typeUuid"));

        // One step back shows only record "d": 90 yuan in a single row.
        report.tvOverworkRepostLastMonth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90元", text(report.tvOverworkReportSumSalary));
        assertEquals(1, report.lvOverworkReport.getAdapter().getCount());

        // A second step back reaches a month with no records, so the list hides, the no-data
        // layout shows and the day count is 0.
        report.tvOverworkRepostLastMonth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, report.rlOverworkReportNoDataLayout.getVisibility());
        assertEquals(View.GONE, report.lvOverworkReport.getVisibility());
        assertEquals("0天", text(report.tvOverworkReportSumDay));
    }
}
