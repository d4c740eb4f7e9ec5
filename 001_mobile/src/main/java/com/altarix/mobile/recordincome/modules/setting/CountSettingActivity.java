/*
 * Edits the piece-rate price types of hv type "3". It loads clones of the stored PriceModels into
 * typeList and lets the user add, rename, reprice, delete or restore them through SettingDialog.
 * Dialog results come back as a SettingDialogCompleteEvent on the event bus and are handled by
 * onTypeAdded, which checks for duplicate names before it changes typeList and the adapter
 * together. Each edit sets isDataChanged and shows the save button, and leaving with pending edits
 * asks whether to save. Saving runs as a background task: it stores each model, records an
 * adjustment entry at adjustDate, drops later adjustments and recomputes amounts from that date,
 * then finishes the screen.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ConstUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.TimeUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.SingleTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.commonlib.uicomponents.NoScrollListView;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.ConstGlobal;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.DataCenterDelete;
import com.altarix.mobile.recordincome.common.data.model.AdjustTimeModel;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.dialogs.AlertBuilderQn;
import com.altarix.mobile.recordincome.common.dialogs.LoadingDialog;
import com.altarix.mobile.recordincome.common.dialogs.SettingDialog;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.OnItemDeletedListener;
import com.altarix.mobile.recordincome.common.events.SettingDialogCompleteEvent;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.pickview.TimePeriodPopupWindow;
import com.altarix.mobile.recordincome.common.uicomponents.pickview.TimePopupWindow;
import com.altarix.mobile.recordincome.modules.setting.adapter.SettingItemAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen for one hv type; the bound views are filled by CountSettingActivity_ViewBinding
 * when ButterKnife.bind runs in onCreate.
 */
public class CountSettingActivity extends BaseActivity {

    @BindView(R.id.topbar_text_back)
    TextViewFontIcon topbarTextBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.setting_save)
    TextViewCustomTF settingSave;
    @BindView(R.id.lv_setting_type)
    NoScrollListView lvSettingType;
    @BindView(R.id.item_bar_left_icon)
    TextViewFontIcon itemBarLeftIcon;
    @BindView(R.id.item_bar_left_text)
    TextView itemBarLeftText;
    @BindView(R.id.setting_add_type)
    RelativeLayout settingAddType;
    @BindView(R.id.setting_salary_check_in_period_icon)
    TextViewFontIcon settingSalaryCheckInPeriodIcon;
    @BindView(R.id.tv_setting_salary_check_in_period)
    TextView tvSettingSalaryCheckInPeriod;
    @BindView(R.id.setting_salary_check_in_period)
    RelativeLayout settingSalaryCheckInPeriod;
    @BindView(R.id.tv_adjust_time)
    TextView tvAdjustTime;
    @BindView(R.id.setting_adjust_time)
    RelativeLayout settingAdjustTime;
    private SettingItemAdapter adapter;
    /**
     * Set by every edit, by picking a date and by a failed save. It is cleared when a save starts,
     * and onBackPressed reads it to decide whether to ask before closing.
     */
    private boolean isDataChanged = false;
    /**
     * Working list whose indexes match the adapter rows and the positions handed to SettingDialog,
     * so every add or remove must change both at the same index.
     */
    private List<PriceModel> typeList = new ArrayList<>();
    /**
     * Formats the chosen adjust date for tvAdjustTime only; the stored value is adjustDate's
     * millis.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts at TimeUtility.getToday(). The save button opens the date picker instead of saving
     * while its millis are 0. The background save reads it, so it must not change while a save
     * runs.
     */
    Calendar adjustDate = TimeUtility.getToday();
    private TimePopupWindow pwATime;
    /**
     * Default 1 until initVariable loads the stored check-in period. The picker shows it at index
     * checkInDay - 1.
     */
    private int checkInDay = 1;
    /**
     * Only when this is true does a save rewrite the hv type model, so picking the same day again
     * writes nothing.
     */
    private boolean isCheckInDayChanged = false;
    /**
     * Created on first use with that call's message; later calls reuse the same dialog.
     */
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_count);
        ButterKnife.bind(this);
        // initView must run before initVariable, because initVariable hands the list to the
        // adapter that initView creates.
        initView();
        initVariable();
        initEvent();
    }

    /**
     * Rebuilds typeList from DataCenter and resets the check-in label. onItemRevoked also calls
     * it, which throws away every unsaved edit on the screen, not just the revoked one.
     */
    private void initVariable() {
        typeList.clear();
        List<PriceModel> priceModels = DataCenter.getInstance().getPriceModels("3", 0);
        for (PriceModel priceModel : priceModels) {
            try {
                // Edits work on the clones returned here, not on the objects DataCenter handed
                // out. A model whose clone throws is skipped and does not appear in the list.
                typeList.add((PriceModel) priceModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Sorted by PriceModel's own compareTo before the adapter sees it, so row positions follow
        // that order.
        Collections.sort(typeList);
        adapter.setPriceModelList(typeList);

        HVtypeModel hVtypeModel= DataCenter.getInstance().getHvTypeModel("3");
        checkInDay=hVtypeModel.getCheck_in_period();
        tvSettingSalaryCheckInPeriod.setText(checkInDay + "日");

    }

    private void initView() {
        adapter = new SettingItemAdapter(this);
        lvSettingType.setAdapter(adapter);
    }


    private void initEvent() {
        // The adjust-date row stays hidden until a date is picked in setAdjustTime.
        settingAdjustTime.setVisibility(View.GONE);
        // Needed for onTypeAdded to receive SettingDialogCompleteEvent; onDestroy unregisters.
        EventCenter.register(this);
        topbarTextBack.setOnClickListener(new OnAClickListener() {

            @Override
            public void onClickQ(View v) {
                onBackPressed();
            }
        });
        settingAddType.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                SettingDialog settingDialog = new SettingDialog(CountSettingActivity.this, "增加记件类型");
                // A position equal to the list size is past the last row. onTypeAdded reads that
                // as an add, because adapter.getCount() <= position.
                settingDialog.setPosition(typeList.size());
                settingDialog.setItem1("名字", "", "", 1);
                settingDialog.setItem2("每件工资", "", "元/件", 2);
                settingDialog.show();
            }
        });
        lvSettingType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final PriceModel priceModel = typeList.get(position);
                SettingDialog settingDialog = new SettingDialog(CountSettingActivity.this, "修改记件类型");
                // A row index lower than the size sends the result into the edit branch of
                // onTypeAdded.
                settingDialog.setPosition(position);
                settingDialog.setPriceModel(priceModel);
                settingDialog.setItemDeletedListener(new OnItemDeletedListener() {
                    @Override
                    public void onItemDeleted() {
                        // Both lists are trimmed at the same index so the rows stay aligned with
                        // typeList.
                        typeList.remove(position);
                        adapter.remove(position);
                    }

                    @Override
                    public void onItemRevoked() {
                        initVariable();
                    }
                });
                settingDialog.setItem1("名字", priceModel.getName(), "", 1);
                settingDialog.setItem2("每件工资", AsdUtility.getFormatNumber(priceModel.getMoney()), "元/" + priceModel.getUnit_name(), 2);
                settingDialog.show();

            }
        });
        settingSalaryCheckInPeriod.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                setCheckInPeriod();
            }
        });
        settingAdjustTime.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                setAdjustTime();
            }
        });
        settingSave.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // With adjustDate at millis 0, the user must pick a date first. Otherwise the save
                // starts behind the loading dialog.
                if (adjustDate.getTimeInMillis() == 0) {
                    setAdjustTime();
                } else {
                    showLoadingDialog("正在保存");
                    saveDataToDb();
                }
            }
        });

    }

    /**
     * runOperate runs as a ThreadUtility single task, and onOperatedEnd then gets any exception it
     * threw. The task works on typeList, adjustDate and checkInDay as they are when it runs.
     */
    private void saveDataToDb() {
        ThreadUtility.startSingleTask(new SingleTask() {
            private Date startSavingTime;

            @Override
            public void runOperate() throws Exception {
                // Cleared first; if runOperate throws, onOperatedEnd sets it back so that back
                // still prompts.
                isDataChanged = false;
                startSavingTime = new Date();
                for (PriceModel priceModel : typeList) {

                    // Looks for this type's adjustment entry at exactly adjustDate's millis, so
                    // choosing the same date twice updates one entry instead of adding another.
                    AdjustTimeModel adjustTimeModel = DataCenter.getInstance().selector(AdjustTimeModel.class)
                            .where("hv_type_uuid", "=", "3")
                            .and("adjust_time", "=", adjustDate.getTimeInMillis())
                            .and("belong_uuid", "=", priceModel.getUuid())
                            .findFirst();
                    DataCenter.getInstance().saveOrUpdate_im(priceModel);
                    // A new entry gets a fresh uuid and the current price. An existing entry only
                    // has its money replaced.
                    if (adjustTimeModel == null) {
                        adjustTimeModel = new AdjustTimeModel();
                        adjustTimeModel.setHv_type_uuid("3");
                        adjustTimeModel.setAdjust_time(adjustDate.getTimeInMillis());
                        adjustTimeModel.setUuid(AsdUtility.getUuidNew());
                        adjustTimeModel.setBelong_uuid(priceModel.getUuid());
                        adjustTimeModel.setMoney(priceModel.getMoney());
                        DataCenter.insert_mem(adjustTimeModel);
                    } else {
                        adjustTimeModel.setMoney(priceModel.getMoney());
                        DataCenter.update_mem(adjustTimeModel);
                    }

                    // This type's adjustments after the chosen date are dropped
                    List<AdjustTimeModel> adjustTimeModels = DataCenter.getInstance().selector(AdjustTimeModel.class)
                            .where("adjust_time", ">", adjustDate.getTimeInMillis())
                            .and("hv_type_uuid", "=", "3")
                            .and("belong_uuid", "=", priceModel.getUuid())
                            .findAll();
                    if (adjustTimeModels != null) {
                        for (AdjustTimeModel adjustTimeModel1 : adjustTimeModels) {
                            DataCenterDelete.delete_db_real(adjustTimeModel1);
                        }

                    }

                    // Recalculate records from the chosen date with the new piece price
                    List<HourValueModel> hourValueModelList = DataCenter.getInstance().selector(HourValueModel.class)
                            .where("price_uuid", "=", priceModel.getUuid())
                            .and("rtime", ">=", adjustDate.getTimeInMillis())
                            .findAll();

                    if (hourValueModelList != null && hourValueModelList.size() > 0) {
                        for (HourValueModel hourValueModel : hourValueModelList) {
                            // Amount = hour field × piece price; for example 12 × 2.5 gives 30.
                            // Only records with rtime at or after adjustDate are recomputed, so
                            // earlier records keep their old amounts.
                            double money = hourValueModel.getHour() * priceModel.getMoney();
                            hourValueModel.setMoney(money);
                            DataCenter.update_im(hourValueModel);
                        }
                    }
                }

                if (isCheckInDayChanged) {
                    // Works on a clone of the cached hv type model and passes it to update_mem.
                    HVtypeModel hvTypeModel = (HVtypeModel) DataCenter.getInstance().getHvTypeModel("3").clone();
                    hvTypeModel.setCheck_in_period(checkInDay);
                    DataCenter.getInstance().update_mem(hvTypeModel);
                }

                // Refreshes the cached price models once, after every type has been written.
                DataCenter.getInstance().getmCache().updatePriceModelData();
            }

            @Override
            public void onOperatedEnd(Exception exception) {
                // Posted whether or not the save failed, so listeners reload either way.
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                if (exception != null) {
                    // The save failed: the screen stays open with its edits, still unsaved.
                    closeLoadingDialog();
                    isDataChanged = true;
                    AsdUtility.showToast("保存失败");
                    return;
                }
                // Time spent since runOperate began, in milliseconds.
                long intervalByNow = TimeUtils.getIntervalByNow(startSavingTime, ConstUtils.TimeUnit.MSEC);
                // Keep the loading dialog visible for at least one second
                if (intervalByNow < 1000) {
                    // Example: a save taking 300 ms closes the dialog and finishes 700 ms later.
                    // The first run cancels both the task and the timer, so the 1000 ms repeat
                    // never fires again.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            finish();
                            cancel();
                            timer.cancel();
                        }
                    }, 1000 - intervalByNow, 1000);
                } else {
                    closeLoadingDialog();
                    finish();
                }

            }
        });
    }

    /**
     * Handles the result of SettingDialog. A position at or past the adapter count means add; a
     * lower position means edit that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeAdded(SettingDialogCompleteEvent settingDialogCompleteEvent) {
        String item1Content = settingDialogCompleteEvent.getItem1Content();
        String item2Content = settingDialogCompleteEvent.getItem2Content();
        // Money stays 0 if the entered text does not parse as a double.
        double money = 0;
        try {
            money = Double.parseDouble(item2Content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // This list can hold deleted models, since the loop below looks for a non-zero
        // getIs_deteted. They are used to offer a restore and to block duplicate names on rename.
        List<PriceModel> priceModels = DataCenter.getInstance().getAllPriceModels("3", 0);

        final int position = settingDialogCompleteEvent.getPosition();
        if (adapter.getCount() <= position) {
            // A name already on the screen blocks the add and only shows an alert.
            for (PriceModel priceModel1 : typeList) {
                String name = priceModel1.getName();
                if (name.equals(item1Content)) {
                    AlertBuilderQn.showAlertDialog(CountSettingActivity.this, "类别名\"" + name + "\"已存在，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onConfirmClick() {

                        }
                    });

                    return;
                }
            }
            // A deleted type with the same name is offered for restore instead of creating a
            // duplicate. Confirming clears its deleted flag, inserts it at position, writes it
            // with update_mem and posts the change event.
            for (PriceModel priceModel1 : priceModels) {
                if (priceModel1.getIs_deteted() != 0) {
                    String name = priceModel1.getName();
                    final String price_uuid = priceModel1.getUuid();
                    if (name.equals(item1Content)) {
                        AlertBuilderQn.showAlertDialog(CountSettingActivity.this, "此" + name + "类别名之前存在过，是否恢复", "提示", "取消", "恢复", new AlertBuilderQn.AlertBuilderOperateHandler() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onConfirmClick() {
                                PriceModel priceModelIncludeDeleted = DataCenter.getInstance().getPriceModelIncludeDeleted(price_uuid);
                                if (priceModelIncludeDeleted != null) {
                                    priceModelIncludeDeleted.setIs_deteted(0);
                                    typeList.add(position, priceModelIncludeDeleted);
                                    adapter.addLeaveType(priceModelIncludeDeleted);
                                    DataCenter.update_mem(priceModelIncludeDeleted);
                                    EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                                }
                            }
                        });
                        return;
                    }
                }
            }
            // A new type gets a fresh uuid, the unit "件" and a colour that cycles through
            // ConstGlobal.COLOR. For example, with 5 existing types and 4 colours it takes
            // COLOR[1].
            PriceModel newPriceModel = new PriceModel();
            newPriceModel.setHv_type_uuid("3");
            newPriceModel.setUuid(AsdUtility.getUuidNew());
            newPriceModel.setMoney(money);
            newPriceModel.setName(item1Content);
            newPriceModel.setUnit_name("件");
            newPriceModel.setColor(ConstGlobal.COLOR[typeList.size() % ConstGlobal.COLOR.length]);
            newPriceModel.setImg("\uE61C");
            // Passed to insert_mem right away, before the save button is pressed.
            DataCenter.getInstance().insert_mem(newPriceModel);
            // position equals typeList.size() here, so the new type is added at the end, as the
            // adapter's addLeaveType does.
            typeList.add(position, newPriceModel);
            adapter.addLeaveType(newPriceModel);

        } else {
            // Edit branch: the clone at this row is changed in place and is only written on save.
            PriceModel priceModel1 = typeList.get(position);
            // Duplicate checks run only when the name changed, so a price-only edit always goes
            // through.
            if (!priceModel1.getName().equals(item1Content)) {
                // Names given by renames not yet saved count as well.
                priceModels.addAll(typeList);
                for (PriceModel priceModel : priceModels) {
                    String name = priceModel.getName();
                    if (name.equals(item1Content)) {
                        AlertBuilderQn.showAlertDialog(CountSettingActivity.this, "此类别名\"" + name + "\"类别名之前存在过，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onConfirmClick() {

                            }
                        });
                        return;
                    }
                }
            }
            showSaveButton();
            isDataChanged = true;
            priceModel1.setMoney(money);
            priceModel1.setName(item1Content);
            typeList.set(position, priceModel1);

            adapter.updateLeaveType(position, priceModel1);
            // After each edit the user is asked for the date the new price applies from; "跳过"
            // closes the picker without changing adjustDate.
            setAdjustTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.unRegister(this);
    }

    /**
     * The message is used only when the dialog is first created; later calls show the existing
     * dialog with its first text.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a new picker each time, opened at adjustDate. A chosen date shows the adjust row and
     * the save button and marks the data changed.
     */
    private void setAdjustTime() {
        pwATime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwATime.setCancelText("跳过");
        pwATime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                settingAdjustTime.setVisibility(View.VISIBLE);
                isDataChanged = true;
                showSaveButton();
                adjustDate.setTimeInMillis(date.getTime());
                // Normalises the hour fields through TimeUtility.resetCalendarHour. saveDataToDb
                // matches adjustment entries on this exact millis value.
                TimeUtility.resetCalendarHour(adjustDate);
                tvAdjustTime.setText(format.format(date));
            }
        });
        pwATime.setTitle("选择调整日期");
        pwATime.showAtLocation(tvAdjustTime, Gravity.BOTTOM, 0, 0, adjustDate.getTime());
    }

    /**
     * Picker for the check-in day. Item indexes start at 0, so day 1 is item 0. Choosing the
     * current day again changes nothing.
     */
    private void setCheckInPeriod() {
        TimePeriodPopupWindow pwCheckIn = new TimePeriodPopupWindow(this, TimePeriodPopupWindow.Type.DAY_PERIOD);
        pwCheckIn.setCancelText("跳过");
        pwCheckIn.setOnTimeSelectListener(new TimePeriodPopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int day) {
                if (day != checkInDay) {
                    isCheckInDayChanged = true;
                    isDataChanged = true;
                    showSaveButton();
                    checkInDay = day;
                    tvSettingSalaryCheckInPeriod.setText(CountSettingActivity.this.checkInDay + "日");
                }

            }
        });
        pwCheckIn.setTitle("选择考勤日");
        pwCheckIn.setCurrentItem(checkInDay - 1);
        pwCheckIn.showAtLocation(tvSettingSalaryCheckInPeriod, Gravity.BOTTOM, 0, 0);
    }

    /**
     * With pending edits, cancel closes the screen and drops them, and confirm saves, which closes
     * the screen only if the save succeeds. Without pending edits the screen just closes.
     */
    @Override
    public void onBackPressed() {
        if (isDataChanged) {
            AlertBuilderQn.showAlertDialog(CountSettingActivity.this, "数据已变更,是否保存？", "提示", "取消", "保存", new AlertBuilderQn.AlertBuilderOperateHandler() {
                @Override
                public void onCancelClick() {
                    finish();
                }

                @Override
                public void onConfirmClick() {
                    showLoadingDialog("正在保存");
                    saveDataToDb();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * The save button shows after the first edit and stays visible after that.
     */
    private void showSaveButton() {
        settingSave.setVisibility(View.VISIBLE);
    }
}
