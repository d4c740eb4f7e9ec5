/*
 * Base for upgrade steps, holding the DbManager and Context the controller hands in.
 */
package com.altarix.mobile.recordincome.common.data.dbupgrade;

import android.content.Context;

import org.xutils.DbManager;

public class DbUpgradeUnit {
    public DbManager db;
    public Context ctx;

    public DbUpgradeUnit(DbManager aDb, Context aCtx) {
        db = aDb;
        ctx = aCtx;
    }
}
