/*
 * Forwards one activity's lifecycle and named events to Umeng's MobclickAgent, so onResume and
 * onPause pair up to time each visit.
 */
package com.altarix.mobile.commonlib.support.uot;

import android.app.Activity;
import android.content.Context;

import com.altarix.mobile.commonlib.support.utils.DebugUtility;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng analytics unit. The app key and channel are read by Umeng from the manifest.
 */
public class UmengSetQN extends BasePlatformSetUnit {

    @Override
    public void init(Activity aCtx) {
        // Reads the flag cached by DebugUtility.updateDebuggable, so it stays false unless that
        // ran before init.
        MobclickAgent.setDebugMode(DebugUtility.isDebuggable());
    }

    @Override
    public void onResume(Activity aCtx) {
        MobclickAgent.onResume(aCtx);
    }

    @Override
    public void onPause(Activity aCtx) {
        MobclickAgent.onPause(aCtx);
    }

    @Override
    public void onDestory(Activity aCtx) {
        // Tells Umeng the process is ending so it can save what it holds.
        MobclickAgent.onKillProcess(aCtx);
    }

    @Override
    public void onEvent(Context aCtx, String aStr) {
        MobclickAgent.onEvent(aCtx, aStr);
    }
}
