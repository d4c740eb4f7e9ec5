/*
 * Carries the shared state and save logic of one record page inside AddRecordActivity. onCreate
 * copies the activity's edited record and date. onCreateView inflates the common layout, lets the
 * subclass adjust it in initPage, and loads the price models of the page's type. The keyboard
 * feeds amount, and the result setters, called from subclass bus handlers, update the date, photo
 * and note for the matching type. save fills a HourValueModel, computes its money through the
 * subclass's countMoney, writes it in a single task, and then posts the events that refresh data
 * and close the activity.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.DataUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.SingleTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseFragment;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.events.CloseAddRecordEvent;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.ViewKeyboard;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.ViewMoreButton;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 记一笔的单页：本页类别的科目、键盘输入的数量、更多按钮的日期/照片/备注，保存成一条 hour_value。
 * The EventBus handlers are declared in each page class (the index looks them up there by name);
 * they call the setters here.
 */
public abstract class AddRecordBaseFragment extends BaseFragment {

    protected View mRoot;
    protected LinearLayout typesContainer;
    protected FrameLayout reasonContainer;
    protected EditText noteEdit;
    protected ViewMoreButton moreButton;
    protected ViewKeyboard keyboard;

    /**
     * Sorted price models of this page's type; selectedPrice must be one of these instances,
     * because showPriceModels highlights by identity.
     */
    protected ArrayList<PriceModel> priceModels = new ArrayList<>();
    protected PriceModel selectedPrice;
    /** 键盘上的数量：加班小时、工数、件数、金额、请假天数 */
    protected double amount = 0;
    /**
     * Each page gets its own clone of the activity's date, so a date picked on one page does not
     * change the others.
     */
    protected Calendar calendar;
    protected String photo = "";
    protected String note = "";
    /** 编辑时的那条记录；新增时为 null */
    protected HourValueModel editRecord;

    /** 本页的一级类别 */
    public abstract String getHvTypeUuid();

    public abstract String getTitle();

    /** 本页记录的钱，按设置页重算记录时的规则 */
    protected abstract double countMoney(HourValueModel model);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties every page to AddRecordActivity, which sets editRecord and calendarCur
        // before any page is created.
        AddRecordActivity aty = (AddRecordActivity) getActivity();
        editRecord = aty.editRecord;
        calendar = (Calendar) aty.calendarCur.clone();
        if (editRecord != null) {
            // Type "4" keeps its keyboard amount in money and every other type in hour; for
            // example, a record with hour 2.5 fills the keyboard with 2.5.
            amount = getHvTypeUuid().equals("4") ? editRecord.getMoney() : editRecord.getHour();
            photo = editRecord.getPhoto();
            note = editRecord.getContent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.add_record_page, container, false);
        typesContainer = (LinearLayout) mRoot.findViewById(R.id.add_record_page_types);
        reasonContainer = (FrameLayout) mRoot.findViewById(R.id.add_record_page_reason);
        noteEdit = (EditText) mRoot.findViewById(R.id.add_record_page_note);
        moreButton = (ViewMoreButton) mRoot.findViewById(R.id.add_record_page_more);
        keyboard = (ViewKeyboard) mRoot.findViewById(R.id.add_record_page_keyboard);

        moreButton.setHvTypeUuid(getHvTypeUuid());
        // Every keyboard update replaces amount with the parsed display text.
        keyboard.setCallBack(new ViewKeyboard.showResultCallBack() {
            @Override
            public void onShowResultCallBack(String result) {
                amount = AsdUtility.stringToDouble(result);
            }
        });
        // Subclass adjustments run after the shared views are found and before the price models
        // fill them.
        initPage();
        if (editRecord != null) {
            // The record's amount is shown and is what the calculator goes on from.
            keyboard.setNumber((float) amount);
            keyboard.cal.setValue(String.valueOf(amount));
            ViewKeyboard.isFromOutside = true;
        }
        // Needs typesContainer and keyboard, so it must come after the findViewById calls.
        loadPriceModels();
        // Registered for each created view and unregistered in onDestroyView, so a page whose view
        // is destroyed stops getting events.
        EventCenter.register(this);
        // The page that is visible at creation gets its tips here, because setUserVisibleHint may
        // run before mRoot exists.
        if (getUserVisibleHint())
            showGuideTips();
        return mRoot;
    }

    /** 翻到本页时出本页的新手引导 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mRoot is null before onCreateView, and showGuideTips needs moreButton from that view.
        if (isVisibleToUser && mRoot != null)
            showGuideTips();
    }

    /** 引导提示认本页的名字，先出更多按钮的提示，各页再加自己的 */
    protected void showGuideTips() {
        // The page title is set as the current page name before the more button's tip is
        // requested.
        GuideUtility.setCurPageName(getTitle());
        moreButton.setShowGuideTip();
    }

    /** 本页自己的引导提示，出过一次就不再出 */
    protected void showOwnTip(View anchor, IDGuideTip tip, String text, int vertPos) {
        GuideUtility.showGuideTip(anchor, tip, text, vertPos, GuideUtility.CENTER, "relative", GuideUtility.tipTimeGap, 1);
    }

    /** 各页自己的界面差别 */
    protected void initPage() {
    }

    /**
     * 读本页类别的科目；编辑时选中记录的科目，否则保持原来选中的，再没有就选第一个。
     */
    protected void loadPriceModels() {
        // Sorted in a fresh list by PriceModel's own ordering.
        priceModels = new ArrayList<>(DataCenter.getInstance().getPriceModels(getHvTypeUuid(), 0));
        Collections.sort(priceModels);
        // Keeps the current choice across reloads by uuid: if the chosen model is still present it
        // stays selected, and if it was removed the first model is chosen.
        String uuid = selectedPrice != null ? selectedPrice.getUuid()
                : (editRecord != null ? editRecord.getPrice_uuid() : null);
        // Reset so that the old instance, which is not in the new list, is never kept.
        selectedPrice = null;
        for (PriceModel model : priceModels) {
            if (model.getUuid().equals(uuid))
                selectedPrice = model;
        }
        // An empty list leaves selectedPrice null; updatePriceInfo then leaves the keyboard texts
        // as they were.
        if (selectedPrice == null && priceModels.size() > 0)
            selectedPrice = priceModels.get(0);
        showPriceModels();
        updatePriceInfo();
    }

    protected void showPriceModels() {
        // Rebuilt from scratch on each call, so the highlight always matches selectedPrice.
        typesContainer.removeAllViews();
        int padding = AsdUtility.dip2px(10);
        for (final PriceModel model : priceModels) {
            TextView item = new TextView(getContext());
            item.setText(model.getName());
            item.setPadding(padding, padding / 2, padding, padding / 2);
            boolean selected = model == selectedPrice;
            item.setTextColor(selected ? Color.WHITE : 0xff555555);
            item.setBackgroundColor(selected ? 0xff4a90e2 : Color.TRANSPARENT);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPrice(model);
                }
            });
            typesContainer.addView(item);
        }
    }

    protected void selectPrice(PriceModel model) {
        selectedPrice = model;
        showPriceModels();
        updatePriceInfo();
    }

    /** 键盘上的单位和单价提示 */
    protected void updatePriceInfo() {
        if (selectedPrice == null)
            return;
        keyboard.setUnitText(selectedPrice.getUnit_name());
        keyboard.setTipText("单价" + AsdUtility.getFormatNumber(selectedPrice.getMoney()) + "元/" + selectedPrice.getUnit_name());
    }

    /** 这个时间的小时工资（按调整日期生效的那份薪资） */
    protected double getHourSalary() {
        // The salary is looked up by this page's calendar, so changing the date can change the
        // hourly rate.
        return DataCenter.getInstance().getmCache().getMonthSalaryData(calendar).getHour_salary();
    }

    protected void onCalendarResult(String hvTypeUuid, Calendar aCalendar) {
        // Every page receives the same results; only the page whose type matches the result's uuid
        // takes it.
        if (getHvTypeUuid().equals(hvTypeUuid))
            calendar = aCalendar;
    }

    protected void onCameraResult(String hvTypeUuid, String path) {
        if (getHvTypeUuid().equals(hvTypeUuid))
            photo = path;
    }

    protected void onNoteResult(String hvTypeUuid, String noteContent) {
        if (getHvTypeUuid().equals(hvTypeUuid))
            note = noteContent;
    }

    protected String getNoteContent() {
        return note;
    }

    /**
     * 写一条 hour_value（编辑时原地更新），然后通知列表并关闭记一笔。
     */
    public void save() {
        // Editing reuses the loaded record object and keeps its uuid; a new record gets a fresh
        // uuid.
        final boolean isEdit = editRecord != null;
        final HourValueModel model = isEdit ? editRecord : new HourValueModel();
        if (!isEdit)
            model.setUuid(AsdUtility.getUuidNew());
        model.setHv_type_uuid(getHvTypeUuid());
        model.setPrice_uuid(selectedPrice != null ? selectedPrice.getUuid() : "");
        model.setTag_uuid(getTagUuid());
        // Types "4" and "6" store zero hours; the other types store the keyboard amount.
        model.setHour(getHvTypeUuid().equals("4") || getHvTypeUuid().equals("6") ? 0 : amount);
        model.setRtime(calendar.getTimeInMillis());
        // Runs after the hour, price and rtime are set, because countMoney reads the model; for
        // example, amountTimesPrice with hour 3 and price 150 gives 450.
        model.setMoney(countMoney(model));
        model.setContent(getNoteContent() == null ? "" : getNoteContent());
        model.setPhoto(photo == null ? "" : photo);

        // The write happens in runOperate; the refresh and close events are posted from
        // onOperatedEnd.
        ThreadUtility.startSingleTask(new SingleTask() {
            @Override
            public void runOperate() throws Exception {
                if (isEdit)
                    DataCenter.update_im(model);
                else
                    DataCenter.insert_im(model);
            }

            @Override
            public void onOperatedEnd(Exception e) {
                // The flag is true for a new record and false for an edit, and the saved date goes
                // along with it.
                CloseAddRecordEvent closeEvt = new CloseAddRecordEvent(!isEdit, model.getRtimeCalendar());
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_RECORD_CHANGED", closeEvt));
                // Posted after the refresh event; AddRecordActivity finishes when it receives it.
                EventCenter.post(closeEvt);
            }
        }, false);
    }

    /** 列表从 tag_uuid 读图标和名字的类别（加班）才填 */
    protected String getTagUuid() {
        return "";
    }

    /** 数量乘单价：记工、记件、包工 */
    protected double amountTimesPrice(HourValueModel model) {
        // A missing price gives 0; for example, hour 2 at price 200 gives 400.
        return selectedPrice == null ? 0 : DataUtility.multiply(model.getHour(), selectedPrice.getMoney());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventCenter.unRegister(this);
    }
}
