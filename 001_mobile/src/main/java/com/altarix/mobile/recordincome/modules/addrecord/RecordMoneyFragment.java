/*
 * Adds a plain money record. countMoney ignores its model and returns the amount field. The
 * keyboard shows 元 as the unit and the selected item's name as its tip. Date, photo and note
 * results go to the base handlers, and MoneyDataChangedEvent calls loadPriceModels.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.MoneyDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记钱：键盘上输入的就是钱，没有时数。
 */
public class RecordMoneyFragment extends AddRecordBaseFragment {

    @Override
    public String getHvTypeUuid() {
        return "4";
    }

    @Override
    public String getTitle() {
        return "记钱";
    }

    @Override
    protected double countMoney(HourValueModel model) {
        // No hours, multiple or price enter the result; amount is returned unchanged.
        return amount;
    }

    @Override
    protected void updatePriceInfo() {
        keyboard.setUnitText("元");
        // Unlike the leave and overtime pages, there is no early return without a price. The tip
        // is set to an empty string instead, so no earlier name stays visible.
        keyboard.setTipText(selectedPrice != null ? selectedPrice.getName() : "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCalendarEvent(ViewCalendarButtonResultEvent evt) {
        onCalendarResult(evt.hvTypeUuid, evt.calendar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCameraEvent(ViewCameraButtonResultEvent evt) {
        onCameraResult(evt.hvTypeUuid, evt.path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewNoteEvent(ViewWriteNoteResultEvent evt) {
        onNoteResult(evt.hvTypeUuid, evt.noteContent);
    }

    /** 类别改了，重读本页的科目 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewDataEvent(MoneyDataChangedEvent evt) {
        loadPriceModels();
    }
}
