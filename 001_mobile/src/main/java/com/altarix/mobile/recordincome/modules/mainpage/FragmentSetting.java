/*
 * Builds the settings list on the first selection of its tab. Each row either opens its settings
 * activity or, for the salary mode row, opens a dialog. refreshNames fills the row captions from
 * DataCenter. It runs once at build time and again on each GlobalDataChangedEvent after that. The
 * About us row's red dot state is kept in isAboutDotShow, so a dot event that arrives before the
 * page is built is applied when initCur runs.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.TextUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseFragmentLoading;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.dialogs.SelectHvTypeDialog;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.UpdateRedDotEvent;
import com.altarix.mobile.recordincome.common.uicomponents.RedDotView;
import com.altarix.mobile.recordincome.modules.setting.AboutUsActivity;
import com.altarix.mobile.recordincome.modules.setting.ContractSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.CountSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.HourSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.LeaveSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.MoneySettingActivity;
import com.altarix.mobile.recordincome.modules.setting.NoteTypeSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.SalarySettingActivity;
import com.altarix.mobile.recordincome.modules.theme.ThemeListActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置: one row per setting screen. The salary-mode row shows the opened kind, each type row the
 * names of its types; both are read again on every GlobalDataChangedEvent. The About us row
 * carries the settings tab's red dot.
 */
public class FragmentSetting extends BaseFragmentLoading {

    /**
     * Type rows and the record kind ("hv_type" uuid) whose type names they show.
     */
    private static final int[] TYPE_ROW_TEXTS = {R.id.mainpage_setting_hour_text, R.id.mainpage_setting_count_text,
            R.id.mainpage_setting_contract_text, R.id.mainpage_setting_leave_text,
            R.id.mainpage_setting_money_text, R.id.mainpage_setting_note_text};
    /**
     * Paired by index with TYPE_ROW_TEXTS, so both arrays must keep the same length and order. For
     * example, index 0 fills the hour row's text with the names of kind "2".
     */
    private static final String[] TYPE_ROW_KINDS = {"2", "3", "7", "5", "4", "6"};

    /**
     * Null until initCur runs. refreshNames and setOpenOnClick read it, so they must only run
     * after the page is built; the handlers ensure this by checking isInit.
     */
    private View layout;
    private RedDotView aboutRow;
    /** The last red dot state asked for, kept until the page is built. */
    private boolean isAboutDotShow = false;

    /**
     * Registering before the page is built lets red dot events be recorded in isAboutDotShow
     * early.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventCenter.register(this);
    }

    /**
     * Built on first selection, as the other tabs are.
     */
    public void initCur() {
        init();
        layout = View.inflate(getContext(), R.layout.mainpage_setting, null);
        mContainer.addView(layout);
        aboutRow = (RedDotView) layout.findViewById(R.id.mainpage_setting_about);
        // Applies any dot state that was received before the row existed.
        aboutRow.setVisible(isAboutDotShow);

        layout.findViewById(R.id.mainpage_setting_hvtype).setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // Unlike the other rows, this one opens a dialog instead of starting an activity.
                new SelectHvTypeDialog(getActivity()).show();
            }
        });
        setOpenOnClick(R.id.mainpage_setting_salary, SalarySettingActivity.class);
        setOpenOnClick(R.id.mainpage_setting_hour, HourSettingActivity.class);
        setOpenOnClick(R.id.mainpage_setting_count, CountSettingActivity.class);
        setOpenOnClick(R.id.mainpage_setting_contract, ContractSettingActivity.class);
        setOpenOnClick(R.id.mainpage_setting_leave, LeaveSettingActivity.class);
        setOpenOnClick(R.id.mainpage_setting_money, MoneySettingActivity.class);
        setOpenOnClick(R.id.mainpage_setting_note, NoteTypeSettingActivity.class);
        setOpenOnClick(R.id.mainpage_setting_theme, ThemeListActivity.class);
        setOpenOnClick(R.id.mainpage_setting_about, AboutUsActivity.class);
        refreshNames();
    }

    /**
     * aActivity is final so that the click listener can start it later.
     */
    private void setOpenOnClick(int aRowId, final Class<?> aActivity) {
        layout.findViewById(aRowId).setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                startActivity(new Intent(getActivity(), aActivity));
            }
        });
    }

    /**
     * The opened salary mode's name, and for each type row the names of its kind's types.
     */
    public void refreshNames() {
        ((TextView) layout.findViewById(R.id.mainpage_setting_hvtype_text))
                .setText(DataCenter.getCommonHvTypeModelOpened().getName());
        for (int i = 0; i < TYPE_ROW_TEXTS.length; i++) {
            TextView text = (TextView) layout.findViewById(TYPE_ROW_TEXTS[i]);
            // The names start empty, so a kind with no types leaves its row's text blank.
            String names = "";
            for (PriceModel model : DataCenter.getInstance().getPriceModels(TYPE_ROW_KINDS[i], 0)) {
                // The first name is taken as it is and later names are joined with 、, so A, B and
                // C become "A、B、C".
                names = TextUtils.isEmpty(names) ? model.getName() : names + "、" + model.getName();
            }
            // The joined names are passed through TextUtility.getResizedText with the view's text
            // size and a width of 180dp.
            text.setText(TextUtility.getResizedText(names, text.getTextSize(), AsdUtility.dip2px(180)));
        }
    }

    /**
     * Both handlers share the name onHvTypeChange; EventBus tells them apart by their parameter
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHvTypeChange(GlobalDataChangedEvent evt) {
        if (isInit) {
            refreshNames();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHvTypeChange(UpdateRedDotEvent evt) {
        // Red dot events for the other tabs are ignored here, because the tab bar's own handler
        // draws those dots.
        if (evt.index != MainPageFragmentsController.INDEX_SETTING) {
            return;
        }
        // The state is stored even before the page is built, so that initCur can apply it.
        isAboutDotShow = evt.isShow;
        if (isInit) {
            aboutRow.setVisible(isAboutDotShow);
        }
    }

    @Override
    public void onFragmentSelect() {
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
