/*
 * Runs AddRecordActivity end to end under Robolectric. setUp seeds a fresh database with default
 * types and a salary of 20 per hour. Each test opens the activity through an Intent, taps keyboard
 * keys and the save button, then reads the saved HourValueModel rows. It also checks the
 * GlobalDataChangedEvent objects that this test instance collects as an EventBus subscriber.
 * AsyncTask work runs inline and the main looper is idled after each save, so rows and events are
 * in place when asserted.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.DataMocker;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.SalaryModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddRecordActivityTest {

    /**
     * Filled by onChanged on the main thread; JUnit builds a new instance per test, so each test
     * sees only its own events.
     */
    private final List<GlobalDataChangedEvent> events = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChanged(GlobalDataChangedEvent evt) {
        events.add(evt);
    }

    @Before
    public void setUp() throws Exception {
        // Database work runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        x.Ext.init(RuntimeEnvironment.getApplication());
        // xUtils keeps the first test's application, so its database file outlives that test.
        x.app().deleteDatabase(DataManager.DB_NAME);
        DataManager.init();
        DataMocker.getInstance().initDefaultData();
        DataCenter.getInstance().init();
        // Hourly wage 20 from the start of time.
        SalaryModel salary = new SalaryModel();
        salary.setUuid("s1");
        salary.setHv_type_uuid("1");
        salary.setHour_salary(20);
        // Adjust time 0 makes this rate apply to every record date.
        salary.setAdjust_time(0);
        DataCenter.insert_im(salary);
        // Refreshes the month salary data after the insert, so the saves below use the rate of 20.
        DataCenter.getInstance().getmCache().updateMonthSalaryData();
        // Registered last; tearDown unregisters it before closing the database.
        EventCenter.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventCenter.unRegister(this);
        DataManager.db.close();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // 9:30 in the morning on the given day; the month is 0-based, so day(2017, 2, 8) is March
        // 8.
        cal.set(year, month, day, 9, 30);
        return cal;
    }

    private static AddRecordActivity openForDay(Calendar cal) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class);
        // The activity takes the chosen day from a long array under "time".
        i.putExtra("time", new long[]{cal.getTimeInMillis()});
        return Robolectric.buildActivity(AddRecordActivity.class, i).setup().get();
    }

    /** Types the keys on the current page's keyboard and taps 保存. */
    private static void typeAndSave(AddRecordActivity aty, int... keys) {
        View page = aty.getCurrentPage().getView();
        for (int key : keys) {
            page.findViewById(key).performClick();
        }
        aty.findViewById(R.id.add_record_btn_save).performClick();
        // Lets the save's main-looper work and event delivery finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<HourValueModel> records() throws Exception {
        List<HourValueModel> list = DataCenter.getInstance().selector(HourValueModel.class).findAll();
        // Empty when findAll gives null, so size checks read 0 instead of throwing.
        return list == null ? new ArrayList<HourValueModel>() : list;
    }

    @Test
    public void addsOvertimeOnTheChosenDay() throws Exception {
        Calendar cal = day(2017, 2, 8);
        AddRecordActivity aty = openForDay(cal);
        // Overtime is the opened kind, so its page comes first; 工作日 (1.5x) is preselected.
        assertEquals("1", aty.getCurrentPage().getHvTypeUuid());
        // one keyboard layout in the page's keyboard
        assertEquals(1, ((ViewGroup) aty.getCurrentPage().getView().findViewById(R.id.add_record_page_keyboard)).getChildCount());
        typeAndSave(aty, R.id.rebuild_keybord_number_txt2, R.id.rebuild_keybord_number_txt_dot,
                R.id.rebuild_keybord_number_txt5);

        List<HourValueModel> list = records();
        assertEquals(1, list.size());
        HourValueModel hv = list.get(0);
        assertEquals("1", hv.getHv_type_uuid());
        // Price and tag 1000 are the preselected 工作日 entries.
        assertEquals("1000", hv.getPrice_uuid());
        assertEquals("1000", hv.getTag_uuid());
        assertEquals(2.5, hv.getHour(), 1e-9);
        assertEquals(75.0, hv.getMoney(), 1e-9); // 2.5 h x 1.5 x 20
        // theDate packs year, the 0-based month and the day: March 8, 2017 reads 20170208.
        assertEquals(20170208, hv.getTheDate());

        assertEquals(1, events.size());
        assertEquals("EVENT_TYPE_RECORD_CHANGED", events.get(0).type);
        // A new record asks for the animation; the edit test below expects false.
        assertTrue(events.get(0).evt_addrecord.isNeedAnimate);
        assertEquals(8, events.get(0).evt_addrecord.calendarCur.get(Calendar.DAY_OF_MONTH));
        // Saving finishes the activity.
        assertTrue(aty.isFinishing());
    }

    @Test
    public void editsARecordInPlace() throws Exception {
        PriceModel dayWork = DataCenter.getInstance().getPriceModel("2000");
        dayWork.setMoney(200);
        // Day work priced at 200 per 工, so the edit's money is 1.5 x 200.
        DataCenter.update_mem(dayWork);
        HourValueModel hv = new HourValueModel();
        hv.setUuid("r1");
        hv.setHv_type_uuid("2");
        hv.setPrice_uuid("2000");
        hv.setHour(1);
        hv.setMoney(200);
        hv.setContent("老板说的");
        hv.setRtime(day(2017, 2, 8).getTimeInMillis());
        DataCenter.insert_im(hv);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class);
        // Opened with the record's uuid instead of a time, so the activity edits r1 rather than
        // starting a new record.
        i.putExtra("uuid", "r1");
        i.putExtra("type", 1);
        AddRecordActivity aty = Robolectric.buildActivity(AddRecordActivity.class, i).setup().get();
        assertEquals("2", aty.getCurrentPage().getHvTypeUuid());
        // The calculator goes on from the record's 1 工: 1 + 0.5.
        typeAndSave(aty, R.id.rebuild_keybord_number_btn_plus, R.id.rebuild_keybord_number_txt_dot,
                R.id.rebuild_keybord_number_txt5, R.id.rebuild_keybord_number_txt_queding);

        List<HourValueModel> list = records();
        // Still one row with uuid r1: the edit replaced the record rather than adding a second.
        assertEquals(1, list.size());
        HourValueModel saved = list.get(0);
        assertEquals("r1", saved.getUuid());
        assertEquals(1.5, saved.getHour(), 1e-9);
        assertEquals(300.0, saved.getMoney(), 1e-9); // 1.5 工 x 200
        // The note stored with the record survives the edit.
        assertEquals("老板说的", saved.getContent());
        assertEquals(20170208, saved.getTheDate());
        assertFalse(events.get(0).evt_addrecord.isNeedAnimate);
    }

    /** Leave deducts, money keeps the amount shown, a note has no money but its text. */
    @Test
    public void moneyFollowsEachKindsRule() throws Exception {
        Calendar cal = day(2017, 2, 9);
        AddRecordActivity aty = openForDay(cal);
        // Switches to the type "5" page before typing; each of the three saves uses a fresh
        // activity on March 9.
        aty.showPage("5");
        typeAndSave(aty, R.id.rebuild_keybord_number_txt2);

        aty = openForDay(cal);
        aty.showPage("4");
        // money keeps one decimal: 88.35 stops at what is shown
        TextView shown = (TextView) aty.getCurrentPage().getView().findViewById(R.id.rebuild_keybord_txt_result);
        typeAndSave(aty, R.id.rebuild_keybord_number_txt8, R.id.rebuild_keybord_number_txt8, R.id.rebuild_keybord_number_txt_dot,
                R.id.rebuild_keybord_number_txt3, R.id.rebuild_keybord_number_txt5);
        // 88.35 is typed, but the display keeps one decimal, and the saved money below matches it.
        assertEquals("88.3", shown.getText().toString());

        aty = openForDay(cal);
        aty.showPage("6");
        ((EditText) aty.getCurrentPage().getView().findViewById(R.id.add_record_page_note)).setText("下雨停工");
        // No keys are pressed: the note page saves with just its text.
        typeAndSave(aty);

        // note starts at -1, so a missing note row fails the 0.0 check.
        double leave = 0, money = 0, note = -1;
        String noteText = null;
        for (HourValueModel hv : records()) {
            switch (hv.getHv_type_uuid()) {
                case "5":
                    assertEquals("5000", hv.getPrice_uuid());
                    assertEquals(2, hv.getHour(), 1e-9);
                    leave = hv.getMoney();
                    break;
                case "4":
                    assertEquals("4000", hv.getPrice_uuid());
                    money = hv.getMoney();
                    break;
                case "6":
                    note = hv.getMoney();
                    noteText = hv.getContent();
                    break;
            }
        }
        assertEquals(-320.0, leave, 1e-9); // -(2 天 x 1.0 x 20 x 8)
        assertEquals(88.3, money, 1e-9);
        assertEquals(0.0, note, 1e-9);
        assertEquals("下雨停工", noteText);
    }
}
