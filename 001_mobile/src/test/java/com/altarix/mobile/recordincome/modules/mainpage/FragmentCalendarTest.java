package com.altarix.mobile.recordincome.modules.mainpage;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.DataMocker;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.modules.addrecord.AddRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xutils.x;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentCalendarTest {

    @After
    public void tearDown() throws Exception {
        DataManager.db.close();
    }

    private static void record(String uuid, String hvTypeUuid, Calendar at, double money) throws Exception {
        HourValueModel model = new HourValueModel();
        model.setUuid(uuid);
        model.setHv_type_uuid(hvTypeUuid);
        model.setRtime(at.getTimeInMillis());
        model.setMoney(money);
        DataCenter.insert_im(model);
    }

    /**
     * Job: the calendar tab shows a day's money total over all kinds; tapping the day opens the
     * add screen for that day.
     */
    @Test
    public void dayTotalAndTapOpensAddRecord() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        x.Ext.init(RuntimeEnvironment.getApplication());
        DataManager.init();
        DataMocker.getInstance().initDefaultData();
        DataCenter.getInstance().init();
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = (Calendar) today.clone();
        lastMonth.add(Calendar.MONTH, -1);
        record("a", "1", today, 45);
        record("b", "4", today, 20.5);
        record("c", "1", lastMonth, 99);

        FragmentActivity aty = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentCalendar tab = new FragmentCalendar();
        aty.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.onFragmentSelect();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) tab.getView().findViewById(R.id.calendar_grid);
        int pos = 0;
        View cell = null;
        for (; pos < grid.getAdapter().getCount(); pos++) {
            cell = grid.getAdapter().getView(pos, null, grid);
            if (((TextView) cell.findViewById(R.id.calendar_day_txt_date)).getText().toString()
                    .equals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)))) {
                break;
            }
        }
        assertEquals("65.5", ((TextView) cell.findViewById(R.id.calendar_day_txt_sum)).getText().toString());

        grid.performItemClick(cell, pos, pos);
        Intent intent = shadowOf(aty).getNextStartedActivity();
        assertEquals(AddRecordActivity.class.getName(), intent.getComponent().getClassName());
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(intent.getLongArrayExtra("time")[0]);
        assertEquals(today.get(Calendar.YEAR), picked.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.MONTH), picked.get(Calendar.MONTH));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picked.get(Calendar.DAY_OF_MONTH));
    }
}
