/*
 * Bottom-anchored, full-width numeric input dialog built around a NewKeyboard. The keyboard's
 * result callback writes each value it produces into txt, and its OK callback tidies the text,
 * runs the caller's OnOkClickHandler and closes the dialog. The caller then reads the value with
 * getContent. Only the two Activity constructors call init, which builds the views that the other
 * methods use.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.baseclass.BaseDialog;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.uicomponents.NewKeyboard;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewCustomTF;

public class NumberFloatInputDialog extends BaseDialog {

    /**
     * Shows the keyboard's current result; getContent reads from it.
     */
    public TextViewCustomTF txt;//用来显示键盘数据的

    /**
     * "0.0" is treated as "no preset value": it is neither shown as text nor passed to the
     * calculator.
     */
    private String defaultContent = "0.0";
    private OnOkClickHandler handler;
    public View view;

    private NewKeyboard keyboard_rebuild;//使用新的键盘

    private String hint = "";
    private String titleStr = "";
    private TextViewCustomTF tvUnit;
    private String unit;
    private Activity mCtx;

    public NumberFloatInputDialog(Activity context, String aDefault) {
        super(context, R.style.dialog);
        mCtx = context;
        defaultContent = aDefault;
        init();
    }

    public NumberFloatInputDialog(Activity context, String aDefault, String aHint) {
        super(context, R.style.dialog);
        mCtx = context;
        defaultContent = aDefault;
        hint = aHint;
        init();
    }

    /**
     * Unlike the Activity constructors, this one and the next do not call init, so no views or
     * keyboard callbacks are set up.
     */
    public NumberFloatInputDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NumberFloatInputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Needs init to have run; the stored title is also what init applies, but only if it is set
     * before init.
     */
    public void setTitleTxt(String aTitle) {
        titleStr = aTitle;
        ((TextView)findViewById(R.id.number_float_input_txt_title)).setText(titleStr);
    }

    /**
     * Uses tvUnit, which only exists after init.
     */
    public void setUnit(String unit){
        this.unit = unit;
        tvUnit.setText(unit);
    }

    public void setjianpanBg(int aColor){
    }

    public void setjianpanTextColor(int aColor){
        ((TextView)findViewById(R.id.number_float_input_txt_title)).setTextColor(aColor);
        ((TextView)findViewById(R.id.number_float_input_txt_num)).setTextColor(aColor);
    }

    public void init() {
        setContentView(R.layout.dialog_number_float_input);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        ((TextView)findViewById(R.id.number_float_input_txt_title)).setText(titleStr);
        txt = (TextViewCustomTF) findViewById(R.id.number_float_input_txt_num);
        txt.setHintTextColor(0xffbcbcbc);
        // An empty hint falls back to "0.0".
        if(hint.equals("")){
            txt.setHint("0.0");
        }else{
            txt.setHint(hint);
        }
        tvUnit = (TextViewCustomTF) findViewById(R.id.number_float_input_txt_unit);
        // A preset value other than "0.0" is shown as text; otherwise only the hint is visible.
        if (!defaultContent.equals("0.0"))
            txt.setText(defaultContent);

        keyboard_rebuild = (NewKeyboard) findViewById(R.id.number_float_input_keyboard);

        //计算结果callback
        keyboard_rebuild.setCallBack(new NewKeyboard.newKeyboardCallBack() {
            @Override
            public void onOkCallBack(String aNumber) {
                // A result of "-0.0" is shown as "0.0" before the handler runs, so getContent does
                // not return a negative zero.
                if(aNumber.equals("-0.0"))
                    txt.setText("0.0");

                // The handler runs before dismiss, so it can still read getContent from the live
                // view.
                if (handler != null)
                    handler.onClick();
                NumberFloatInputDialog.this.dismiss();
            }
        },new NewKeyboard.showResultCallBack(){
            @Override
            public void onShowResultCallBack(String aNumber){
                txt.setText(aNumber);
            }
        });

        // Seeds the keyboard's calculator with the preset value; initCalculator and isFromOutside
        // are static, so they belong to NewKeyboard as a whole, not to this dialog's keyboard.
        if(!defaultContent.equals("") && !defaultContent.equals("0.0") && defaultContent!=null){
            NewKeyboard.initCalculator(defaultContent);
            NewKeyboard.isFromOutside = true;
        }
    }

    public void setOnOkClickHandler(OnOkClickHandler aLsner) {
        handler = aLsner;
    }

    /**
     * An empty display yields "0.0", so callers always get a non-empty string.
     */
    public String getContent() {
        return txt.getText().toString().equals("") ? "0.0" : txt.getText().toString();
    }

    public interface OnOkClickHandler {
        public void onClick();
    }
}
