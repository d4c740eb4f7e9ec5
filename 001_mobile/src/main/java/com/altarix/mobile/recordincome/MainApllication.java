/*
 * Application class that sets up the feedback SDK and keeps two launch flags in the
 * GlobalLocalConfig cache.
 */
package com.altarix.mobile.recordincome;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;

public class MainApllication extends ContextGlobal {


    @Override
    public void onCreate() {
        super.onCreate();
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");
        setFirstTime();
    }

    public void setFirstTime() {
        CacheUtility cacheUtil = new CacheUtility(ContextGlobal.getInstance(), "GlobalLocalConfig");
        if (cacheUtil.readBooleanCache("UOT_FIRST_TIME_APP")) {
            cacheUtil.saveCache("UOT_FIRST_TIME_APP", false);
        }
        // When NOT_FIRST_TIME_APP reads false, both flags are saved true; on the next launch the
        // check above resets UOT_FIRST_TIME_APP, so it stays true for one launch only.
        if (!cacheUtil.readBooleanCache("NOT_FIRST_TIME_APP")) {
            cacheUtil.saveCache("NOT_FIRST_TIME_APP", true);
            cacheUtil.saveCache("UOT_FIRST_TIME_APP", true);
        }
    }
}
