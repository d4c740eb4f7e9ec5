/*
 * Robolectric tests of the main page's record list. setUp starts the app and leaves the welcome
 * page. It counts the rows of the empty month, then stores three records of this month: two of
 * kind "2" and one of kind "4" with a PNG photo. The list reloads after a record-changed event.
 * Tests then check row counts and header totals, and use the kind filter, month picker, add
 * screen, detail dialog and photo page. They also cover tracking units, one-time guide tips, and
 * delete with undo. Helpers find a record's row by date index and the first row without a record,
 * and tap views by position or text. AppRunner.runFor advances time so posted work and delays
 * finish between steps.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.uot.BasePlatformSetUnit;
import com.altarix.mobile.commonlib.support.uot.UserOperationTrack;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.AppRunner;
import com.altarix.mobile.recordincome.MainActivity;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.dialogs.CalendarItemDetailDialog;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.modules.addrecord.AddRecordActivity;
import com.altarix.mobile.recordincome.modules.addrecord.PhotoCheckActivity;
import com.altarix.mobile.recordincome.modules.detaillist.HVAdapterNew;
import com.altarix.mobile.recordincome.modules.detaillist.HVViewHolderNew;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentDetailListTest {

    private MainActivity aty;
    private RecyclerView rv;
    /**
     * Item count before any record is stored; rowsOfRecords compares against it.
     */
    private int emptyRows;
    /**
     * Kept so tests can find this record's row or database entry.
     */
    private HourValueModel work;
    private HourValueModel money;

    /** Started app with the 记工 kind chosen, and three records of this month: two 记工, one 记钱. */
    @Before
    public void setUp() throws Exception {
        aty = AppRunner.start();
        // Start-up delays must pass before the welcome page's button is tapped.
        AppRunner.runFor(5000);
        aty.getSupportFragmentManager().findFragmentByTag("welcome_page").getView()
                .findViewById(R.id.welcomepage_end_btn_2).performClick();
        AppRunner.runFor(5000);
        rv = (RecyclerView) aty.findViewById(R.id.mainpage_rv);
        emptyRows = rv.getAdapter().getItemCount();

        Calendar today = Calendar.getInstance();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // A real 40×30 PNG gives the 记钱 record a photo, so the photo page has a drawable to show.
        File photo = new File(aty.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Kind "2" totals 200 + 100 money and 1 + 0.5 hours; with the 30 of kind "4" the header
        // money is 330.
        work = record("2", today, 1, 200, "");
        record("2", first, 0.5, 100, "");
        money = record("4", today, 0, 30, photo.getAbsolutePath());
        // a record change reloads the list
        EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_RECORD_CHANGED"));
        AppRunner.runFor(1000);
    }

    private static HourValueModel record(String hvType, Calendar day, double hour, double amount, String photo)
            throws Exception {
        HourValueModel m = new HourValueModel();
        m.setUuid(AsdUtility.getUuidNew());
        m.setHv_type_uuid(hvType);
        // Uses the kind's first price from getPriceModels(hvType, 0); an empty list makes get(0)
        // throw.
        m.setPrice_uuid(DataCenter.getInstance().getPriceModels(hvType, 0).get(0).getUuid());
        m.setRtime(day.getTimeInMillis());
        m.setHour(hour);
        m.setMoney(amount);
        m.setContent("");
        m.setPhoto(photo);
        DataCenter.insert_im(m);
        return m;
    }

    private String text(int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    private int rowsOfRecords() {
        // Each day is taken to show one row per record, or one empty row. Three records over two
        // days (today and the 1st) add one row: 3 − 2. On the 1st all three share one day and add
        // two: 3 − 1.
        int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 1 : 2;
        return emptyRows + 3 - days;
    }

    /** The row view showing the record m. */
    private View rowOf(HourValueModel m) {
        // getDateIndex gives the position of the record's day. After scrolling there and running
        // 300 ms, only that position and the next two are searched.
        int index = ((HVAdapterNew) rv.getAdapter()).getDateIndex(m.getRtimeCalendar());
        rv.scrollToPosition(index);
        AppRunner.runFor(300);
        for (int i = index; i < index + 3; i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && ((HVViewHolderNew) h).dataModel != null
                    && ((HVViewHolderNew) h).dataModel.getUuid().equals(m.getUuid())) {
                return h.itemView;
            }
        }
        // Fails the test, naming the record's uuid.
        throw new AssertionError("no row for " + m.getUuid());
    }

    /**
     * The month's days with the records and the totals of the opened kind
     * plus 记钱; the filter shows one kind's totals; another month shows that month's.
     */
    @Test
    public void monthTotals_filterByKind_changeMonth() throws Exception {
        assertEquals(rowsOfRecords(), rv.getAdapter().getItemCount());
        assertEquals("记工", text(R.id.mainpage_txt_tip_3));
        assertEquals("总工钱和记钱", text(R.id.mainpage_txt_tip_2));
        // 330 = 200 + 100 + 30, in the app's number format.
        assertEquals(AsdUtility.getFormatNumber(330.0), text(R.id.mainpage_txt_jiaban_money));
        // 1.5 = 1 + 0.5 hours of the two kind-"2" records.
        assertEquals(AsdUtility.getFormatNumber(1.5), text(R.id.mainpage_txt_jiaban_time));

        aty.findViewById(R.id.mainpage_btn_leibie).performClick();
        ViewGroup kinds = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String moneyKind = DataCenter.getInstance().getHvTypeModel("4").getName();
        // Clicks each popup child whose text is the 记钱 kind's name. Each child must be a TextView,
        // or the cast throws.
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if (((TextView) kinds.getChildAt(i)).getText().toString().equals(moneyKind)) {
                kinds.getChildAt(i).performClick();
            }
        }
        AppRunner.runFor(1000);
        assertEquals(moneyKind, text(R.id.mainpage_btn_leibie_text));
        // The filter button's text colour is expected from the skin utilities' color_1.
        assertEquals(SkinResourcesUtils.getColor(R.color.color_1), ((TextView) aty.findViewById(R.id.mainpage_btn_leibie_text)).getCurrentTextColor());
        assertEquals("金额", text(R.id.mainpage_txt_tip_3));
        // With only 记钱 shown, this field holds its 30.
        assertEquals(AsdUtility.getFormatNumber(30.0), text(R.id.mainpage_txt_jiaban_time));

        // December of last year (the picker's second row) has no records
        aty.findViewById(R.id.mainpage_btn_mon_text).performClick();
        AppRunner.runFor(100);
        Dialog months = ShadowDialog.getLatestDialog();
        months.findViewById(R.id.month_select_btn_left).performClick();
        ViewGroup secondRow = (ViewGroup) months.findViewById(R.id.month_select_container_down);
        // Uses the touch helper below, which sends a real down and up at the cell's centre.
        tap(secondRow.getChildAt(5));
        AppRunner.runFor(1000);
        // That month has no records, so the total is zero.
        assertEquals(AsdUtility.getFormatNumber(0.0), text(R.id.mainpage_txt_jiaban_time));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals((year - 1) + "年12月", text(R.id.mainpage_btn_mon_text));

        // a record saved there for a day of this month brings this month back, on the button too
        firstEmptyRow().itemView.findViewById(R.id.mainpage_rv_unit_txt_plus).performClick();
        AddRecordActivity page = Robolectric.buildActivity(AddRecordActivity.class, shadowOf(aty).getNextStartedActivity()).setup().get();
        // Page "4" uses the same key as the 记钱 kind read above.
        page.showPage("4");
        ((ViewGroup) page.getCurrentPage().getView().findViewById(R.id.add_record_page_more)).getChildAt(0).performClick();
        Calendar today = Calendar.getInstance();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moves the record from the empty row's day to today, in this month.
        picker.updateDate(year, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.runFor(100);
        // Key 5 enters 5. Saving returns the list to this month, where the filter still shows 记钱:
        // 30 + 5 = 35.
        page.getCurrentPage().getView().findViewById(R.id.rebuild_keybord_number_txt5).performClick();
        page.findViewById(R.id.add_record_btn_save).performClick();
        AppRunner.runFor(1000);
        assertEquals(year + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(R.id.mainpage_btn_mon_text));
        assertEquals(AsdUtility.getFormatNumber(35.0), text(R.id.mainpage_txt_jiaban_time));
    }

    /**
     * A period that starts on the 31st runs from February's last day to 30 March and so
     * holds that day's number twice; a record shows under its own date only.
     */
    @Test
    public void aRecordShowsUnderItsOwnDateOnly() throws Exception {
        HVtypeModel kind = DataCenter.getCommonHvTypeModelOpened();
        // Makes the opened kind's period start on the 31st.
        kind.setCheck_in_period(31);
        DataCenter.update_mem(kind);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        Calendar day = Calendar.getInstance();
        // Setting 1 February first puts day in February, so getActualMaximum below yields
        // February's length. In a non-leap year that is 28, and the record lands on 28 March.
        day.set(year, Calendar.FEBRUARY, 1);
        day.set(year, Calendar.MARCH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        HourValueModel m = record("2", day, 1, 200, "");
        // The fragment tagged mainpage_fragment_0 is the list. Setting its calendarCur to 1 March
        // last year picks the period, and the event reloads it.
        FragmentDetailList list = (FragmentDetailList) aty.getSupportFragmentManager().findFragmentByTag("mainpage_fragment_0");
        list.calendarCur.set(year, Calendar.MARCH, 1);
        EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_RECORD_CHANGED"));
        AppRunner.runFor(1000);

        RecyclerView.Adapter adapter = rv.getAdapter();
        int shown = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder, so every position is checked, not just
            // the laid-out rows.
            HVViewHolderNew h = (HVViewHolderNew) adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            if (h.dataModel != null && h.dataModel.getUuid().equals(m.getUuid())) {
                shown++;
            }
        }
        // A count of two would mean the record also showed under February's day of the same
        // number.
        assertEquals(1, shown);
    }

    /** A finger's tap on the middle of v, which must lie inside its window. */
    private static void tap(View v) {
        View window = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // The view must have height and end inside the root view, or the touch would miss it.
        assertTrue(v.getHeight() > 0 && at[1] + v.getHeight() <= window.getHeight());
        // A down at 0 ms and an up at 100 ms at the same point form a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Walks depth-first and clicks every TextView whose text matches exactly; nothing happens when
     * none matches.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            // an item may listen on the text's parent
            (v.hasOnClickListeners() ? v : (View) v.getParent()).performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** Tapping a record shows its details; tapping its photo opens the photo page. */
    @Test
    public void recordDetailAndPhoto() {
        // The content area of work's row opens its detail dialog.
        rowOf(work).findViewById(R.id.mainpage_rv_unit_content).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof CalendarItemDetailDialog && detail.isShowing());
        detail.dismiss();

        // The image of the 记钱 row starts PhotoCheckActivity, passing the record's photo path in
        // "path".
        rowOf(money).findViewById(R.id.mainpage_rv_unit_hv_unit_img).performClick();
        Intent photo = shadowOf(aty).getNextStartedActivity();
        assertEquals(PhotoCheckActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(money.getPhoto(), photo.getStringExtra("path"));
        PhotoCheckActivity page = Robolectric.buildActivity(PhotoCheckActivity.class, photo).setup().get();
        // The first child of the content root must be an ImageView holding the PNG written in
        // setUp.
        ViewGroup pageRoot = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) pageRoot.getChildAt(0)).getDrawable());
    }

    /**
     * Scrolls one position at a time until a laid-out holder has no record. The loop's only exit
     * is finding one, so the list must contain such a row.
     */
    private HVViewHolderNew firstEmptyRow() {
        HVViewHolderNew row = null;
        for (int i = 0; row == null || row.dataModel != null; i++) {
            rv.scrollToPosition(i);
            AppRunner.runFor(100);
            row = (HVViewHolderNew) rv.findViewHolderForAdapterPosition(i);
        }
        return row;
    }

    /** "+" on an empty day opens the add screen for that day; the saved record shows there. */
    @Test
    public void plusAddsARecordOnThatDay() {
        HVViewHolderNew row = firstEmptyRow();
        // The row's calendarCur gives its day; the intent's "time" must fall on the same day of
        // the year.
        Calendar day = row.calendarCur;
        row.itemView.findViewById(R.id.mainpage_rv_unit_txt_plus).performClick();
        Intent add = shadowOf(aty).getNextStartedActivity();
        assertEquals(AddRecordActivity.class.getName(), add.getComponent().getClassName());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(add.getLongArrayExtra("time")[0]);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), time.get(Calendar.DAY_OF_YEAR));

        AddRecordActivity page = Robolectric.buildActivity(AddRecordActivity.class, add).setup().get();
        // Page "4", key 5 and save store a 5 yuan record.
        page.showPage("4");
        page.getCurrentPage().getView().findViewById(R.id.rebuild_keybord_number_txt5).performClick();
        page.findViewById(R.id.add_record_btn_save).performClick();
        AppRunner.runFor(1000);
        // A successful save finishes the add screen.
        assertTrue(page.isFinishing());
        rv.scrollToPosition(((HVAdapterNew) rv.getAdapter()).getDateIndex(day));
        AppRunner.runFor(300);
        row = (HVViewHolderNew) rv.findViewHolderForAdapterPosition(((HVAdapterNew) rv.getAdapter()).getDateIndex(day));
        assertEquals("4", row.dataModel.getHv_type_uuid());
        assertEquals(AsdUtility.getFormatNumber(5.0) + "元", ((TextView) row.itemView.findViewById(R.id.mainpage_rv_unit_hv_unit_txt_money)).getText().toString());
        // 335 = 330 + 5.
        assertEquals(AsdUtility.getFormatNumber(335.0), text(R.id.mainpage_txt_jiaban_money));
    }

    /** A screen reports its resume and pause to every tracking unit, and 更多 is tracked under its event id. */
    @Test
    @SuppressWarnings("unchecked")
    public void screensAndTheMoreButtonReachTheTrackingUnits() {
        final List<String> seen = new ArrayList<>();
        // A unit added under "watch" to the map getUnits returns records resume, pause and event
        // calls in order, ignoring init and destroy.
        UserOperationTrack.getUnits(aty).put("watch", new BasePlatformSetUnit() {
            public void init(Activity aCtx) {
            }

            public void onResume(Activity aCtx) {
                seen.add("resume " + aCtx.getClass().getSimpleName());
            }

            public void onPause(Activity aCtx) {
                seen.add("pause " + aCtx.getClass().getSimpleName());
            }

            public void onDestory(Activity aCtx) {
            }

            public void onEvent(Context aCtx, String aStr) {
                seen.add(aStr);
            }
        });
        firstEmptyRow().itemView.findViewById(R.id.mainpage_rv_unit_txt_plus).performClick();
        ActivityController<AddRecordActivity> add = Robolectric.buildActivity(AddRecordActivity.class, shadowOf(aty).getNextStartedActivity()).setup();
        ViewGroup more = (ViewGroup) add.get().getCurrentPage().getView().findViewById(R.id.add_record_page_more);
        // The more bar's last child is the 更多 button.
        more.getChildAt(more.getChildCount() - 1).performClick();
        add.pause();
        // setup's resume comes first, then the click's event id, then the pause.
        assertEquals(Arrays.asList("resume AddRecordActivity", "anp_button_more_v1", "pause AddRecordActivity"), seen);
    }

    /** The add screen opened from a day's "+", after its guide tips' delays. */
    private ActivityController<AddRecordActivity> openAddScreen() {
        // the finger on "+" closes a tip showing on the list
        aty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        firstEmptyRow().itemView.findViewById(R.id.mainpage_rv_unit_txt_plus).performClick();
        ActivityController<AddRecordActivity> add = Robolectric.buildActivity(AddRecordActivity.class, shadowOf(aty).getNextStartedActivity()).setup();
        // 1600 ms lets the guide tips' delays pass before the screen is checked.
        AppRunner.runFor(1600);
        return add;
    }

    private static String shownTip() {
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when the latest popup is hidden; a showing tip's content must be a TextView.
        return tip.isShowing() ? ((TextView) tip.getContentView()).getText().toString() : null;
    }

    /**
     * On a new install the add page shows the 更多 tips and its own tip one at a time, each
     * once: a tap on 更多 retires the 更多 tip showing, the own tip goes at the next touch.
     */
    @Test
    public void addPageTipsShowOnce() {
        ActivityController<AddRecordActivity> add = openAddScreen();
        // The first opening shows this tip; tapping 更多 must hide it.
        assertEquals("点击写备注", shownTip());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup more = (ViewGroup) add.get().getCurrentPage().getView().findViewById(R.id.add_record_page_more);
        more.getChildAt(more.getChildCount() - 1).performClick();
        assertFalse(tip.isShowing());
        // Destroyed so the next opening is a fresh screen. Each tip showing once means the shown
        // state outlives the screen.
        add.pause().stop().destroy();

        add = openAddScreen();
        // The second opening shows the next tip; any touch on the screen dismisses it.
        assertEquals("按每工工资算钱", shownTip());
        add.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(null, shownTip());
        add.pause().stop().destroy();

        add = openAddScreen();
        // The third opening shows a different tip again.
        assertEquals("想选照片？", shownTip());
        add.pause().stop().destroy();
    }

    /** Delete from the long-press bar, then undo from the bottom bar. */
    @Test
    public void deleteThenUndo() {
        // Long-pressing the row's content shows an EditButtonsPopupView bar.
        rowOf(work).findViewById(R.id.mainpage_rv_unit_content).performLongClick();
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar instanceof EditButtonsPopupView);
        clickText(bar.getContentView(), "删除");
        AppRunner.runFor(1000);
        // Deletion sets the stored flag to 1; the record stays findable in the database.
        assertEquals(1, DataCenter.findFirstByUuid_db(HourValueModel.class, work.getUuid()).getIs_deteted());
        // 130 = 330 − 200 once work is deleted.
        assertEquals(AsdUtility.getFormatNumber(130.0), text(R.id.mainpage_txt_jiaban_money));

        Dialog undo = ShadowDialog.getLatestDialog();
        assertTrue(undo.isShowing());
        // Clicks 撤销 wherever it appears in the undo dialog's views.
        clickText(undo.getWindow().getDecorView(), "撤销");
        AppRunner.runFor(1000);
        // Undo clears the flag and the total is 330 again.
        assertEquals(0, DataCenter.findFirstByUuid_db(HourValueModel.class, work.getUuid()).getIs_deteted());
        assertEquals(AsdUtility.getFormatNumber(330.0), text(R.id.mainpage_txt_jiaban_money));
    }
}
