/*
 * Robolectric test that checks types created in the settings screens reach an add-record screen
 * that is already open. It starts that screen first and creates a piece type. It tries to add a
 * leave type before any monthly salary exists, then sets the salary, adds two leave types and
 * deletes one. Last, it reopens the reason popup, inspects every page fragment and saves a record.
 * The tab field links the test to the @After method, which destroys each screen started through
 * the tab and closes the database.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;
import com.altarix.mobile.recordincome.modules.setting.CountSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.LeaveSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.SalarySettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.answer;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.day;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.fields;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.keys;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.pickDate;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewTypeOnAddRecordTest {

    /**
     * Assigned inside the test; close relies on it being set before it runs.
     */
    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    /**
     * A piece-work type and, once a monthly salary is set, a leave type (its
     * deduction linked to the multiple) are offered on their add-record pages, also on a screen
     * opened before; the leave types set from the reason popup's 设置 are offered at once, and a
     * deleted one is no longer saved.
     */
    @Test
    public void newPieceAndLeaveTypesAreOffered() throws Exception {
        tab = new SettingsTab();
        // Started before any new type exists, so later checks show that an open screen picks up
        // types created afterwards.
        AddRecordActivity add = tab.start(new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class));
        CountSettingActivity count = tab.open(R.id.mainpage_setting_count);
        count.findViewById(R.id.setting_add_type).performClick();
        // answer fills the add-type dialog's first two fields with 砌砖 and 2.5, in field order,
        // then taps 确定 and idles the main looper.
        answer("确定", "砌砖", "2.5");

        // Switches to the page keyed "5", whose reason row is read below.
        add.showPage("5");
        View reason = add.getCurrentPage().getView().findViewById(R.id.add_record_page_reason);
        ((ViewGroup) reason).getChildAt(0).performClick();
        // text searches the popup's views for exactly 设置; tapping it makes the add screen start
        // the leave settings, whose intent is read next.
        SettingsTab.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "设置").performClick();
        LeaveSettingActivity leave = tab.start(shadowOf(add).getNextStartedActivity());
        leave.findViewById(R.id.setting_add_type).performClick();
        // Without a saved monthly salary, adding a leave type is refused with this toast.
        assertEquals("请先设置月工资", ShadowToast.getTextOfLatestToast());
        SalarySettingActivity salary = tab.open(R.id.mainpage_setting_salary);
        salary.findViewById(R.id.setting_salary_month).performClick();
        // Keys 3, 4, 8, 0 then OK enter 3480 as the monthly salary; pickDate then confirms today
        // at midnight.
        keys("3", "4", "8", "0", "OK");
        pickDate(day(0, 0));
        salary.findViewById(R.id.setting_save).performClick();
        // Lets work posted by the save run before the add button is tried again.
        AppRunner.runFor(100);
        leave.findViewById(R.id.setting_add_type).performClick();
        fields().get(1).setText("1");
        // The third field is derived from the multiple typed in the second: with a salary of 3480,
        // multiple 1 gives 160.
        assertEquals("160", fields().get(2).getText().toString());
        answer("确定", "婚假");
        ListView list = (ListView) leave.findViewById(R.id.lv_setting_type);
        // Row 0 still holds 事假, so 婚假 was not put first.
        assertEquals("事假", ((PriceModel) list.getAdapter().getItem(0)).getName());
        // the multiple stays when the deduction is left empty
        leave.findViewById(R.id.setting_add_type).performClick();
        answer("确定", "产假", "2", "");
        // 产假 sits at list position 3; its multiple keeps the 2 typed.
        assertEquals(2, ((PriceModel) list.getAdapter().getItem(3)).getMultiple(), 0.001);
        // Row 0 (事假) is tapped and deleted, so the popup below must no longer offer it.
        tap(list, 0);
        answer("删除");
        leave.finish();

        ((ViewGroup) reason).getChildAt(0).performClick();
        // Reopening the reason popup on the still-open add screen reads its content afresh.
        View offered = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(SettingsTab.text(offered, "婚假"));
        assertNull(SettingsTab.text(offered, "事假"));
        // Every fragment the add screen holds is checked, not only the current page.
        for (Fragment page : add.getSupportFragmentManager().getFragments()) {
            if (page instanceof RecordMoneyByTagFragment) {
                // Child 1 of the piece page's types container must be the new 砌砖.
                assertEquals("砌砖", ((TextView) ((RecordMoneyByTagFragment) page).typesContainer.getChildAt(1)).getText().toString());
            } else if (page instanceof AskForLeaveFragment) {
                assertEquals("婚假", ((AskForLeaveFragment) page).priceModels.get(1).getName());
                // The leave entry carries the 160 deduction as negative money.
                assertEquals(-160, ((AskForLeaveFragment) page).priceModels.get(1).getMoney(), 0.001);
            }
        }
        // Digit key 1 on the current page's keyboard, then save, stores a record.
        add.getCurrentPage().getView().findViewById(R.id.rebuild_keybord_number_txt1).performClick();
        add.findViewById(R.id.add_record_btn_save).performClick();
        AppRunner.runFor(100);
        HourValueModel saved = DataCenter.getInstance().selector(HourValueModel.class).findFirst();
        // The saved record's price must not be flagged deleted, so the deleted 事假 was not used.
        assertEquals(0, DataCenter.getInstance().getPriceModel(saved.getPrice_uuid()).getIs_deteted());
    }
}
