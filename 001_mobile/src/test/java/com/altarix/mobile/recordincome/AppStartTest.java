package com.altarix.mobile.recordincome;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.events.SwitchMainPageIndexEvent;
import com.altarix.mobile.recordincome.modules.mainpage.MainPageFragmentsController;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A new install shows the welcome pages over the loading page; choosing a
     * record kind saves it and reaches the main page with this month's days, the saved skin and
     * the filter tip, which tapping the filter closes for good, and tabs whose selection
     * follows SwitchMainPageIndexEvent; the next start goes straight to the
     * main page, and so does the screen rebuilt when it turns.
     */
    @Test
    public void firstStartWelcomesThenMainPage_secondStartSkipsWelcome() throws Exception {
        MainActivity aty = AppRunner.start();
        AppRunner.runFor(5000);
        Fragment welcome = aty.getSupportFragmentManager().findFragmentByTag("welcome_page");
        assertTrue(welcome.isVisible());
        assertNull(aty.getSupportFragmentManager().findFragmentByTag("mainpage_fragment_0"));

        welcome.getView().findViewById(R.id.welcomepage_end_btn_2).performClick();
        AppRunner.runFor(5000);
        assertNull(aty.getSupportFragmentManager().findFragmentByTag("welcome_page"));
        assertNull(aty.getSupportFragmentManager().findFragmentByTag("loading_page"));
        assertEquals("2", DataCenter.getCommonHvTypeOpened());
        assertDetailListShowsThisMonth(aty);
        // the default skin, theme11.qnt, is applied
        assertEquals(10, SkinConfig.getCustomSkinIndex(aty));
        assertNotEquals(aty.getResources().getColor(R.color.color_1), SkinResourcesUtils.getColor(R.color.color_1));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("这里筛选数据", ((TextView) tip.getContentView()).getText().toString());
        assertTrue(tip.isShowing());
        aty.findViewById(R.id.mainpage_btn_leibie).performClick();
        assertFalse(tip.isShowing());
        // SwitchMainPageIndexEvent switches tabs
        EventCenter.post(new SwitchMainPageIndexEvent(MainPageFragmentsController.INDEX_CALENDAR));
        AppRunner.runFor(2000);
        assertTrue(aty.getSupportFragmentManager().findFragmentByTag("mainpage_fragment_1").isVisible());
        assertFalse(aty.getSupportFragmentManager().findFragmentByTag("mainpage_fragment_0").isVisible());
        PopupWindow lastPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // a new process on the same install
        ((MainApllication) ContextGlobal.getInstance()).setFirstTime();
        MainActivity second = AppRunner.start();
        AppRunner.runFor(5000);
        assertNull(second.getSupportFragmentManager().findFragmentByTag("welcome_page"));
        assertDetailListShowsThisMonth(second);
        // no tip this time
        assertEquals(lastPopup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // turning the screen builds the main page again in the same process
        MainActivity turned = AppRunner.controller.recreate().get();
        AppRunner.runFor(5000);
        assertNotEquals(second, turned);
        assertDetailListShowsThisMonth(turned);
    }

    private static void assertDetailListShowsThisMonth(MainActivity aty) {
        Fragment list = aty.getSupportFragmentManager().findFragmentByTag("mainpage_fragment_0");
        assertTrue(list.isVisible());
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.mainpage_rv);
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        assertTrue(rv.getAdapter().getItemCount() >= days - 1);
    }

    /** A kind chosen after the start steps' 20 s limit shows on the main page at once. */
    @Test
    public void lateWelcomeChoiceReachesTheMainPage() throws Exception {
        MainActivity aty = AppRunner.start();
        AppRunner.runFor(25000);
        aty.getSupportFragmentManager().findFragmentByTag("welcome_page").getView()
                .findViewById(R.id.welcomepage_end_btn_3).performClick();
        AppRunner.runFor(100);
        assertEquals("3", DataCenter.getCommonHvTypeOpened());
        assertEquals("件数", ((TextView) aty.findViewById(R.id.mainpage_txt_tip_3)).getText().toString());
        assertEquals("金额", ((TextView) aty.findViewById(R.id.mainpage_txt_tip_2)).getText().toString());
        assertEquals("件", ((TextView) aty.findViewById(R.id.mainpage_txt_unit_time)).getText().toString());
    }

    /** The first Back only warns; a second one within 2 s closes the app. */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity aty = AppRunner.start();
        aty.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());
        aty.onBackPressed();
        assertTrue(aty.isFinishing());
    }
}
