/*
 * Stand-in for the Bugly upgrade SDK's com.tencent.bugly.beta.UpgradeInfo (the real SDK needs its maker's
 * server): the upgrade offer, read by Beta from the JSON object its info address serves, one field per
 * key of the same name.
 */
package com.tencent.bugly.beta;

import org.json.JSONObject;

public class UpgradeInfo {

    public String title;
    public String newFeature;
    /** Publish time in ms since the epoch. */
    public long publishTime;
    /** 1 recommended, 2 forced. */
    public int upgradeType;
    public int versionCode;
    public String versionName;
    public String apkUrl;
    /** Size of the apk in bytes. */
    public long fileSize;

    UpgradeInfo(JSONObject o) {
        title = o.optString("title");
        newFeature = o.optString("newFeature");
        publishTime = o.optLong("publishTime");
        upgradeType = o.optInt("upgradeType", 1);
        versionCode = o.optInt("versionCode");
        versionName = o.optString("versionName");
        apkUrl = o.optString("apkUrl");
        fileSize = o.optLong("fileSize");
    }
}
