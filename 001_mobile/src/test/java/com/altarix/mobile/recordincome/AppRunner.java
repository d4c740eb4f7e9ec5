package com.altarix.mobile.recordincome;

import android.os.Looper;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.events.OnScreenTouchEvent;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.TestDb;
import com.altarix.mobile.recordincome.modules.startstrategy.StartStrategyUtility;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.request.AssetsRequest;
import org.xutils.http.request.UriRequestFactory;
import org.xutils.x;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (Robolectric has already created MainApllication) and lets its
 * main thread and timers run. Background tasks run in order on the main thread, so the simulated
 * clock only moves when runFor says.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static MainActivity start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A database or xUtils set up by an earlier test belongs to that test's install.
        if (DataManager.db != null) {
            DataManager.db.close();
        }
        TestDb.initXUtils();
        UriRequestFactory.registerRequestClass("assets", ApkAssetsRequest.class);
        // AsdUtility keeps the first context and activity it saw, which an earlier test's may be
        for (String name : new String[]{"ctx", "aty"}) {
            Field field = AsdUtility.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // a guide tip an earlier test left showing would hold back this start's tips
        EventCenter.post(new OnScreenTouchEvent());
        // Steps left by an earlier start in this process have nothing to do with this one.
        StartStrategyUtility.getInstance().getSteps().clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The last start's activity, e.g. to turn the screen. */
    public static ActivityController<MainActivity> controller;

    /**
     * Runs the main thread for ms of simulated time, in 100 ms steps. xUtils loads images on its
     * own threads and hands them to the main thread, so each step first waits for those loads.
     */
    public static void runFor(long ms) {
        try {
            Field field = Class.forName("org.xutils.image.ImageLoader").getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor images = ((PriorityExecutor) field.get(null)).getThreadPoolExecutor();
            for (long t = 0; t < ms; t += 100) {
                while (images.getTaskCount() > images.getCompletedTaskCount()) {
                    Thread.sleep(5);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * xUtils reads "assets://" through the class loader, which on a device serves the APK's
     * assets/ folder; the test class path has no such folder, so this reads the app's assets.
     */
    public static class ApkAssetsRequest extends AssetsRequest {
        private InputStream in;

        public ApkAssetsRequest(RequestParams params, Class<?> loadType) throws Throwable {
            super(params, loadType);
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (in == null) {
                in = x.app().getAssets().open(queryUrl.substring("assets://".length()));
            }
            return in;
        }

        @Override
        public long getContentLength() {
            try {
                return getInputStream().available();
            } catch (IOException e) {
                return 0;
            }
        }

        @Override
        public void close() throws IOException {
            IOUtil.closeQuietly(in);
            in = null;
        }
    }
}
