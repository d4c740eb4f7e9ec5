/*
 * Builds a small form dialog in code: a centred title, up to three label, input and unit rows, and
 * a bar with 删除, 取消 and 确定. The caller adds rows with setItem1, setItem2 and setItem3 in that
 * order, may link one row's number into another, and sets the position and type that 确定 copies
 * into a SettingDialogCompleteEvent. The delete button appears only when both a deletable
 * PriceModel and a delete listener are set. Deleting flags the model, posts
 * GlobalDataChangedEvent, tells the listener, and shows an undo bar that clears the flag and
 * reports the revoke.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.PriceModel;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.OnItemDeletedListener;
import com.altarix.mobile.recordincome.common.events.SettingDialogCompleteEvent;

import java.util.ArrayList;

/**
 * Add / edit form of a setting type with up to three labelled items. 确定 posts the items' text
 * with the position and type in a SettingDialogCompleteEvent. When editing a deletable type with
 * a delete listener, 删除 soft-deletes it at once and offers 撤销 in the bottom bar.
 */
public class SettingDialog extends Dialog {

    /** Item kind of a decimal number; kind 1 is free text. */
    private static final int KIND_NUMBER = 2;

    /**
     * Kept as a field because addButton and setItem build their views and read colours from it.
     */
    private final Activity mOwner;
    private final LinearLayout itemContainer;
    private final TextView btnDelete;
    /**
     * labels and contents are parallel lists indexed by item position, and only setItem fills
     * them.
     */
    private final ArrayList<TextView> labels = new ArrayList<TextView>();
    private final ArrayList<EditText> contents = new ArrayList<EditText>();
    /**
     * position and type are passed to the event unchanged, and both stay 0 if their setters are
     * never called.
     */
    private int position;
    private int type;
    private PriceModel priceModel;
    private OnItemDeletedListener itemDeletedListener;

    public SettingDialog(Activity owner, String aTitle) {
        super(owner);
        mOwner = owner;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(owner);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = AsdUtility.dip2px(15);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(owner);
        title.setText(aTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTextColor(owner.getResources().getColor(R.color.normal_grey_color));
        root.addView(title);

        itemContainer = new LinearLayout(owner);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemContainer);

        LinearLayout buttons = new LinearLayout(owner);
        btnDelete = addButton(buttons, "删除");
        btnDelete.setVisibility(View.GONE);
        TextView btnCancel = addButton(buttons, "取消");
        TextView btnOk = addButton(buttons, "确定");
        root.addView(buttons);
        setContentView(root);
        // Sized after setContentView to the display width less 40dp, which leaves 20dp on each
        // side. For example, if dip2px(40) gives 120 px on a 1080 px screen, the dialog is 960 px
        // wide.
        getWindow().setLayout(AsdUtility.getDisplayWidth() - AsdUtility.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);

        btnCancel.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                // The first item (a name or a multiple) may not be left empty.
                if (TextUtils.isEmpty(getContent(0))) {
                    AsdUtility.showToast("请输入" + labels.get(0).getText());
                    return;
                }
                // Items that were never added are sent as "", so a one-item form posts its text,
                // "", "", position and type.
                EventCenter.post(new SettingDialogCompleteEvent(getContent(0), getContent(1), getContent(2), position, type));
                dismiss();
            }
        });
        btnDelete.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View v) {
                deleteItem();
            }
        });
    }

    private TextView addButton(LinearLayout aBar, String aText) {
        TextView button = new TextView(mOwner);
        button.setText(aText);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(mOwner.getResources().getColor(R.color.normal_grey_color));
        button.setPadding(0, AsdUtility.dip2px(12), 0, AsdUtility.dip2px(12));
        // Zero width with weight 1 lets the visible buttons share the bar equally. While 删除 is
        // GONE, 取消 and 确定 take half each.
        aBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * The text of item aIndex (0-based), or "" when there is no such item.
     */
    private String getContent(int aIndex) {
        // Trimming makes input of only spaces count as empty, so 确定 rejects it as a missing first
        // item.
        return aIndex < contents.size() ? contents.get(aIndex).getText().toString().trim() : "";
    }

    private void setItem(int aIndex, String aLabel, String aContent, String aUnit, int aKind) {
        LinearLayout row = new LinearLayout(mOwner);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(mOwner);
        label.setText(aLabel);
        label.setMinWidth(AsdUtility.dip2px(80));
        label.setTextColor(mOwner.getResources().getColor(R.color.normal_grey_color));
        row.addView(label);
        EditText content = new EditText(mOwner);
        content.setText(aContent);
        content.setSingleLine(true);
        // Any kind other than KIND_NUMBER keeps the EditText's default text input.
        if (aKind == KIND_NUMBER)
            content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView unit = new TextView(mOwner);
        unit.setText(aUnit);
        unit.setTextColor(mOwner.getResources().getColor(R.color.normal_grey_color));
        row.addView(unit);
        itemContainer.addView(row);
        // ArrayList.add at an index past the current size throws, so items must be added in order,
        // and rows appear in the container in call order.
        labels.add(aIndex, label);
        contents.add(aIndex, content);
    }

    public void setItem1(String aLabel, String aContent, String aUnit, int aKind) {
        setItem(0, aLabel, aContent, aUnit, aKind);
    }

    public void setItem2(String aLabel, String aContent, String aUnit, int aKind) {
        setItem(1, aLabel, aContent, aUnit, aKind);
    }

    public void setItem3(String aLabel, String aContent, String aUnit, int aKind) {
        setItem(2, aLabel, aContent, aUnit, aKind);
    }

    /**
     * Typing in item aFrom (0-based) writes its value times aFactor into item aTo.
     */
    public void setLinkageItem(int aFrom, final int aTo, final double aFactor) {
        // Both items must already exist, otherwise contents.get throws. Each edit overwrites the
        // target: typing 3 into the source with aFactor 1.5 writes the formatted 4.5 into the
        // target.
        contents.get(aFrom).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double value = 0;
                try {
                    value = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    // An empty or partial number counts as 0.
                }
                // The target is rewritten even when the parse fails, so clearing the source writes
                // the formatted 0 into the target.
                contents.get(aTo).setText(AsdUtility.getFormatNumber(value * aFactor));
            }
        });
    }

    public void setPosition(int aPosition) {
        position = aPosition;
    }

    public void setTypeForSpecialAty(int aType) {
        type = aType;
    }

    /**
     * The type being edited; a deletable one gets the 删除 button once a delete listener is set.
     */
    public void setPriceModel(PriceModel aModel) {
        priceModel = aModel;
        updateDeleteButton();
    }

    public void setItemDeletedListener(OnItemDeletedListener aListener) {
        itemDeletedListener = aListener;
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        // Both setters call this, so setPriceModel and setItemDeletedListener may be called in
        // either order. can_delete must be exactly 1.
        boolean canDelete = priceModel != null && priceModel.getCan_delete() == 1 && itemDeletedListener != null;
        btnDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }

    private void deleteItem() {
        // A soft delete: the model only gets its deleted flag, and the undo below clears the same
        // flag.
        priceModel.setIs_deteted(1);
        DataCenter.update_mem(priceModel);
        EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
        // The listener hears of the delete before the dialog closes and before the undo bar
        // appears.
        itemDeletedListener.onItemDeleted();
        dismiss();
        // Holds the listener as it was at delete time, and the undo callback reports to that one.
        final OnItemDeletedListener listener = itemDeletedListener;
        // priceModel goes in as the params, and the undo handler casts its params back to
        // PriceModel.
        BottomTipDialog.show("已经删除", "撤销", new BottomTipDialog.onOkButtonClick() {
            @Override
            public void onClick(Object params) {
                PriceModel model = (PriceModel) params;
                model.setIs_deteted(0);
                DataCenter.update_mem(model);
                EventCenter.post(new GlobalDataChangedEvent("EVENT_TYPE_PRICE_MODEL"));
                // After the undo, onItemRevoked lets the listener restore the row it removed in
                // onItemDeleted.
                listener.onItemRevoked();
            }
        }, priceModel);
    }
}
