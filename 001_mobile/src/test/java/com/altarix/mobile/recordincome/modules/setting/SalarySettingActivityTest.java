/*
 * Drives the salary settings screen through SettingsTab's keypad, picker and dialog helpers and
 * checks stored salary, prices and repriced records. The first test sets a monthly salary from a
 * date, then saves again from an earlier date. The second test sets an overtime multiple after the
 * hourly wage is required first, and saves it on Back. Records are seeded with `record`, and money
 * is read back with `money` after each save's background work has run.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.app.AlertDialog;
import android.widget.TextView;

import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.SalaryModel;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.alert;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.day;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.fields;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.keys;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.money;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.pickDate;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SalarySettingActivityTest {

    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    private static String text(SalarySettingActivity aty, int aId) {
        return ((TextView) aty.findViewById(aId)).getText().toString();
    }

    /**
     * A monthly salary gives the hourly wage (month / 174) and the overtime money; saved
     * from an adjust date it reprices overtime and leave from that date on. A later save from an
     * earlier date replaces the salary rows after it and reprices from there.
     */
    @Test
    public void monthSalaryFromAdjustDateRepricesLaterRecords() throws Exception {
        tab = new SettingsTab();
        // Overtime on price "1000" lies yesterday and today; leave on "5000" lies today; each
        // starts at 0 money.
        HourValueModel otBefore = record("1", "1000", day(-1, 12).getTimeInMillis(), 2, 0);
        HourValueModel otAfter = record("1", "1000", day(0, 12).getTimeInMillis(), 2, 0);
        HourValueModel leaveAfter = record("5", "5000", day(0, 12).getTimeInMillis(), 1, 0);

        SalarySettingActivity aty = tab.open(R.id.mainpage_setting_salary);
        aty.findViewById(R.id.setting_salary_month).performClick();
        // 3480 / 174 = 20 per hour; the two overtime prices shown are 1.5 × 20 = 30 and 3 × 20 =
        // 60.
        keys("3", "4", "8", "0", "OK");
        assertEquals("20", text(aty, R.id.setting_salary_text_hour));
        assertEquals("30", text(aty, R.id.tv_setting_work));
        assertEquals("60", text(aty, R.id.tv_setting_holiday));
        // The adjust date is today's midnight, so only today's records are repriced.
        pickDate(day(0, 0));
        aty.findViewById(R.id.setting_save).performClick();
        AppRunner.runFor(100);

        SalaryModel salary = DataCenter.getInstance().getMonthSalaryData();
        assertEquals(day(0, 0).getTimeInMillis(), salary.getAdjust_time());
        assertEquals(3480, salary.getMonth_salary(), 0.001);
        assertEquals(20, salary.getHour_salary(), 0.001);
        assertEquals(30, DataCenter.getInstance().getPriceModel("1000").getMoney(), 0.001);
        // The leave price is −8 × 20 = −160.
        assertEquals(-160, DataCenter.getInstance().getPriceModel("5000").getMoney(), 0.001);
        // Yesterday's overtime stays 0, today's is 2 h × 30 = 60, and the leave is 1 × −160.
        assertEquals(0, money(otBefore), 0.001);
        assertEquals(60, money(otAfter), 0.001);
        assertEquals(-160, money(leaveAfter), 0.001);
        // The screen closes itself after a delay, so the test waits past one second and runs
        // pending work before checking.
        Thread.sleep(1100);
        AppRunner.runFor(100);
        assertTrue(aty.isFinishing());

        SalarySettingActivity again = tab.open(R.id.mainpage_setting_salary);
        assertEquals("3480", text(again, R.id.setting_salary_text_month));
        again.findViewById(R.id.setting_salary_month).performClick();
        // "C" clears the field before 4350 is typed; 4350 / 174 = 25, and the date moves back to
        // yesterday.
        keys("C", "4", "3", "5", "0", "OK");
        pickDate(day(-1, 0));
        again.findViewById(R.id.setting_save).performClick();
        AppRunner.runFor(100);

        List<SalaryModel> rows = DataCenter.getInstance().selector(SalaryModel.class).findAll();
        // The earlier save replaces the later salary row, leaving one row dated yesterday.
        assertEquals(1, rows.size());
        assertEquals(day(-1, 0).getTimeInMillis(), rows.get(0).getAdjust_time());
        assertEquals(25, rows.get(0).getHour_salary(), 0.001);
        // Both overtime records are now 2 × 1.5 × 25 = 75, and the leave is −8 × 25 = −200.
        assertEquals(75, money(otBefore), 0.001);
        assertEquals(75, money(otAfter), 0.001);
        assertEquals(-200, money(leaveAfter), 0.001);
    }

    /**
     * An overtime row first asks for the hourly wage (a value of 0 is refused); its
     * dialog then links the multiple to the money, and Back offers to save what was entered,
     * repricing the overtime with the new multiple.
     */
    @Test
    public void overtimeMultipleNeedsHourlyWageAndIsSavedOnBack() throws Exception {
        tab = new SettingsTab();
        // A record on price "1001" for 2 hours, repriced after the multiple is saved.
        HourValueModel saturday = record("1", "1001", day(0, 12).getTimeInMillis(), 2, 0);
        SalarySettingActivity aty = tab.open(R.id.mainpage_setting_salary);
        aty.findViewById(R.id.setting_salary_multiple_saturday).performClick();
        // Without an hourly wage the row first asks for one; 0 is refused with a toast.
        assertEquals("亲,你需要先设置时薪呢", alert());
        alert(AlertDialog.BUTTON_POSITIVE);
        keys("0", "OK");
        assertEquals("请输入大于0的值哦!", ShadowToast.getTextOfLatestToast());
        aty.findViewById(R.id.setting_salary_hour).performClick();
        keys("2", "0", "OK");
        // An hourly wage of 20 gives 20 × 174 = 3480 a month and 2 × 20 = 40 for this row.
        assertEquals("3480", text(aty, R.id.setting_salary_text_month));
        assertEquals("40", text(aty, R.id.tv_setting_saturday));

        aty.findViewById(R.id.setting_salary_multiple_saturday).performClick();
        // Typing multiple 2.5 updates the money field to 2.5 × 20 = 50 on the spot.
        fields().get(0).setText("2.5");
        assertEquals("50", fields().get(1).getText().toString());
        SettingsTab.answer("确定");
        assertEquals("2.5", text(aty, R.id.tv_setting_saturday_multiple));
        assertEquals("50", text(aty, R.id.tv_setting_saturday));

        aty.onBackPressed();
        assertEquals("数据已变更,是否保存？", alert());
        // Accepting the save prompt on Back stores multiple 2.5 and price 50, keeps the hourly
        // wage at 20, and reprices the record to 2 × 50 = 100.
        alert(AlertDialog.BUTTON_POSITIVE);
        AppRunner.runFor(100);
        assertEquals(2.5, DataCenter.getInstance().getPriceModel("1001").getMultiple(), 0.001);
        assertEquals(50, DataCenter.getInstance().getPriceModel("1001").getMoney(), 0.001);
        assertEquals(20, DataCenter.getInstance().getMonthSalaryData().getHour_salary(), 0.001);
        assertEquals(100, money(saturday), 0.001);
    }
}
