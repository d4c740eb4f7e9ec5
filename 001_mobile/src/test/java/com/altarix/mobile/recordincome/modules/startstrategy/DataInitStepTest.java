package com.altarix.mobile.recordincome.modules.startstrategy;

import android.app.Application;
import android.os.Looper;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.MainApllication;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.TestDb;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.ThemeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataInitStepTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = TestDb.initXUtils();
        // AsdUtility keeps the first context it saw; this test's application is a new one.
        Field ctx = AsdUtility.class.getDeclaredField("ctx");
        ctx.setAccessible(true);
        ctx.set(null, null);
        DataManager.init();
    }

    @After
    public void tearDown() throws Exception {
        DataManager.db.close();
    }

    private void runStep() {
        DataInitStep step = new DataInitStep();
        step.doTask();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step.taskFinished);
    }

    /**
     * On a new install DataInitStep writes the default types, prices and themes and loads
     * them; the next start (the application sets the first-run flag again) writes nothing more but
     * loads what the user changed since.
     */
    @Test
    public void firstStartFillsDefaultsOnce_secondStartOnlyLoads() throws Exception {
        runStep();
        DataCenter dc = DataCenter.getInstance();
        assertEquals(7, DataManager.db.selector(HVtypeModel.class).count());
        assertEquals("1", DataCenter.getCommonHvTypeOpened());
        for (String uuid : new String[]{"1000", "1001", "1002", "1003"}) {
            assertEquals("1", dc.getPriceModel(uuid).getHv_type_uuid());
        }
        assertEquals("星期六", dc.getPriceModel("1001").getName());
        assertEquals("星期天", dc.getPriceModel("1003").getName());
        for (String kind : new String[]{"2", "3", "4", "5", "6", "7"}) {
            assertFalse(kind, dc.getPriceModels(kind, 0).isEmpty());
        }
        // The theme rows are in skin-index order and each names a bundled skin.
        List<String> skins = Arrays.asList(app.getAssets().list("theme"));
        List<ThemeModel> themes = DataManager.db.selector(ThemeModel.class).orderBy("id").findAll();
        assertEquals(15, themes.size());
        assertEquals("theme11.qnt", themes.get(10).getZip_name());
        for (ThemeModel theme : themes) {
            assertTrue(theme.getZip_name(), skins.contains(theme.getZip_name()));
        }
        long priceRows = DataManager.db.selector(PriceModel.class).count();

        // The user picks day work and adds a type; then the app starts again.
        DataCenter.saveHvType3_Opened("2");
        PriceModel added = new PriceModel();
        added.setUuid("added");
        added.setHv_type_uuid("2");
        DataCenter.insert_im(added);
        ((MainApllication) app).setFirstTime();
        runStep();

        assertEquals(7, DataManager.db.selector(HVtypeModel.class).count());
        assertEquals(priceRows + 1, DataManager.db.selector(PriceModel.class).count());
        assertEquals(15, DataManager.db.selector(ThemeModel.class).count());
        assertEquals("2", DataCenter.getCommonHvTypeOpened());
        assertEquals(dc.getPriceModel("added"), dc.getPriceModels("2", 0).get(1));
    }
}
