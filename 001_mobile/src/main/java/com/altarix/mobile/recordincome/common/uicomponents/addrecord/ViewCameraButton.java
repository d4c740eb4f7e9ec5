package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.content.Context;
import android.text.TextUtils;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows whether the new record has a photo; it follows photo results while on screen.
 */
public class ViewCameraButton extends BaseViewButton {

    public ViewCameraButton(Context context) {
        super(context);
        text.setText("照片");
    }

    public void setPath(String aPath) {
        hasData = !TextUtils.isEmpty(aPath);
        text.setText(hasData ? "已选照片" : "照片");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ViewCameraEvent(ViewCameraButtonResultEvent evt) {
        setPath(evt.path);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unRegister(this);
    }
}
