/*
 * A numeric keypad view that inflates its layout, wires each key to a Calculator held in cal, and
 * displays whatever string the calculator reports back. Each key click passes a token to
 * cal.count, usually the key's tag. The callback stores the returned string in cal_result and
 * hands it to resultShow. resultShow formats it with resultLen, writes it to txt_result and,
 * unless told not to, reports it through showResultCallBack. Callers can also push a value in with
 * setNumber or change the format length with setDotlen.
 */
package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;

public class ViewKeyboard extends LinearLayout {
    /**
     * Callback type held in callBack; only the two-argument setCallBack assigns it.
     */
    public interface newKeyboardCallBack
    {
        public void onOkCallBack(String result);
    }

    /**
     * Receives each formatted string from resultShow whenever isNeedCallback is true.
     */
    public interface showResultCallBack
    {
        public void onShowResultCallBack(String result);
    }

    public LinearLayout viewContent;
    public newKeyboardCallBack callBack;
    public showResultCallBack showResultCallBack;
    private RelativeLayout keyboard_bg;
    private LinearLayout keyboard_border;
    private TextView [] keyboard_text;
    private boolean isPlusMode;
    TextView rebuild_keybord_txt_unit;
    private TextView rebuild_keybord_txt_tip;
    private TextView txt_result;
    public boolean isNeedTheme;
    private TextView number_0,number_1,number_2,number_3,number_4,number_5,number_6,number_7,number_8,number_9,
                    jiafa, chenfa,btnOk, qingkong;
    private TextView dot,tuige;
    private ImageView btnDelete;
    private View[] keyboard_texts;

    public String aMoney= "0.00";

    private boolean firstDigit=true;//第一次输入的标志
    private String zhongjian="";//积累输入的数据
    private double moneyHistory=0.00;//第一次运算的结果（即参与下一次运算的参数）
    private String operator="=";//+-*/
    private boolean operateValidFlag=true; //输入合法性检测
    /**
     * Static, so one flag is shared by every ViewKeyboard instance. The jiafa and chenfa handlers
     * read it, and they and the qingkong handler reset it to false.
     */
    public static boolean isFromOutside=false;
    /**
     * This keyboard's shown value; handlers and setNumber read and write it.
     */
    public String cal_result="0.00";
    /**
     * Created in init after the keys are wired; handlers reach it only at click time, and
     * setMaxLen needs init to have run first.
     */
    public Calculator cal;
    public  String getCal_result(){
    
        return cal_result;
    }

    public ViewKeyboard(Context context) {
        // The chained constructors run init once.
        this(context, null);
    }

    public ViewKeyboard(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor, which calls init.
        this(context, attrs, 0);
    }

    public ViewKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Reads attribute index 0 of the ViewKeyboard styleable as isPlusMode, defaulting to true;
        // recycle sits in finally so the array is released even if the read throws.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ViewKeyboard , 0, 0);
        if(null != attr){
            try{
                isPlusMode = attr.getBoolean(0, true);
            }finally {
                attr.recycle();
            }
            // Children must be inflated before initKeyboard runs, since its findViewById calls
            // look them up inside this layout.
            inflate(getContext(), R.layout.keyboard_anp,this);
            initKeyboard();
            cal=new Calculator();
            cal_result="0.00";

        }
    }

    /**
     * Replaces only the display callback and leaves callBack as it was.
     */
    public void setCallBack(showResultCallBack showResult)
    {
        showResultCallBack=showResult;
    }
    public void setCallBack(newKeyboardCallBack newKeyboardCallBack,showResultCallBack showResult)
    {
        callBack=newKeyboardCallBack;
        showResultCallBack=showResult;
    }

    
    /**
     * Looks up every key, then installs one click handler per special key; each sends a token to
     * cal.count and shows the string it gets back. The digit keys get their handler from
     * handleClickEvent at the end.
     */
    private void initKeyboard() {
        keyboard_bg = (RelativeLayout)findViewById(R.id.rebuild_keyboard_bg);
        keyboard_border = (LinearLayout)findViewById(R.id.rebuild_keyboard_border);

        txt_result = (TextView)findViewById(R.id.rebuild_keybord_txt_result);
        rebuild_keybord_txt_unit = (TextView)findViewById(R.id.rebuild_keybord_txt_unit);
        rebuild_keybord_txt_tip = (TextView)findViewById(R.id.rebuild_keybord_txt_tip);
        number_0 = (TextView)findViewById(R.id.rebuild_keybord_number_txt0);
        number_1= (TextView)findViewById(R.id.rebuild_keybord_number_txt1);
        number_2 = (TextView)findViewById(R.id.rebuild_keybord_number_txt2);
        number_3 = (TextView)findViewById(R.id.rebuild_keybord_number_txt3);
        number_4 = (TextView)findViewById(R.id.rebuild_keybord_number_txt4);
        number_5 = (TextView)findViewById(R.id.rebuild_keybord_number_txt5);
        number_6 = (TextView)findViewById(R.id.rebuild_keybord_number_txt6);
        number_7 = (TextView)findViewById(R.id.rebuild_keybord_number_txt7);
        number_8 = (TextView)findViewById(R.id.rebuild_keybord_number_txt8);
        number_9 = (TextView)findViewById(R.id.rebuild_keybord_number_txt9);
        jiafa = (TextView)findViewById(R.id.rebuild_keybord_number_btn_plus);
        chenfa = (TextView)findViewById(R.id.rebuild_keybord_number_txt_reduse);
        btnOk = (TextView)findViewById(R.id.rebuild_keybord_number_txt_queding);
        dot = (TextView)findViewById(R.id.rebuild_keybord_number_txt_dot);
        qingkong = (TextView)findViewById(R.id.rebuild_keybord_number_txt_c);
        tuige=(TextView)findViewById(R.id.rebuild_keybord_number_btn_delete);
        keyboard_text = new TextView[]{
                number_0,
                number_1,
                number_2,
                number_3,
                number_4,
                number_5,
                number_6,
                number_7,
                number_8,
                number_9,
                jiafa,
                chenfa,
                btnOk,
                dot,
                qingkong,
                tuige,
        };
        initKeyboardText();
        // Returning false leaves touches unconsumed, so the child keys still receive their clicks.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        tuige.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                //tuige回退
                cal.count(tuige.getTag().toString(), new Calculator.ContactInterface() {
                    @Override
                    public void callbackResult(String result) {
                        cal_result=result;
                        resultShow(cal_result);
                    }
                });
            }
        });
        // isPlusMode only picks the jiafa label. Its handler sends getText() rather than the tag,
        // so this label is also the token passed to the calculator.
        if (isPlusMode) {
            jiafa.setText("+");
        } else {
            jiafa.setText("x");
        }
        jiafa.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                //+运算
                if(!isFromOutside){
                    if(!cal_result.equals("")&&!cal_result.equals("0.00")&&(btnOk.getTag() != "=")){
                        btnOk.setText("=");
                        btnOk.setTag("=");
                    }
                }else if(isFromOutside&&btnOk.getTag()!="="){
                    btnOk.setText("=");
                    btnOk.setTag("=");
                }
                isFromOutside=false;
                cal.count(jiafa.getText().toString(), new Calculator.ContactInterface() {
                    @Override
                    public void callbackResult(String result) {
                        cal_result=result;
                        resultShow(cal_result);
                    }
                });

            }
        });
        chenfa.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                //-运算
                if(!isFromOutside){
                    if(!cal_result.equals("")&&!cal_result.equals("0.00")&&(btnOk.getTag() != "=")){
                        btnOk.setText("=");
                        btnOk.setTag("=");
                    }
                }else if(btnOk.getTag()!="="){
                    btnOk.setText("=");
                    btnOk.setTag("=");
                }
                isFromOutside=false;
                cal.count(chenfa.getTag().toString(), new Calculator.ContactInterface() {
                    @Override
                    public void callbackResult(String result) {
                        cal_result=result;
                        resultShow(cal_result);
                    }
                });

            }
        });

        dot.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {

                //小数点
                cal.count(dot.getTag().toString(), new Calculator.ContactInterface() {
                    @Override
                    public void callbackResult(String result) {
                        cal_result=result;
                        resultShow(cal_result);
                    }
                });

            }
        });
        qingkong.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {

                //清空
                cal.count(qingkong.getTag().toString(), new Calculator.ContactInterface() {
                    @Override
                    public void callbackResult(String result) {
                        cal_result=result;
                        resultShow(cal_result);
                    }
                });
                // Clearing also resets the shared flag, after the count call has been issued.
                isFromOutside=false;

            }
        });
        btnOk.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                // OK always sends the literal token "OK", not the key's tag, even after its label
                // and tag were changed to "=".
                cal.count("OK", new Calculator.ContactInterface() {
                    @Override
                    public void callbackResult(String result) {
                        cal_result=result;
                        resultShow(cal_result);
                    }
                });
            }
        });
        // All ten digit keys share one handler shape that sends the clicked key's own tag.
        handleClickEvent(number_0);
        handleClickEvent(number_1);
        handleClickEvent(number_2);
        handleClickEvent(number_3);
        handleClickEvent(number_4);
        handleClickEvent(number_5);
        handleClickEvent(number_6);
        handleClickEvent(number_7);
        handleClickEvent(number_8);
        handleClickEvent(number_9);
    }
    
    public void setUnitText(String aStr){
    
        rebuild_keybord_txt_unit.setText(aStr);
    }
    
    public void setTipText(String aStr){
        rebuild_keybord_txt_tip.setText(aStr);
    }

    private void initKeyboardText() {


    }

    /**
     * Drops a key's background alpha to 0 on press and restores it to 1 on release, cancel or
     * outside touch. Returning false lets the click still fire, and any view it is attached to
     * needs a non-null background.
     */
    View.OnTouchListener lsnerOt = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getBackground().setAlpha(0);
            }
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE ||
                    event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.getBackground().setAlpha(1);
            }
            return false;
        }
    };

    public void handleClickEvent(TextView textView){
        textView.setOnClickListener(new OnAClickListener() {
            @Override
            public void onClickQ(View view) {
                // Guards against cal not having been created when a click arrives.
                if(cal != null){
                    cal.count(view.getTag().toString(), new Calculator.ContactInterface() {

                        @Override
                        public void callbackResult(String result) {
                            cal_result = result;
                            try{
                                // The parse only checks that the result is numeric; a failure is
                                // logged, and the string is still passed to resultShow.
                                Double aResult = Double.valueOf(cal_result);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            // Passing true makes digit input reach showResultCallBack.
                            resultShow(cal_result,true);
                        }
                    });
                }
            }
        });
    }

    public int resultLen = 1;
    /**
     * Sets the shown value directly, formatted with the current resultLen, and skips
     * showResultCallBack; cal itself is not touched here.
     */
    public void setNumber(float aNum){
    	cal_result = AsdUtility.formatNumberByLen(Double.valueOf(aNum), resultLen);
    	resultShow(cal_result,false);
    }
    
    public void setMaxLen(int maxLen){
    	// Stores the limit on the Calculator, so this must come after init.
    	cal.maxLen = maxLen;
    }

    /**
     * Changes the format length and redisplays the current cal_result with it, without firing the
     * callback.
     */
    public void setDotlen(int aDoat){
        resultLen = aDoat;
        resultShow(cal_result,false);
    }

    /**
     * Every key handler uses this form, so their results always reach showResultCallBack.
     */
    public void resultShow(String aResult){
    	resultShow(aResult,true);
    }
    
    /**
     * aResult must parse as a double; an empty or non-numeric string makes Double.valueOf throw
     * NumberFormatException.
     */
    public void resultShow(String aResult,boolean isNeedCallback){

        // Any zero value, such as "0.00" or "-0", is rewritten as "0" before it is formatted.
        if(Double.valueOf(aResult) == 0){
            aResult = "0";
        }

        aResult = AsdUtility.formatNumberByLen(Double.valueOf(aResult), resultLen);

        txt_result.setText(aResult);
        // The callback gets the formatted text, the same string now on screen.
        if(showResultCallBack != null && isNeedCallback)
            showResultCallBack.onShowResultCallBack(aResult);
    }

    public double getMoneyHistory(){
        return moneyHistory;
    }


    public void updateKeyboardUI()
    {
        initKeyboardText();
    }
}
