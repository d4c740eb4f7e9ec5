/*
 * Migrates from version 1 to version 2 by rewriting data; the schema is left unchanged.
 * dataUpgrade turns the cached background index into skin settings, rebuilds the theme table and
 * removes theme files named after the assets. It then renames the price row with uuid 1001 and
 * inserts a price row with uuid 1003 that copies its money. Exceptions from the theme block, the
 * update and the insert are printed, and the next step still runs.
 */
package com.altarix.mobile.recordincome.common.data.dbupgrade;

import android.content.Context;

import com.altarix.mobile.commonlib.support.utils.FileOperateUtil;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;
import com.altarix.mobile.recordincome.common.data.ConstGlobal;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataMocker;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.ThemeModel;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class Version1ToVersion2 extends DbUpgradeUnit implements IDbUpgradeUnit {

    public Version1ToVersion2(DbManager aDb, Context aCtx) {
        super(aDb, aCtx);
    }

    /**
     * No schema change for this step; the controller still calls it before dataUpgrade.
     */
    @Override
    public void dbUpgrade() {

    }

    @Override
    public void dataUpgrade() {
        DataMocker dm = DataMocker.getInstance();

        CacheUtility cacheUtility = new CacheUtility(ctx,"GlobalLocalConfig");
        // Background index read from the GlobalLocalConfig cache. The skin path adds 11 and the
        // skin index adds 10, so an index of 2 gives theme13.qnt and skin index 12.
        int main_background_index = cacheUtility.readIntCache("MAIN_BACKGROUND_INDEX");

        SkinConfig.saveSkinPath(ctx, "theme"+(main_background_index+11)+".qnt");
        SkinConfig.saveSkinIndex(ctx, main_background_index+10);



        // An exception anywhere here skips the rest of the block, so a failed delete leaves the
        // table unseeded and the files in place. The table is reached through DataCenter, not
        // through this unit's db field.
        try {
            DataCenter.getInstance().getDb().delete(ThemeModel.class);
            dm.mockThemeModel();

            // Each file name under the assets theme folder is looked up at its theme path and
            // deleted there if present.
            String[] skinFiles = ctx.getAssets().list("theme");
            for (String fileName : skinFiles) {
                File file = new File(FileOperateUtil.getThemePath(ctx, fileName));
                if (file.exists())
                    file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The new row copies this row's money, so this row is read and renamed first.
        PriceModel restPriceModel = DataCenter.findFirstByUuid_db(PriceModel.class, "1001");
        restPriceModel.setName("星期六");
        try {
            DataCenter.update_im(restPriceModel);
        } catch (DbException e) {
            e.printStackTrace();
        }


        PriceModel modelSunday = new PriceModel();
        modelSunday.setHv_type_uuid("1");
        modelSunday.setUuid("1003");
        modelSunday.setName("星期天");
        modelSunday.setMultiple(2.0);
        modelSunday.setBelonghv_type(0);
        modelSunday.setImg("\ue623");
        modelSunday.setColor(ConstGlobal.COLOR[3]);
        modelSunday.setUnit_name("小时");
        modelSunday.setCan_delete(0);
        modelSunday.setMoney(restPriceModel.getMoney());

        // uuid 1003 must be new: the unique index on price(uuid) makes a repeat insert fail, and
        // that DbException is only printed.
        try {
            DataCenter.insert_im(modelSunday);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
