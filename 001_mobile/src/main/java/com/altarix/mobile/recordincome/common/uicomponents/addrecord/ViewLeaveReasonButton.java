/*
 * A button with an icon and a fixed label; clicking it opens a SpinnerPopupView_Anp_Common list.
 * When a PriceModel is picked, the button stores it and shows its name. It then tells
 * mPriceModelSelected and posts a ViewASLButtonResultEvent carrying the model. Data can also be
 * set directly through setPriceModelData or setData.
 */
package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.ViewASLButtonResultEvent;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;

/**
 * 科目列表按钮
 */
public class ViewLeaveReasonButton extends BasePriceModelButton {

    OnAClickListener onTypeSelect =new OnAClickListener() {
        public SpinnerPopupView_Anp_Common toolTip;

        @Override
        public void onClickQ(final View v) {//点击才打开下拉window

            // A fresh popup is built on every click. The current model's uuid is passed when one
            // is set, otherwise an empty string.
            toolTip = new SpinnerPopupView_Anp_Common(getContext(), mIsNeedSettingButton,"5", 0, mPriceData != null ? mPriceData.getUuid() : "");//一级科目请假是5

            toolTip.isNeedSettingButton = mIsNeedSettingButton;
            toolTip.show_AnpPopView(v,toolTip.getWidth(),toolTip.getHeight());

            toolTip.setOnSelectedListener(new SpinnerPopupView_Anp_Common.onSelected() {

                public void onSelected(PriceModel aModel){

                    // The model is stored before the event is posted, so getData() inside the
                    // event already returns the new choice.
                    ViewLeaveReasonButton.this.setData(aModel);
                    if (mPriceModelSelected != null)
                        mPriceModelSelected.onSelected(aModel);
                    EventCenter.post(new ViewASLButtonResultEvent(getData()));
                }
            });
        }
    };

    public ViewLeaveReasonButton(Context context) {
        super(context);
        init();
    }

    public ViewLeaveReasonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewLeaveReasonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this once after the superclass is set up, attaching the click handler
     * that opens the popup.
     */
    public void init() {

        inflate(getContext(), R.layout.common_button_layout, this);
        TextViewFontIcon icon = (TextViewFontIcon) findViewById(R.id.common_button_icon);
        TextView text = (TextView) findViewById(R.id.common_button_text);

        //设置本地图标
        icon.setText(Html.fromHtml("&#xe60f;"));
        text.setText("请假");
        setOnClickListener(onTypeSelect);
    }

    @Override
    public void setPriceModelData(PriceModel aModel) {
        super.setPriceModelData(aModel);
        setData(aModel);
    }

    /**
     * aModel must not be null, because its name is read at once; the label text follows the stored
     * model.
     */
    public void setData(PriceModel aModel) {
        mPriceData = aModel;
        TextView text = (TextView) findViewById(R.id.common_button_text);
        text.setText(mPriceData.getName());
    }

    public PriceModel getData() {
        return mPriceData;
    }
}
