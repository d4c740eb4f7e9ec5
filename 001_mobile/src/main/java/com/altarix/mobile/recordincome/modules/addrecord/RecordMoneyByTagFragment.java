/*
 * Adds a piece-count record whose amount comes from amountTimesPrice. Its guide tip sits on the
 * type list, and it reloads on CountDataChangedEvent rather than HourDataChangedEvent. It has no
 * switch handler, unlike the 记工 page. Date, photo and note results are forwarded with their
 * hvTypeUuid to the base handlers on the main thread.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.CountDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips.IDGuideTip_Jijian;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记件：类别是品种，钱 = 件数 x 每件工资。
 */
public class RecordMoneyByTagFragment extends AddRecordBaseFragment {

    @Override
    public String getHvTypeUuid() {
        return "3";
    }

    @Override
    public String getTitle() {
        return "记件";
    }

    @Override
    protected double countMoney(HourValueModel model) {
        return amountTimesPrice(model);
    }

    @Override
    protected void showGuideTips() {
        super.showGuideTips();
        // After the base tips, one tip is shown below typesContainer asking the user to pick the
        // variety (品种).
        showOwnTip(typesContainer, new IDGuideTip_Jijian(IDGuideTip_Jijian.Jijian_pinzhong), "选品种", GuideUtility.BELOW);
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
    public void ViewDataEvent(CountDataChangedEvent evt) {
        // The event's contents are not read; any CountDataChangedEvent calls loadPriceModels.
        loadPriceModels();
    }
}
