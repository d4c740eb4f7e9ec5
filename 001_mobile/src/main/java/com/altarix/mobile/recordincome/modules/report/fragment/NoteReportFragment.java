package com.altarix.mobile.recordincome.modules.report.fragment;

import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记事记录: the overtime report's code showing hv type "6".
 */
public class NoteReportFragment extends OverWorkReportFragment {

    public NoteReportFragment() {
        hvTypeUuid = "6";
        kindName = "记事";
        unitName = "条";
    }

    @Override
    protected double amountOf(HourValueModel model) {
        // A note has no amount; each note counts once.
        return 1;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceModelChanged(GlobalDataChangedEvent evt) {
        super.onPriceModelChanged(evt);
    }
}
