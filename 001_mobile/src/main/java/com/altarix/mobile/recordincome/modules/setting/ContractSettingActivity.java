/*
 * Edits the list of price types kept under type id "7" and writes them back with a start date for
 * the new prices. It loads copies of the stored types into typeList, which the adapter displays,
 * and lets the user add, rename, reprice, delete or restore types through SettingDialog. Each
 * dialog result comes back through EventCenter to onTypeAdded, which either appends a type or
 * changes the one at the event's position. An accepted edit opens a date picker, and the chosen
 * adjustDate sets the day from which the new price applies. saveDataToDb runs on a worker task: it
 * writes a price snapshot for each type for that date, removes later snapshots, recomputes amounts
 * from that date on, and then closes the screen. isDataChanged decides whether leaving the screen
 * asks to save first.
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
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractSettingActivity extends BaseActivity {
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
     * Shows typeList. It is created in initView, which must run before initVariable passes the
     * list to it.
     */
    private SettingItemAdapter adapter;
    /**
     * Set by a picked adjust date, by an accepted edit and by a failed save, and cleared when a
     * save starts. When it is true, onBackPressed asks whether to save before leaving.
     */
    private boolean isDataChanged = false;

    /**
     * Working copies of the type records. Positions match the adapter rows and the dialog
     * positions, so every add, remove and replace is applied to both lists at the same index.
     */
    private List<PriceModel> typeList = new ArrayList<>();


    /**
     * Formats the chosen adjust date as year-month-day for the tvAdjustTime label.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_contract);
        ButterKnife.bind(this);
        // initView must come before initVariable, because initVariable hands the loaded list to
        // the adapter that initView creates.
        initView();
        initVariable();
        initEvent();
    }


    /**
     * 初始化变量
     */
    private void initVariable() {
        // The list is cleared first because this method also runs when a deletion is revoked. In
        // that case it replaces all working copies with fresh ones from DataCenter.
        typeList.clear();
        List<PriceModel> priceModels = DataCenter.getInstance().getPriceModels("7", 0);
        for (PriceModel priceModel : priceModels) {
            try {
                // Edits on this screen are made on these clones. A type whose clone throws is left
                // out of the list.
                typeList.add((PriceModel) priceModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Sorted by PriceModel's natural ordering before display, so every later position refers
        // to this sorted order.
        Collections.sort(typeList);
        adapter.setPriceModelList(typeList);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        adapter = new SettingItemAdapter(this);
        lvSettingType.setAdapter(adapter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // The adjust-date row stays hidden until a date is picked in setAdjustTime.
        settingAdjustTime.setVisibility(View.GONE);

        // Subscribes to SettingDialogCompleteEvent, which is handled by onTypeAdded. The matching
        // unregister call is in onDestroy.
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
                final SettingDialog settingDialog = new SettingDialog(ContractSettingActivity.this, "增加包工种类");
                // A position equal to the list size marks the result as a new type in onTypeAdded.
                // For example, with 3 types the dialog carries 3, and adapter.getCount() <= 3
                // holds.
                settingDialog.setPosition(typeList.size());
                settingDialog.setItem1("名字", "", "", 1);
                settingDialog.setItem2("单价", "", "元", 2);
                settingDialog.setItem3("单位", "平", "", 1);
                settingDialog.show();
            }
        });

        lvSettingType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The dialog is prefilled from the working copy at the tapped row and sends that
                // row index back in its completion event.
                final PriceModel priceModel = typeList.get(position);
                final SettingDialog settingDialog = new SettingDialog(ContractSettingActivity.this, "修改包工种类");
                settingDialog.setPosition(position);
                settingDialog.setPriceModel(priceModel);
                // A deletion removes the row at the same index from both typeList and the adapter,
                // so the two stay aligned. Revoking a deletion reloads everything through
                // initVariable.
                settingDialog.setItemDeletedListener(new OnItemDeletedListener() {
                    @Override
                    public void onItemDeleted() {
                        //从列表和adapter中删除
                        typeList.remove(position);
                        adapter.remove(position);

                    }

                    @Override
                    public void onItemRevoked() {
                        initVariable();
                    }
                });
                settingDialog.setItem1("名字", priceModel.getName(), "", 1);
                settingDialog.setItem2("单价", AsdUtility.getFormatNumber(priceModel.getMoney()), "元", 2);
                settingDialog.setItem3("单位", priceModel.getUnit_name(), "", 1);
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
                // If the adjust date holds zero milliseconds, the picker opens instead of saving.
                // Otherwise the loading dialog appears and the save starts on a worker task.
                if (adjustDate.getTimeInMillis() == 0) {
                    setAdjustTime();
                } else {
                    showLoadingDialog("正在保存");
                    //将数据放到存储管理器中

                    saveDataToDb();
                }
            }
        });

    }

    /**
     * Uses ThreadUtility to run the database work in runOperate, then handles the result and
     * closes the screen in onOperatedEnd.
     */
    private void saveDataToDb() {
        ThreadUtility.startSingleTask(new SingleTask() {
            private Date startSavingTime;

            @Override
            public void runOperate() throws Exception {
                // Cleared before writing so that a successful save leaves nothing pending.
                // onOperatedEnd sets it again if the save throws.
                isDataChanged = false;
                // The start time is kept so onOperatedEnd can hold the loading dialog for at least
                // one second.
                startSavingTime = new Date();
                for (PriceModel priceModel : typeList) {
                    // Looks up this type's snapshot for exactly the chosen adjust date. Saving
                    // twice for the same date therefore updates one record instead of adding a
                    // second.
                    AdjustTimeModel adjustTimeModel = DataCenter.getInstance().selector(AdjustTimeModel.class)
                            .where("hv_type_uuid", "=", "7")
                            .and("adjust_time", "=", adjustDate.getTimeInMillis())
                            .and("belong_uuid", "=", priceModel.getUuid()).findFirst();
                    //将PriceModel转存一下
                    DataCenter.getInstance().saveOrUpdate_im(priceModel);

                    // If the type has no snapshot for that date, a new record is created with its
                    // own uuid. It is linked to the type through belong_uuid and stores the
                    // current unit price.
                    if (adjustTimeModel == null) {
                        //插入该记录
                        adjustTimeModel = new AdjustTimeModel();
                        adjustTimeModel.setHv_type_uuid("7");
                        adjustTimeModel.setAdjust_time(adjustDate.getTimeInMillis());
                        adjustTimeModel.setUuid(AsdUtility.getUuidNew());
                        //对应PriceModel中的Uuid
                        adjustTimeModel.setBelong_uuid(priceModel.getUuid());
                        adjustTimeModel.setMoney(priceModel.getMoney());
                        DataCenter.insert_mem(adjustTimeModel);
                    } else {
                        // An existing snapshot for the date only gets the new unit price.
                        adjustTimeModel.setMoney(priceModel.getMoney());
                        //更新
                        DataCenter.update_mem(adjustTimeModel);
                    }

                    //删除掉调整时间之后的所有AdjustTime，切记，这里是物理删除
                    List<AdjustTimeModel> adjustTimeModels = DataCenter.getInstance().selector(AdjustTimeModel.class)
                            .where("adjust_time", ">", adjustDate.getTimeInMillis()).and("hv_type_uuid", "=", "7")
                            .and("belong_uuid", "=", priceModel.getUuid()).findAll();
                    // Only this type's later rows go; the other types keep theirs.
                    if (adjustTimeModels != null) {
                        // Removing the later snapshots leaves the adjust-date snapshot as the
                        // latest one for this type. For example, with snapshots on days 1, 5 and 9
                        // and an adjust date of day 5, day 5 is updated and day 9 is deleted.
                        for (AdjustTimeModel tmpModel : adjustTimeModels) {
                            DataCenterDelete.delete_db_real(tmpModel);
                        }
                    }

                    //按新单价重算调整日期之后的记录金额
                    List<HourValueModel> hourValueModelList = DataCenter.getInstance().selector(HourValueModel.class)
                            .where("price_uuid", "=", priceModel.getUuid())
                            .and("rtime", ">=", adjustDate.getTimeInMillis())
                            .findAll();
                    // Every record of this type from the adjust date on, including that day, gets
                    // amount = hours × new unit price. For example, 2.5 hours at 40 gives 100.
                    if (hourValueModelList != null && hourValueModelList.size() > 0) {
                        for (HourValueModel hourValueModel : hourValueModelList) {
                            double money = hourValueModel.getHour() * priceModel.getMoney();
                            hourValueModel.setMoney(money);
                            DataCenter.update_im(hourValueModel);
                        }
                    }
                }
                // The cache's price data is refreshed once, after every type has been written.
                DataCenter.getInstance().getmCache().updatePriceModelData();
            }

            @Override
            public void onOperatedEnd(Exception e) {

                // The change event is posted whether or not the save threw.
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                if (e != null) {
                    // The save failed: the screen stays open with its edits, still unsaved.
                    closeLoadingDialog();
                    isDataChanged = true;
                    AsdUtility.showToast("保存失败");
                    return;
                }
                // Milliseconds that have passed since runOperate started.
                long secondLevel = TimeUtils.getIntervalByNow(startSavingTime, ConstUtils.TimeUnit.MSEC);
                // A fast save waits out the rest of one second before closing; for example, 300 ms
                // elapsed gives a 700 ms delay. The task cancels itself and its Timer on its first
                // run, so the 1000 ms period never repeats.
                if (secondLevel < 1000) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            closeLoadingDialog();
                            ContractSettingActivity.this.finish();
                            cancel();
                            timer.cancel();
                        }
                    }, 1000 - secondLevel, 1000);

                } else {
                    // A save that took one second or more closes the screen at once.
                    closeLoadingDialog();
                    ContractSettingActivity.this.finish();
                }
            }
        });

    }

    /**
     * Receives the result of every SettingDialog opened here. It runs on the main thread, so
     * typeList and the adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeAdded(SettingDialogCompleteEvent event) {
        String name = event.getItem1Content();
        String moneyStr = event.getItem2Content();
        String unit = event.getItem3Content();

        // A price that cannot be parsed leaves the amount at 0.0; the input is not rejected.
        double money = 0.0;
        try {
            money = Double.parseDouble(moneyStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Its entries carry the is_deteted flag checked below. In the edit path, the working
        // copies are appended to this same list for the name check.
        final List<PriceModel> allPriceModels = DataCenter.getInstance().getAllPriceModels("7", 0);

        // A position at or past the adapter's row count comes from the add dialog, whose position
        // was typeList.size(). Smaller values index an existing row.
        final int position = event.getPosition();
        //位置超出现有条目，就是新增
        if (adapter.getCount() <= position) {
            // A name already in the working list is refused. Names are compared exactly with
            // equals, so case matters.
            for (PriceModel priceModel : typeList) {
                String existedName = priceModel.getName();
                if (existedName.equals(name)) {
                    AlertBuilderQn.showAlertDialog(this, "类别名\"" + existedName + "\"已存在，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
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

            //检测是否存在同名的已删除类别
            for (PriceModel priceModel : allPriceModels) {
                // A deleted type with the same name is offered for restore instead of creating a
                // duplicate. The method returns either way, and only confirming changes anything.
                if (priceModel.getIs_deteted() != 0) {
                    final String existedName = priceModel.getName();
                    final String price_uuid = priceModel.getUuid();
                    if (existedName.equals(name)) {
                        AlertBuilderQn.showAlertDialog(ContractSettingActivity.this, "此" + existedName + "类别名之前存在过，是否恢复", "提示", "取消", "恢复", new AlertBuilderQn.AlertBuilderOperateHandler() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onConfirmClick() {

                                // Restoring reloads the stored record by uuid and clears its
                                // deleted flag. It then inserts the record at the dialog's
                                // position in both lists and writes it back with update_mem.
                                PriceModel model = DataCenter.getInstance().getPriceModelIncludeDeleted(price_uuid);
                                if (model != null) {
                                    model.setIs_deteted(0);
                                    ContractSettingActivity.this.typeList.add(position, model);
                                    adapter.addLeaveType(model);
                                    DataCenter.update_mem(model);
                                    EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                                }
                            }
                        });
                        return;
                    }
                }
            }
            // A new type gets a fresh uuid, the fixed type id, and a colour and image string set
            // here.
            PriceModel model = new PriceModel();
            model.setHv_type_uuid("7");
            model.setUuid(AsdUtility.getUuidNew());
            model.setMoney(money);
            model.setName(name);
            model.setUnit_name(unit);
            // Colours cycle through ConstGlobal.COLOR according to the list size. For example,
            // with 5 types and 4 colours the new type gets COLOR[1].
            model.setColor(ConstGlobal.COLOR[typeList.size() % ConstGlobal.COLOR.length]);
            model.setImg("\ue630");
            // The new type is stored through insert_mem at once, before any save. Its price
            // snapshot is made later by saveDataToDb.
            DataCenter.getInstance().insert_mem(model);
            typeList.add(position, model);
            adapter.addLeaveType(model);
            return;
        }

        // Edit path: the working copy at the dialog's position is changed in place.
        PriceModel model = typeList.get(position);
        boolean isExistedSameNameFlag = false;
        //防止名字重复
        if (!model.getName().equals(name)) {
            // Names given by renames not yet saved count as well.
            allPriceModels.addAll(typeList);
            // A clash with any record from getAllPriceModels or with any working copy blocks the
            // edit. An unchanged name skips this check, so a price-only edit is never rejected
            // because of its own name.
            for (PriceModel priceModel : allPriceModels) {
                String existedName = priceModel.getName();
                if (existedName.equals(name)) {
                    isExistedSameNameFlag = true;
                    AlertBuilderQn.showAlertDialog(this, "此类别名\"" + existedName + "\"类别名之前存在过，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onConfirmClick() {

                        }
                    });
                    break;
                }
            }
        }
        if (isExistedSameNameFlag) {
            return;
        }
        // An accepted edit shows the save button, marks the screen as changed and opens the date
        // picker, so the user picks from which day the new price applies.
        showSaveButton();
        isDataChanged = true;
        model.setMoney(money);
        model.setName(name);
        model.setUnit_name(unit);
        typeList.set(position, model);
        adapter.updateLeaveType(position, model);
        setAdjustTime();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventCenter.register call in initEvent.
        EventCenter.unRegister(this);
    }

    /**
     * Created on first use and reused afterwards.
     */
    protected Dialog loadingDialog;

    /**
     * Only the first call's message is used. Later calls show the existing dialog again without
     * changing its text.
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
     * Does nothing if no loading dialog was ever created.
     */
    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 调整日期，默认为今天，选择日期后更新
     */
    Calendar adjustDate = TimeUtility.getToday();
    /**
     * A new popup replaces this one on every setAdjustTime call.
     */
    private TimePopupWindow pwATime;

    /**
     * 修改类别之后或者点击调整时间之后调用
     */
    private void setAdjustTime() {

        // Opens a year-month-day picker preset to the current adjustDate. The adjust date, the
        // flag and the label change only through the select listener below.
        pwATime = new TimePopupWindow(ContractSettingActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwATime.setCancelText("跳过");
        //设置时间选择器
        pwATime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Picking a date reveals the date row, marks unsaved changes and shows the save
                // button.
                settingAdjustTime.setVisibility(View.VISIBLE);

                isDataChanged = true;
                showSaveButton();
                // The picked time is copied into adjustDate and passed through resetCalendarHour.
                // The label is formatted from the picked date.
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

        // With unsaved changes, cancel leaves without saving and confirm saves. On success,
        // saveDataToDb closes the screen itself.
        if (isDataChanged) {
            AlertBuilderQn.showAlertDialog(ContractSettingActivity.this, "数据已变更,是否保存？", "提示", "取消", "保存", new AlertBuilderQn.AlertBuilderOperateHandler() {
                @Override
                public void onCancelClick() {
                    ContractSettingActivity.this.finish();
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
     * Nothing in this class hides the save button again once it is shown.
     */
    private void showSaveButton() {
        settingSave.setVisibility(View.VISIBLE);
    }

}
