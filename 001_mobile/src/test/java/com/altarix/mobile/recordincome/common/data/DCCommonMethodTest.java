/*
 * Tests DCCommonMethod's period arithmetic and its period-bound queries against a real xUtils
 * database under Robolectric. setUp rebuilds the database and default data for each test, and
 * setPeriod and record seed it through DataCenter. The async sum queries run their AsyncTask work
 * inline, and the main looper is then drained before the handler's result is read. The period
 * tests compare whole Calendars, so every date is built at midnight with no other fields set.
 */
package com.altarix.mobile.recordincome.common.data;

import android.os.Looper;

import com.altarix.mobile.commonlib.data.MoneyModel;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DCCommonMethodTest {

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so a query has finished when it
        // returns and only the main-looper delivery is left.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Kept in this order: xUtils gets this test's application before DataManager.init opens
        // the database, and the default data is written before DataCenter is initialised.
        TestDb.initXUtils();
        DataManager.init();
        DataMocker.getInstance().initDefaultData();
        DataCenter.getInstance().init();
    }

    @After
    public void tearDown() throws Exception {
        DataManager.db.close();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time of day and milliseconds; without it, assertEquals on two
        // Calendars would fail on the time fields alone.
        cal.clear();
        cal.set(year, month, day);
        return cal;
    }

    private static void setPeriod(String hvTypeUuid, int firstDay) {
        HVtypeModel model = DataCenter.getInstance().getHvTypeModel(hvTypeUuid);
        model.setCheck_in_period(firstDay);
        // Stored through DataCenter.update_mem so that later getCheckingDate calls use the new
        // day.
        DataCenter.update_mem(model);
    }

    private static void record(String uuid, String hvTypeUuid, Calendar at, double hours, double money, int deleted)
            throws Exception {
        HourValueModel model = new HourValueModel();
        model.setUuid(uuid);
        model.setHv_type_uuid(hvTypeUuid);
        model.setRtime(at.getTimeInMillis());
        model.setHour(hours);
        model.setMoney(money);
        // A value of 1 marks the row deleted; the queries under test leave such rows out, as
        // record d shows.
        model.setIs_deteted(deleted);
        DataCenter.insert_im(model);
    }

    /** Runs a sum and returns what the handler got, read as FragmentDetailList reads it. */
    private static double sum(String column, Runnable query, final List<DbModel> got) {
        query.run();
        // The handler is called from the main looper, so got stays empty, and get(0) throws, until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The sum column comes back as a long scaled by MoneyModel.fakeLen; dividing restores the
        // value, e.g. 84.5 for the type "1" money below.
        return (double) got.get(0).getLong("sum(" + column + ")") / MoneyModel.fakeLen;
    }

    private static DataCenter.OnFindFirstDbModelHandler into(final List<DbModel> got) {
        return new DataCenter.OnFindFirstDbModelHandler() {
            @Override
            public void onSuccess(DbModel aModel) {
                got.add(aModel);
            }

            @Override
            public void onFailure(Exception e) {
                // Turns a query failure into a test failure instead of leaving got empty.
                throw new AssertionError(e);
            }
        };
    }

    /**
     * The period starts on the type's check-in day and ends, exclusive, on that day of
     * the next month; a date before the day belongs to the period begun last month; a day past
     * the month's end means its last day; "0" follows the opened main type.
     */
    @Test
    public void checkingPeriodFollowsCheckInDay() {
        setPeriod("2", 15);
        Calendar[] p = DCCommonMethod.getCheckingDate(day(2021, Calendar.MARCH, 10), "2");
        // March 10 is before the 15th, so it falls in the period begun on February 15.
        assertEquals(day(2021, Calendar.FEBRUARY, 15), p[0]);
        assertEquals(day(2021, Calendar.MARCH, 15), p[1]);
        p = DCCommonMethod.getCheckingDate(day(2021, Calendar.DECEMBER, 20), "2");
        // December 20 is past the 15th, so the period ends on January 15 of the next year.
        assertEquals(day(2022, Calendar.JANUARY, 15), p[1]);

        setPeriod("3", 31);
        p = DCCommonMethod.getCheckingDate(day(2021, Calendar.FEBRUARY, 10), "3");
        assertEquals(day(2021, Calendar.JANUARY, 31), p[0]);
        // February 2021 has no 31st, so the period ends on its last day, the 28th.
        assertEquals(day(2021, Calendar.FEBRUARY, 28), p[1]);

        // Before any type is saved as opened, "0" gives a period starting on March 1.
        assertEquals(day(2021, Calendar.MARCH, 1), DCCommonMethod.getCheckingDate(day(2021, Calendar.MARCH, 10), "0")[0]);
        DataCenter.saveHvType3_Opened("2");
        assertEquals(day(2021, Calendar.FEBRUARY, 15), DCCommonMethod.getCheckingDate(day(2021, Calendar.MARCH, 10), "0")[0]);
    }

    /**
     * The list and the sums take the records of the period only, leave deleted
     * ones out, and filter by type unless "0"; the money sum adds up every type asked for.
     */
    @Test
    public void recordsAndSumsCoverThePeriodWithoutDeletedRows() throws Exception {
        setPeriod("1", 15);
        Calendar cur = day(2021, Calendar.MARCH, 10);
        // With cur on March 10, the type "1" period runs from February 15 to March 15. Record a is
        // on its first day and counts, e on March 15 sits at the exclusive end, f on February 14
        // is one day early, and d is deleted.
        record("a", "1", day(2021, Calendar.FEBRUARY, 15), 2.5, 60.5, 0);
        record("b", "1", day(2021, Calendar.MARCH, 14), 1, 24, 0);
        record("c", "4", day(2021, Calendar.MARCH, 1), 0, 100, 0);
        record("d", "1", day(2021, Calendar.MARCH, 2), 8, 200, 1);
        record("e", "1", day(2021, Calendar.MARCH, 15), 3, 72, 0);
        record("f", "2", day(2021, Calendar.FEBRUARY, 14), 1, 300, 0);

        List<HourValueModel> overtime = DCCommonMethod.getMonthHvmByType(cur, "1");
        assertEquals(2, overtime.size());
        // Type "1" lists a and b with b (March 14) first, so later records come first.
        assertEquals("b", overtime.get(0).getUuid());
        // For "0" the list is a, b and c.
        assertEquals(3, DCCommonMethod.getMonthHvmByType(cur, "0").size());

        final List<DbModel> got = new ArrayList<>();
        // 60.5 from a plus 24 from b; c is type "4".
        assertEquals(84.5, sum("money", () -> DCCommonMethod.findWOTMoney(cur, "1", into(got)), got), 0);
        got.clear();
        // Adding type "4" brings in c: 84.5 + 100 = 184.5.
        assertEquals(184.5, sum("money", () -> DCCommonMethod.findWOTMoney(cur, new String[]{"1", "4"}, into(got)), got), 0);
        got.clear();
        // "0" gives the same a + b + c, so here it uses the February 15 window; e would have added
        // 72.
        assertEquals(184.5, sum("money", () -> DCCommonMethod.findWOTMoney(cur, "0", into(got)), got), 0);
        got.clear();
        // Hours of a and b: 2.5 + 1 = 3.5.
        assertEquals(3.5, sum("fake_hour", () -> DCCommonMethod.findWOTHours(cur, "1", into(got)), got), 0);
    }
}
