/*
 * Checks the upgrade that DataManager.init runs on a database left at version 1. The test writes
 * old price and theme rows, a background-index preference and a skin file, and closes that
 * database. It then initialises the data layer and reads back prices, theme rows and skin
 * settings.
 */
package com.altarix.mobile.recordincome.common.data.dbupgrade;

import android.app.Application;
import android.content.Context;

import com.altarix.mobile.commonlib.support.utils.FileOperateUtil;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.TestDb;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.ThemeModel;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DbUpgradeControllerTest {

    @After
    public void tearDown() throws Exception {
        DataManager.db.close();
    }

    /**
     * Opening a database the previous release (version 1) left makes 1001 Saturday, adds
     * Sunday 1003 at 1001's money, re-mocks the theme rows, drops the copied skins and maps the old
     * background index to the skin path and index.
     */
    @Test
    public void openingVersion1DbRunsVersion1ToVersion2() throws Exception {
        Application app = TestDb.initXUtils();
        // Opened at version 1 through xUtils directly, so the rows below land in a version-1 file
        // under the same name that DataManager will open.
        DbManager v1 = x.getDb(new DbManager.DaoConfig().setDbName(DataManager.DB_NAME).setDbVersion(1));
        PriceModel weekend = new PriceModel();
        weekend.setUuid("1001");
        weekend.setHv_type_uuid("1");
        weekend.setName("周末");
        weekend.setMultiple(2.0);
        weekend.setMoney(45.5);
        v1.saveBindingId(weekend);
        ThemeModel oldTheme = new ThemeModel();
        oldTheme.setUuid("bg1");
        v1.saveBindingId(oldTheme);
        // Closed so that DataManager.init opens the same file itself, at its own version, and runs
        // the upgrade.
        v1.close();
        app.getSharedPreferences("GlobalLocalConfig", Context.MODE_PRIVATE).edit()
                .putInt("MAIN_BACKGROUND_INDEX", 2).commit();
        File copiedSkin = new File(FileOperateUtil.getThemePath(app, "theme13.qnt"));
        // An existing skin file in the theme folder; after the upgrade it must be gone.
        copiedSkin.createNewFile();

        DataManager.init();
        DataCenter.getInstance().init();

        DataCenter dc = DataCenter.getInstance();
        assertEquals("星期六", dc.getPriceModel("1001").getName());
        PriceModel sunday = dc.getPriceModel("1003");
        assertEquals("星期天", sunday.getName());
        assertEquals("1", sunday.getHv_type_uuid());
        assertEquals(45.5, sunday.getMoney(), 0);
        assertEquals(2.0, sunday.getMultiple(), 0);
        assertEquals("2", sunday.getMultipleStr());
        // Ordered by id so that position 12 is the thirteenth theme row, the one matching the
        // mapped skin.
        List<ThemeModel> themes = DataManager.db.selector(ThemeModel.class).orderBy("id").findAll();
        assertEquals(15, themes.size());
        assertEquals("theme13.qnt", themes.get(12).getZip_name());
        assertEquals("theme13.qnt", SkinConfig.getCustomSkinPath(app));
        assertEquals(12, SkinConfig.getCustomSkinIndex(app));
        assertFalse(copiedSkin.exists());
    }
}
