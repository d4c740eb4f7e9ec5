/*
 * Drives MonthSelectDialog on a Robolectric activity by clicking its year arrows and month cells,
 * then reads back the Calendar its month listener receives. Each test opens the dialog on a chosen
 * year and month, acts, and idles the main looper before checking reported. This is needed because
 * the report comes only through the dismissal.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altarix.mobile.recordincome.R;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MonthSelectDialogTest {

    private final Activity aty = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One-slot array so the listener lambda can store the reported Calendar.
     */
    private final Calendar[] reported = new Calendar[1];

    private MonthSelectDialog open(int aYear, int aMonth) {
        MonthSelectDialog dialog = new MonthSelectDialog(aty);
        Calendar cur = Calendar.getInstance();
        // Year, month and day are set together, so day 1 is used and the current day of month
        // cannot push the date into the next month.
        cur.set(aYear, aMonth, 1);
        dialog.setCalendarCur(cur);
        dialog.setOnMonthSelectedListener(aDate -> reported[0] = aDate);
        dialog.show();
        return dialog;
    }

    private static String year(MonthSelectDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.month_select_text_year)).getText().toString();
    }

    @Test
    public void backAYearThenTapAMonthReportsItAndCloses() {
        MonthSelectDialog dialog = open(2020, Calendar.JULY);
        // The year label shows the year followed by 年.
        assertEquals("2020年", year(dialog));

        dialog.findViewById(R.id.month_select_btn_left).performClick();
        // The left arrow steps back one year.
        assertEquals("2019年", year(dialog));

        // Top row holds January to June: the fifth item is May.
        ViewGroup top = (ViewGroup) dialog.findViewById(R.id.month_select_container_top);
        top.getChildAt(4).performClick();
        // Tapping a month closes the dialog at once.
        assertFalse(dialog.isShowing());
        // The dismiss listener runs from the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(2019, reported[0].get(Calendar.YEAR));
        assertEquals(Calendar.MAY, reported[0].get(Calendar.MONTH));
    }

    /** Opened on the 31st (the dialog's own day), a tap on February reports February. */
    @Test
    public void aShorterMonthTappedOnThe31stIsThatMonth() throws Exception {
        MonthSelectDialog dialog = new MonthSelectDialog(aty);
        // Reached by reflection to put the dialog's own Calendar on January 31 before
        // setCalendarCur; that day is what this test is about.
        Field own = MonthSelectDialog.class.getDeclaredField("calendarCur");
        own.setAccessible(true);
        ((Calendar) own.get(dialog)).set(2020, Calendar.JANUARY, 31);
        Calendar cur = Calendar.getInstance();
        cur.set(2019, Calendar.DECEMBER, 1);
        dialog.setCalendarCur(cur);
        dialog.setOnMonthSelectedListener(aDate -> reported[0] = aDate);
        dialog.show();

        ((ViewGroup) dialog.findViewById(R.id.month_select_container_top)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2019, reported[0].get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, reported[0].get(Calendar.MONTH));
    }

    @Test
    public void forwardStopsAtThisYearAndTodaysMonth() {
        Calendar now = Calendar.getInstance();
        // Starts in December of last year so the right arrow has one year to step.
        MonthSelectDialog dialog = open(now.get(Calendar.YEAR) - 1, Calendar.DECEMBER);

        dialog.findViewById(R.id.month_select_btn_right).performClick();
        dialog.findViewById(R.id.month_select_btn_right).performClick();
        // Two presses still end on this year, so the second press does not pass it.
        assertEquals(now.get(Calendar.YEAR) + "年", year(dialog));

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // Every dismiss reports the month, here clamped from December to today's month.
        assertEquals(now.get(Calendar.YEAR), reported[0].get(Calendar.YEAR));
        assertEquals(now.get(Calendar.MONTH), reported[0].get(Calendar.MONTH));
    }
}
