/*
 * Runs a one-time database migration when the stored schema version is older than the current one.
 * upgrade picks the migration units for the old version and runs every unit's dbUpgrade. It then
 * runs every unit's dataUpgrade and finally passes the old version to saveLastVersion. Its
 * arguments are kept in static fields and also handed to DataManager.db, so this state is shared
 * across the process. A static flag lets only the first call do any work.
 */
package com.altarix.mobile.recordincome.common.data.dbupgrade;

import android.content.Context;

import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.recordincome.common.data.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DbUpgradeController {

    private static int oldVersion, newVersion;
    private static DbManager db;
    private static Context ctx;
    /**
     * Set before any step runs, so every later call returns at once, even if the first call threw
     * part way.
     */
    public static boolean isUpgraded = false;

    /**
     * 通过版本号判断是否进行数据库的更新
     *
     * @param aOldVersion 版本号
     * @param aNewVersion 版本号
     * @param aDb         DbManager
     */
    public static void upgrade(Context context, int aOldVersion, int aNewVersion, DbManager aDb) {
        if(!isUpgraded){
            isUpgraded = true;
            Logger.d("upgrade() oldVersion:" + aOldVersion);
            ctx = context;
            //db版本
            oldVersion = aOldVersion;
            newVersion = aNewVersion;
            db = aDb;
            List<IDbUpgradeUnit> upgradeUnits = new ArrayList<>();
            DataManager.db = aDb;
            // Cases fall through with no break, so a unit added under a lower case also gets the
            // units of every case below it. Only old version 1 gets a unit; any other version gets
            // an empty list, and both loops do nothing.
            switch (aOldVersion) {
                case 1:
                    upgradeUnits.add(new Version1ToVersion2(db,ctx));
                default:
                    //do nothing.
            }
            // A failing dbUpgrade is caught and printed, so the remaining units still run their
            // schema step.
            for (int i = 0; i < upgradeUnits.size(); i++) {
                try {
                    upgradeUnits.get(i).dbUpgrade();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        DbUpgradeThrowable throwable = new DbUpgradeThrowable(e.getMessage().toString());
                        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
                        throwable.setStackTrace(stacks);
                    }
                }
                Logger.d("DbUpgradeController", "dbUpgrade " + i);
            }
            // Runs only after every schema step. It is not wrapped in try, so an exception here
            // skips the later units and leaves upgrade.
            for (int i = 0; i < upgradeUnits.size(); i++) {
                upgradeUnits.get(i).dataUpgrade();
                Logger.d("DbUpgradeController", "dataUpgrade " + i);
            }
            try {
                saveLastVersion(oldVersion);
            } catch (DbException e) {
                e.printStackTrace();
                Logger.e(e);
            }
        }
    }

    /**
     * Carries the message of a failed dbUpgrade step, with the current thread's stack trace
     * attached.
     */
    static class DbUpgradeThrowable extends Throwable {
        public DbUpgradeThrowable(String detailMessage) {
            super(detailMessage);
        }
    }

    private static void saveLastVersion(int lastV) throws DbException {
    }
}
