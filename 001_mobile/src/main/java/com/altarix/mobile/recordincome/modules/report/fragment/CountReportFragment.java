/*
 * Piece-count report: the overtime report with hv type "3", 记件 in the empty text and 件 as unit;
 * amounts still come from getHour.
 */
package com.altarix.mobile.recordincome.modules.report.fragment;

import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记件记录: the overtime report's code showing hv type "3".
 */
public class CountReportFragment extends OverWorkReportFragment {

    public CountReportFragment() {
        hvTypeUuid = "3";
        kindName = "记件";
        unitName = "件";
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
