/*
 * Opens the theme list from SettingsTab and taps rows. It checks that a tap loads the skin,
 * records the choice in SkinConfig and moves the selection mark. AppRunner advances time past the
 * switch wait before each check.
 */
package com.altarix.mobile.recordincome.modules.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataMocker;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 2000dp-tall screen lets the RecyclerView lay out every row, so
 * findViewHolderForAdapterPosition finds holders for positions 2 and 10 instead of returning null
 * for rows off screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ThemeListActivityTest {

    private SettingsTab tab;

    @After
    public void close() throws Exception {
        tab.close();
    }

    /**
     * Gives the visibility of a row's tv_theme_selected view, which is the selection mark; it
     * needs a bound holder, so the position must be laid out.
     */
    private static int mark(RecyclerView aList, int aPosition) {
        return aList.findViewHolderForAdapterPosition(aPosition).itemView.findViewById(R.id.tv_theme_selected).getVisibility();
    }

    /**
     * The theme list marks the saved skin; tapping another row loads that skin after the
     * 换肤中 wait, saves its index and file, and moves the mark; the marked one keeps it when tapped.
     */
    @Test
    public void tappingAThemeLoadsSavesAndMarksIt() throws Exception {
        tab = new SettingsTab();
        ThemeListActivity aty = tab.open(R.id.mainpage_setting_theme);
        RecyclerView list = (RecyclerView) aty.findViewById(R.id.theme_list_rv);
        assertEquals(DataMocker.THEME_COUNT, list.getAdapter().getItemCount());
        // The mark starts on index 10, the theme11.qnt row, so tapping index 2 is a real switch.
        assertEquals(View.VISIBLE, mark(list, 10));
        assertEquals(View.GONE, mark(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The 换肤中 wait dialog shows at once; runFor(1100) lets that wait pass before the new skin
        // is checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppRunner.runFor(1100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, SkinConfig.getCustomSkinIndex(aty));
        assertEquals("theme3.qnt", SkinConfig.getCustomSkinPath(aty));
        // Checking a colour read from theme3.qnt proves the skin was actually loaded, not only
        // recorded.
        assertEquals(0xFF2D79B2, SkinResourcesUtils.getColor(R.color.color_1));
        assertEquals(View.VISIBLE, mark(list, 2));
        assertEquals(View.GONE, mark(list, 10));

        // tapping the current theme loads it again and keeps its mark
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the marked row goes through the same wait again, and the mark must not clear.
        AppRunner.runFor(1100);
        assertEquals(View.VISIBLE, mark(list, 2));
    }
}
