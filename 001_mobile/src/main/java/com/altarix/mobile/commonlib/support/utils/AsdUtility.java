/*
 * Static Android helpers: a cached application context, device, version and channel lookups, unit
 * and screen-size conversions, keyboard and toast control, and number formatting and parsing.
 * Helpers that need a context but take none obtain it through getCtx. Several keep their first
 * result in static fields (the context, screen width and height, one Toast), and init fills the
 * context and screen-size caches up front. The string-to-number helpers turn unparseable text into
 * 0 and print or log the error instead of throwing.
 */
package com.altarix.mobile.commonlib.support.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.altarix.mobile.commonlib.baseclass.BaseToastDialog;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一些常用工具类
 */
public class AsdUtility {

    /**
     * ctx is cached on first access; aty is read again on every getCurActivity call.
     */
    private static Context ctx;
    private static Activity aty;

    private static BaseToastDialog toastDialog;

    /**
     * Prefix for getFullBitmapPath; while it stays empty, full paths start with "/".
     */
    public static String APP_FILES_FOLD_PATH = "";

    /**
     * Caches the first non-null context; a null result is retried on the next call.
     */
    public static Context getCtx() {
        if (ctx == null) {
            ctx = ContextGlobal.getInstance();
        }
        return ctx;
    }

    public static Activity getCurActivity() {
        aty = ContextGlobal.getInstance().getCurrentRunningActivity();
        return aty;
    }

    /**
     * Warms the cached context first, since the device id and screen-size lookups below read it
     * through getCtx.
     */
    public static void init() {
        getCtx();
        getDeviceId();
        getDisplayHeight();
        getDisplayWidth();
    }

    @SuppressLint("NewApi")
    public static void setBackground(View view , GradientDrawable drawable) {
        // Before API 16 only the older setBackgroundDrawable exists, so the branch picks by SDK
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

	/** 给view设置background */
    @SuppressLint("NewApi")
    public static void setBackground(View view , Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 是否是debug环境
     * 
     * @return
     */
    public boolean isDebug() {
        return DebugUtility.isDebuggable();
    }

    /**
     * Reads from the same "GlobalLocalConfig" store that UserOperationTrack uses for its flags and
     * history.
     */
    public static boolean getIsFirstTime() {
        return new CacheUtility(getCtx(), "GlobalLocalConfig").readBooleanCache(
                "UOT_FIRST_TIME_APP");
    }

    private static Toast mToast;

    /**
     * One Toast is reused, so a new call replaces the visible text instead of queuing another
     * toast.
     */
    public static void showToast(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(getCtx(), str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }


    /**
     * Returns null for a null throwable; otherwise the stack trace is printed into an in-memory
     * buffer, which stays readable after close.
     */
    public static String throwableToString(Throwable t) throws IOException {
        if (t == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            t.printStackTrace(new PrintStream(baos));
        } finally {
            baos.close();
        }
        return baos.toString();
    }

    /** 程序版本号 如：1.0.0 */
    public static String getVersion() {
        return getVersion(getCtx());
    }

    /** 程序版本号 如：1.0.0 */
    public static String getVersion(Context aCtx) {
        // A null context gives an empty string instead of reaching VersionUtility.
        return aCtx == null ? "" : VersionUtility.getVersion(aCtx);
    }

    /** 程序版本号 如：1000 */
    public static int getVersionCode() {
        return VersionUtility.getVersionCode(getCtx());
    }

    public static String getDeviceId() {
        return getDeviceId(getCtx());
    }


    public static String getChannel() {
        // This channel value is the one UserOperationTrack.printLog compares against to enable its
        // history.
        return ManifestValueUtility.getUmengChannel(getCtx());
    }

    public static String getDeviceId(Context aCtx) {
        // ZhugeIOSet identifies users with this id.
        return DeviceUuidUtility.getUuid(aCtx);
    }

    public static boolean isTestChannel(Context aCtx) {
        return ManifestValueUtility.isTestChannel(aCtx);
    }

    /**
     * Decides only by name: true exactly when the given thread name is "main".
     */
    public static boolean isMainThread(String aThreadName) {
        return aThreadName.equals("main");
    }

    public static void isMainThread() {
    }


    /**
     * A new formatter per call uses the default locale and time zone; an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String getDate(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static int dip2px(float dipValue) {
        // All four conversions return 0 when no context is available.
        return getCtx() == null ? 0 : ConvertUtils.dip2px(getCtx(), dipValue);
    }

    public static int px2dip(float pxValue) {
        return getCtx() == null ? 0 : ConvertUtils.px2dp(getCtx(), pxValue);
    }

    public static int px2sp(float pxValue) {
        return getCtx() == null ? 0 : ConvertUtils.px2sp(getCtx(), pxValue);
    }

    public static int sp2px(float spValue) {
        return getCtx() == null ? 0 : ConvertUtils.sp2px(getCtx(), spValue);
    }

    /**
     * 0 means not yet measured; the first nonzero measurement is kept for all later calls, even
     * after the screen rotates.
     */
    private static int scWidth = 0, scHeight = 0;

    public static int getDisplayWidth() {
        if (scWidth == 0) {
            scWidth = ScreenUtils.getScreenWidth(AsdUtility.getCtx());
        }
        return scWidth;
    }

    public static int getDisplayHeight() {
        if (scHeight == 0) {
            scHeight = ScreenUtils.getScreenHeight(AsdUtility.getCtx());
        }
        return scHeight;
    }

    public static String getUuidNew() {
        return String.valueOf(UUidUtility.getUuidNew());
    }


    public static void hideSoftInput(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(Context context, EditText edit) {
        KeyboardUtils.hideSoftInput(context, edit);
    }

    public static void showSoftInput(Context context, EditText edit) {
        KeyboardUtils.showSoftInput(context, edit);
    }

    public static void toggleSoftInput(Context context, EditText edit) {
        KeyboardUtils.showSoftInput(context, edit);
    }

    /**
     * A null view is ignored, and hiding is attempted only when the input method manager reports
     * active.
     */
    public static void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * 隐藏键盘
     * @param aty
     */
    public static void hideKeyboardForced(Activity aty) {
        // peekDecorView returns null before the window has a decor view, in which case nothing is
        // hidden.
        View view = aty.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) aty
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboardDelay(final View view, final Context aCtx) {
        if (view != null && aCtx != null) {
            // A one-shot Timer shows the keyboard after 300 ms on its own thread and then cancels
            // itself so that thread ends.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager im = (InputMethodManager) aCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    timer.cancel();
                }

            }, 300);
        }
    }


    public static String getChineseDate(int aNumber) {
        String[] cn = { "天", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

        // The index is aNumber - 1, so 1 gives 天, 2 gives 一 and 7 gives 六; any value from 10 up
        // gives X.
        return aNumber >= cn.length ? "X" : cn[aNumber - 1];
    }

    public static void trasparentStatusBar(Activity activity) {
        // On releases before KitKat the window is left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static String formatNumber(String aValue) {
        // A null argument throws NullPointerException here; empty text becomes 0, and other
        // unparseable text is logged and formatted as 0.0.
        if (aValue.equals("")) aValue = "0";
        Double fl = 0.0;
        try {
            fl = Double.valueOf(aValue);
        } catch (Exception e) {
        	Logger.e(e.toString());
        }
        return formatNumber(fl.doubleValue());
    }

    public static String formatNumber(double aValue) {
        // Double and float values get one decimal place through formatNumberByLen.
        return formatNumberByLen(aValue, 1);
    }

    public static String formatNumber(int aValue) {
        // Always appends ".00", e.g. 5 gives "5.00", two places unlike the one-place double and
        // float overloads.
        return String.valueOf(aValue) + ".00";
    }

    public static String formatNumber(float aValue) {
        return formatNumberByLen(aValue, 1);
    }

    public static String formatNumberByLen(double aValue, int len) {
        DecimalFormat fm = null;
        String endStr = "";
        try {
            // Builds the pattern "#" followed by "." and len zeros, e.g. len 2 gives "#.00" and
            // len 0 gives "#".
            String strfmt = "#";
            if (len > 0) strfmt += ".";
            for (int i = 0; i < len; i++) {
                strfmt += "0";
            }
            // A '.' separator whatever the device's locale, so the text parses back below.
            fm = new DecimalFormat(strfmt, DecimalFormatSymbols.getInstance(Locale.US));
            // DecimalFormat rounds half-even and, with "#", drops a zero integer part: 0.46 with
            // len 1 formats as ".5", and 2.25 as "2.2".
            endStr = fm.format(aValue);
            // 整数部分为0时补上前导0，如 .5 变成 0.5、-.5 变成 -0.5
            if ((int) Double.valueOf(endStr).floatValue() == 0) {
                if (aValue < 0) {
                    endStr = "-0" + endStr.substring(1);
                } else {
                    // With len 0, an input of 0 formats as "0" and becomes "00" here; the step
                    // below turns it back into "0".
                    endStr = "0" + endStr;
                }
            }
            // 防止返回的是个-0.0
            if (len == 0 && !TextUtils.isEmpty(endStr)) {
                // Also catches "-00", which a value such as -0.3 reaches with len 0 through the
                // negative branch above.
                if (Double.parseDouble(endStr) == 0) {
                    endStr = "0";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return endStr;
    }

    // 截断为一位小数，小数为0时只显示整数
    public static String getFormatNumber(double number) {
        String result = "";
        // Truncates toward zero: 3.47 becomes 34 and "3.4", 2.0 becomes 20 and "2", and -1.25
        // becomes -12 and "-1.2".
        long moneyLong = (long) (number * 10);
        if (moneyLong % 10 == 0) {
            result = String.valueOf(moneyLong / 10);
        } else {
            result = String.valueOf(moneyLong / 10.0);
        }
        return result;
    }

    public static String getFormatNumber(float number) {
        String result = "";
        // Same truncation in float arithmetic, so the fractional text comes from dividing by 10f.
        long moneyLong = (long) (number * 10);
        if (moneyLong % 10 == 0) {
            result = String.valueOf(moneyLong / 10);
        } else {
            result = String.valueOf(moneyLong / 10f);
        }
        return result;
    }

    /** 获取完整的位图路径 aPath：位图的短路径 */
    public static String getFullBitmapPath(String aPath) {
        String string = "";
        // Null or empty input gives ""; otherwise ".jpg" is added unless the path already contains
        // it anywhere, so "a/b" becomes prefix + "/a/b.jpg".
        if (TextUtils.isEmpty(aPath)) {
            string = "";
        } else {
            string = APP_FILES_FOLD_PATH + "/" + aPath;
            if (!aPath.contains(".jpg")) {
                string += ".jpg";
            }
        }
        return string;
    }

    /** 判断任务是否停止 */
    public static boolean isTaskStopped(MyAsyncTask task) {
        // A null task counts as stopped.
        return task == null || task.getStatus() == MyAsyncTask.Status.FINISHED;
    }

    public static boolean isIntentSafe(Activity activity, Intent intent) {
        // 探测Activity
        PackageManager packageManager = activity.getPackageManager();
        // With flags 0 the query is not limited to default-category activities; the result is true
        // when at least one activity resolves the intent.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                0);
        return activities.size() > 0;
    }
    
    /** 
     * 竖屏
     * 
     * @return 
     */ 
    public static boolean isDevicePort() { 
        // Square or undefined orientation counts as not portrait.
        return getCtx().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT; 
    } 


    public static double stringToDouble(String doubleStr) {
        double value = 0;
        try {
            // Unparseable text yields 0 after the stack trace is printed.
            value = Double.parseDouble(doubleStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static float stringToFloat(String floatStr) {
        float value = 0;
        try {
            value = Float.parseFloat(floatStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }
    public static double flaotToDouble(float floatValue) {
        // Goes through the decimal string so 0.1f becomes 0.1 rather than the widened
        // 0.10000000149011612.
        return stringToDouble(String.valueOf(floatValue));
    }

    public static float doubleToFloat(double doubleValue) {
        // Likewise parses the double's decimal text as a float, rounding to the nearest float.
        return stringToFloat(String.valueOf(doubleValue));
    }


    public static void closeQuietly(Closeable closeable) {
        try {
            // Null is ignored, and an IOException from close is printed, not thrown.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
