/*
 * Lets the user edit the hour-type price models of type "2". The user can add, rename, reprice,
 * delete or restore entries, then write them to the database from a chosen adjustment date.
 * initVariable loads editable clones into typeList and the list adapter. The dialogs report edits
 * through a SettingDialogCompleteEvent, which onTypeAdded handles by updating typeList and the
 * adapter in step. saveDataToDb runs on a background task and, for each model, records the price
 * at adjustDate, drops later adjustment records and reprices hour records from that date on.
 * isDataChanged, adjustDate and typeList are shared by the click handlers, the event handler, the
 * date picker and the save task.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class HourSettingActivity extends BaseActivity {

    @BindView(R.id.topbar_text_back)
    TextViewFontIcon topbarTextBack;
    @BindView(R.id.setting_page_top_bar)
    LinearLayout settingPageTopBar;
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
    @BindView(R.id.setting_salary_adjust_time_icon)
    TextViewFontIcon settingSalaryAdjustTimeIcon;
    @BindView(R.id.textView26)
    TextView textView26;
    @BindView(R.id.tv_adjust_time)
    TextView tvAdjustTime;
    @BindView(R.id.textViewFontIcon)
    TextViewFontIcon textViewFontIcon;
    @BindView(R.id.setting_adjust_time)
    RelativeLayout settingAdjustTime;
    /**
     * Set by edits and by picking a date, cleared when a save starts, and set again if the save
     * fails; onBackPressed uses it to decide whether to ask about saving.
     */
    private boolean isDataChanged = false;
    /**
     * Working list shown by the list view; its indices match the adapter's rows, so every insert
     * or removal here is mirrored on the adapter at the same position.
     */
    private List<PriceModel> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_hour);
        ButterKnife.bind(this);
        initVariable();
        // initEvent also registers this activity on EventCenter, which onDestroy undoes.
        initEvent();
    }

    private SettingItemAdapter adapter;

    /**
     * Rebuilds typeList from DataCenter and installs a new adapter; onItemRevoked also calls it to
     * throw away unsaved edits and show the stored data again.
     */
    private void initVariable() {
        typeList.clear();
        List<PriceModel> priceModels = DataCenter.getInstance().getPriceModels("2", 0);
        for (PriceModel priceModel : priceModels) {
            try {
                // Edits go to the objects returned by clone, not to those returned by
                // getPriceModels; a model whose clone fails is left out of the list.
                typeList.add((PriceModel) priceModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        adapter = new SettingItemAdapter(this);
        lvSettingType.setAdapter(adapter);
        // Sorted by PriceModel's natural order before being handed to the adapter, so list
        // positions follow that order.
        Collections.sort(typeList);
        adapter.setPriceModelList(typeList);
    }

    private void initEvent() {

        // The adjustment-date row stays hidden until a date is picked in setAdjustTime.
        settingAdjustTime.setVisibility(View.GONE);

        EventCenter.register(this);
        topbarTextBack.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                onBackPressed();
            }
        });

        //添加工时类型
        settingAddType.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                SettingDialog settingDialog = new SettingDialog(HourSettingActivity.this, "增加工时类型");
                // A position equal to the list size is how onTypeAdded tells an add from an edit,
                // since it checks whether the position is at or beyond the adapter's row count.
                settingDialog.setPosition(typeList.size());
                settingDialog.setItem1("名字","","",1);
                settingDialog.setItem2("工资","","元/工",2);
                settingDialog.show();
            }
        });

        //修改已存在的工时类型
        lvSettingType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the delete listener below can remove the same row later.
                final PriceModel priceModel = typeList.get(position);
                SettingDialog settingDialog = new SettingDialog(HourSettingActivity.this, "修改工时类型");
                settingDialog.setPosition(position);
                settingDialog.setPriceModel(priceModel);
                settingDialog.setItemDeletedListener(new OnItemDeletedListener() {
                    @Override
                    public void onItemDeleted() {
                        //删除列
                        typeList.remove(position);
                        // Removed at the same index as in typeList, keeping the two aligned.
                        adapter.remove(position);
                    }

                    @Override
                    public void onItemRevoked() {
                        // Revoking reloads everything from DataCenter, dropping any unsaved edits
                        // on this screen.
                        initVariable();
                    }
                });
                settingDialog.setItem1("名字",priceModel.getName(),"",1);
                // The money is formatted by AsdUtility.getFormatNumber, and the unit label is
                // built from the model's unit name.
                settingDialog.setItem2("工资", AsdUtility.getFormatNumber(priceModel.getMoney()),"元/"+priceModel.getUnit_name(),2);
                settingDialog.show();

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
                // A zero adjustDate means no date is set, so the picker opens instead of a save;
                // after picking, the user taps save again.
                if (adjustDate.getTimeInMillis() == 0) {
                    setAdjustTime();
                } else {
                    showLoadingDialog("正在保存");
                    saveDataToDb();
                }

            }
        });
    }

    private void saveDataToDb() {
        // onOperatedEnd receives the exception thrown by runOperate and null-checks it to tell a
        // failed save from a successful one.
        SingleTask<Exception> writeDBTask = new SingleTask<Exception>() {

            // Start of the save, used below to keep the loading dialog up for at least one second.
            Date startSavingTime;

            @Override
            public void runOperate() throws Exception {
                // Cleared first so that a successful save leaves nothing pending; onOperatedEnd
                // sets it again on failure.
                isDataChanged = false;
                startSavingTime = new Date();
                // Each model is written in turn, so a failure part way through leaves the earlier
                // models already written.
                for (PriceModel priceModel : typeList) {
                    //保存/更新调整时间
                    AdjustTimeModel adjustTime = DataCenter.getInstance().selector(AdjustTimeModel.class)
                            .where("hv_type_uuid", "=", "2")
                            .and("adjust_time", "=", adjustDate.getTimeInMillis())
                            .and("belong_uuid", "=", priceModel.getUuid())
                            .findFirst();
                    // The price model itself is saved or updated whether or not an adjustment
                    // record exists.
                    DataCenter.getInstance().saveOrUpdate_im(priceModel);
                    // The lookup above matches the exact adjustDate millis, type "2" and the
                    // model's uuid: a missing record is created, and a found one gets the new
                    // money.
                    if (adjustTime == null) {
                        adjustTime = new AdjustTimeModel();
                        adjustTime.setHv_type_uuid("2");
                        adjustTime.setAdjust_time(adjustDate.getTimeInMillis());
                        adjustTime.setUuid(AsdUtility.getUuidNew());
                        adjustTime.setBelong_uuid(priceModel.getUuid());
                        adjustTime.setMoney(priceModel.getMoney());
                        DataCenter.getInstance().insert_mem(adjustTime);
                    } else {
                        adjustTime.setMoney(priceModel.getMoney());
                        DataCenter.getInstance().update_mem(adjustTime);
                    }

                    //删除后续调整时间
                    List<AdjustTimeModel> list = DataCenter.getInstance().selector(AdjustTimeModel.class)
                            .where("adjust_time", ">", adjustDate.getTimeInMillis())
                            .and("hv_type_uuid", "=", "2")
                            .and("belong_uuid", "=", priceModel.getUuid())
                            .findAll();
                    // Records after adjustDate are removed with delete_db_real, so the price set
                    // here holds from that date onward.
                    if (list != null)
                        for (AdjustTimeModel tmpModel : list) {
                            DataCenterDelete.delete_db_real(tmpModel);
                        }

                    // Only hour records dated on or after adjustDate are repriced; earlier ones
                    // keep their stored money.
                    List<HourValueModel> hvList = DataCenter.getInstance().selector(HourValueModel.class)
                            .where("price_uuid", "=", priceModel.getUuid())
                            .and("rtime", ">=", adjustDate.getTimeInMillis()).
                                    findAll();
                    if (hvList != null && hvList.size() > 0) {
                        for (HourValueModel hourValueModel : hvList) {
                            double hour = hourValueModel.getHour();
                            // Money is hours times the new price, for example 8 hours at 150 per
                            // unit gives 1200.
                            double money = hour * priceModel.getMoney();
                            hourValueModel.setMoney(money);
                            DataCenter.getInstance().update_im(hourValueModel);
                        }
                    }

                }

                // The cache's price data is refreshed once, after all models are written.
                DataCenter.getInstance().getmCache().updatePriceModelData();

            }


            @Override
            public void onOperatedEnd(Exception exception) {
                // Posted even when runOperate threw, so screens reload whatever was written before
                // the failure.
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                if (exception != null) {
                    // The save failed: the screen stays open with its edits, still unsaved.
                    closeLoadingDialog();
                    isDataChanged = true;
                    AsdUtility.showToast("保存失败");
                    return;
                }
                //保存用时不足1000毫秒时,等满1000毫秒再关闭页面
                long interval = TimeUtils.getIntervalByNow(startSavingTime, ConstUtils.TimeUnit.MSEC);
                // Example: a save that took 300 ms schedules the close after 700 ms, so the dialog
                // is shown for a full second.
                if (interval < 1000) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            HourSettingActivity.this.finish();
                            // The schedule has a 1000 ms period; cancelling both the task and the
                            // timer here makes it run only once.
                            cancel();
                            timer.cancel();
                        }
                    }, 1000 - interval, 1000);
                } else {
                    closeLoadingDialog();
                    HourSettingActivity.this.finish();
                }

            }
        };
        ThreadUtility.startSingleTask(writeDBTask);
    }


    /**
     * Handles the result of both the add and the edit dialogs on the main thread; a position at or
     * beyond the adapter's row count selects the add path, otherwise the row at that position is
     * edited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeAdded(final SettingDialogCompleteEvent event) {

        //添加或修改工时类型
        final String name = event.getItem1Content();
        final String moneyStr = event.getItem2Content();
        double tmpMoney = 0;
        try {
           // Text that isn't a number leaves money at 0, for example "abc" gives 0 and the type is
           // still added or updated.
           tmpMoney = Double.parseDouble(moneyStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

       final double money = tmpMoney;
        // Holds all type "2" models from DataCenter, with deleted ones marked by a non-zero
        // is_deteted, and is used for the restore and rename checks.
        final List<PriceModel> listPriceModels = DataCenter.getInstance().getAllPriceModels("2", 0);
        final int position = event.getPosition();


        if (adapter.getCount() <= position) {

            // Names are compared exactly with equals; a match shows a notice and nothing is added.
            for (PriceModel priceModel : typeList) {//检查名字是否有重名
                String existedName = priceModel.getName();
                if (existedName.equals(name)) {
                    AlertBuilderQn.showAlertDialog(this, "类别名\"" + existedName + "\"已存在，不能重复",
                            "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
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

            for (PriceModel priceModel : listPriceModels) {
                // A deleted model with the same name is offered for restore instead of a new one
                // being created; declining adds nothing.
                if (priceModel.getIs_deteted() !=0) { //检查数据库中是否有已删除的同名类型
                    final String existedName = priceModel.getName();
                    final String price_uuid = priceModel.getUuid();
                    if (existedName.equals(name)) {
                        AlertBuilderQn.showAlertDialog(this, "此" + existedName + "类别名之前存在过，是否恢复",
                                "提示", "取消", "恢复", new AlertBuilderQn.AlertBuilderOperateHandler() {
                                    @Override
                                    public void onCancelClick() {

                                    }

                                    @Override
                                    public void onConfirmClick() {
                                        PriceModel model = DataCenter.getInstance().getPriceModelIncludeDeleted(price_uuid);
                                        if (model != null) {
                                            model.setIs_deteted(0);
                                            // The restored model goes into typeList and the
                                            // adapter and is written with update_mem at once, not
                                            // on save.
                                            typeList.add(position, model);
                                            adapter.addLeaveType(model);
                                            DataCenter.getInstance().update_mem(model);
                                            EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                                        }
                                    }
                                });
                        return;
                    }
                }
            }
            // When no clash is found, a new model with a fresh uuid, unit name and icon glyph is
            // written with insert_mem right away and inserted at position.
            PriceModel model = new PriceModel();
            model.setHv_type_uuid("2");
            model.setUuid(AsdUtility.getUuidNew());
            model.setMoney(money);
            model.setName(name);
            model.setUnit_name("工");
            // The colour cycles through ConstGlobal.COLOR by list size, for example with 7 types
            // and 5 colours the new one gets index 2.
            model.setColor(ConstGlobal.COLOR[typeList.size() % ConstGlobal.COLOR.length]);
            model.setImg("\ue622");
            DataCenter.getInstance().insert_mem(model);

            typeList.add(position, model);
            adapter.addLeaveType(model);
            return;
        }

        // Edit path: the duplicate check runs only when the name changes, so changing just the
        // price is always accepted.
        PriceModel model = typeList.get(position);
        if (!model.getName().equals(name)) {
            // Names given by renames not yet saved count as well.
            listPriceModels.addAll(typeList);
            // A match among stored, deleted or in-memory models blocks the rename with a notice
            // and leaves the model unchanged.
            for (PriceModel priceModel : listPriceModels) {//检查是否有重名

                String existedName = priceModel.getName();
                if (existedName.equals(name)) {
                    AlertBuilderQn.showAlertDialog(this, "此类别名\"" + existedName + "\"类别名之前存在过，不能重复",
                            "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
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

        // The model in typeList is changed in place; the set and updateLeaveType calls then
        // refresh its row.
        model.setMoney(money);
        model.setName(name);

        typeList.set(position, model);

        adapter.updateLeaveType(position,model);

        // Each edit opens the date picker so the user chooses when the new price takes effect;
        // skipping keeps the current adjustDate.
        setAdjustTime();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initEvent, so events stop arriving after the screen is
        // gone.
        EventCenter.unRegister(this);
    }

    protected Dialog loadingDialog;

    /**
     * The dialog is built once and later calls just show it again, so msg is only used the first
     * time.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
    }

    private TimePopupWindow pwATime;

    /**
     * A new picker is created on each call and opens at adjustDate's current value.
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
                // The picked date goes through TimeUtility.resetCalendarHour before being stored,
                // and the label shows it as yyyy-MM-dd.
                adjustDate.setTimeInMillis(date.getTime());
                TimeUtility.resetCalendarHour(adjustDate);
                tvAdjustTime.setText(format.format(date));

            }
        });
        pwATime.setTitle("选择调整日期");
        pwATime.showAtLocation(tvAdjustTime, Gravity.BOTTOM, 0, 0, adjustDate.getTime());
    }

    @Override
    public void onBackPressed() {
        // Cancelling the prompt leaves without saving; saving closes the screen only when the save
        // succeeds.
        if (isDataChanged) {
            AlertBuilderQn.showAlertDialog(this, "数据已变更,是否保存？",
                    "提示", "取消", "保存", new AlertBuilderQn.AlertBuilderOperateHandler() {

                        @Override
                        public void onCancelClick() {
                            HourSettingActivity.this.finish();
                        }

                        @Override
                        public void onConfirmClick() {
                            showLoadingDialog("正在保存");
                            saveDataToDb();
                        }
                    });
        } else {
            this.finish();
        }

    }

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts from TimeUtility.getToday(); the picker writes it, and the save task reads it on its
     * own thread.
     */
    Calendar adjustDate = TimeUtility.getToday();


    private void showSaveButton() {
        // The save button is revealed by edits and by date picks.
        this.settingSave.setVisibility(View.VISIBLE);
    }
}
