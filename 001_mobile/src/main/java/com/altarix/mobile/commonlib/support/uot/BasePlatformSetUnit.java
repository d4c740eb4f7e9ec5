/*
 * Abstract contract for one analytics platform: four activity lifecycle hooks plus an event hook
 * that takes a context and an event name.
 */
package com.altarix.mobile.commonlib.support.uot;

import android.app.Activity;
import android.content.Context;

public abstract class BasePlatformSetUnit {
    public abstract void init(Activity aCtx);
    public abstract void onResume(Activity aCtx);
    public abstract void onPause(Activity aCtx);
    public abstract void onDestory(Activity aCtx);
    public abstract void onEvent(Context aCtx, String aStr);
}
