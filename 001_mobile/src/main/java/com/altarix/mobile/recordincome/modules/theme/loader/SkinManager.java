package com.altarix.mobile.recordincome.modules.theme.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.altarix.mobile.commonlib.support.utils.FileOperateUtil;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;
import com.altarix.mobile.recordincome.modules.theme.listener.ILoaderListener;

import java.io.File;

/**
 * Loads a skin: a resource-only APK (themeN.qnt) in the skin folder, read as a second set of
 * Resources. The app's resources are looked up in it by their entry name (see getColor).
 */
public class SkinManager {

    private static SkinManager mInstance;

    private Context context;
    /** The loaded skin's resources, or null while the app's own look is used. */
    private Resources mResources;
    private String skinPackageName;

    public static synchronized SkinManager getInstance() {
        if (mInstance == null) {
            mInstance = new SkinManager();
        }
        return mInstance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Loads the saved skin, if one is saved.
     */
    public void loadSkin() {
        String fileName = SkinConfig.getCustomSkinPath(context);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        loadSkin(fileName, SkinConfig.getCustomSkinIndex(context), null);
    }

    /**
     * Loads the skin file zipName from the skin folder. On success it becomes the current skin and
     * its name and index are saved; on failure the current skin stays. The listener (may be null)
     * is called on the caller's thread.
     */
    public void loadSkin(String zipName, int index, ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        String errMsg;
        try {
            String path = FileOperateUtil.getThemePath(context, zipName);
            if (!new File(path).isFile()) {
                errMsg = "皮肤文件不存在:" + zipName;
            } else {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                if (info == null) {
                    errMsg = "皮肤文件无法解析:" + zipName;
                } else {
                    info.applicationInfo.sourceDir = path;
                    info.applicationInfo.publicSourceDir = path;
                    Resources res = pm.getResourcesForApplication(info.applicationInfo);
                    synchronized (this) {
                        mResources = res;
                        skinPackageName = info.packageName;
                    }
                    SkinConfig.saveSkinPath(context, zipName);
                    SkinConfig.saveSkinIndex(context, index);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            errMsg = e.toString();
        }
        if (listener != null) {
            listener.onFailed(errMsg);
        }
    }

    /**
     * The colour of the app's resource resId, taken from the loaded skin by the resource's entry
     * name; the app's own colour when no skin is loaded or the skin lacks that name.
     */
    public int getColor(Context ctx, int resId) {
        Resources appRes = ctx.getResources();
        Resources skinRes;
        String skinPkg;
        synchronized (this) {
            skinRes = mResources;
            skinPkg = skinPackageName;
        }
        if (skinRes != null) {
            int skinId = skinRes.getIdentifier(appRes.getResourceEntryName(resId), "color", skinPkg);
            if (skinId != 0) {
                return skinRes.getColor(skinId);
            }
        }
        return appRes.getColor(resId);
    }
}
