/*
 * Money report: the overtime report with hv type "4", 记钱 in the empty text and 元 as unit.
 */
package com.altarix.mobile.recordincome.modules.report.fragment;

import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记钱记录: the overtime report's code showing hv type "4".
 */
public class MoneyReportFragment extends OverWorkReportFragment {

    public MoneyReportFragment() {
        hvTypeUuid = "4";
        kindName = "记钱";
        unitName = "元";
    }

    /**
     * Because the amount is the money, the amount total and each row's amount equal the money
     * figures, both shown in 元.
     */
    @Override
    protected double amountOf(HourValueModel model) {
        // A money record's amount is its money.
        return model.getMoney();
    }

    /**
     * Override carries its own annotation; the parent reloads unless the event is a record change.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceModelChanged(GlobalDataChangedEvent evt) {
        super.onPriceModelChanged(evt);
    }
}
