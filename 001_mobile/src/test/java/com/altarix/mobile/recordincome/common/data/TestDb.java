package com.altarix.mobile.recordincome.common.data;

import android.app.Application;

import com.altarix.mobile.recordincome.common.data.dbupgrade.DbUpgradeController;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;

/**
 * Gives xUtils this test's application: x.Ext.init keeps the first one it is given, whose
 * database would then be shared by every later test.
 */
public final class TestDb {

    private TestDb() {
    }

    public static Application initXUtils() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field field = x.Ext.class.getDeclaredField("app");
        field.setAccessible(true);
        field.set(null, null);
        x.Ext.init(app);
        DbUpgradeController.isUpgraded = false;
        return app;
    }
}
