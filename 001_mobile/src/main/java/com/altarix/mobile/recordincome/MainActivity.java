/*
 * Launch activity that prepares app-wide services, then hands start-up to a queue of start steps.
 * onCreate runs init first, which sets up debug mode, Fresco, crash handling, StrictMode and the
 * log level. Only after that does it inflate the main layout and queue the steps, unless the
 * channel skips them. It registers itself with the ContextGlobal singleton, which is how the
 * static getTopLayer reaches its views, and it ends the process when destroyed for anything but a
 * configuration change.
 */
package com.altarix.mobile.recordincome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.altarix.mobile.commonlib.CrashHandler;
import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.uot.UserOperationTrack;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.DebugUtility;
import com.altarix.mobile.commonlib.support.utils.ManifestValueUtility;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;
import com.altarix.mobile.recordincome.modules.startstrategy.DataInitStep;
import com.altarix.mobile.recordincome.modules.startstrategy.LoadingStep;
import com.altarix.mobile.recordincome.modules.startstrategy.PagesInitStep;
import com.altarix.mobile.recordincome.modules.startstrategy.StartStep;
import com.altarix.mobile.recordincome.modules.startstrategy.StartStrategyUtility;
import com.altarix.mobile.recordincome.modules.startstrategy.WelcomeStep;

import org.xutils.x;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the hint; it starts at zero, so the first press
     * always shows the hint.
     */
    private long exitTime;
    public boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means state saved before the activity was
        // recreated is never restored.
        super.onCreate(null);
        Logger.IS_DEBUG = true;

        Logger.loggerAppTimeCost("app start");
        init();

        // the "uploadcurdb" channel skips the normal start sequence
        String channel = ManifestValueUtility.getUmengChannel(getApplicationContext());
        if (!channel.equals("uploadcurdb")) {
            normalStart();
        }

        ContextGlobal.getInstance().setMainActivity(this);
    }

    public void normalStart() {
        Logger.loggerAppTimeCost("before main SetContentView");
        // Inflated only after init has initialized Fresco, which must happen before Fresco's views
        // are created.
        setContentView(R.layout.mainpage);
        Logger.loggerAppTimeCost("main SetContentView");
        // The five steps are added to the shared singleton in this order and then run by
        // startStrategy.
        StartStrategyUtility.getInstance().addStep(new LoadingStep(this));
        StartStrategyUtility.getInstance().addStep(new StartStep(this));
        StartStrategyUtility.getInstance().addStep(new DataInitStep());
        StartStrategyUtility.getInstance().addStep(new WelcomeStep(this));
        StartStrategyUtility.getInstance().addStep(new PagesInitStep(this));
        StartStrategyUtility.getInstance().startStrategy();
    }

    public void init() {

        Logger.loggerAppTimeCost("init start");
        // Must precede openStrictMode, which reads the debuggable flag this call updates.
        isDebugSet();
        AsdUtility.trasparentStatusBar(this);


        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        Fresco.initialize(this, config);
        CrashHandler.getInstance().init(this);

        openStrictMode();

        String channel = ManifestValueUtility.getUmengChannel(this);
        if (channel.equals("dev") ||
                channel.equals("qntest")) {
            Logger.IS_DEBUG = true;
        } else {
            Logger.IS_DEBUG = false;
        }

    }

    public static FrameLayout getTopLayer() {
        Activity activity = ContextGlobal.getInstance().getMainActivity();
        // Reads the activity registered in onCreate; on the uploadcurdb channel no layout is set,
        // so the lookup finds no view and returns null.
        return (FrameLayout) activity.findViewById(R.id.mainpage_third_container);
    }

    public void isDebugSet() {
        DebugUtility.updateDebuggable(ContextGlobal.getInstance());
        x.Ext.setDebug(DebugUtility.isDebuggable());
    }

    public void openStrictMode() {
        // In debuggable builds, disk or network access on the main thread is only logged, while a
        // leaked SQLite object kills the process.
        if (DebugUtility.isDebuggable()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms shows the hint and stores 10000; a press at 11500 ms
        // is 1500 ms later, not over 2000, so the activity finishes.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        AsdUtility.getIsFirstTime();
        super.finish();
    }

    @Override
    public void onDestroy() {
        Logger.d("MainActivity destroyed");

        // Clears two of the global references to this activity; the main-activity reference set in
        // onCreate is left in place.
        ContextGlobal.getInstance().setCurrentRunningActivity(null);
        ContextGlobal.getInstance().setActivity(null);

        UserOperationTrack.onDestory(this);

        super.onDestroy();
        // Killing the process ends every other activity and service with it, so nothing runs after
        // this; a configuration change (a rotation, say) recreates the activity instead.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }
}
