/*
 * Shows a row of report tabs and, below it, one report fragment for the chosen tab. The page is
 * built on its first selection, and building it opens tab 0, so reportCur is set before any
 * refresh can run. Each tab click makes a new report fragment and replaces the previous one in the
 * container. Record changes, detail list updates and salary changes then call update on the
 * current report.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseFragmentLoading;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.UpdateDetailListEvent;
import com.altarix.mobile.recordincome.modules.report.fragment.CountReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.LeaveReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.MoneyReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.NoteReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.OverWorkReportFragment;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统计: a row of kinds, and the report fragment of the chosen kind below it.
 */
public class FragmentStatistics extends BaseFragmentLoading {

    /**
     * Tab ids, in the order of the report fragments made by newReport.
     */
    private static final int[] TAB_IDS = {R.id.statistics_tab_overwork, R.id.statistics_tab_count,
            R.id.statistics_tab_leave, R.id.statistics_tab_money, R.id.statistics_tab_note};

    /**
     * Every class that newReport returns is assigned here, so each of them is an
     * OverWorkReportFragment.
     */
    public OverWorkReportFragment reportCur;
    private View layout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventCenter.register(this);
    }

    /**
     * Built on first selection, as the detail list is.
     */
    public void initCur() {
        init();
        layout = View.inflate(getContext(), R.layout.mainpage_statistics, null);
        mContainer.addView(layout);
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A final copy of the loop index, needed by the click listener.
            final int index = i;
            layout.findViewById(TAB_IDS[i]).setOnClickListener(new OnAClickListener() {
                @Override
                public void onClickQ(View v) {
                    showReport(index);
                }
            });
        }
        // Opening tab 0 here sets reportCur, which refresh depends on.
        showReport(0);
    }

    /**
     * Index 1 to 4 picks a kind in the order of TAB_IDS. Any other index, including 0, gives the
     * overtime report.
     */
    public OverWorkReportFragment newReport(int index) {
        switch (index) {
            case 1:
                return new CountReportFragment();
            case 2:
                return new LeaveReportFragment();
            case 3:
                return new MoneyReportFragment();
            case 4:
                return new NoteReportFragment();
            default:
                return new OverWorkReportFragment();
        }
    }

    public void showReport(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = (TextView) layout.findViewById(TAB_IDS[i]);
            // The chosen tab takes the skin's main color and the others are grey.
            if (i == index) {
                tab.setTextColor(SkinResourcesUtils.getColor(R.color.color_1));
            } else {
                tab.setTextColor(getResources().getColor(R.color.normal_grey_color555));
            }
        }
        // A new fragment is made on every tab click, including a click on the tab already shown,
        // so the previous report's state is dropped.
        reportCur = newReport(index);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.statistics_report_container, reportCur)
                .commitNowAllowingStateLoss();
    }

    public void refresh() {
        reportCur.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(GlobalDataChangedEvent evt) {
        // Other global changes are reloaded by the report fragment's own handler.
        if (isInit && evt.type.equals("EVENT_TYPE_RECORD_CHANGED")) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpdateEvent(UpdateDetailListEvent evt) {
        // Updates to the detail list also refresh the current report.
        if (isInit) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSalarySetted(MonthSalaryChangedEvent evt) {
        if (isInit) {
            refresh();
        }
    }

    @Override
    public void onFragmentSelect() {
        // The page is built only on the first selection; later selections change nothing here.
        if (!isInit) {
            initCur();
        }
    }

    @Override
    public void onFragmentSelectCancel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.unRegister(this);
    }
}
