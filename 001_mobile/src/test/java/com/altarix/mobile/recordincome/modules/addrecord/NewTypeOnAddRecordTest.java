package com.altarix.mobile.recordincome.modules.addrecord;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;
import com.altarix.mobile.recordincome.modules.setting.CountSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.LeaveSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.SalarySettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.answer;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.day;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.fields;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.keys;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.pickDate;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewTypeOnAddRecordTest {

    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    /**
     * Jobs 29 and 31: a piece-work type and, once a monthly salary is set, a leave type (its
     * deduction linked to the multiple) are offered on their add-record pages.
     */
    @Test
    public void newPieceAndLeaveTypesAreOffered() throws Exception {
        tab = new SettingsTab();
        CountSettingActivity count = tab.open(R.id.mainpage_setting_count);
        count.findViewById(R.id.setting_add_type).performClick();
        answer("确定", "砌砖", "2.5");

        LeaveSettingActivity leave = tab.open(R.id.mainpage_setting_leave);
        leave.findViewById(R.id.setting_add_type).performClick();
        assertEquals("请先设置月工资", ShadowToast.getTextOfLatestToast());
        SalarySettingActivity salary = tab.open(R.id.mainpage_setting_salary);
        salary.findViewById(R.id.setting_salary_month).performClick();
        keys("3", "4", "8", "0", "OK");
        pickDate(day(0, 0));
        salary.findViewById(R.id.setting_save).performClick();
        AppRunner.runFor(100);
        leave.findViewById(R.id.setting_add_type).performClick();
        fields().get(1).setText("1");
        assertEquals("160", fields().get(2).getText().toString());
        answer("确定", "婚假");

        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class)).setup().get();
        for (Fragment page : add.getSupportFragmentManager().getFragments()) {
            if (page instanceof RecordMoneyByTagFragment) {
                assertEquals("砌砖", ((TextView) ((RecordMoneyByTagFragment) page).typesContainer.getChildAt(1)).getText().toString());
            } else if (page instanceof AskForLeaveFragment) {
                assertEquals("婚假", ((AskForLeaveFragment) page).priceModels.get(2).getName());
                assertEquals(-160, ((AskForLeaveFragment) page).priceModels.get(2).getMoney(), 0.001);
            }
        }
    }
}
