/*
 * Sends user-operation tracking to analytics platform units kept in a static map keyed by platform
 * name. Each entry point first calls getUnits, which on first use creates one unit per platform
 * and reads the collect-event flag from local config. Lifecycle calls go to each unit in turn.
 * onEvent checks the flag, appends the version suffix, sends the name to each unit and then passes
 * it to printLog, which may also record it in a cached history.
 */
package com.altarix.mobile.commonlib.support.uot;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.ManifestValueUtility;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UserOperationTrack {

    private static Map<String, BasePlatformSetUnit> units;
    /**
     * Suffix appended to every event name in onEvent, so "login" is tracked as "login_v1".
     */
    public static String verion = "_v1";  //版本号标识
    /**
     * Refreshed by UpdateIsCollectEvent when the unit map is built; while false, onEvent returns
     * before reaching any unit.
     */
    public static boolean isCollectEvent = true;


    private static CacheUtility uotCache;

    public static Map getUnits(Context aCtx) {
        if (units == null) {
            units = new HashMap<String, BasePlatformSetUnit>();
            //umeng统计启动
            Log.d("umeng_params", "统计启动1");
            // Keys only label units; the loops below visit them in HashMap order, which is
            // unspecified.
            units.put("umeng", new UmengSetQN());
            //诸葛io
            units.put("zhuge", new ZhugeIOSet());

            Log.d("umeng_params", "umeng 统计启动");
            UpdateIsCollectEvent();
        }
        return units;
    }

    /**
     * 更新是否收集事件统计标记
     */
    public static void UpdateIsCollectEvent() {
        CacheUtility cacheUtility = new CacheUtility(ContextGlobal.getInstance(),
                "GlobalLocalConfig");

        // A stored value of 0 or 1 keeps collection on; any other value, such as 2, turns it off.
        if (cacheUtility.readIntCache("NOT_COLLECT_EVENT") != 0 && cacheUtility.readIntCache
                ("NOT_COLLECT_EVENT") != 1) {
            // 值不为 0 或 1 时不收集
            isCollectEvent = false;
        } else {
            isCollectEvent = true;
        }

    }

    /**
     * 生成各组件
     *
     * @param aCtx
     */
    public static void resetUnits(Context aCtx) {
        // Clearing first forces getUnits to create fresh units and re-read the collect flag.
        units = null;
        getUnits(aCtx);
    }

    /**
     * 初始化各个平台的类
     *
     * @param aCtx
     */
    public static void init(Activity aCtx) {
        Map<String, BasePlatformSetUnit> unitMap = getUnits(aCtx);
        for (String key : unitMap.keySet()) {
            BasePlatformSetUnit u = unitMap.get(key);
            u.init(aCtx);
        }
    }

    /**
     * onresume资源
     *
     * @param aCtx
     */
    public static void onResume(Activity aCtx) {
        Map<String, BasePlatformSetUnit> unitMap = getUnits(aCtx);
        for (String key : unitMap.keySet()) {
            BasePlatformSetUnit u = unitMap.get(key);
            u.onResume(aCtx);
        }
    }

    /**
     * onpause资源
     *
     * @param aCtx
     */
    public static void onPause(Activity aCtx) {
        Map<String, BasePlatformSetUnit> unitMap = getUnits(aCtx);
        for (String key : unitMap.keySet()) {
            BasePlatformSetUnit u = unitMap.get(key);
            u.onPause(aCtx);
        }
    }

    /**
     * 销毁时
     *
     * @param aCtx
     */
    public static void onDestory(Activity aCtx) {
        Map<String, BasePlatformSetUnit> unitMap = getUnits(aCtx);
        for (String key : unitMap.keySet()) {
            BasePlatformSetUnit u = unitMap.get(key);
            u.onDestory(aCtx);
        }
    }


    /**
     * 日志处理
     *
     * @param aStr
     */
    public static void onEvent(String aStr) {
        onEvent(ContextGlobal.getInstance(), aStr);
    }

    /**
     * 生成打点事件
     *
     * @param aCtx
     * @param aStr
     */
    public static void onEvent(Context aCtx, String aStr) {
        if (!isCollectEvent) {
            return;
        }

        String eventKey = aStr + verion;

        Map<String, BasePlatformSetUnit> unitMap = getUnits(aCtx);
        for (String key : unitMap.keySet()) {
            BasePlatformSetUnit u = unitMap.get(key);
            u.onEvent(aCtx, eventKey);
        }
        // Logging runs after dispatch and receives the suffixed name.
        printLog(aCtx, eventKey);
    }


    /**
     * 打印日志
     *
     * @param aCtx
     * @param aStr
     */
    public static void printLog(Context aCtx, String aStr) {
        Logger.d("UserOperationBase", aStr);
        // Toasts and history are produced only when the manifest channel equals "useropreation";
        // otherwise the event is just logged.
        if (ManifestValueUtility.getUmengChannel(aCtx).equals("useropreation")) {
            AsdUtility.showToast(aStr);
            Calendar calendar = Calendar.getInstance();
            DecimalFormat fm = new DecimalFormat("#00");
            // Prepends a minute:second stamp, so an event at 12 min 5 s becomes "12:05  login_v1"
            // above the earlier lines, giving a newest-first history.
            getCache().saveCache("UOT_HISTORY", fm.format(calendar.get(Calendar.MINUTE)) + ":" + fm.format(calendar
                    .get(Calendar.SECOND)) +
                    "  " + aStr + "\n" + getHistory(aCtx));
        }
    }

    public static String getHistory(Context aCtx) {
        return getCache().readStringCache("UOT_HISTORY");
    }

    public static void clearHistory(Context aCtx) {
        // Clearing stores an empty string rather than removing the key.
        getCache().saveCache("UOT_HISTORY", "");
    }

    /**
     * Lazily opens the same "GlobalLocalConfig" store that UpdateIsCollectEvent reads, and reuses
     * it for later history calls.
     */
    private static CacheUtility getCache() {
        if (uotCache == null)
            uotCache = new CacheUtility(ContextGlobal.getInstance(), "GlobalLocalConfig");
        return uotCache;
    }
}
