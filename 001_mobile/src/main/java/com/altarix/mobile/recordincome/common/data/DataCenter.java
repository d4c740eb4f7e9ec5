package com.altarix.mobile.recordincome.common.data;

import com.altarix.mobile.commonlib.data.BaseModel;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.SalaryModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

/**
 * Access to the stored data. Types, prices and salaries are read from the cache (getmCache),
 * which init loads. Naming of the writes:
 * - *_im writes the database at once and leaves the cache alone; the caller refreshes it.
 * - *_mem writes the cached copy and the database at once; a database error is logged.
 */
public class DataCenter {

    public interface OnFindFirstDbModelHandler {
        /**
         * aModel is null when the query found no row.
         */
        void onSuccess(DbModel aModel);

        void onFailure(Exception e);
    }

    public interface OnSqlExecutedHandler {
        void onSuccess();

        void onFailure(Exception e);
    }

    private static DataCenter mInstance;

    private final DataCache mCache = new DataCache();

    public static synchronized DataCenter getInstance() {
        if (mInstance == null) {
            mInstance = new DataCenter();
        }
        return mInstance;
    }

    public DbManager getDb() {
        return DataManager.db;
    }

    /**
     * Loads the types, prices and salaries into the cache.
     */
    public void init() throws DbException {
        mCache.updateHvTypeData();
        mCache.updatePriceModelData();
        mCache.updateMonthSalaryData();
    }

    public DataCache getmCache() {
        return mCache;
    }

    public <T> Selector<T> selector(Class<T> aClass) throws DbException {
        return DataManager.db.selector(aClass);
    }

    public static <T> T findFirstByUuid_db(Class<T> aClass, String aUuid) {
        try {
            return DataManager.db.selector(aClass).where("uuid", "=", aUuid).findFirst();
        } catch (DbException e) {
            Logger.e(e);
            return null;
        }
    }

    public static void insert_im(BaseModel aModel) throws DbException {
        DataManager.db.saveBindingId(aModel);
    }

    public static void update_im(BaseModel aModel) throws DbException {
        DataManager.db.update(aModel);
    }

    /**
     * Writes only the named columns of the row with the model's id.
     */
    public static void update_im(BaseModel aModel, String[] aColumns) throws DbException {
        DataManager.db.update(aModel, aColumns);
    }

    /**
     * Inserts a model without an id, otherwise updates its row.
     */
    public void saveOrUpdate_im(BaseModel aModel) throws DbException {
        DataManager.db.saveOrUpdate(aModel);
    }

    /**
     * update_im off the main thread; the handler is called on the main thread afterwards.
     */
    public static void update(final BaseModel aModel, final OnSqlExecutedHandler aHandler, final String[] aColumns) {
        ThreadUtility.startMultiTask(new MultiTask() {
            @Override
            public void doInThread() throws Exception {
                update_im(aModel, aColumns);
            }

            @Override
            public void onThreadEndCall(Exception anEx) {
                if (anEx == null) {
                    aHandler.onSuccess();
                } else {
                    aHandler.onFailure(anEx);
                }
            }
        });
    }

    public static void insert_mem(BaseModel aModel) {
        try {
            insert_im(aModel);
        } catch (DbException e) {
            Logger.e(e);
        }
        getInstance().mCache.put(aModel);
    }

    public static void update_mem(BaseModel aModel) {
        try {
            update_im(aModel);
        } catch (DbException e) {
            Logger.e(e);
        }
        getInstance().mCache.put(aModel);
    }

    public HVtypeModel getHvTypeModel(String aHvTypeUuid) {
        for (HVtypeModel model : mCache.getHvTypeModels()) {
            if (model.getUuid().equals(aHvTypeUuid)) {
                return model;
            }
        }
        return null;
    }

    /**
     * The opened one of the three main types "1", "2" and "3"; type "1" when none is opened.
     */
    public static HVtypeModel getCommonHvTypeModelOpened() {
        DataCenter dc = getInstance();
        for (String uuid : new String[]{"1", "2", "3"}) {
            HVtypeModel model = dc.getHvTypeModel(uuid);
            if (model != null && model.getIs_opened() == 1) {
                return model;
            }
        }
        return dc.getHvTypeModel("1");
    }

    public static String getCommonHvTypeOpened() {
        HVtypeModel model = getCommonHvTypeModelOpened();
        return model == null ? "1" : model.getUuid();
    }

    /**
     * Opens the main type aHvTypeUuid and closes the other two of "1", "2" and "3".
     */
    public static void saveHvType3_Opened(String aHvTypeUuid) {
        DataCenter dc = getInstance();
        for (String uuid : new String[]{"1", "2", "3"}) {
            HVtypeModel model = dc.getHvTypeModel(uuid);
            if (model != null) {
                model.setIs_opened(uuid.equals(aHvTypeUuid) ? 1 : 0);
                update_mem(model);
            }
        }
    }

    /**
     * The prices of a type that are not deleted, among those with belonghv_type aBelongHvType.
     */
    public ArrayList<PriceModel> getPriceModels(String aHvTypeUuid, int aBelongHvType) {
        ArrayList<PriceModel> result = new ArrayList<>();
        for (PriceModel model : getAllPriceModels(aHvTypeUuid, aBelongHvType)) {
            if (model.getIs_deteted() == 0) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Like getPriceModels, but deleted prices are included.
     */
    public List<PriceModel> getAllPriceModels(String aHvTypeUuid, int aBelongHvType) {
        ArrayList<PriceModel> result = new ArrayList<>();
        for (PriceModel model : mCache.getPriceModels()) {
            if (model.getHv_type_uuid().equals(aHvTypeUuid) && model.getBelonghv_type() == aBelongHvType) {
                result.add(model);
            }
        }
        return result;
    }

    public PriceModel getPriceModelIncludeDeleted(String aPriceUuid) {
        for (PriceModel model : mCache.getPriceModels()) {
            if (model.getUuid().equals(aPriceUuid)) {
                return model;
            }
        }
        return null;
    }

    /**
     * The price with this uuid, or null when there is none or it is deleted.
     */
    public PriceModel getPriceModel(String aPriceUuid) {
        PriceModel model = getPriceModelIncludeDeleted(aPriceUuid);
        if (model != null && model.getIs_deteted() == 0) {
            return model;
        }
        return null;
    }

    /**
     * The current salary setting: the last adjusted month_salary row, or an empty SalaryModel
     * with id 0 when none is saved.
     */
    public SalaryModel getMonthSalaryData() {
        return mCache.getLatestMonthSalaryData();
    }
}
