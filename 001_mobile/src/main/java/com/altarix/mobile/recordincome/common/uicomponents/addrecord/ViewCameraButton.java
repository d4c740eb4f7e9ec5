package com.altarix.mobile.recordincome.common.uicomponents.addrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.FileOperateUtil;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows whether the new record has a photo; it follows photo results while on screen. A tap picks a
 * picture through the system; the activity hands the result to onActivityResult.
 */
public class ViewCameraButton extends BaseViewButton {

    public static final int REQUEST_PICK_PHOTO = 3101;
    /** The record type the picture is being picked for; the button is gone by the time it comes. */
    private static String pickHvTypeUuid;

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

    @Override
    protected void onButtonClick() {
        pickHvTypeUuid = getHvTypeUuid();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * The picked picture is copied into the app's image folder, so the record keeps a file path
     * that stays readable; that path is posted.
     */
    public static void onActivityResult(Context aCtx, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK)
            return;
        File dest = new File(FileOperateUtil.getAppImageFolder(), AsdUtility.getUuidNew() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = aCtx.getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            AsdUtility.showToast("照片读取失败");
            return;
        } finally {
            AsdUtility.closeQuietly(in);
            AsdUtility.closeQuietly(out);
        }
        EventCenter.post(new ViewCameraButtonResultEvent(pickHvTypeUuid, dest.getAbsolutePath()));
    }
}
