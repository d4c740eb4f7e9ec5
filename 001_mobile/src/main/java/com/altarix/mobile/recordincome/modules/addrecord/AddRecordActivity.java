/*
 * Hosts the add-or-edit record screen as a ViewPager of record pages: one page for each type in
 * HV_TYPES when adding, or only the edited record's own type page when editing. onCreate reads the
 * record and its date from the Intent extras, seeds the static fields that SpinnerPopupView_More
 * reads, builds the pages and the tab strip, and registers on the EventCenter bus. onDestroy
 * unregisters and nulls those static fields. Saving is handed to the current page, and both saving
 * and cancelling end through close events that this activity receives and answers with finish().
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.AskForLeaveDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.CloseAddRecordEvent;
import com.altarix.mobile.recordincome.common.events.CloseAddRecord_CancelEvent;
import com.altarix.mobile.recordincome.common.events.CountDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.HourDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MoneyDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.NoteDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.ViewpagerScrollStateChangeEvent;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.SpinnerPopupView_More;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.ViewCameraButton;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 记一笔：每种记录一页（加班、记工、记件、记钱、请假、记事、包工）。
 * Extras: "time" = long[]{millis} adds a record for that day; "uuid" with "type" = 1 edits that
 * record in place, on its own kind's page only.
 */
public class AddRecordActivity extends BaseActivity {

    /**
     * Page order for new records; the tabs and the pager positions follow this order.
     */
    private static final String[] HV_TYPES = {"1", "2", "3", "4", "5", "6", "7"};

    /** 编辑的记录；新增时为 null */
    public HourValueModel editRecord;
    /** 记录的日期（新增时带着当前的时分） */
    public Calendar calendarCur;

    private ViewPager viewPager;
    private LinearLayout tabs;
    /**
     * Built once in onCreate; index i is both the pager position and the i-th tab.
     */
    private final ArrayList<AddRecordBaseFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages are made anew from the extras, never restored from a saved state.
        super.onCreate(null);
        Intent intent = getIntent();
        String uuid = intent.getStringExtra("uuid");
        // Only type 1 with a uuid edits a record; if no row matches the uuid, editRecord stays
        // null and the screen adds a new record instead.
        if (intent.getIntExtra("type", 0) == 1 && uuid != null) {
            editRecord = DataCenter.findFirstByUuid_db(HourValueModel.class, uuid);
        }
        calendarCur = Calendar.getInstance();
        if (editRecord != null) {
            calendarCur = editRecord.getRtimeCalendar();
        } else {
            // For a new record, the first entry of "time" replaces the whole date and time;
            // without it, the current moment is kept.
            long[] times = intent.getLongArrayExtra("time");
            if (times != null && times.length > 0)
                calendarCur.setTimeInMillis(times[0]);
        }

        // The "更多" buttons show the date, photo and note kept in these shared fields.
        SpinnerPopupView_More.mCalendar = (Calendar) calendarCur.clone();
        // Cleared so that no earlier value is carried over.
        SpinnerPopupView_More.rtimes = null;
        // An edited record starts with its own photo and note; a new one starts with empty
        // strings.
        SpinnerPopupView_More.mPath = editRecord != null ? editRecord.getPhoto() : "";
        SpinnerPopupView_More.mNote = editRecord != null ? editRecord.getContent() : "";

        setContentView(R.layout.add_record_activity);
        viewPager = (ViewPager) findViewById(R.id.add_record_viewpager);
        tabs = (LinearLayout) findViewById(R.id.add_record_tabs);

        if (editRecord != null) {
            // Editing shows a single page, so a record cannot be moved to another type here.
            pages.add(newPage(editRecord.getHv_type_uuid()));
        } else {
            for (String hvType : HV_TYPES)
                pages.add(newPage(hvType));
        }
        initTabs();

        // Keeps every page's fragment alive, so typed amounts and selections survive swiping and
        // onMonthSalary can reach each created view.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances from pages instead of creating new ones.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Rebroadcasts the scroll state on the bus; onViewpageScrollStateChange below is
                // one of its receivers.
                EventCenter.post(new ViewpagerScrollStateChangeEvent(state));
            }
        });
        // Opens on the page of the common type that is currently opened; a uuid with no page
        // leaves the pager at position 0.
        if (editRecord == null)
            showPage(DataCenter.getCommonHvTypeOpened());
        // Called directly because setCurrentItem fires onPageSelected only when the position
        // changes, and it does not change when the pager stays at 0.
        updateTabs();

        findViewById(R.id.add_record_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the bus; onARPclose_cancel below finishes this activity.
                EventCenter.post(new CloseAddRecord_CancelEvent());
            }
        });
        findViewById(R.id.add_record_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page writes the record and posts CloseAddRecordEvent, which ends this
                // activity through onARPclose.
                getCurrentPage().save();
            }
        });
        // Registered after the pages exist, so the bus handlers here can use pages and viewPager.
        EventCenter.register(this);
    }

    private static AddRecordBaseFragment newPage(String hvTypeUuid) {
        switch (hvTypeUuid) {
            case "1":
                return new WorkOverTimeFragment();
            case "2":
                return new RecordHourFragment();
            case "3":
                return new RecordMoneyByTagFragment();
            case "4":
                return new RecordMoneyFragment();
            case "5":
                return new AskForLeaveFragment();
            case "6":
                return new WriteNoteFragment();
            // Covers "7" and any other uuid, so an edited record of an unrecognised type opens a
            // ContractFragment page.
            default:
                return new ContractFragment();
        }
    }

    private void initTabs() {
        int padding = AsdUtility.dip2px(8);
        for (int i = 0; i < pages.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(pages.get(i).getTitle());
            tab.setPadding(padding, padding, padding, padding);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.addView(tab);
        }
    }

    private void updateTabs() {
        // The current tab is white and the others are white at 0x99 alpha.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x99ffffff);
        }
    }

    /** 翻到这种记录的那一页 */
    public void showPage(String hvTypeUuid) {
        // Scans every page; with one page per type at most one matches, and no match leaves the
        // position unchanged.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getHvTypeUuid().equals(hvTypeUuid))
                viewPager.setCurrentItem(i, false);
        }
    }

    public AddRecordBaseFragment getCurrentPage() {
        // The index is valid because onCreate always fills pages with one or seven pages.
        return pages.get(viewPager.getCurrentItem());
    }

    /** 薪水模式切换了（加班/记工/记件），翻到新开启的那一页；设置页改了类别，各页重读自己的类别 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHvTypeOpenedEvent(GlobalDataChangedEvent evt) {
        // Ignored while editing, because the single page cannot change type.
        if ("EVENT_TYPE_HV_TYPE_CHANGED".equals(evt.type) && editRecord == null)
            showPage(DataCenter.getCommonHvTypeOpened());
        if ("EVENT_TYPE_PRICE_MODEL".equals(evt.type)) {
            // Re-posted as per-type data-changed events for the page classes to handle.
            EventCenter.post(new HourDataChangedEvent());
            EventCenter.post(new CountDataChangedEvent());
            EventCenter.post(new MoneyDataChangedEvent());
            EventCenter.post(new AskForLeaveDataChangedEvent());
            EventCenter.post(new NoteDataChangedEvent());
        }
    }

    /** 薪资改了，请假和加班类别的钱也改了，各页重读类别 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthSalary(MonthSalaryChangedEvent evt) {
        for (AddRecordBaseFragment page : pages) {
            // Pages without a view are skipped; they load their price models when their view is
            // created.
            if (page.getView() != null)
                page.loadPriceModels();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onARPclose(CloseAddRecordEvent evt) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onARPclose_cancel(CloseAddRecord_CancelEvent evt) {
        finish();
    }

    /** 翻页时收起记事页的输入法 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewpageScrollStateChange(ViewpagerScrollStateChangeEvent evt) {
        // Hides the keyboard as soon as a drag starts, before the next page comes into view.
        if (evt.state == ViewPager.SCROLL_STATE_DRAGGING)
            AsdUtility.hideSoftInput(this);
    }

    /** 离开记一笔后，这几页的名字不再挡住别处的引导提示 */
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here; a page sets the name again in showGuideTips when it becomes visible.
        GuideUtility.setCurPageName(null);
    }

    /** 更多按钮选的照片 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ViewCameraButton.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate.
        EventCenter.unRegister(this);
        // Nulled so that the shared fields hold none of this screen's date, photo or note after it
        // closes.
        SpinnerPopupView_More.mCalendar = null;
        SpinnerPopupView_More.rtimes = null;
        SpinnerPopupView_More.mPath = null;
        SpinnerPopupView_More.mNote = null;
    }
}
