package com.altarix.mobile.recordincome.common.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.Calculator;

/**
 * Calculator keyboard of the number input dialog: digits, dot, +, -, C, delete and OK. The
 * calculator is static, so initCalculator can seed it before or after the keyboard is built.
 */
public class NewKeyboard extends LinearLayout {

    public interface newKeyboardCallBack {
        void onOkCallBack(String result);
    }

    public interface showResultCallBack {
        void onShowResultCallBack(String result);
    }

    /**
     * Set when the shown value came from outside: the next operator then turns OK into "=" even
     * when the value is zero.
     */
    public static boolean isFromOutside = false;

    private static Calculator calculator = new Calculator();
    private static String calResult = "0";

    private newKeyboardCallBack okCallBack;
    private showResultCallBack showCallBack;
    private TextView btnOk;

    /**
     * Key rows; each label is also the key sent to the calculator, except "⌫" (DEL) and 确定 (OK).
     */
    private static final String[][] KEYS = {
            {"7", "8", "9", "DEL"},
            {"4", "5", "6", "C"},
            {"1", "2", "3", "+"},
            {".", "0", "-", "OK"},
    };

    public NewKeyboard(Context context) {
        super(context);
        init();
    }

    public NewKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts the shared calculator from aPreset.
     */
    public static void initCalculator(String aPreset) {
        calculator = new Calculator();
        calculator.setValue(aPreset);
        calResult = aPreset;
    }

    public void setCallBack(newKeyboardCallBack aOk, showResultCallBack aShow) {
        okCallBack = aOk;
        showCallBack = aShow;
    }

    private void init() {
        // A new keyboard starts from zero; a preset is applied afterwards through initCalculator.
        calculator = new Calculator();
        calResult = "0";
        isFromOutside = false;

        setOrientation(VERTICAL);
        setBackgroundColor(0xfff5f5f5);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                TextView keyView = new TextView(getContext());
                keyView.setTag(key);
                keyView.setText(key.equals("DEL") ? "⌫" : key.equals("OK") ? "确定" : key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                keyView.setTextColor(0xff333333);
                keyView.setOnClickListener(keyListener);
                LayoutParams params = new LayoutParams(0, AsdUtility.dip2px(54), 1f);
                params.setMargins(1, 1, 1, 1);
                keyView.setBackgroundColor(0xffffffff);
                line.addView(keyView, params);
                if (key.equals("OK")) {
                    btnOk = keyView;
                }
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    // A plain listener, so fast typing is never dropped.
    private final OnClickListener keyListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String key = view.getTag().toString();
            if (key.equals("+") || key.equals("-")) {
                // OK becomes "=" once there is something to work out.
                if (isFromOutside || Double.valueOf(calResult) != 0) {
                    btnOk.setText("=");
                }
                isFromOutside = false;
            }
            if (key.equals("C")) {
                isFromOutside = false;
                btnOk.setText("确定");
            }
            calculator.count(key, new Calculator.ContactInterface() {
                @Override
                public void callbackResult(String result) {
                    calResult = result;
                    if (showCallBack != null)
                        showCallBack.onShowResultCallBack(result);
                }
            });
            if (key.equals("OK")) {
                // "=" only works the sum out; the next OK hands the value over.
                if (btnOk.getText().toString().equals("=")) {
                    btnOk.setText("确定");
                } else if (okCallBack != null) {
                    okCallBack.onOkCallBack(calResult);
                }
            }
        }
    };
}
