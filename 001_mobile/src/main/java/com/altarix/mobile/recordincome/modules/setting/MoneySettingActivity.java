/*
 * Edits the list of price models fetched with DataCenter.getPriceModels("4", 0) and saves it back.
 * It works on clones that are sorted and shared with a NoteTypeItemAdapter. Tapping a row or the
 * add bar opens a SettingDialog; the SettingDialogCompleteEvent it posts reaches onTypeAdded,
 * which checks for duplicate names and then adds, restores or renames an entry. Saving writes
 * every entry in typeList through DataCenter, refreshes the cache and posts a
 * GlobalDataChangedEvent. The loading dialog then stays up for at least one second before the
 * screen closes. isDataChanged ties renames to the save-or-discard prompt shown on back.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.app.Dialog;
import android.os.Bundle;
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
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.dialogs.AlertBuilderQn;
import com.altarix.mobile.recordincome.common.dialogs.LoadingDialog;
import com.altarix.mobile.recordincome.common.dialogs.SettingDialog;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.OnItemDeletedListener;
import com.altarix.mobile.recordincome.common.events.SettingDialogCompleteEvent;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.modules.setting.adapter.NoteTypeItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoneySettingActivity extends BaseActivity {

    /**
     * Holds the clones made in initVariable, in the same order as the adapter's rows; the
     * positions passed to dialogs and events index into this list and the adapter alike.
     */
    private List<PriceModel> typeList;
    private NoteTypeItemAdapter adapter;
    /**
     * Set by a rename in onTypeAdded and by a failed save; onBackPressed reads it to decide
     * whether to ask before closing.
     */
    private boolean isDataChanged = false;
    @BindView(R.id.topbar_text_back)
    TextViewFontIcon topbarTextBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.lv_setting_type)
    NoScrollListView lvSettingType;
    @BindView(R.id.item_bar_left_icon)
    TextViewFontIcon itemBarLeftIcon;
    @BindView(R.id.item_bar_left_text)
    TextView itemBarLeftText;
    @BindView(R.id.setting_add_type)
    RelativeLayout settingAddType;
    @BindView(R.id.setting_save)
    TextView settingSave;
    /**
     * Created by the first showLoadingDialog call with that call's message; later calls reuse it.
     */
    protected Dialog loadingDialog;
    /**
     * The list exists before onCreate, so initVariable can clear it even on its first run.
     */
    public MoneySettingActivity() {
        typeList = new ArrayList<>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_note);
        ButterKnife.bind(this);
        // initView must come first because initVariable hands the list to the adapter that
        // initView creates.
        initView();
        initVariable();
        initEvent();
    }

    private void initVariable() {
        typeList.clear();
        // Each model is cloned, so edits stay off the DataCenter copies until saved; a model whose
        // clone throws is left out after its stack trace is printed.
        List<PriceModel> priceModelList = DataCenter.getInstance().getPriceModels("4", 0);
        for (PriceModel priceModel : priceModelList) {
            try {
                typeList.add((PriceModel) priceModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }
        // Uses PriceModel's own compareTo ordering.
        Collections.sort(typeList);
        adapter.setPriceModelList(typeList);
    }
    private void initView() {
        topbarTitle.setText("记钱设置");
        adapter=new NoteTypeItemAdapter(this);
        lvSettingType.setAdapter(adapter);
    }

    private void initEvent() {
        //注册事件
        EventCenter.register(this);
        topbarTextBack.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                onBackPressed();
            }
        });
        lvSettingType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PriceModel priceModel=typeList.get(position);
                SettingDialog settingDialog = new SettingDialog(MoneySettingActivity.this, "修改分类");
                // A position below the adapter's count makes onTypeAdded treat the dialog's result
                // as a rename of this row.
                settingDialog.setPosition(position);
                settingDialog.setPriceModel(priceModel);
                settingDialog.setItemDeletedListener(new OnItemDeletedListener() {
                    @Override
                    public void onItemDeleted() {
                        // Removing the same index from both the list and the adapter keeps them
                        // aligned.
                        typeList.remove(position);
                        adapter.remove(position);
                    }

                    @Override
                    public void onItemRevoked() {
                        // Reloads and re-clones everything from DataCenter, which replaces any
                        // unsaved renames held in typeList.
                        initVariable();
                    }
                });
                settingDialog.setItem1("名字", priceModel.getName(), "", 1);
                settingDialog.show();
            }
        });
        settingAddType.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                SettingDialog settingDialog = new SettingDialog(MoneySettingActivity.this, "增加分类");
                // A position equal to the list size marks the dialog as an add; for example, with
                // 5 rows the dialog gets 5.
                settingDialog.setPosition(typeList.size());
                settingDialog.setItem1("名字", "", "", 1);
                settingDialog.show();
            }
        });
        settingSave.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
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
                // The flag is cleared when saving starts; a failed save sets it again.
                isDataChanged=false;
                // Start time lets onOperatedEnd keep the loading dialog up for at least one
                // second.
                startSavingTime = new Date();

                for (PriceModel priceModel: typeList) {
                    // Every entry in typeList is written, whether it was renamed, added or
                    // restored.
                    DataCenter.getInstance().saveOrUpdate_im(priceModel);
                }
                //刷新本地缓存的PriceModelData
                DataCenter.getInstance().getmCache().updatePriceModelData();
            }

            @Override
            public void onOperatedEnd(Exception e) {
                //发送事件
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                if (e != null) {
                    // The save failed: the screen stays open with its edits, still unsaved.
                    closeLoadingDialog();
                    isDataChanged = true;
                    AsdUtility.showToast("保存失败");
                    return;
                }
                // Example: a save taking 300 ms schedules the timer 700 ms later; its first run
                // cancels both the task and the timer, so the one-second period never repeats.
                long intervalTime = TimeUtils.getIntervalByNow(startSavingTime, ConstUtils.TimeUnit.MSEC);
                if (intervalTime < 1000) {
                    // The timer runs on its own thread, not on the main thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            finish();
                            this.cancel();
                            timer.cancel();
                        }
                    }, 1000 - intervalTime, 1000);
                } else {
                    closeLoadingDialog();
                    finish();
                }
            }
        });
    }

    /**
     * Adds when the position is at or past the adapter's count and renames otherwise. Example:
     * with 5 rows, position 5 adds and position 2 renames row 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeAdded(SettingDialogCompleteEvent event) {
        String name = event.getItem1Content();
        int position = event.getPosition();
        // Unlike getPriceModels, this list also holds entries with a nonzero deleted flag, so they
        // can be offered for restore or block a rename.
        List<PriceModel> list = DataCenter.getInstance().getAllPriceModels("4",0);
        // 如果当前的position与列表的长度相等，是增加一个数据，需要去重
        if (adapter.getCount()<=position) {
            // An add is refused when its name exactly matches, case-sensitively, a name already in
            // typeList.
            for (PriceModel typeModel :
                    typeList) {
                String typeName = typeModel.getName();
                if (typeName.equals(name)) {
                    AlertBuilderQn.showAlertDialog(this, "类别名\"" + typeName + "\"已存在，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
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
            for (final PriceModel typeModel :
                    list) {
                // A deleted entry with the same name is offered back instead of being created
                // anew; the handler returns whatever the user picks.
                if (typeModel.getIs_deteted() != 0) {
                    final String typeName = typeModel.getName();
                    final String price_uuid = typeModel.getUuid();
                    if (typeName.equals(name)) {
                        AlertBuilderQn.showAlertDialog(this, "此" + typeName + "类别名之前存在过，是否恢复", "提示", "取消", "恢复", new AlertBuilderQn.AlertBuilderOperateHandler() {
                            @Override
                            public void onConfirmClick() {
                                // The model is fetched again by uuid, the deleted flag is cleared,
                                // and the model is inserted at the add position, which is the end
                                // of the list.
                                PriceModel model= DataCenter.getInstance().getPriceModelIncludeDeleted(price_uuid);
                                if (model!=null) {
                                    model.setIs_deteted(0);
                                    typeList.add(position,model);
                                    adapter.addLeaveType(model);
                                    DataCenter.update_mem(model);
                                    //发送事件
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
            }
            PriceModel typeModel = new PriceModel();
            typeModel.setHv_type_uuid("4");
            typeModel.setUuid(AsdUtility.getUuidNew());
            typeModel.setName(name);
            // Colours cycle through ConstGlobal.COLOR by list size; for example, with 8 colours
            // and 10 entries, index 10 % 8 = 2 is used.
            typeModel.setColor(ConstGlobal.COLOR[typeList.size()%ConstGlobal.COLOR.length]);
            typeModel.setImg("\ue61d");
            // Put into DataCenter's memory at once and into typeList, so the next save writes it
            // to the database.
            DataCenter.getInstance().insert_mem(typeModel);
            typeList.add(position, typeModel);
            adapter.addLeaveType(typeModel);
        } else {
            PriceModel exitedLeaveModel = typeList.get(position);
            // An unchanged name skips the duplicate check but still counts as a change below.
            if (!exitedLeaveModel.getName().equals(name)) {
                // Names given by renames not yet saved count as well.
                list.addAll(typeList);
                // Matching against the whole combined list blocks a rename to any current, deleted
                // or pending name.
                for (PriceModel typeModel :
                        list) {
                    String typeName = typeModel.getName();
                    if (typeName.equals(name)) {
                        AlertBuilderQn.showAlertDialog(this, "此类别名\"" + typeName + "\"类别名之前存在过，不能重复", "提示", "", "知道了", new AlertBuilderQn.AlertBuilderOperateHandler() {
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
            showSaveButton();
            isDataChanged=true;
            // typeList holds this same object, so setName already changes the list entry; the set
            // call keeps the list and adapter on the same reference.
            exitedLeaveModel.setName(name);
            typeList.set(position, exitedLeaveModel);
            adapter.updateLeaveType(position,exitedLeaveModel);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑事件
        EventCenter.unRegister(this);
    }

    /**
     * The message applies only when the dialog is first created; later calls show the existing
     * dialog with its old text.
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

    @Override
    public void onBackPressed() {
        // With unsaved changes, the user chooses between saving, which closes the screen after a
        // successful save, and leaving without saving.
        if (isDataChanged){
            AlertBuilderQn.showAlertDialog(this, "数据已变更,是否保存？", "提示", "取消", "保存", new AlertBuilderQn.AlertBuilderOperateHandler() {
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
