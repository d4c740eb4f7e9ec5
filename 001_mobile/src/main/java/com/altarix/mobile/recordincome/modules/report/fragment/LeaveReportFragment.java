/*
 * Leave report: the overtime report with hv type "5", 请假 in the empty text and 天 as unit; amounts
 * still come from getHour.
 */
package com.altarix.mobile.recordincome.modules.report.fragment;

import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 请假记录: the overtime report's code showing hv type "5".
 */
public class LeaveReportFragment extends OverWorkReportFragment {

    public LeaveReportFragment() {
        hvTypeUuid = "5";
        kindName = "请假";
        unitName = "天";
    }

    /**
     * Override carries its own annotation; the parent decides whether to reload.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceModelChanged(GlobalDataChangedEvent evt) {
        super.onPriceModelChanged(evt);
    }
}
