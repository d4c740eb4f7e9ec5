/*
 * Sets the check-in period day on the salary screen and on the piece-work count screen through a
 * number picker popup, then saves. It checks what `DCCommonMethod.getCheckingDate` returns as the
 * period start for hv types "1", "5" and "3" on a fixed day. Each save is followed by
 * `AppRunner.runFor` so its background work lands before the dates are read.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DCCommonMethod;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.picker;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckInPeriodTest {

    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    /**
     * The picker is the first child of the popup content's second child; the value is set directly
     * and then confirmed.
     */
    private static void pickDay(int aDay) {
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).setValue(aDay);
        picker("确定");
    }

    /**
     * The fixed day is the 20th, which is after both chosen days, so a period day of 15 gives a
     * start of 15 and type "3" left at its default gives 1.
     */
    private static int periodStart(String aHvType) {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.MARCH, 20);
        return DCCommonMethod.getCheckingDate(cal, aHvType)[0].get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The period day saved on the salary screen starts the periods of overtime and
     * leave, the one saved on the piece-work screen those of piece work, at once.
     */
    @Test
    public void savedPeriodDayStartsThePeriods() throws Exception {
        tab = new SettingsTab();
        SalarySettingActivity salary = tab.open(R.id.mainpage_setting_salary);
        salary.findViewById(R.id.setting_salary_check_in_period).performClick();
        pickDay(15);
        salary.findViewById(R.id.setting_save).performClick();
        AppRunner.runFor(100);
        assertEquals(15, periodStart("1"));
        assertEquals(15, periodStart("5"));
        // Saving on the salary screen moves only types "1" and "5"; type "3" still starts on the
        // 1st.
        assertEquals(1, periodStart("3"));
        // Reopening the salary screen shows the stored day as "15日".
        SalarySettingActivity again = tab.open(R.id.mainpage_setting_salary);
        assertEquals("15日", ((TextView) again.findViewById(R.id.tv_setting_salary_check_in_period)).getText().toString());

        CountSettingActivity count = tab.open(R.id.mainpage_setting_count);
        count.findViewById(R.id.setting_salary_check_in_period).performClick();
        pickDay(10);
        count.findViewById(R.id.setting_save).performClick();
        // The count screen's first save raises a picker; after it is confirmed with 确定, a second
        // save stores the day.
        picker("确定");
        count.findViewById(R.id.setting_save).performClick();
        AppRunner.runFor(100);
        assertEquals(10, periodStart("3"));
        // Saving piece work leaves the overtime period at 15.
        assertEquals(15, periodStart("1"));
    }
}
