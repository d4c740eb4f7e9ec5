/*
 * Startup step that, on a worker thread from ThreadUtility, initializes xUtils, the files path,
 * data, URL and API setup, operation tracking, resources, guide data and online config, records
 * whether the app version changed, installs and loads skins, and ends when the thread finishes.
 * Only DbException is caught inside the task, and onThreadEndCall posts the end event without
 * checking anEx.
 */
package com.altarix.mobile.recordincome.modules.startstrategy;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.utils.Utils;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.uot.UserOperationTrack;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.DebugUtility;
import com.altarix.mobile.commonlib.support.utils.FileOperateUtil;
import com.altarix.mobile.commonlib.support.utils.ManifestValueUtility;
import com.altarix.mobile.commonlib.support.utils.cacheutil.CacheUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.recordincome.common.BuglySetController;
import com.altarix.mobile.recordincome.common.ResManager;
import com.altarix.mobile.recordincome.common.UrlConfig;
import com.altarix.mobile.recordincome.common.api.APIUtility;
import com.altarix.mobile.recordincome.common.api.OnlineConfigUtility;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.theme.config.SkinConfig;
import com.altarix.mobile.recordincome.modules.theme.loader.SkinManager;

import org.xutils.ex.DbException;
import org.xutils.x;

public class StartStep extends BaseStep {

    private final Activity mAty;
    private boolean isVersionChanged = false; // 版本是否变化过

    public StartStep(Activity aty) {
        mAty = aty;
    }

    @Override
    public void doTask() {
        ThreadUtility.startMultiTask(new MultiTask() {
            @Override
            public void doInThread() throws Exception {
                try {
                    x.Ext.init(ContextGlobal.getInstance()); // xutils
                    // 设置文件存储路径
                    AsdUtility.APP_FILES_FOLD_PATH = mAty.getFilesDir()
                            .getAbsolutePath();
                    DataManager.init();
                    UrlConfig.init(ManifestValueUtility.isTestChannel(mAty));
                    APIUtility.getInstance();
                    UserOperationTrack.init(mAty);
                    DebugUtility.isDebuggable(ContextGlobal.getInstance());
                    AsdUtility.init();
                    ResManager.init();

                    GuideUtility.getInstance();//新手引导数据初始化
                    OnlineConfigUtility.getInstance().init(); //线上配置更新

                    setVersionCode();
                    initSkinLoader();
                    Utils.init(mAty);
                    new BuglySetController(mAty);

                    // Only the channel named "useropreation" has its tracked operation history
                    // cleared at startup.
                    if(AsdUtility.getChannel().equals("useropreation")){
                        UserOperationTrack.clearHistory(ContextGlobal.getInstance());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onThreadEndCall(Exception anEx) {
                postEndEvent();
            }
        });
    }

    /**
     * Compares the version cached under VERSION_CODE in the GlobalLocalConfig cache with the
     * running version; a missing, empty or different value marks the version as changed and stores
     * the current one. Example: cached "1.2" and current "1.3" sets isVersionChanged and saves
     * "1.3"; equal values change nothing.
     */
    private void setVersionCode() throws DbException {
        // 缓存
        CacheUtility cacheUtil = new CacheUtility(ContextGlobal.getInstance(), "GlobalLocalConfig");
        String cacheVersionCode = cacheUtil.readStringCache("VERSION_CODE");
        String curVersionCode = AsdUtility.getVersion();
        if (TextUtils.isEmpty(cacheVersionCode)
                || !cacheVersionCode.equals(curVersionCode)) {
            isVersionChanged = true;
            cacheUtil.saveCache("VERSION_CODE", AsdUtility.getVersion());
        }
    }

    private void initSkinLoader() {
        // Asset skins are copied into the skin folder before the skin manager is set up and asked
        // to load.
        setUpSkinFile();
        Log.d("StartStep", "initSkinLoader");
        // On the first run a default skin file and index 10 are saved before SkinManager loads, so
        // that load already has a saved choice; the theme adapter marks the item at that index as
        // selected.
        if (AsdUtility.getIsFirstTime()) {
            Log.d("StartStep", "saveSkinPath");
            SkinConfig.saveSkinPath(mAty, "theme11.qnt");
            SkinConfig.saveSkinIndex(mAty, 10);
        }
        SkinManager.getInstance().init(mAty.getApplicationContext());//换肤初始化
        SkinManager.getInstance().loadSkin(); //加载本地皮肤
    }

    /**
     * 加载assets目录下面的皮肤到主题皮肤目录中
     * todo 这里会重复拷贝，优化
     */
    private void setUpSkinFile() {
        try {
            String skinsAssetPath = "theme"; //皮肤asset路径
            // Every file under the assets folder "theme" is copied; an exception on one file stops
            // the loop, so the files after it are not copied, and the exception is only printed.
            String[] fileNames = mAty.getApplicationContext().getAssets().list(skinsAssetPath);
            for (String assetSkinFileName : fileNames) {
                FileOperateUtil.copySknAssetsToDir(mAty.getApplicationContext(), skinsAssetPath, assetSkinFileName,
                        FileOperateUtil.getFolderPath(mAty.getApplicationContext(), 4));//assets到本地
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
