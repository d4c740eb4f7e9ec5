package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.altarix.mobile.recordincome.common.data.model.PriceModel;

/**
 * 科目列表按钮: a button that holds the chosen category (price model) of a record.
 */
public class BasePriceModelButton extends LinearLayout {

    /**
     * Whether the category popup offers the "设置" row.
     */
    protected boolean mIsNeedSettingButton = true;
    protected PriceModel mPriceData;
    protected SpinnerPopupView_Anp_Common.onSelected mPriceModelSelected;

    public BasePriceModelButton(Context context) {
        super(context);
    }

    public BasePriceModelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePriceModelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPriceModelData(PriceModel aModel) {
        mPriceData = aModel;
    }
}
