/*
 * Holds string key constants, each with a value exactly equal to its own name, so the text passed
 * as a key matches the identifier in the code. The class has no methods or state, and its keys sit
 * in loose groups by prefix.
 */
package com.altarix.mobile.commonlib.support.utils.cacheutil;

public class CacheElementKey {
    /**
     * Values match names, so changing a value, not just the constant's name, changes the key
     * string at every place that uses the constant.
     */
    static public final String Db_BackUp_Mark_Time="Db_BackUp_Mark_Time";
    static public final String OnlineConfig="OnlineConfig";
    static public final String DEVICE_UUID="DEVICE_UUID";

    public static final String IS_INIT="IS_INIT";
    /** App第一次启动 */
    public static final String NOT_FIRST_TIME_APP = "NOT_FIRST_TIME_APP";
    static public final String VERSION_CODE="VERSION_CODE";
    /** 是否不收集事件 */
    public static final String NOT_COLLECT_EVENT="NOT_COLLECT_EVENT";
    /** 未上报的事件 */
    public static final String UOT_HISTORY="UOT_HISTORY";
    /** 未上报的事件中是否包含第一次App启动 */
    public static final String UOT_FIRST_TIME_APP = "UOT_FIRST_TIME_APP";

    /**
     * Three keys sharing the OH_ prefix, kept together.
     */
    public static final String OH_MAINPAGE_INDEX_SELECTED = "OH_MAINPAGE_INDEX_SELECTED";
    public static final String OH_ANP_PAGE_OPENED = "OH_ANP_PAGE_OPENED";
    public static final String OH_ANP_RH_SWITCH_VALUE = "OH_ANP_RH_SWITCH_VALUE";

    public static final String HotFixCacheBean= "HotFixCacheBean";
    public static final String HotFixCrashed="HotFixCrashed";

    public static final String IS_TRACK_UP_IMP="IS_TRACK_UP_IMP";

    /**
     * Seven keys sharing the RTH_ prefix, kept together as one group.
     */
    public static final String RTH_JiQian="RTH_JiQian";
    public static final String RTH_JiJian="RTH_JiJian";
    public static final String RTH_JiShi="RTH_JiShi";
    public static final String RTH_QingJia="RTH_QingJia";
    public static final String RTH_Jiaban="RTH_Jiaban";
    public static final String RTH_JiGong="RTH_JiGong";
    public static final String RTH_BaoGong="RTH_BaoGong";

    public static final String IS_PAST_WELCOME = "IS_PAST_WELCOME";

    public static final String QQ_QUN_DOT_TIP_CLOSE = "QQ_QUN_DOT_TIP_CLOSE";
    public static final String QQ_QUN_DOT = "QQ_QUN_DOT";
}
