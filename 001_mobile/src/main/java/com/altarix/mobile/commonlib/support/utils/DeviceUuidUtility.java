package com.altarix.mobile.commonlib.support.utils;

import android.content.Context;
import android.text.TextUtils;

import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheElementKey;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;

/**
 * The id of this installation: made once and kept under DEVICE_UUID in the global cache, so it
 * stays the same on every later start.
 */
public class DeviceUuidUtility {

    private static String uuid;

    public static synchronized String getUuid(Context aCtx) {
        if (uuid == null) {
            CacheUtility cache = new CacheUtility(aCtx, "GlobalLocalConfig");
            uuid = cache.readStringCache(CacheElementKey.DEVICE_UUID);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUidUtility.getUuidNew();
                cache.saveCache(CacheElementKey.DEVICE_UUID, uuid);
            }
        }
        return uuid;
    }
}
