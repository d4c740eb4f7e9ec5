package com.altarix.mobile.recordincome.common.data;

import com.altarix.mobile.commonlib.data.BaseModel;

import org.xutils.ex.DbException;

/**
 * Physical deletes: the row is removed from the table, unlike the soft delete through
 * is_deleted.
 */
public class DataCenterDelete {

    /**
     * Deletes the row and drops the model from the DataCenter cache.
     */
    public static void delete_db_real(BaseModel aModel) throws DbException {
        DataManager.db.delete(aModel);
        DataCenter.getInstance().getmCache().remove(aModel);
    }

    /**
     * Deletes the row only; the caller refreshes the cache.
     */
    public static void delete_db_real_im(BaseModel aModel) throws DbException {
        DataManager.db.delete(aModel);
    }
}
