package com.altarix.mobile.recordincome.common.baseClass;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.events.OnScreenTouchEvent;
import com.altarix.mobile.commonlib.support.uot.UserOperationTrack;
import com.zhy.m.permission.MPermissions;

/**
 * Base of every activity of the app: keeps ContextGlobal's current running activity, reports
 * resume and pause to UserOperationTrack, forwards permission results to MPermissions and tells
 * listeners (the guide tips) when the screen is touched.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        ContextGlobal.getInstance().setCurrentRunningActivity(this);
        UserOperationTrack.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserOperationTrack.onPause(this);
    }

    /**
     * The @PermissionGrant / @PermissionDenied methods of a subclass are called through
     * MPermissions, so every result goes there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each new touch is posted once, on its first finger down, before the views get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventCenter.post(new OnScreenTouchEvent());
        }
        return super.dispatchTouchEvent(ev);
    }
}
