/*
 * Drives the money-category settings screen through SettingsTab under Robolectric. It checks the
 * name rules of the add and rename dialogs. Each result is read from the latest toast, the latest
 * alert or the list adapter.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.widget.ListView;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.alert;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.answer;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTypeNameTest {

    /**
     * Assigned inside each test and shut by close() after it, so every test must set it before
     * anything can fail.
     */
    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    /**
     * The type screens share the name checks (here on the money categories): an empty name
     * is refused by the dialog, a current name refuses an add, and a rename may not take any
     * name ever used, a deleted one included.
     */
    @Test
    public void emptyAndDuplicateNamesAreRefused() throws Exception {
        tab = new SettingsTab();
        MoneySettingActivity aty = tab.open(R.id.mainpage_setting_money);
        ListView list = (ListView) aty.findViewById(R.id.lv_setting_type);
        // Three rows at the start; the later counts of 3 and 2 are measured against this.
        assertEquals(3, list.getAdapter().getCount());

        aty.findViewById(R.id.setting_add_type).performClick();
        // An empty name gives the 请输入名字 toast but leaves the dialog open, so the next answer goes
        // into that same dialog.
        answer("确定", "");
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 奖金 is already a current category, so the add is refused and the count stays at 3.
        answer("确定", "奖金");
        assertEquals("类别名\"奖金\"已存在，不能重复", alert());
        assertEquals(3, list.getAdapter().getCount());

        // Deleting row 2 turns its name into a used-before name, so renaming row 1 to 其他 is
        // refused by the history check rather than the current-name check.
        tap(list, 2);
        answer("删除");
        tap(list, 1);
        answer("确定", "其他");
        assertEquals("此类别名\"其他\"类别名之前存在过，不能重复", alert());
        assertEquals(2, list.getAdapter().getCount());
        // The refused rename leaves row 1 with its old name 补贴.
        assertEquals("补贴", ((PriceModel) list.getAdapter().getItem(1)).getName());
    }
}
