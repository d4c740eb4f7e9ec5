package com.altarix.mobile.recordincome.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;

/**
 * Details of one record: its category as title, then date, amount (hours, days, pieces...),
 * money and the whole note. Tapping outside closes it.
 */
public class CalendarItemDetailDialog extends Dialog {

    private LinearLayout content;

    public CalendarItemDetailDialog(Activity aty, HourValueModel aModel) {
        super(aty);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        content = new LinearLayout(aty);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AsdUtility.dip2px(20);
        content.setPadding(padding, padding, padding, padding);

        PriceModel model = DataCenter.getInstance().getPriceModelIncludeDeleted(aModel.getPrice_uuid());
        String hvTypeUuid = model.getHv_type_uuid();
        // As in the list row, an overtime record is named after the category in tag_uuid.
        String name = hvTypeUuid.equals("1")
                ? DataCenter.getInstance().getPriceModelIncludeDeleted(aModel.getTag_uuid()).getName()
                : model.getName();
        TextView title = addLine(name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        addLine("日期：" + aModel.getYear() + "年" + (aModel.getMonth() + 1) + "月" + aModel.getDay() + "日");
        // Money records carry no amount, and notes neither amount nor money.
        if (!hvTypeUuid.equals("4") && !hvTypeUuid.equals("6")) {
            addLine("数量：" + AsdUtility.getFormatNumber(aModel.getHour()) + model.getUnit_name());
        }
        if (!hvTypeUuid.equals("6") && aModel.getMoney() != 0) {
            addLine("金额：" + AsdUtility.getFormatNumber(aModel.getMoney()) + "元");
        }
        if (!TextUtils.isEmpty(aModel.getContent())) {
            addLine("备注：" + aModel.getContent());
        }
        setContentView(content);
    }

    private TextView addLine(String aText) {
        TextView line = new TextView(getContext());
        line.setText(aText);
        line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        line.setPadding(0, AsdUtility.dip2px(5), 0, AsdUtility.dip2px(5));
        content.addView(line);
        return line;
    }
}
