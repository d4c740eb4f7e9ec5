/*
 * Robolectric test of the settings tab's salary-mode row. It uses SettingsTab to start a new
 * install with 记工, and close destroys its screens and closes the database. It opens the mode
 * dialog, chooses the third row and checks the opened kind and row text before and after a delay.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest {

    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    /**
     * The salary-mode row opens 薪水切换 with the opened kind marked; choosing 记件 opens
     * it after the dialog closes and the row then names it.
     */
    @Test
    public void switchingSalaryModeOpensTheChosenKind() throws Exception {
        tab = new SettingsTab();
        TextView mode = (TextView) tab.row(R.id.mainpage_setting_hvtype_text);
        assertEquals("记工", mode.getText().toString());

        tab.row(R.id.mainpage_setting_hvtype).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.dialog_edit_common_container);
        // The dialog lists three modes.
        assertEquals(3, rows.getChildCount());
        // The third row's container selects 记件.
        rows.getChildAt(2).findViewById(R.id.anp_plus_hvtype_item_container).performClick();
        dialog.findViewById(R.id.dialog_edit_common_txt_queding).performClick();
        // Right after 确定 the opened kind is still "2". The switch lands only once 1500 ms have
        // run, giving "3" and the row text 记件.
        assertEquals("2", DataCenter.getCommonHvTypeOpened());

        AppRunner.runFor(1500);
        assertEquals("3", DataCenter.getCommonHvTypeOpened());
        assertEquals("记件", mode.getText().toString());
    }
}
