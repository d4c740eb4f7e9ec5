/*
 * Adds a work-unit record whose amount comes from amountTimesPrice. It shows its own newcomer
 * guide tip after the base ones. It saves the state of its switch into the "GlobalLocalConfig"
 * cache on each ViewSwitchButtonResultEvent. Date, photo and note results are forwarded with their
 * hvTypeUuid to the base handlers, and HourDataChangedEvent calls loadPriceModels. Every handler
 * here runs on the main thread through EventBus.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheElementKey;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.HourDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewSwitchButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips.IDGuideTip_JiGong;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记工：类别是工种，钱 = 工数 x 每工工资。
 */
public class RecordHourFragment extends AddRecordBaseFragment {

    /** 新手引导里本页的名字 */
    public static String PAGE_NAME = "记工";

    @Override
    public String getHvTypeUuid() {
        return "2";
    }

    @Override
    public String getTitle() {
        return "记工";
    }

    @Override
    protected double countMoney(HourValueModel model) {
        return amountTimesPrice(model);
    }

    @Override
    protected void showGuideTips() {
        // Base tips come first; then a tip is anchored above the keyboard's tip text
        // (rebuild_keybord_txt_tip) saying that money is counted from the wage per work unit.
        super.showGuideTips();
        showOwnTip(keyboard.findViewById(R.id.rebuild_keybord_txt_tip), new IDGuideTip_JiGong(IDGuideTip_JiGong.JiGong_GONGZI), "按每工工资算钱", GuideUtility.ABOVE);
    }

    /** 记住本页开关的状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewSwitchButtonResultEvent(ViewSwitchButtonResultEvent evt) {
        // Each toggle writes evt.isChecked over the value stored under OH_ANP_RH_SWITCH_VALUE, so
        // only the last state is kept.
        new CacheUtility(getContext(), "GlobalLocalConfig").saveCache(CacheElementKey.OH_ANP_RH_SWITCH_VALUE, evt.isChecked);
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
    public void ViewDataEvent(HourDataChangedEvent evt) {
        // Shares HourDataChangedEvent with ContractFragment; nothing in the event is read here.
        loadPriceModels();
    }
}
