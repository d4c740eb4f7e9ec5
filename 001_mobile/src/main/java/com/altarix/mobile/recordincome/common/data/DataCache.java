package com.altarix.mobile.recordincome.common.data;

import com.altarix.mobile.commonlib.data.BaseModel;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.data.model.SalaryModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * The rows DataCenter keeps in memory: every hv_type row, every price row (deleted ones too) and
 * the month_salary rows ordered by adjust_time. The update methods reload a list from the
 * database.
 */
public class DataCache {

    private ArrayList<HVtypeModel> hvTypeModels = new ArrayList<>();
    private ArrayList<PriceModel> priceModels = new ArrayList<>();
    private ArrayList<SalaryModel> salaryModels = new ArrayList<>();

    public synchronized void updateHvTypeData() throws DbException {
        hvTypeModels = toList(DataManager.db.selector(HVtypeModel.class).findAll());
    }

    public synchronized void updatePriceModelData() throws DbException {
        priceModels = toList(DataManager.db.selector(PriceModel.class).findAll());
    }

    public synchronized void updateMonthSalaryData() throws DbException {
        salaryModels = toList(DataManager.db.selector(SalaryModel.class).orderBy("adjust_time").findAll());
    }

    /**
     * The salary in force on aDate: the latest row adjusted at or before it. A date before every
     * adjustment takes the earliest row; with no row at all the result is an empty SalaryModel
     * (id 0, salary 0).
     */
    public synchronized SalaryModel getMonthSalaryData(Calendar aDate) {
        if (salaryModels.isEmpty()) {
            return new SalaryModel();
        }
        SalaryModel result = salaryModels.get(0);
        for (SalaryModel model : salaryModels) {
            if (model.getAdjust_time() <= aDate.getTimeInMillis()) {
                result = model;
            }
        }
        return result;
    }

    /**
     * The last adjusted salary row, or an empty SalaryModel (id 0) when none is saved.
     */
    synchronized SalaryModel getLatestMonthSalaryData() {
        if (salaryModels.isEmpty()) {
            return new SalaryModel();
        }
        return salaryModels.get(salaryModels.size() - 1);
    }

    synchronized ArrayList<HVtypeModel> getHvTypeModels() {
        return new ArrayList<>(hvTypeModels);
    }

    synchronized ArrayList<PriceModel> getPriceModels() {
        return new ArrayList<>(priceModels);
    }

    /**
     * Puts a type or price model in its list in place of the one with the same uuid, or adds it.
     * Salaries are reloaded with updateMonthSalaryData instead, which keeps them in order.
     */
    synchronized void put(BaseModel aModel) {
        if (aModel instanceof HVtypeModel) {
            putByUuid(hvTypeModels, (HVtypeModel) aModel);
        } else if (aModel instanceof PriceModel) {
            putByUuid(priceModels, (PriceModel) aModel);
        }
    }

    synchronized void remove(BaseModel aModel) {
        removeByUuid(hvTypeModels, aModel.getUuid());
        removeByUuid(priceModels, aModel.getUuid());
        removeByUuid(salaryModels, aModel.getUuid());
    }

    private static <T extends BaseModel> void putByUuid(List<T> aList, T aModel) {
        for (int i = 0; i < aList.size(); i++) {
            if (aList.get(i).getUuid().equals(aModel.getUuid())) {
                aList.set(i, aModel);
                return;
            }
        }
        aList.add(aModel);
    }

    private static <T extends BaseModel> void removeByUuid(List<T> aList, String aUuid) {
        for (int i = aList.size() - 1; i >= 0; i--) {
            if (aList.get(i).getUuid().equals(aUuid)) {
                aList.remove(i);
            }
        }
    }

    private static <T> ArrayList<T> toList(List<T> aList) {
        return aList == null ? new ArrayList<T>() : new ArrayList<>(aList);
    }
}
