/*
 * Adds a leave record with the leave reason picked from a ViewLeaveReasonButton, which replaces
 * the type list in the page's reason container; the result is a deduction. Picks and data changes
 * arrive as EventBus events handled on the main thread. A picked reason is passed to selectPrice.
 * countMoney and the keyboard tip both read selectedPrice together with getHourSalary().
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.view.View;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.AskForLeaveDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.ViewASLButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.ViewLeaveReasonButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 请假：请假原因从请假按钮里选，钱是扣款 = -(天数 x 倍数 x 小时工资 x 8)。
 */
public class AskForLeaveFragment extends AddRecordBaseFragment {

    /**
     * Created in initPage and filled in showPriceModels, so it is null until initPage has run.
     */
    private ViewLeaveReasonButton reasonButton;

    @Override
    public String getHvTypeUuid() {
        return "5";
    }

    @Override
    public String getTitle() {
        return "请假";
    }

    @Override
    protected void initPage() {
        // The type list is hidden because the reason button takes its place.
        typesContainer.setVisibility(View.GONE);
        reasonButton = new ViewLeaveReasonButton(getContext());
        reasonContainer.addView(reasonButton);
        reasonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showPriceModels() {
        // With no price selected, the button is left as it is.
        if (selectedPrice != null)
            reasonButton.setPriceModelData(selectedPrice);
    }

    @Override
    protected double countMoney(HourValueModel model) {
        if (selectedPrice == null)
            return 0;
        // The amount is negated so it is a deduction. For example, 1.5 with multiple 1 and hour
        // salary 20 gives -(1.5 x 1 x 20 x 8) = -240. With no reason picked, the previous line
        // returns 0.
        return -model.getHour() * selectedPrice.getMultiple() * getHourSalary() * 8;
    }

    @Override
    protected void updatePriceInfo() {
        if (selectedPrice == null)
            return;
        keyboard.setUnitText(selectedPrice.getUnit_name());
        // The tip shows the product countMoney uses for one unit, without the sign. With multiple
        // 1 and hour salary 20 it shows 160 as formatted by getFormatNumber.
        keyboard.setTipText("每" + selectedPrice.getUnit_name() + "扣" + AsdUtility.getFormatNumber(selectedPrice.getMultiple() * getHourSalary() * 8) + "元");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCameraEvent(ViewCameraButtonResultEvent evt) {
        onCameraResult(evt.hvTypeUuid, evt.path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewNoteEvent(ViewWriteNoteResultEvent evt) {
        onNoteResult(evt.hvTypeUuid, evt.noteContent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCalendarEvent(ViewCalendarButtonResultEvent evt) {
        onCalendarResult(evt.hvTypeUuid, evt.calendar);
        // The tip's amount comes from getHourSalary(), so it is rebuilt once the date result is
        // handled.
        updatePriceInfo();
    }

    /** 请假按钮选了原因 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewASLButtonResultEvent(ViewASLButtonResultEvent evt) {
        selectPrice(evt.priceModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewDataEvent(AskForLeaveDataChangedEvent evt) {
        loadPriceModels();
    }
}
