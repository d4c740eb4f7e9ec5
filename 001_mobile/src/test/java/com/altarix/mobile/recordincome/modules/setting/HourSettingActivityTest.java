/*
 * Drives the day-work settings screen, the price models of hv type "2", through SettingsTab's
 * dialog and picker helpers. The first test adds, deletes, undoes, restores and renames types,
 * checking the list, the stored rows and the settings row text. The second test checks that a new
 * price saved from a chosen date reprices only the later records of that type and replaces its
 * later price history. `find` reads the stored rows and `adjust` seeds price-history rows.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.AdjustTimeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.alert;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.answer;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.day;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.money;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.picker;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.record;
import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HourSettingActivityTest {

    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    /**
     * List items are PriceModel objects, so the name comes from the adapter item, not from the row
     * view.
     */
    private static String name(ListView aList, int aPosition) {
        return ((PriceModel) aList.getAdapter().getItem(aPosition)).getName();
    }

    /**
     * Scans the type "2" models including deleted ones, since deleted "夜班" is still found with its
     * flag set. It returns the first match by name, or null if none.
     */
    private static PriceModel find(String aName) {
        for (PriceModel model : DataCenter.getInstance().getAllPriceModels("2", 0)) {
            if (model.getName().equals(aName)) {
                return model;
            }
        }
        return null;
    }

    /**
     * A new day-work type is kept at once and named on the settings tab; a delete can be
     * undone, and adding a deleted name offers to restore it; an unsaved rename is dropped when
     * Back is answered with 取消.
     */
    @Test
    public void addDeleteUndoRestoreAndDiscardRename() throws Exception {
        tab = new SettingsTab();
        TextView names = (TextView) tab.row(R.id.mainpage_setting_hour_text);
        HourSettingActivity aty = tab.open(R.id.mainpage_setting_hour);
        ListView list = (ListView) aty.findViewById(R.id.lv_setting_type);
        // The screen starts with one type, "点工".
        assertEquals(1, list.getAdapter().getCount());

        aty.findViewById(R.id.setting_add_type).performClick();
        // The dialog fields take the name and money; the new type is stored at once with unit "工".
        answer("确定", "夜班", "200");
        assertEquals("夜班", name(list, 1));
        assertEquals(200, find("夜班").getMoney(), 0.001);
        assertEquals("工", find("夜班").getUnit_name());

        // Deleting only flags the row, so it leaves the list but `find` still returns it.
        tap(list, 1);
        answer("删除");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, find("夜班").getIs_deteted());
        // The settings row lists live type names joined with "、".
        assertEquals("点工", names.getText().toString());
        // The undo button lives in the latest dialog's window and puts the row back with its flag
        // cleared.
        SettingsTab.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤销").performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, find("夜班").getIs_deteted());
        assertEquals("点工、夜班", names.getText().toString());

        tap(list, 1);
        answer("删除");
        aty.findViewById(R.id.setting_add_type).performClick();
        // Adding the deleted name again offers a restore; accepting brings back the old row, whose
        // money stays 200 rather than the 100 just typed.
        answer("确定", "夜班", "100");
        assertEquals("此夜班类别名之前存在过，是否恢复", alert());
        alert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("夜班", name(list, 1));
        assertEquals(0, find("夜班").getIs_deteted());
        assertEquals(200, find("夜班").getMoney(), 0.001);
        assertEquals("点工、夜班", names.getText().toString());

        tap(list, 0);
        // Null money leaves that field alone and 跳过 skips the date picker, so the rename is only
        // held on screen.
        answer("确定", "白班", null);
        picker("跳过");
        assertEquals("白班", name(list, 0));
        aty.onBackPressed();
        assertEquals("数据已变更,是否保存？", alert());
        // 取消 drops the pending rename and closes the screen, so the store still has "点工" and no
        // "白班".
        alert(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(aty.isFinishing());
        assertNull(find("白班"));
        assertNotNull(find("点工"));
    }

    /**
     * A new price saved from a chosen date reprices that type's records from that date
     * only, and replaces the later price history of day work alone.
     */
    @Test
    public void newPriceFromDateRepricesOnlyLaterRecordsOfThatType() throws Exception {
        tab = new SettingsTab();
        // The type "2" records straddle today (yesterday noon and today noon), and a piece-work
        // record of type "3" sits today.
        HourValueModel before = record("2", "2000", day(-1, 12).getTimeInMillis(), 1.5, 150);
        HourValueModel after = record("2", "2000", day(0, 12).getTimeInMillis(), 1.5, 150);
        HourValueModel piece = record("3", "3000", day(0, 12).getTimeInMillis(), 4, 8);
        // Both types get a history row at tomorrow's midnight, to show that only the edited type's
        // later history is removed.
        AdjustTimeModel ownLater = adjust("2", "2000", day(1, 0).getTimeInMillis(), 100);
        AdjustTimeModel pieceLater = adjust("3", "3000", day(1, 0).getTimeInMillis(), 2);

        HourSettingActivity aty = tab.open(R.id.mainpage_setting_hour);
        tap((ListView) aty.findViewById(R.id.lv_setting_type), 0);
        answer("确定", null, "300");
        // Confirming the date picker without changes picks today, shown as yyyy-MM-dd.
        picker("确定");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(day(0, 0).getTime()),
                ((TextView) aty.findViewById(R.id.tv_adjust_time)).getText().toString());
        aty.findViewById(R.id.setting_save).performClick();
        AppRunner.runFor(100);

        // Yesterday's record keeps 150, today's becomes 1.5 × 300 = 450, and the piece record
        // keeps 8.
        assertEquals(150, money(before), 0.001);
        assertEquals(450, money(after), 0.001);
        assertEquals(8, money(piece), 0.001);
        assertEquals(300, DataCenter.getInstance().getPriceModel("2000").getMoney(), 0.001);
        // Price "2000" now has a single history row at today's midnight with money 300; tomorrow's
        // type "2" row is gone while the type "3" row remains.
        List<AdjustTimeModel> history = DataCenter.getInstance().selector(AdjustTimeModel.class)
                .where("belong_uuid", "=", "2000").findAll();
        assertEquals(1, history.size());
        assertEquals(day(0, 0).getTimeInMillis(), history.get(0).getAdjust_time());
        assertEquals(300, history.get(0).getMoney(), 0.001);
        assertNull(DataCenter.findFirstByUuid_db(AdjustTimeModel.class, ownLater.getUuid()));
        assertNotNull(DataCenter.findFirstByUuid_db(AdjustTimeModel.class, pieceLater.getUuid()));
    }

    /**
     * The uuid joins type and time, so one row is stored per type and moment.
     */
    private static AdjustTimeModel adjust(String aHvType, String aPriceUuid, long aTime, double aMoney) throws Exception {
        AdjustTimeModel model = new AdjustTimeModel();
        model.setUuid(aHvType + "-" + aTime);
        model.setHv_type_uuid(aHvType);
        model.setBelong_uuid(aPriceUuid);
        model.setAdjust_time(aTime);
        model.setMoney(aMoney);
        DataCenter.insert_im(model);
        return model;
    }
}
