/*
 * Adds an overtime record priced from the selected overtime type's multiple and the hour salary.
 * countMoney, the keyboard tip and getTagUuid all read selectedPrice. The tip shows
 * getHourSalary(), so it is rebuilt after a date result and after MonthSalaryChangedEvent. Three
 * newcomer guide tips are added, and date, photo and note results are forwarded with their
 * hvTypeUuid to the base handlers on the main thread.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.DataUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips.IDGuideTip_Jiaban;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记加班：类别是加班的倍数（工作日、星期六、星期天、节假日），钱 = 小时 x 倍数 x 小时工资。
 */
public class WorkOverTimeFragment extends AddRecordBaseFragment {

    @Override
    public String getHvTypeUuid() {
        return "1";
    }

    @Override
    public String getTitle() {
        return "记加班";
    }

    @Override
    protected double countMoney(HourValueModel model) {
        if (selectedPrice == null)
            return 0;
        // Hours x multiple x hour salary, multiplied through DataUtility.multiply. For example, 3
        // hours at multiple 1.5 with hour salary 20 gives 3 x 1.5 = 4.5, then 4.5 x 20 = 90. With
        // no selected type, the previous line returns 0.
        return DataUtility.multiply(DataUtility.multiply(model.getHour(), selectedPrice.getMultiple()), getHourSalary());
    }

    @Override
    protected void showGuideTips() {
        super.showGuideTips();
        // The three tips sit above the keyboard result text, above the keyboard tip text, and
        // below the type list, each after the base tips.
        showOwnTip(keyboard.findViewById(R.id.rebuild_keybord_txt_result), new IDGuideTip_Jiaban(IDGuideTip_Jiaban.Jiaban_shijian), "输入加班小时", GuideUtility.ABOVE);
        showOwnTip(keyboard.findViewById(R.id.rebuild_keybord_txt_tip), new IDGuideTip_Jiaban(IDGuideTip_Jiaban.Jiaban_gongzi), "按时薪和倍数算钱", GuideUtility.ABOVE);
        showOwnTip(typesContainer, new IDGuideTip_Jiaban(IDGuideTip_Jiaban.Jiaban_banbie), "选加班类别", GuideUtility.BELOW);
    }

    /** 列表里加班的图标和名字取自 tag_uuid 的类别 */
    @Override
    protected String getTagUuid() {
        // Gives an empty string when no type is picked, so the result is never null.
        return selectedPrice != null ? selectedPrice.getUuid() : "";
    }

    @Override
    protected void updatePriceInfo() {
        // With no type picked, the unit and tip keep whatever they showed before.
        if (selectedPrice == null)
            return;
        keyboard.setUnitText(selectedPrice.getUnit_name());
        // For hour salary 20 and a type whose getMultipleStr() is 1.5, this reads 时薪20元 x 1.5倍,
        // with the 20 formatted by getFormatNumber.
        keyboard.setTipText("时薪" + AsdUtility.getFormatNumber(getHourSalary()) + "元 x " + selectedPrice.getMultipleStr() + "倍");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCalendarEvent(ViewCalendarButtonResultEvent evt) {
        onCalendarResult(evt.hvTypeUuid, evt.calendar);
        updatePriceInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewNoteEvent(ViewWriteNoteResultEvent evt) {
        onNoteResult(evt.hvTypeUuid, evt.noteContent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCameraEvent(ViewCameraButtonResultEvent evt) {
        onCameraResult(evt.hvTypeUuid, evt.path);
    }

    /** 薪资改了，时薪跟着变 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSalarySet(MonthSalaryChangedEvent evt) {
        updatePriceInfo();
    }
}
