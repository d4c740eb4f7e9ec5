package com.altarix.mobile.recordincome.common.data;

import android.content.Context;
import android.widget.Toast;

import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;

import java.util.Calendar;
import java.util.List;

import org.xutils.db.DbModelSelector;
import org.xutils.db.Selector;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

/**
 * Queries over the records (hour_value) of one check-in period. A type's period starts on day
 * hv_type.check_in_period of a month at 00:00 and ends, exclusive, on the same day of the next
 * month; a day past the month's end means its last day. The type uuid "0" means all types and
 * uses the period of the opened main type. Deleted records are left out.
 */
public class DCCommonMethod {

    private final Context mCtx;

    public DCCommonMethod(Context aCtx) {
        mCtx = aCtx;
    }

    /**
     * Returns true, after telling the user to set it first, when no month salary is set yet; the
     * caller then stops.
     */
    public boolean isMonthSalarySetted() {
        if (DataCenter.getInstance().getMonthSalaryData().getMonth_salary() > 0) {
            return false;
        }
        Toast.makeText(mCtx, "请先设置月工资", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * {start, end} of the period of type aHvTypeUuid that holds the date aCur; end is exclusive.
     */
    public static Calendar[] getCheckingDate(Calendar aCur, String aHvTypeUuid) {
        HVtypeModel model = "0".equals(aHvTypeUuid) ? DataCenter.getCommonHvTypeModelOpened()
                : DataCenter.getInstance().getHvTypeModel(aHvTypeUuid);
        int firstDay = model == null ? 1 : model.getCheck_in_period();

        Calendar start = periodStart(aCur.get(Calendar.YEAR), aCur.get(Calendar.MONTH), firstDay);
        if (aCur.before(start)) {
            start = periodStart(aCur.get(Calendar.YEAR), aCur.get(Calendar.MONTH) - 1, firstDay);
        }
        Calendar end = periodStart(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, firstDay);
        return new Calendar[]{start, end};
    }

    private static Calendar periodStart(int aYear, int aMonth, int aFirstDay) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(aYear, aMonth, 1);
        cal.set(Calendar.DAY_OF_MONTH, Math.min(aFirstDay, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return cal;
    }

    /**
     * The records of the period holding aCal, newest first; all types for "0".
     */
    public static List<HourValueModel> getMonthHvmByType(Calendar aCal, String aHvTypeUuid) throws DbException {
        Calendar[] period = getCheckingDate(aCal, aHvTypeUuid);
        Selector<HourValueModel> selector = DataCenter.getInstance().selector(HourValueModel.class)
                .where("rtime", ">=", period[0].getTimeInMillis())
                .and("rtime", "<", period[1].getTimeInMillis())
                .and("is_deleted", "=", 0);
        if (!"0".equals(aHvTypeUuid)) {
            selector.and("hv_type_uuid", "=", aHvTypeUuid);
        }
        return selector.orderBy("rtime", true).findAll();
    }

    /**
     * sum(money) of the records of these types in the period of the first one.
     */
    public static void findWOTMoney(Calendar aCal, String[] aHvTypeUuids, DataCenter.OnFindFirstDbModelHandler aHandler) {
        findSum(aCal, aHvTypeUuids, "money", aHandler);
    }

    /**
     * sum(money) of the records of one type, or of all types for "0".
     */
    public static void findWOTMoney(Calendar aCal, String aHvTypeUuid, DataCenter.OnFindFirstDbModelHandler aHandler) {
        findSum(aCal, new String[]{aHvTypeUuid}, "money", aHandler);
    }

    /**
     * sum(fake_hour) of the records of one type, or of all types for "0".
     */
    public static void findWOTHours(Calendar aCal, String aHvTypeUuid, DataCenter.OnFindFirstDbModelHandler aHandler) {
        findSum(aCal, new String[]{aHvTypeUuid}, "fake_hour", aHandler);
    }

    /**
     * Runs the sum off the main thread and reports the row, read as "sum(column)", on the main
     * thread.
     */
    private static void findSum(final Calendar aCal, final String[] aHvTypeUuids, final String aColumn,
                                final DataCenter.OnFindFirstDbModelHandler aHandler) {
        ThreadUtility.startMultiTask(new MultiTask() {
            DbModel result;

            @Override
            public void doInThread() throws Exception {
                Calendar[] period = getCheckingDate(aCal, aHvTypeUuids[0]);
                DbModelSelector selector = DataCenter.getInstance().selector(HourValueModel.class)
                        .where("rtime", ">=", period[0].getTimeInMillis())
                        .and("rtime", "<", period[1].getTimeInMillis())
                        .and("is_deleted", "=", 0)
                        .select("sum(" + aColumn + ")");
                if (!"0".equals(aHvTypeUuids[0])) {
                    selector.and("hv_type_uuid", "in", aHvTypeUuids);
                }
                result = selector.findFirst();
            }

            @Override
            public void onThreadEndCall(Exception anEx) {
                if (anEx == null) {
                    aHandler.onSuccess(result);
                } else {
                    aHandler.onFailure(anEx);
                }
            }
        });
    }
}
