/*
 * Exercises SkinManager directly. Two bundled skins and a junk file are copied into the skin
 * folder, then each is loaded with loadSkin. The test checks the colours from SkinResourcesUtils,
 * the SkinConfig record and the outcome reported to an ILoaderListener. Every assert reads result
 * straight after loadSkin, so the test relies on the listener being called before loadSkin
 * returns.
 */
package com.altarix.mobile.recordincome.modules.theme.loader;

import android.content.Context;

import com.altarix.mobile.commonlib.support.utils.FileOperateUtil;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;
import com.altarix.mobile.recordincome.modules.theme.listener.ILoaderListener;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    /**
     * Holds the last callback seen ("started", "ok" or "failed"); each loadSkin overwrites it.
     */
    private String result;

    private final ILoaderListener listener = new ILoaderListener() {
        @Override
        public void onStart() {
            result = "started";
        }

        @Override
        public void onSuccess() {
            result = "ok";
        }

        @Override
        public void onFailed(String errMsg) {
            result = "failed";
        }

        @Override
        public void onProgress(int progress) {
        }
    };

    /**
     * Switching loads the skin's colours and saves it; a missing or broken skin file reports
     * failure and keeps the skin in use; a colour the skin lacks comes from the app.
     */
    @Test
    public void switchSavesSkin_failureKeepsCurrentSkin() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // loadSkin is given only a file name, so the skins must be copied into this folder first.
        String skinDir = FileOperateUtil.getFolderPath(ctx, 4);
        FileOperateUtil.copySknAssetsToDir(ctx, "theme", "theme3.qnt", skinDir);
        FileOperateUtil.copySknAssetsToDir(ctx, "theme", "theme11.qnt", skinDir);
        // This file has the skin extension but plain-text content, so loading fails while reading
        // it; missing.qnt covers the case where no file is found.
        try (FileOutputStream out = new FileOutputStream(new File(skinDir, "broken.qnt"))) {
            out.write("not a skin".getBytes("UTF-8"));
        }
        SkinManager sm = SkinManager.getInstance();
        sm.init(ctx);

        sm.loadSkin("theme3.qnt", 2, listener);
        assertEquals("ok", result);
        // The colours are compared between skins, not with fixed values, so the test only needs
        // them to differ.
        int color3 = SkinResourcesUtils.getColor(R.color.color_1);
        sm.loadSkin("theme11.qnt", 10, listener);
        int color11 = SkinResourcesUtils.getColor(R.color.color_1);
        assertNotEquals(color3, color11);
        assertEquals(10, SkinConfig.getCustomSkinIndex(ctx));
        assertEquals("theme11.qnt", SkinConfig.getCustomSkinPath(ctx));

        // Index 5 must never be saved: after a broken file or a missing one, color_1 and index 10
        // still come from theme11.qnt.
        for (String bad : new String[]{"broken.qnt", "missing.qnt"}) {
            sm.loadSkin(bad, 5, listener);
            assertEquals("failed", result);
            assertEquals(color11, SkinResourcesUtils.getColor(R.color.color_1));
            assertEquals(10, SkinConfig.getCustomSkinIndex(ctx));
        }
        // theme11.qnt lacks normal_grey_color, so the lookup falls back to the app's own resource.
        assertEquals(ctx.getResources().getColor(R.color.normal_grey_color),
                SkinResourcesUtils.getColor(R.color.normal_grey_color));
    }
}
