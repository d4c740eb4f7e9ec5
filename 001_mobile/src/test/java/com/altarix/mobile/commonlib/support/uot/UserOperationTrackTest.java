/*
 * Robolectric tests for how UserOperationTrack passes events to its units. setUp marks the app
 * debuggable, has DebugUtility read that flag again and builds a started activity. Each test then
 * writes the manifest channel and calls resetUnits so the units are rebuilt after it. The first
 * test follows two events into the Zhuge log and a watching Umeng subclass, then stops both with
 * the NOT_COLLECT_EVENT flag. The second test checks the newest-first history on the useropreation
 * channel and then clears it.
 */
package com.altarix.mobile.commonlib.support.uot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.altarix.mobile.commonlib.baseclass.ContextGlobal;
import com.altarix.mobile.commonlib.support.utils.DebugUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * UserOperationTrack fans events out to ZhugeIOSet and UmengSetQN. Zhuge's stand-in logs
 * each tracked name (its log is on in a debuggable build). The channel and Umeng's app key are
 * manifest meta-data, set here on the package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextGlobal.class)
public class UserOperationTrackTest {

    private Context ctx;
    private Activity aty;

    @Before
    public void setUp() {
        ctx = ContextGlobal.getInstance();
        // The flag is set on the app's ApplicationInfo first, and only then is DebugUtility asked
        // to update, so these two lines must stay in this order.
        ctx.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DebugUtility.updateDebuggable(ctx);
        // A real started activity is what init, onResume and onPause receive in the first test.
        aty = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void setManifestChannel(String channel) {
        Bundle md = new Bundle();
        md.putString("UMENG_APPKEY", "0123456789abcdef01234567");
        md.putString("UMENG_CHANNEL", channel);
        // The meta-data goes into the package manager's own package info, where code that reads
        // manifest meta-data through getPackageManager finds it; each test calls resetUnits after
        // this.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.metaData = md;
    }

    private boolean zhugeTracked(String name) {
        // The whole message must match, e.g. "track login_v1" counts for "login", but a message
        // carrying extra text would not.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZhugeSDK")) {
            if (item.msg.equals("track " + name)) return true;
        }
        return false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eventsReachEveryUnitAsV1UntilNotCollectEventStopsThem() {
        setManifestChannel("wandoujia");
        UserOperationTrack.resetUnits(ctx);
        // getUnits hands back the live map, so the put below replaces the unit that later events
        // reach.
        Map<String, BasePlatformSetUnit> units = UserOperationTrack.getUnits(ctx);
        assertTrue(units.get("zhuge") instanceof ZhugeIOSet);
        assertTrue(units.get("umeng") instanceof UmengSetQN);
        // Umeng keeps what it is sent to itself, so its unit is watched on the way through.
        final List<String> umengEvents = new ArrayList<>();
        units.put("umeng", new UmengSetQN() {
            @Override
            public void onEvent(Context aCtx, String aStr) {
                umengEvents.add(aStr);
                // Calling super keeps the real Umeng call in the path, so the subclass only
                // records what passes through.
                super.onEvent(aCtx, aStr);
            }
        });
        UserOperationTrack.init(aty);
        UserOperationTrack.onResume(aty);

        // Both overloads are covered, with and without a context; each name comes out with "_v1"
        // appended.
        UserOperationTrack.onEvent("anp_button_more");
        UserOperationTrack.onEvent(ctx, "login");
        assertTrue(zhugeTracked("anp_button_more_v1"));
        assertTrue(zhugeTracked("login_v1"));
        // Umeng receives the names in the order they were sent.
        assertEquals(Arrays.asList("anp_button_more_v1", "login_v1"), umengEvents);
        // not the testers' channel: no history
        assertEquals("", UserOperationTrack.getHistory(ctx));

        // 0 and 1 collect; any other value stops collection once the flag is read again
        ctx.getSharedPreferences("GlobalLocalConfig", Context.MODE_PRIVATE).edit()
                .putInt("NOT_COLLECT_EVENT", 2).commit();
        // Only this call reads the new value, so after it "logout" reaches neither unit: no Zhuge
        // log line and still 2 Umeng events.
        UserOperationTrack.UpdateIsCollectEvent();
        UserOperationTrack.onEvent("logout");
        assertFalse(zhugeTracked("logout_v1"));
        assertEquals(2, umengEvents.size());
        // Pairs with the onResume above.
        UserOperationTrack.onPause(aty);
    }

    @Test
    public void useropreationChannelKeepsTheHistoryNewestFirst() {
        setManifestChannel("useropreation");
        UserOperationTrack.resetUnits(ctx);
        // Cleared first so that only this test's two events are counted.
        UserOperationTrack.clearHistory(ctx);

        UserOperationTrack.onEvent("first");
        UserOperationTrack.onEvent("second");

        // Entries are joined by newlines, newest first; each is an hour:minute time, two spaces
        // and the versioned name, e.g. "09:41  second_v1".
        String[] lines = UserOperationTrack.getHistory(ctx).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches("\\d\\d:\\d\\d  second_v1"));
        assertTrue(lines[1], lines[1].matches("\\d\\d:\\d\\d  first_v1"));
        // On this channel each event is also shown as a toast, so the latest toast is the second
        // event.
        assertEquals("second_v1", ShadowToast.getTextOfLatestToast());

        UserOperationTrack.clearHistory(ctx);
        assertEquals("", UserOperationTrack.getHistory(ctx));
    }
}
