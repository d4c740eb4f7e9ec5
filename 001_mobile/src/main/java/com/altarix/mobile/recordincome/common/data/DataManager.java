package com.altarix.mobile.recordincome.common.data;

import com.altarix.mobile.recordincome.common.data.dbupgrade.DbUpgradeController;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Opens the app's database. x.Ext.init must have run first.
 */
public class DataManager {

    public static final String DB_NAME = "recordincome.db";

    /**
     * The schema version. Opening a file of an older version runs DbUpgradeController.
     */
    public static final int DB_VERSION = 2;

    public static DbManager db;

    public static void init() throws DbException {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(DB_VERSION)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager aDb, int oldVersion, int newVersion) {
                        DbUpgradeController.upgrade(x.app(), oldVersion, newVersion, aDb);
                    }
                });
        db = x.getDb(daoConfig);
    }
}
