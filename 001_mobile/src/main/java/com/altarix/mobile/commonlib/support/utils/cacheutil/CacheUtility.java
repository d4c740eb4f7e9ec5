package com.altarix.mobile.commonlib.support.utils.cacheutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value cache kept in the SharedPreferences file of the given name, so every instance made
 * with the same name reads and writes the same values. Missing keys read as 0, false or "".
 */
public class CacheUtility {

    private SharedPreferences sp;

    public CacheUtility(Context aCtx, String aCacheName) {
        sp = aCtx.getSharedPreferences(aCacheName, Context.MODE_PRIVATE);
    }

    public int readIntCache(String aKey) {
        return sp.getInt(aKey, 0);
    }

    public boolean readBooleanCache(String aKey) {
        return sp.getBoolean(aKey, false);
    }

    public String readStringCache(String aKey) {
        return sp.getString(aKey, "");
    }

    public void saveCache(String aKey, String aValue) {
        sp.edit().putString(aKey, aValue).commit();
    }

    public void saveCache(String aKey, boolean aValue) {
        sp.edit().putBoolean(aKey, aValue).commit();
    }
}
