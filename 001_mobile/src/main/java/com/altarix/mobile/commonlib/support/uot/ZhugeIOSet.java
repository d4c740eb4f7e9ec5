/*
 * Drives the ZhugeSDK analytics client: init identifies the device, resume starts the SDK for the
 * activity, destroy flushes pending data, and each event is tracked by name; pause does nothing.
 */
package com.altarix.mobile.commonlib.support.uot;

import android.app.Activity;
import android.content.Context;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.DebugUtility;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhugeIOSet extends BasePlatformSetUnit {

    @Override
    public void init(Activity aCtx) {
        try {
            // Configuration errors, including a JSONException while building the profile, are
            // printed and swallowed so lifecycle setup continues.
            initConfig(aCtx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initConfig(Context mCtx) throws JSONException {
        ZhugeSDK.getInstance().disablePhoneNumber();
        ZhugeSDK.getInstance().disableAccounts();
        // Debug and log output are switched on only for debuggable builds.
        if (DebugUtility.isDebuggable()) {
            ZhugeSDK.getInstance().openDebug();
            ZhugeSDK.getInstance().openLog();
        }
        // The same device id serves as both the identified user id and the profile's deviceKey
        // field.
        String userid = AsdUtility.getDeviceId(mCtx);
        JSONObject personObject = new JSONObject();
        personObject.put("deviceKey", userid);
        ZhugeSDK.getInstance().identify(mCtx, userid, personObject);
    }

    @Override
    public void onResume(Activity aCtx) {
        ZhugeSDK.getInstance().init(aCtx);
    }

    @Override
    public void onPause(Activity aCtx) {

    }

    @Override
    public void onDestory(Activity aCtx) {
        ZhugeSDK.getInstance().flush(aCtx);
    }

    @Override
    public void onEvent(Context aCtx, String aStr) {
        ZhugeSDK.getInstance().track(aCtx, aStr);
    }
}
