/*
 * Lets the user edit the list of price models of type "5": initVariable copies them from
 * DataCenter into typeList, and the add and edit dialogs report back through a
 * SettingDialogCompleteEvent. onTypeAdded applies that result to both typeList and the adapter,
 * which are kept in step by position. Edits to existing entries only change the working copies,
 * set isDataChanged and reveal the save button. New entries and restores are written at once.
 * Saving runs as a background task that writes all of typeList, then recomputes money for each
 * stored type and its HourValueModel records from the current hourly salary. The activity listens
 * on EventCenter from initEvent until onDestroy.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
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
import com.altarix.mobile.commonlib.support.utils.threadmanager.SingleTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.commonlib.uicomponents.NoScrollListView;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.data.ConstGlobal;
import com.altarix.mobile.recordincome.common.data.DCCommonMethod;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.dialogs.AlertBuilderQn;
import com.altarix.mobile.recordincome.common.dialogs.LoadingDialog;
import com.altarix.mobile.recordincome.common.dialogs.SettingDialog;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.OnItemDeletedListener;
import com.altarix.mobile.recordincome.common.events.SettingDialogCompleteEvent;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.modules.setting.adapter.SettingItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveSettingActivity extends BaseActivity {

    /**
     * Mirrors typeList row for row; each change to typeList is paired with the matching adapter
     * call so list positions stay equal to the positions the dialogs report.
     */
    private SettingItemAdapter adapter;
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
    protected Dialog loadingDialog;
    /**
     * Set by edits and by a failed save, cleared when a save starts; onBackPressed reads it to
     * decide whether to ask about saving.
     */
    private boolean isDataChanged = false;

    /**
     * Working copies of the stored models; edits here reach the database only through
     * saveDataToDb.
     */
    private List<PriceModel> typeList = new ArrayList<PriceModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_leave);
        ButterKnife.bind(this);
        // initView must run before initVariable, which hands the list to the adapter that initView
        // creates.
        initView();
        initVariable();
        initEvent();
    }

    /**
     * Rebuilds typeList from the cache as sorted clones, dropping any unsaved edits; it is also
     * used to undo a revoked delete and to reload after a month salary change.
     */
    private void initVariable() {
        typeList.clear();
        List<PriceModel> typeList_top = DataCenter.getInstance().getPriceModels("5", 0);
        for (PriceModel priceModel : typeList_top) {
            try {
                // 这个对象不能直接赋值
                PriceModel typeModel_add = (PriceModel) priceModel.clone();
                typeList.add(typeModel_add);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Order comes from PriceModel's own compareTo.
        Collections.sort(typeList);
        adapter.setPriceModelList(typeList);
    }

    private void initView() {
        adapter = new SettingItemAdapter(this);
        lvSettingType.setAdapter(adapter);
    }

    private void initEvent() {
        EventCenter.register(this);
        topbarTextBack.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                onBackPressed();
            }
        });

        settingAddType.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                // When isMonthSalarySetted returns true the dialog is not opened at all; the row
                // click below follows the same rule.
                if (new DCCommonMethod(LeaveSettingActivity.this).isMonthSalarySetted()) {
                    return;
                }
                SettingDialog settingDialog = new SettingDialog(LeaveSettingActivity.this, "增加请假类型");
                // A position equal to the list size marks the dialog as an add; onTypeAdded
                // compares it with the adapter count to tell an add from an edit.
                settingDialog.setPosition(typeList.size());
                settingDialog.setItem1("名字", "", "", 1);
                settingDialog.setItem2("工资倍数", "", "倍", 2);
                settingDialog.setItem3("扣的工资", "", "元/天", 2);
                // Passes monthly salary divided by 21.75 as the linkage value, e.g. 4350 / 21.75 =
                // 200.
                settingDialog.setLinkageItem(1, 2, DataCenter.getInstance().getMonthSalaryData().getMonth_salary() / 21.75);
                settingDialog.show();
            }
        });
        lvSettingType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (new DCCommonMethod(LeaveSettingActivity.this).isMonthSalarySetted()) {
                    return;
                }
                PriceModel priceModel = typeList.get(position);
                SettingDialog settingDialog = new SettingDialog(LeaveSettingActivity.this, "修改请假类型");
                settingDialog.setPosition(position);
                settingDialog.setPriceModel(priceModel);
                // The captured position is used for both lists, so deletion removes the same row
                // from typeList and the adapter; a revoke reloads the whole list, which also drops
                // other unsaved edits.
                settingDialog.setItemDeletedListener(new OnItemDeletedListener() {
                    @Override
                    public void onItemDeleted() {
                        typeList.remove(position);
                        adapter.remove(position);
                    }

                    @Override
                    public void onItemRevoked() {
                        initVariable();
                    }
                });
                settingDialog.setItem1("名字", priceModel.getName(), "", 1);
                settingDialog.setItem2("工资倍数", priceModel.getMultipleStr(), "倍", 2);
                // Stored money is negative, so it is shown as its absolute value with the model's
                // unit.
                settingDialog.setItem3("扣的工资", AsdUtility.getFormatNumber(Math.abs(priceModel.getMoney())), "元/" + priceModel.getUnit_name(), 2);
                settingDialog.setLinkageItem(1, 2, DataCenter.getInstance().getMonthSalaryData().getMonth_salary() / 21.75);
                settingDialog.show();
            }
        });

        settingSave.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                showLoadingDialog("正在保存");
                saveDataToDb();
            }
        });
    }

    private void saveDataToDb() {
        ThreadUtility.startSingleTask(new SingleTask() {
            private Date startSavingTime;

            @Override
            public void runOperate() throws Exception {
                // Cleared before writing so that onOperatedEnd can set it again if the save fails.
                isDataChanged = false;
                startSavingTime = new Date();

                /**
                 * 保存请假类型
                 */
                for (PriceModel priceModel : typeList) {
                    DataCenter.getInstance().saveOrUpdate_im(priceModel);
                }
                // Refreshes the cache so the getPriceModels read below sees the entries just
                // written.
                DataCenter.getInstance().getmCache().updatePriceModelData();


                ArrayList<PriceModel> leaveTypeList = DataCenter.getInstance().getPriceModels("5", 0);
                double hour_salary = DataCenter.getInstance().getMonthSalaryData().getHour_salary();

                /**
                 * 重新更新请假类别收入
                 */
                for (PriceModel priceModel : leaveTypeList) {
                    // Replaces each type's money with a value from the hourly salary, e.g.
                    // multiple 1.5 and hour_salary 25 give -1.5 * 25 * 8 = -300.
                    double money = -priceModel.getMultiple() * hour_salary * 8;
                    priceModel.setMoney(money);
                    DataCenter.update_im(priceModel);

                    List<HourValueModel> hourValueModelList = DataCenter.getInstance().selector(HourValueModel.class)
                            .where("price_uuid", "=", priceModel.getUuid()).findAll();
                    if (hourValueModelList != null) {
                        for (HourValueModel hourValueModel : hourValueModelList) {
                            // Each hour record scales the same rate by its hour count: 2 hours at
                            // the figures above give -2 * 1.5 * 25 * 8 = -600.
                            double hourValueModel_money = -hourValueModel.getHour() * priceModel.getMultiple() * hour_salary * 8;
                            hourValueModel.setMoney(hourValueModel_money);
                            DataCenter.update_im(hourValueModel);

                        }
                    }
                }
                // A second refresh so the cache also holds the recomputed money values.
                DataCenter.getInstance().getmCache().updatePriceModelData();
            }

            @Override
            public void onOperatedEnd(Exception exception) {
                // Posted whether or not the save succeeded, so listeners reload price models in
                // both cases.
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));

                if (exception != null) {
                    // The save failed: the screen stays open with its edits, still unsaved.
                    closeLoadingDialog();
                    isDataChanged = true;
                    AsdUtility.showToast("保存失败");
                    return;
                }
                // 确保等待时长不少于1s
                long interval = TimeUtils.getIntervalByNow(startSavingTime, ConstUtils.TimeUnit.MSEC);
                // A save that took 300 ms waits another 700 ms before closing; run cancels both
                // the task and the timer on its first call, so the 1000 ms period never repeats.
                if (interval < 1000) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            finish();
                            cancel();
                            timer.cancel();
                        }
                    }, 1000 - interval, 1000);
                } else {
                    closeLoadingDialog();
                    finish();
                }
            }
        });
    }

    /**
     * Handles both add and edit results from SettingDialog; the result counts as an add when its
     * position is at or past the adapter's count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeAdded(SettingDialogCompleteEvent event) {
        String name = event.getItem1Content();
        String multipleStr = event.getItem2Content();
        String moneyStr = event.getItem3Content();
        // Both stay 0 when their text does not parse.
        double money = 0;
        double multiple = 0;
        try {
            // Entered money is negated to match the stored negative sign. Unparsable input leaves
            // money or multiple at 0 instead of aborting; the multiple is read first, so an empty
            // money still keeps it.
            multiple = Double.parseDouble(multipleStr);
            money = -Double.parseDouble(moneyStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int position = event.getPosition();
        // Includes deleted models, which the restore check below picks out by getIs_deteted, and
        // which a rename must also avoid.
        List<PriceModel> allPriceModels = DataCenter.getInstance().getAllPriceModels("5", 0);
        Log.d("LeaveSettingActivity", "position:" + position + ",name:" + name);
        if (adapter.getCount() <= position) { // 新增
            // 判断是否已经存在
            for (PriceModel priceModel : typeList) {
                String existedName = priceModel.getName();
                if (existedName.equals(name)) {
                    AlertBuilderQn.showAlertDialog(this, "类别名\"" + existedName + "\"已存在，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {

                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    return;
                }
            }

            /**
             * 判断已删除的类型里是否存在同名
             */
            for (PriceModel priceModel : allPriceModels) {
                if (priceModel.getIs_deteted() == 0) {
                    continue;
                }
                final String existedName = priceModel.getName();
                final String price_uuid = priceModel.getUuid();
                if (existedName.equals(name)) {
                    AlertBuilderQn.showAlertDialog(this, "此" + existedName + "类别名之前存在过，是否恢复", "提示", "取消", "恢复", new AlertBuilderQn.AlertBuilderOperateHandler() {

                        @Override
                        public void onConfirmClick() {
                            // The model is fetched again by uuid, so the restored entry is the
                            // stored one and not the loop variable.
                            PriceModel priceModelFrom = DataCenter.getInstance().getPriceModelIncludeDeleted(price_uuid);
                            if (priceModelFrom != null) {
                                priceModelFrom.setIs_deteted(0);
                                typeList.add(position, priceModelFrom);
                                adapter.addLeaveType(priceModelFrom);
                                DataCenter.update_mem(priceModelFrom);
                                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    return;
                }
            }

            /**
             * 新建请假类型
             */
            PriceModel priceModel = new PriceModel();
            priceModel.setHv_type_uuid("5");
            priceModel.setUuid(AsdUtility.getUuidNew());
            priceModel.setMoney(money);
            priceModel.setName(name);
            priceModel.setUnit_name("天");
            priceModel.setMultiple(multiple);
            // Colours cycle by list size, e.g. with 5 colours the sixth entry (size 5) takes index
            // 0 again.
            priceModel.setColor(ConstGlobal.COLOR[typeList.size() % ConstGlobal.COLOR.length]);
            priceModel.setImg("\ue60f");
            // insert_mem writes the new type to the database at once, so it stays without a save.
            DataCenter.getInstance().insert_mem(priceModel);
            // position equals typeList.size() here, so this appends, matching
            // adapter.addLeaveType.
            typeList.add(position, priceModel);
            adapter.addLeaveType(priceModel);
        } else { // 修改
            PriceModel priceModelRecorded = typeList.get(position);
            // A changed name is refused if it matches any stored type, deleted or not, or any
            // current entry; keeping the same name skips the check.
            if (!priceModelRecorded.getName().equals(name)) {
                // Names given by renames not yet saved count as well.
                allPriceModels.addAll(typeList);
                //名字改变后
                for (PriceModel pm : allPriceModels) {
                    String existedName = pm.getName();
                    if (existedName.equals(name)) {
                        AlertBuilderQn.showAlertDialog(this, "此类别名\"" + existedName + "\"类别名之前存在过，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {

                            @Override
                            public void onConfirmClick() {

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        return;
                    }
                }
            }
            // An edit changes only the working copy and shows the save button; nothing reaches the
            // database until saveDataToDb.
            showSaveButton();
            isDataChanged = true;
            // money has already been negated above, so it keeps the stored negative sign.
            priceModelRecorded.setMoney(money);
            priceModelRecorded.setName(name);
            priceModelRecorded.setMultiple(multiple);

            typeList.set(position, priceModelRecorded);
            adapter.updateLeaveType(position, priceModelRecorded);
        }
    }

    /**
     * Reloads from the cache when the month salary changes, dropping unsaved edits in typeList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpdated(MonthSalaryChangedEvent monthSalaryChangedEvent) {
        initVariable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvent so the destroyed activity stops receiving
        // dialog and salary events.
        EventCenter.unRegister(this);
    }

    /**
     * The dialog is created once with the first message; later calls reuse it and do not apply a
     * new msg.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, msg);
        loadingDialog.show();
    }

    protected void closeLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Confirming goes through the same save path as the save button, which finishes the activity
     * on success; cancel leaves without saving.
     */
    @Override
    public void onBackPressed() {
        if (isDataChanged) {
            AlertBuilderQn.showAlertDialog(this, "数据已变更,是否保存？",
                    "提示", "取消", "保存",
                    new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onConfirmClick() {
                            showLoadingDialog("正在保存");
                            saveDataToDb();

                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
        } else {
            finish();
        }

    }

    private void showSaveButton() {
        settingSave.setVisibility(View.VISIBLE);
    }
}
