/*
 * Keeps a minimal activity that stays open until a CloseAddRecordEvent arrives on the bus, and
 * then finishes.
 */
package com.altarix.mobile.recordincome.modules.addrecord;

import android.os.Bundle;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.common.events.CloseAddRecordEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 旧的记一笔页面：只剩收到 CloseAddRecordEvent 时关闭。
 */
public class AddRecordActivity_old extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's lifetime and unregistered in onDestroy.
        EventCenter.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onARPclose(CloseAddRecordEvent evt) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.unRegister(this);
    }
}
