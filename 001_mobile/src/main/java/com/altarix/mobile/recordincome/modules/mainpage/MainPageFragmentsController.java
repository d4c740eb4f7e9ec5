package com.altarix.mobile.recordincome.modules.mainpage;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.baseClass.BaseFragmentLoading;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.SwitchMainPageIndexEvent;
import com.altarix.mobile.recordincome.common.events.UpdateRedDotEvent;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main page's tabs: one fragment per tab in one container, the selected one shown. The
 * fragment being left gets onFragmentSelectCancel, the one selected onFragmentSelect (which
 * builds it the first time). Tab i of the bar is child i of the tab bar: its label, then its dot.
 */
public class MainPageFragmentsController {

    public static final int INDEX_DETAIL_LIST = 0;
    public static final int INDEX_CALENDAR = 1;
    public static final int INDEX_STATISTICS = 2;
    public static final int INDEX_SETTING = 3;
    public static final int TAB_COUNT = 4;

    private final BaseActivity mAty;
    private final BaseFragmentLoading[] fragments = new BaseFragmentLoading[TAB_COUNT];
    private final TextView[] tabTexts = new TextView[TAB_COUNT];
    private final View[] tabDots = new View[TAB_COUNT];
    private int curIndex = -1;

    public MainPageFragmentsController(BaseActivity aAty, ViewGroup aTabBar, int aContainerId) {
        mAty = aAty;
        fragments[INDEX_DETAIL_LIST] = new FragmentDetailList();
        fragments[INDEX_CALENDAR] = new FragmentCalendar();
        fragments[INDEX_STATISTICS] = new FragmentStatistics();
        fragments[INDEX_SETTING] = new FragmentSetting();

        FragmentTransaction transaction = aAty.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            ViewGroup tab = (ViewGroup) aTabBar.getChildAt(i);
            tabTexts[i] = (TextView) tab.getChildAt(0);
            tabDots[i] = tab.getChildAt(1);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF3B30);
            tabDots[i].setBackground(dot);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurIndex(index);
                }
            });
            transaction.add(aContainerId, fragments[i], "mainpage_fragment_" + i);
            transaction.hide(fragments[i]);
        }
        // The fragments' views must exist before a tab is selected.
        transaction.commitNowAllowingStateLoss();
        EventCenter.register(this);
    }

    /**
     * Shows the tab aIndex; nothing happens for the tab already shown or an index out of range.
     */
    public void setCurIndex(int aIndex) {
        if (aIndex < 0 || aIndex >= TAB_COUNT || aIndex == curIndex) {
            return;
        }
        int lastIndex = curIndex;
        FragmentManager fm = mAty.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (lastIndex >= 0) {
            transaction.hide(fragments[lastIndex]);
        }
        transaction.show(fragments[aIndex]);
        transaction.commitNowAllowingStateLoss();
        curIndex = aIndex;
        updateTabs();
        if (lastIndex >= 0) {
            fragments[lastIndex].onFragmentSelectCancel();
        }
        fragments[aIndex].onFragmentSelect();
    }

    private void updateTabs() {
        int selectedColor = SkinResourcesUtils.getColor(R.color.color_1);
        int normalColor = mAty.getResources().getColor(R.color.normal_grey_color555);
        for (int i = 0; i < TAB_COUNT; i++) {
            tabTexts[i].setTextColor(i == curIndex ? selectedColor : normalColor);
        }
    }

    /**
     * A newly added record (one that asks for the add animation) is shown in the detail list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddedARecord(GlobalDataChangedEvent evt) {
        if (evt.evt_addrecord != null && evt.evt_addrecord.isNeedAnimate) {
            setCurIndex(INDEX_DETAIL_LIST);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddedARecord(SwitchMainPageIndexEvent evt) {
        setCurIndex(evt.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDotUpdate(UpdateRedDotEvent evt) {
        if (evt.index >= 0 && evt.index < TAB_COUNT) {
            tabDots[evt.index].setVisibility(evt.isShow ? View.VISIBLE : View.GONE);
        }
    }
}
