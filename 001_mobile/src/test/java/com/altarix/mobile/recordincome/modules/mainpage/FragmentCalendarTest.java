/*
 * Robolectric test of the calendar tab. It writes records straight to the database, switches to
 * the calendar tab and builds the grid adapter's cells to find today's. It checks that cell's
 * money sum, then the add-record intent its tap starts. The SettingsTab field is created in the
 * test; tearDown destroys its screens and closes the database.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.modules.addrecord.AddRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentCalendarTest {

    private SettingsTab tab;

    @After
    public void tearDown() throws Exception {
        tab.close();
    }

    /**
     * Sets only uuid, kind, time and money; all other fields keep their defaults.
     */
    private static void record(String uuid, String hvTypeUuid, Calendar at, double money) throws Exception {
        HourValueModel model = new HourValueModel();
        model.setUuid(uuid);
        model.setHv_type_uuid(hvTypeUuid);
        model.setRtime(at.getTimeInMillis());
        model.setMoney(money);
        DataCenter.insert_im(model);
    }

    /**
     * The calendar tab shows a day's money total over all kinds; tapping the day opens the
     * add screen for that day.
     */
    @Test
    public void dayTotalAndTapOpensAddRecord() throws Exception {
        tab = new SettingsTab();
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = (Calendar) today.clone();
        lastMonth.add(Calendar.MONTH, -1);
        // Today's two records, of kinds "1" and "4", sum to 45 + 20.5 = 65.5. The 99 from a month
        // back must not count.
        record("a", "1", today, 45);
        record("b", "4", today, 20.5);
        record("c", "1", lastMonth, 99);

        ((ViewGroup) tab.main.findViewById(R.id.mainpage_tab_bar)).getChildAt(MainPageFragmentsController.INDEX_CALENDAR).performClick();
        // Runs the main looper's queued tasks so the tab switch finishes before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) tab.main.findViewById(R.id.calendar_grid);
        int pos = 0;
        View cell = null;
        // Takes the first cell whose date text equals today's day of month; if none matches, cell
        // holds the last one built.
        for (; pos < grid.getAdapter().getCount(); pos++) {
            cell = grid.getAdapter().getView(pos, null, grid);
            if (((TextView) cell.findViewById(R.id.calendar_day_txt_date)).getText().toString()
                    .equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)))) {
                break;
            }
        }
        assertEquals("65.5", ((TextView) cell.findViewById(R.id.calendar_day_txt_sum)).getText().toString());

        // Calls the grid's item-click listener with the found cell and position.
        grid.performItemClick(cell, pos, pos);
        Intent intent = shadowOf(tab.main).getNextStartedActivity();
        assertEquals(AddRecordActivity.class.getName(), intent.getComponent().getClassName());
        Calendar picked = Calendar.getInstance();
        // The day comes from the first value of the long-array extra "time". Only the date parts
        // are compared, not the time of day.
        picked.setTimeInMillis(intent.getLongArrayExtra("time")[0]);
        assertEquals(today.get(Calendar.YEAR), picked.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.MONTH), picked.get(Calendar.MONTH));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picked.get(Calendar.DAY_OF_MONTH));
    }
}
