package com.altarix.mobile.recordincome.common.data;

import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.ThemeModel;

import org.xutils.ex.DbException;

/**
 * Builds the rows a new install starts with.
 */
public class DataMocker {

    private static DataMocker mInstance;

    /**
     * Number of theme rows; row i is skin index i.
     */
    public static final int THEME_COUNT = 15;

    public static synchronized DataMocker getInstance() {
        if (mInstance == null) {
            mInstance = new DataMocker();
        }
        return mInstance;
    }

    /**
     * Writes the seven record types (overtime opened), the built-in overtime prices 1000 to 1003,
     * one or more default types for each setting screen, and the theme rows. Run once, on the
     * first start: the uuids are unique, so a second run fails on the first insert.
     */
    public void initDefaultData() throws DbException {
        mockHvType("1", "加班", 1, 1);
        mockHvType("2", "记工", 0, 1);
        mockHvType("3", "记件", 0, 1);
        mockHvType("4", "记钱", 0, 1);
        mockHvType("5", "请假", 0, 0);
        mockHvType("6", "记事", 0, 0);
        mockHvType("7", "包工", 0, 1);

        // Overtime prices: the money is filled in once the hourly wage is set.
        mockPrice("1000", "1", "工作日", 1.5, 0, "\ue623", "小时", 0, 0);
        mockPrice("1001", "1", "星期六", 2.0, 0, "\ue623", "小时", 1, 0);
        mockPrice("1002", "1", "节假日", 3.0, 0, "\ue623", "小时", 2, 0);
        mockPrice("1003", "1", "星期天", 2.0, 0, "\ue623", "小时", 3, 0);

        mockPrice("2000", "2", "点工", 0, 0, "\ue622", "工", 0, 1);
        mockPrice("3000", "3", "计件", 0, 0, "\uE61C", "件", 0, 1);
        mockPrice("4000", "4", "奖金", 0, 0, "\ue61d", "元", 0, 1);
        mockPrice("4001", "4", "补贴", 0, 0, "\ue61d", "元", 1, 1);
        mockPrice("4002", "4", "其他", 0, 0, "\ue61d", "元", 2, 1);
        mockPrice("5000", "5", "事假", 1.0, 0, "\ue60f", "天", 0, 1);
        mockPrice("5001", "5", "病假", 0.5, 0, "\ue60f", "天", 1, 1);
        mockPrice("6000", "6", "备忘", 0, 0, "\ue60b", "", 0, 1);
        mockPrice("7000", "7", "包工", 0, 0, "\ue630", "平", 0, 1);

        mockThemeModel();
    }

    /**
     * Writes the theme rows in skin-index order: row i (uuid "theme" + (i + 1)) holds the bundled
     * skin "theme" + (i + 1) + ".qnt", as StartStep's default (index 10, theme11.qnt) and
     * Version1ToVersion2 (index i + 10, theme(i + 11).qnt) expect. No theme9.qnt is built, so
     * row 8 keeps its place and index but loads theme8.qnt.
     */
    public void mockThemeModel() throws DbException {
        for (int i = 0; i < THEME_COUNT; i++) {
            int skinNo = i == 8 ? 8 : i + 1;
            ThemeModel model = new ThemeModel();
            model.setUuid("theme" + (i + 1));
            model.setName("主题" + (i + 1));
            model.setRtime(i);
            model.setZip_name("theme" + skinNo + ".qnt");
            model.setCover_url("theme_cover/theme" + skinNo + ".png");
            model.setUptodate(1);
            DataManager.db.saveBindingId(model);
        }
    }

    private void mockHvType(String aUuid, String aName, int aOpened, int aIncome) throws DbException {
        HVtypeModel model = new HVtypeModel();
        model.setUuid(aUuid);
        model.setName(aName);
        model.setIs_opened(aOpened);
        model.setIs_income(aIncome);
        model.setCheck_in_period(1);
        DataManager.db.saveBindingId(model);
    }

    private void mockPrice(String aUuid, String aHvTypeUuid, String aName, double aMultiple, double aMoney,
                           String aImg, String aUnit, int aColorIndex, int aCanDelete) throws DbException {
        PriceModel model = new PriceModel();
        model.setUuid(aUuid);
        model.setHv_type_uuid(aHvTypeUuid);
        model.setName(aName);
        model.setMultiple(aMultiple);
        model.setMoney(aMoney);
        model.setBelonghv_type(0);
        model.setImg(aImg);
        model.setUnit_name(aUnit);
        model.setColor(ConstGlobal.COLOR[aColorIndex % ConstGlobal.COLOR.length]);
        model.setCan_delete(aCanDelete);
        DataManager.db.saveBindingId(model);
    }
}
