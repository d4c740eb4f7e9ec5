package com.altarix.mobile.recordincome;

import android.os.Looper;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.events.OnScreenTouchEvent;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.common.data.DataManager;
import com.altarix.mobile.recordincome.common.data.TestDb;
import com.altarix.mobile.recordincome.modules.startstrategy.StartStrategyUtility;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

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
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main thread for ms of simulated time, in 100 ms steps. */
    public static void runFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
