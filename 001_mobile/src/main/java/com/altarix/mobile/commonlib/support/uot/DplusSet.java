/*
 * Passes activity lifecycle calls to the MobclickAgent SDK: init only turns debug mode on, resume
 * and pause report to it, and destroy calls onKillProcess.
 */
package com.altarix.mobile.commonlib.support.uot;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class DplusSet extends BasePlatformSetUnit {

    @Override
    public void init(Activity aCtx) {
        MobclickAgent.setDebugMode(true);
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
        MobclickAgent.onKillProcess(aCtx);
    }

    @Override
    public void onEvent(Context aCtx, String aStr) {

    }
}
