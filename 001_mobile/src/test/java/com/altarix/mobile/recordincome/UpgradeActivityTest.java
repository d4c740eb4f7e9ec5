/*
 * Tests that an upgrade served by a local HTTP server opens UpgradeActivity and downloads. offer
 * registers handlers for the upgrade JSON and the APK and points the app at the server through the
 * recordincome.server property. It then starts the app with AppRunner, waits for the
 * UpgradeActivity intent and builds that activity from it. The APK handler blocks on apkGate, so
 * each test can check the state while the download is still running before it releases the bytes.
 * stop destroys the activity, server and database and deletes the downloaded files after each
 * test.
 */
package com.altarix.mobile.recordincome;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altarix.mobile.recordincome.common.data.DataManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.alert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An upgrade offered on this machine opens UpgradeActivity at start, which downloads it and offers 安装. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    /**
     * 300000 bytes, the same as fileSize in the served JSON.
     */
    private final byte[] apk = new byte[300000];
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private ActivityController<UpgradeActivity> controller;
    /** The apk is sent once this opens. */
    private final CountDownLatch apkGate = new CountDownLatch(1);

    @After
    public void stop() throws Exception {
        if (controller != null) {
            // Skipped when the test has already destroyed the activity itself; the background test
            // sets controller to null after doing so.
            controller.pause().stop().destroy();
        }
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        // Closed here so the database is released as soon as this test ends, not only at the next
        // AppRunner.start.
        DataManager.db.close();
        // The downloaded apk belongs to this test's install.
        for (File f : app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles()) {
            f.delete();
        }
    }

    /** Serves an upgrade of type aUpgradeType, starts the app and opens the offer it asks for. */
    private UpgradeActivity offer(int aUpgradeType) throws Exception {
        apk[123] = 42;
        // Port 0 lets the system choose a free port; base then reads the chosen port, so apkUrl in
        // the JSON points back at this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // upgradeType 2 is the forced kind and 1 the recommended one, as the isForce check below
        // and the two tests show.
        serve("/upgrade.json", ("{\"title\":\"新版\",\"versionName\":\"9.9\",\"versionCode\":10101,\"upgradeType\":" + aUpgradeType
                + ",\"fileSize\":300000,\"publishTime\":0,\"newFeature\":\"修复\",\"apkUrl\":\"" + base + "/app.apk\"}").getBytes("UTF-8"));
        serve("/app.apk", apk);
        server.start();
        // Set before the app starts, so its check at start reaches this server.
        System.setProperty("recordincome.server", base);
        AppRunner.start();
        // The check finishes off the main thread, so this polls, running the looper between tries,
        // until UpgradeActivity's intent is queued.
        waitUntil(() -> started() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(aUpgradeType == 2, intent.getBooleanExtra("isForce", false));
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is replayed into a new controller.
        controller = Robolectric.buildActivity(UpgradeActivity.class, intent).setup();
        return controller.get();
    }

    private Intent started() {
        Intent next = shadowOf(app).peekNextStartedActivity();
        // Discards the other started activities queued ahead, which leaves UpgradeActivity's
        // intent at the head for offer to take with getNextStartedActivity.
        while (next != null && !UpgradeActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(app).getNextStartedActivity();
            next = shadowOf(app).peekNextStartedActivity();
        }
        return next;
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, ex -> {
            try {
                // Only the APK request waits, and for at most 10 s; after a timeout the body is
                // sent anyway.
                if (path.endsWith(".apk")) {
                    apkGate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The full body length is declared up front, so the client knows the size before the
            // bytes arrive.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test once the 10 s wall-clock limit has passed.
            assertTrue(System.currentTimeMillis() < end);
            // Idling runs callbacks posted to the main thread, and the sleep gives the download
            // and server threads time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String text(UpgradeActivity aty, int aId) {
        return ((TextView) aty.findViewById(aId)).getText().toString();
    }

    /** A forced upgrade on wifi: its details show, cancel and back are gone, it downloads with progress, then installs. */
    @Test
    public void forcedUpgradeDownloadsWithProgressThenInstalls() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected wifi network, so the start button begins the download without the
        // off-wifi question the other test meets.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UpgradeActivity aty = offer(2);
        assertTrue(text(aty, R.id.title).endsWith("新版"));
        assertTrue(text(aty, R.id.version).endsWith("9.9"));
        assertTrue(text(aty, R.id.size).endsWith("0.29MB"));
        assertEquals("修复", text(aty, R.id.content));
        // A forced upgrade has no cancel button, and Back does not finish the activity.
        assertEquals(View.GONE, aty.findViewById(R.id.cancel).getVisibility());
        aty.onBackPressed();
        assertFalse(aty.isFinishing());

        TextView start = aty.findViewById(R.id.start);
        assertEquals("开始下载", start.getText().toString());
        start.performClick();
        // The APK handler is still held on apkGate, so this is the running state of the download.
        assertEquals("暂停", start.getText().toString());
        // Released only now, so the 暂停 check above ran mid-download.
        apkGate.countDown();
        waitUntil(() -> "安装".contentEquals(start.getText()));
        assertEquals("已下载 100%", text(aty, R.id.tv));
        assertFalse(aty.isFinishing());

        start.performClick();
        // The install intent carries the APK MIME type and a file URI whose bytes must equal the
        // served array.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** A recommended upgrade off wifi asks first; 仍然更新 downloads in the background after the dialog closes, then installs. */
    @Test
    public void recommendedUpgradeOffWifiAsksThenDownloadsInBackground() throws Exception {
        // Without the wifi setup of the other test, the start button asks before downloading.
        UpgradeActivity aty = offer(1);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.cancel).getVisibility());
        aty.findViewById(R.id.start).performClick();
        assertEquals("建议在wifi环境下更新", alert());
        // The positive button (仍然更新) closes the activity while the download continues.
        alert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(aty.isFinishing());
        // Destroying the activity here shows the download does not depend on it; controller is set
        // to null so that stop does not destroy it twice.
        controller.pause().stop().destroy();
        controller = null;
        apkGate.countDown();

        // The install intent is started after the activity is gone, so the test polls until it
        // appears.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the length is compared here, not the bytes.
        assertEquals(apk.length, new File(install.getData().getPath()).length());
    }
}
