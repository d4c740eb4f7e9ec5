/*
 * Runs a local HTTP server on a free loopback port that serves the online config JSON and two QR
 * images. The app is pointed at it through the "recordincome.server" system property, with
 * "feedback.unread" set to 2, and then About us is opened from the settings tab. The tests cover
 * the version and QQ labels, QR loading, the storage-permission share flow that downloads only
 * once, the offline share, the unread red dots, and the QQ and dial intents. `hits` counts
 * requests per path so a test can prove a file was fetched once. `open` and `close` bracket each
 * test; a test that stops the server itself nulls `server` so `close` skips it.
 */
package com.altarix.mobile.recordincome.modules.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.ShadowNativeMemoryChunk;
import com.altarix.mobile.recordincome.modules.mainpage.MainPageFragmentsController;
import com.altarix.mobile.recordincome.modules.mainpage.SettingsTab;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static com.altarix.mobile.recordincome.modules.mainpage.SettingsTab.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About us opened from the settings tab, with the online config served on this machine. Fresco
 * keeps fetched bytes in native memory, so the host gets heap chunks and native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory.NativeMemoryChunk")
public class AboutUsActivityTest {

    /**
     * Image bytes served at both QR paths; the share test compares the saved file's length against
     * this array's length.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /**
     * Left null by the offline test after it stops the server early, which tells `close` not to
     * stop it again.
     */
    private HttpServer server;
    /**
     * Request handlers run on the server's thread while the test thread reads the counts, hence a
     * concurrent map.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private SettingsTab tab;
    private AboutUsActivity aty;

    @Before
    public void open() throws Exception {
        // Port 0 makes the OS choose a free port, which is read back on the next line to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The config names the display QR and the share QR; the share value carries one space on
        // each side of its URL.
        serve("/onlineconfig.json", ("{\"record_income_qrcode_url_new\":\"" + base + "/qr.png\","
                + "\"record_income_qrcode_share\":\" " + base + "/qr_share.png \"}").getBytes("UTF-8"));
        serve("/qr.png", PNG);
        serve("/qr_share.png", PNG);
        // Contexts are registered before the server starts, so no request can reach an unknown
        // path.
        server.start();
        // Both properties are set before the tab and About us are created, so they are in place
        // when the screen loads.
        System.setProperty("recordincome.server", base);
        System.setProperty("feedback.unread", "2");
        tab = new SettingsTab();
        aty = tab.open(R.id.mainpage_setting_about);
    }

    @After
    public void close() throws Exception {
        tab.close();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Each handler counts the hit, sends 200 with the exact body length, writes the body and
     * closes the exchange so the client sees a complete response.
     */
    private void serve(String path, byte[] body) {
        server.createContext(path, ex -> {
            hits.merge(path, 1, Integer::sum);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    /**
     * Polls for up to 10 seconds and fails on timeout. Each round idles the main looper, so
     * results that background work posts to the UI get to run, then sleeps 10 ms so the background
     * threads can progress.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The version and QQ label show, the configured QR loads and shows with its share button; back closes. */
    @Test
    public void showsVersionAndConfiguredQr() throws Exception {
        assertEquals("v" + AsdUtility.getVersion(), ((TextView) aty.findViewById(R.id.guanyuwomen_txt_version)).getText().toString());
        assertEquals("点击加群100000002", ((TextView) aty.findViewById(R.id.setting_page_about_qqun)).getText().toString());
        View qr = aty.findViewById(R.id.rl_setting_about_us_qrcode);
        // The QR container only becomes visible once the image has been fetched from the local
        // server, so the test waits for it.
        waitUntil(() -> qr.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.btn_setting_about_us_share).getVisibility());

        aty.findViewById(R.id.topbar_text_back).performClick();
        assertTrue(aty.isFinishing());
    }

    /** Sharing asks for storage through MPermissions, downloads the image once and shares it; a second share uses the file. */
    @Test
    public void shareAsksPermissionDownloadsOnceThenReusesFile() throws Exception {
        aty.findViewById(R.id.btn_setting_about_us_share).performClick();
        // The first share only asks for storage, with request code 9, because the permission is
        // not yet granted.
        assertEquals(9, shadowOf(aty).getLastRequestedPermission().requestCode);
        // Draining whatever was started so far means the later peek sees only the activity started
        // after the grant.
        shadowOf(aty).getNextStartedActivity();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The grant is delivered by hand, since Robolectric does not call back into the activity
        // after a permission request.
        aty.onRequestPermissionsResult(9, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> shadowOf(aty).peekNextStartedActivity() != null);
        // The started activity is a chooser whose EXTRA_INTENT is the actual send intent.
        Intent send = shadowOf(aty).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals("分享二维码", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream Uri's path is the downloaded file, named after the last segment of the share
        // URL.
        File saved = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("qr_share.png", saved.getName());
        assertEquals(PNG.length, saved.length());

        // The second share starts at once with no wait, and the same path plus a hit count of 1
        // show the saved file was reused.
        aty.findViewById(R.id.btn_setting_about_us_share).performClick();
        assertEquals(saved.getPath(), ((Uri) shadowOf(aty).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(1, (int) hits.get("/qr_share.png"));
    }

    /** Offline, sharing says 网络无连接, and the failed download only closes the loading dialog. */
    @Test
    public void offlineShareSaysNoConnection() throws Exception {
        // Stopping the server and clearing the active network makes the share fail both the
        // connectivity check and the download.
        server.stop(0);
        server = null;
        shadowOf((ConnectivityManager) aty.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        aty.findViewById(R.id.btn_setting_about_us_share).performClick();
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        // The loading dialog is still up right after the toast and closes only when the failed
        // download returns, with nothing started.
        assertTrue(aty.loadingDialog.isShowing());
        waitUntil(() -> !aty.loadingDialog.isShowing());
        assertNull(shadowOf(aty).getNextStartedActivity());
    }

    /**
     * Unread replies show the red dot on About us and on the settings tab; feedback opens
     * with the device and channel, and About us's dot goes.
     */
    @Test
    public void feedbackOpensAndClearsUnreadDot() throws Exception {
        // The feedback row's parent is what `hasRedDot` draws and samples.
        View dot = aty.findViewById(R.id.setting_page_about_us_yijianfankui);
        assertTrue(hasRedDot(dot));
        assertTrue(hasRedDot(tab.row(R.id.mainpage_setting_about)));
        // Child 1 of the settings tab button is the badge, visible while replies are unread.
        ViewGroup settingTab = (ViewGroup) ((ViewGroup) tab.main.findViewById(R.id.mainpage_tab_bar)).getChildAt(MainPageFragmentsController.INDEX_SETTING);
        assertEquals(View.VISIBLE, settingTab.getChildAt(1).getVisibility());
        aty.findViewById(R.id.rl_setting_about_us_wechat).performClick();
        // The mail intent is started through the application, so it is read from the application's
        // shadow rather than the activity's.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The body embeds the device id under "deviceKey" as a JSON field.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"deviceKey\":\"" + AsdUtility.getDeviceId() + "\""));
        assertFalse(hasRedDot(dot));
    }

    /** Whether the parent, drawing the view at the size the layout gave it, shows red where the dot goes. */
    private static boolean hasRedDot(View aView) {
        View parent = (View) aView.getParent();
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        return bitmap.getPixel(aView.getLeft() + (int) (aView.getWidth() - aView.getPaddingRight() - AsdUtility.dip2px(30)), aView.getTop() + aView.getHeight() / 2) == Color.RED;
    }

    /** The QQ row opens the group card; the hotline asks first, then opens the dialler with the number. */
    @Test
    public void qqGroupAndHotlineOpenTheirApps() throws Exception {
        // The row with this id opens the group card, whose Uri carries the group number as "uin".
        aty.findViewById(R.id.rl_setting_about_us_email).performClick();
        Intent qq = shadowOf(aty).getNextStartedActivity();
        assertEquals("100000002", qq.getData().getQueryParameter("uin"));

        aty.findViewById(R.id.rl_setting_about_us_phone).performClick();
        // The hotline first shows a confirmation whose message is the number, and nothing starts
        // until the positive button is pressed.
        assertEquals("4001234567", alert());
        assertNull(shadowOf(aty).getNextStartedActivity());
        alert(AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // Dialling leaves About us open.
        assertFalse(aty.isFinishing());
    }
}
