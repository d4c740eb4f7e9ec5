/*
 * Shows one category of price models (type key "6") as an editable list, lets the user add,
 * rename, restore or delete entries, and writes the edits back through DataCenter. onCreate builds
 * the adapter, copies the category into the working list typeList, and registers for events. Add
 * and rename go through a SettingDialog, whose result comes back as a SettingDialogCompleteEvent
 * to onTypeAdded; that method checks for name clashes and then updates typeList and the adapter at
 * the same index. Save writes every entry of typeList and closes the screen, and isDataChanged
 * makes a back press ask whether to save first.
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

public class NoteTypeSettingActivity extends BaseActivity {

    @BindView(R.id.topbar_text_back)
    TextViewFontIcon topbarTextBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.lv_setting_type)
    NoScrollListView         lvSettingType;
    @BindView(R.id.item_bar_left_icon)
    TextViewFontIcon         itemBarLeftIcon;
    @BindView(R.id.item_bar_left_text)
    TextView                 itemBarLeftText;
    @BindView(R.id.setting_add_type)
    RelativeLayout           settingAddType;
    @BindView(R.id.setting_save)
    TextView                 settingSave;
    private NoteTypeItemAdapter adapter;
    
    protected Dialog       loadingDialog;
    /**
     * Set by a rename or a failed save and cleared when a save starts; onBackPressed reads it to
     * decide whether to prompt before leaving.
     */
    private   boolean      isDataChanged = false;
    /**
     * Working copy of the category; its indexes must match the adapter rows and the positions
     * handed to SettingDialog, so every insert, remove or set is applied to both.
     */
    private   List<PriceModel> typeList         = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_page_note);
        ButterKnife.bind(this);
        // initView must run first because initVariable hands the list to the adapter it creates.
        initView();
        initVariable();
        initEvent();
    }
    
    private void initVariable() {
        //clone 出来出去
        typeList.clear();
        // initVariable is also called from onItemRevoked, so this reload replaces everything in
        // typeList, including renames that have not been saved.
        List<PriceModel> priceModels = DataCenter.getInstance().getPriceModels("6", 0);
        for (PriceModel model : priceModels) {
            try {
                // Each row holds a clone, so setName on a row changes the clone and not the object
                // getPriceModels returned; a model whose clone throws is left out after its stack
                // trace is printed.
                typeList.add((PriceModel) model.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Sorting uses PriceModel's own compareTo, so row order follows that ordering and not
        // insertion order.
        Collections.sort(typeList);
        adapter.setPriceModelList(typeList);
    }
    
    
    private void initView() {
        adapter = new NoteTypeItemAdapter(this);
        lvSettingType.setAdapter(adapter);
    }
    
    private void initEvent() {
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
                
                SettingDialog sd = new SettingDialog(NoteTypeSettingActivity.this, "增加记事类型");
                // A position equal to the list size is what onTypeAdded reads as "add": with 3
                // types the dialog gets 3, which is not less than the adapter count of 3.
                sd.setPosition(typeList.size());
                sd.setItem1("名字", "", "", 1);
                sd.show();
            }
        });
        
        lvSettingType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                
                final PriceModel model = typeList.get(position);
                SettingDialog sd = new SettingDialog(NoteTypeSettingActivity.this, "修改记事类型");
                sd.setPosition(position);
                sd.setPriceModel(model);
                sd.setItemDeletedListener(new OnItemDeletedListener() {
                    @Override
                    public void onItemDeleted() {
                        // Removal by the same index in both lists keeps typeList and the adapter
                        // aligned.
                        typeList.remove(position);
                        adapter.remove(position);
                    }
    
                    @Override
                    public void onItemRevoked() {
                        initVariable();
                    }
                });
                sd.setItem1("名字", model.getName(), "", 1);
                sd.show();
                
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
    
    
    /**
     * 保存数据
     */
    private void saveDataToDb() {
        // runOperate performs the writes; onOperatedEnd receives any exception it threw, or null
        // on success.
        ThreadUtility.startSingleTask(new SingleTask() {
             private Date startSavingTime;
            
            @Override
            public void runOperate() throws Exception {
                // Cleared before writing so that only an error, handled in onOperatedEnd, sets it
                // back to true.
                isDataChanged = false;
                startSavingTime = new Date();
                for (PriceModel priceModel : typeList) {
                    DataCenter.getInstance().saveOrUpdate_im(priceModel);
                }
                // After each model is written, the cache's price model data is refreshed once.
                DataCenter.getInstance().getmCache().updatePriceModelData();
            }
            
            @Override
            public void onOperatedEnd(Exception e) {
                //post
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
    
                if (e != null) {
                    // The save failed: the screen stays open with its edits, still unsaved.
                    closeLoadingDialog();
                    isDataChanged = true;
                    AsdUtility.showToast("保存失败");
                    return;
                }
                //计算时间确定是否需要延时
                long intervalByNow = TimeUtils.getIntervalByNow(startSavingTime, ConstUtils.TimeUnit.MSEC);
                //如果提交的时间小于 1 秒，延时到 1 秒后再退出
                if (intervalByNow < 1000) {
                    // Keeps the loading dialog up for at least one second: a save that took 300 ms
                    // is followed by a 700 ms delay before closing. The task cancels itself and
                    // the timer on its first run, so the 1000 ms period never repeats.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            finish();
                            cancel();
                            timer.cancel();
                        }
                    }, 1000 - intervalByNow, 1000);
                }else {
                    //退出
                    closeLoadingDialog();
                    finish();
                }
            }
        });
    }
    
    
    /**
     * 设置对话框完成时回调：增加或修改类型
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeAdded(SettingDialogCompleteEvent event) {
        // The dialog's position tells the two cases apart: any position at or past the adapter
        // count is an add, and any lower position is a rename of that row.
        String item1Content = event.getItem1Content();
        int position = event.getPosition();
        List<PriceModel> allPriceModels = DataCenter.getInstance().getAllPriceModels("6", 0);
    
        // Add runs in three stages: reject a name already in typeList, offer to restore a deleted
        // model with that name, otherwise create a new model.
        if (adapter.getCount() <= position) {//增加
            for (PriceModel model : typeList) {
                String name = model.getName();
                if (name.equals(item1Content)) {
                    AlertBuilderQn.showAlertDialog(NoteTypeSettingActivity.this,
                            "类别名" + '"' + name + '"' + "已存在，不能重复",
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
            // A non-zero deleted flag marks a removed model. The first match returns right after
            // the prompt, so no new model is created even if the user cancels.
            for (PriceModel model : allPriceModels) {
                if (model.getIs_deteted() != 0) {
                    String name = model.getName();
                    final String price_uuid = model.getUuid();
                    if (name.equals(item1Content)) {
                        AlertBuilderQn.showAlertDialog(NoteTypeSettingActivity.this,
                                "此" + name + "类别名之前存在过，是否恢复",
                                "提示", "取消", "恢复", new AlertBuilderQn.AlertBuilderOperateHandler() {
                                    @Override
                                    public void onCancelClick() {
                
                                    }
            
                                    @Override
                                    public void onConfirmClick() {
                                        // The model is re-read by uuid, including deleted ones,
                                        // then its flag is reset, it is inserted at the dialog's
                                        // position, written to the memory store, and the change
                                        // event is posted.
                                        PriceModel priceModel = DataCenter.getInstance().getPriceModelIncludeDeleted(price_uuid);
                                        if (priceModel != null) {
                                            priceModel.setIs_deteted(0);
                                            typeList.add(position, priceModel);
                                            adapter.addLeaveType(priceModel);
                                            DataCenter.update_mem(priceModel);
                                            EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                                        }
                                    }
                                });
                        return;
                    }
                }
            }
            PriceModel priceModel = new PriceModel();
            priceModel.setHv_type_uuid("6");
            priceModel.setUuid(AsdUtility.getUuidNew());
            priceModel.setName(item1Content);
            // Colours cycle by list size: with 5 colours and 7 existing types, the new type gets
            // COLOR[7 % 5], that is COLOR[2].
            priceModel.setColor(ConstGlobal.COLOR[typeList.size()%(ConstGlobal.COLOR.length)]);
            priceModel.setImg("\ue60b");
            
            //立即添加
            DataCenter.getInstance().insert_mem(priceModel);
            typeList.add(position, priceModel);
            adapter.addLeaveType(priceModel);
        }else {//修改
            // An unchanged name skips the clash check but still counts as a change below.
            final PriceModel priceModel = typeList.get(position);
            String name = priceModel.getName();
            if (!name.equals(item1Content)) {//当修改后的名字不一样的时候，判断是否改的名字存在
                // Names given by renames not yet saved count as well.
                allPriceModels.addAll(typeList);
                // Deleted models are included here, so renaming to a removed type's name is
                // refused rather than offered for restore.
                for (PriceModel model : allPriceModels) {
                    String name1 = model.getName();
                    if (name1.equals(item1Content)) {
                        AlertBuilderQn.showAlertDialog(NoteTypeSettingActivity.this,
                                "此类别名" + '"' + name1 + '"' + "类别名之前存在过，不能重复",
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
    
            // The name is set on the row's clone, and only the save writes it through.
            showSaveButton();
            isDataChanged = true;
            priceModel.setName(item1Content);
            typeList.set(position, priceModel);
            adapter.updateLeaveType(position, priceModel);
        }
        
        
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with EventCenter.register in initEvent, so the destroyed activity no longer
        // receives dialog events.
        EventCenter.unRegister(this);
    }
    
    /**
     * 加载数据时的对话框
     *
     * @param tips
     */
    protected void showLoadingDialog(String tips) {
        // tips is used only when the dialog is first built; later calls show the same dialog
        // again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, tips);
            loadingDialog.show();
        }else {
            loadingDialog.show();
        }
    }
    
    
    /**
     * 关闭数据提交时的加载对话框
     */
    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    @Override
    public void onBackPressed() {
        // With unsaved changes, Cancel leaves without saving and Save runs the same path as the
        // save button, which finishes the screen on success.
        if (isDataChanged) {
            AlertBuilderQn.showAlertDialog(NoteTypeSettingActivity.this,
                    "数据已变更,是否保存？",
                    "提示", "取消", "保存", new AlertBuilderQn.AlertBuilderOperateHandler() {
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
            
        }else {
            finish();
        }
    }
    
    
    /**
     * 显示保存按钮
     */
    private void showSaveButton() {
        // The save button is made visible only from the rename path in onTypeAdded.
        settingSave.setVisibility(View.VISIBLE);
    }
    
}
