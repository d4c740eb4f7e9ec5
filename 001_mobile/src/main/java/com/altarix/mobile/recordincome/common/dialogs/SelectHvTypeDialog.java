/*
 * Dialog for switching the opened HV type among the models with uuid "1", "2" and "3". Each model
 * gets an inflated row, and a check marker is shown on the model whose is_opened equals 1. Tapping
 * a row moves the marker and curIndex. Confirm, if the choice changed, shows a loading dialog for
 * 1.5 s and, after 1 s, stores the chosen uuid through DataCenter and posts an HV-type-changed
 * event. Confirm and cancel both close the dialog immediately.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.baseclass.BaseDialog;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.ViewUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class SelectHvTypeDialog extends BaseDialog {

    @ViewInject(R.id.dialog_edit_common_title)
    TextView dialog_edit_common_title;
    @ViewInject(R.id.dialog_edit_common_container)
    LinearLayout dialog_edit_common_container;
    @ViewInject(R.id.dialog_edit_common_txt_quxiao)
    View dialog_eit_common_txt_quxiao;
    @ViewInject(R.id.dialog_edit_common_txt_queding)
    View dialog_edit_common_txt_queding;

    /**
     * Check markers and row containers, filled in the same order as dataAry so that one index
     * refers to the same model in all three lists.
     */
    private ArrayList<TextView>  btnPress = new ArrayList<TextView>();
    private ArrayList<View>  btnContainer = new ArrayList<View>();

    /**
     * If no model has is_opened equal to 1, both indexes keep the int default 0; if several do,
     * the last of them wins.
     */
    private int curIndex;//新的选中项索引
    /**
     * The index opened when the dialog was built; confirm compares against it to skip saving when
     * nothing changed.
     */
    private int lastIndex;

    private ArrayList<HVtypeModel> dataAry;

    public SelectHvTypeDialog(Context context) {
        super(context);
        init();
    }

    public SelectHvTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected SelectHvTypeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void init() {
        setContentView(R.layout.dialog_edit_common);
        ViewUtility.inject(this,getWindow().getDecorView());
        getWindow().setLayout(AsdUtility.dip2px(350),LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog_edit_common_title.setText("薪水切换");
        dataAry = new ArrayList<HVtypeModel>();
        // The order here fixes the row order and the meaning of every index.
        dataAry.add(DataCenter.getInstance().getHvTypeModel("1"));
        dataAry.add(DataCenter.getInstance().getHvTypeModel("2"));
        dataAry.add(DataCenter.getInstance().getHvTypeModel("3"));

        for (int i = 0;i<dataAry.size(); i++){
            HVtypeModel model = dataAry.get(i);
            View viewTmp = getLayoutInflater().inflate(R.layout.anp_plus_hvtype_item,null);
            TextView textview = (TextView) viewTmp.findViewById(R.id.anp_plus_hvtype_item_txt);
            textview.setText(model.getName());
            TextView btnPressed = (TextView) viewTmp.findViewById(R.id.anp_plus_hvtype_item_btn);
            View container = viewTmp.findViewById(R.id.anp_plus_hvtype_item_container);
            btnPress.add(btnPressed);
            btnContainer.add(container);
            if(model.getIs_opened() == 1){
                curIndex = i;
                lastIndex = curIndex;
                btnPressed.setVisibility(View.VISIBLE);
            }
            dialog_edit_common_container.addView(viewTmp);
            // One listener serves all rows: it hides every marker, then finds the tapped row by
            // comparing container references and shows only that row's marker.
            container.setOnClickListener(new OnAClickListener() {
                @Override
                public void onClickQ(View view) {
                    for (int j=0;j<btnPress.size();j++){
                        btnPress.get(j).setVisibility(View.GONE);
                    }
                    for (int k=0;k<btnContainer.size();k++){
                        if(view == btnContainer.get(k)){
                            btnPress.get(k).setVisibility(View.VISIBLE);
                            curIndex = k;
                        }
                    }
                }
            });
            //最后一项不显示分割线
            if (i == dataAry.size()-1)
                viewTmp.findViewById(R.id.anp_plus_hvtype_item_line).setVisibility(View.INVISIBLE);
        }

        dialog_edit_common_txt_queding.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                // An unchanged choice just closes the dialog, with no save and no event.
                if(lastIndex != curIndex){
                    // The loading dialog is shown on the main activity, so it remains visible
                    // after this dialog is dismissed below.
                    final LoadingDialog loadingDialog = new LoadingDialog(ContextGlobal.getInstance().getMainActivity(),"正在切换");
                    loadingDialog.show();
                    // Both Handlers post to the looper of the thread running this click handler,
                    // which is the UI thread for a click.
                    Handler handlerTmp = new Handler();
                    handlerTmp.postDelayed(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    }, 1500);
                    Handler handlerTmp2 = new Handler();
                    handlerTmp2.postDelayed(new Runnable() {
                        public void run() {
                            // Runs at 1 s, while the loading dialog is still up, after this dialog
                            // has closed; it uses the dataAry and curIndex captured by this
                            // instance.
                            DataCenter.saveHvType3_Opened(dataAry.get(curIndex).getUuid());
                            EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_HV_TYPE_CHANGED"));
                        }
                    }, 1000);
                }
                dismiss();
            }
        });
        // Cancel closes the dialog without touching curIndex's model or posting any event.
        dialog_eit_common_txt_quxiao.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                dismiss();
            }
        });

    }
}
