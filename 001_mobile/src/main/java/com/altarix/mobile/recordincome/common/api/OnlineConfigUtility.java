package com.altarix.mobile.recordincome.common.api;

import android.text.TextUtils;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheElementKey;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;
import com.altarix.mobile.recordincome.common.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online config: a JSON object of string values fetched from UrlConfig.ONLINE_CONFIG_URL and kept in
 * the "GlobalLocalConfig" cache, so the last fetched values stay readable offline.
 */
public class OnlineConfigUtility {

    private static final String TAG = "OnlineConfigUtility";
    private static OnlineConfigUtility sInstance;
    private JSONObject mData;

    public static synchronized OnlineConfigUtility getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineConfigUtility();
        }
        return sInstance;
    }

    /** Fetches the config (blocking); on failure the cached one stays. */
    public void init() {
        try {
            String json = APIUtility.getInstance().doGet(UrlConfig.ONLINE_CONFIG_URL);
            JSONObject data = new JSONObject(json);
            cache().saveCache(CacheElementKey.OnlineConfig, json);
            mData = data;
        } catch (Exception e) {
            Logger.e(TAG, "online config not updated: " + e);
        }
    }

    /** The value for key, or "" when there is none. */
    public String mGetData(String key) {
        if (mData == null) {
            String json = cache().readStringCache(CacheElementKey.OnlineConfig);
            if (TextUtils.isEmpty(json)) {
                return "";
            }
            try {
                mData = new JSONObject(json);
            } catch (JSONException e) {
                return "";
            }
        }
        return mData.optString(key, "");
    }

    private CacheUtility cache() {
        return new CacheUtility(ContextGlobal.getInstance(), "GlobalLocalConfig");
    }
}
