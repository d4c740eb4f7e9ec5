/*
 * Stand-in for the Bugly upgrade SDK's com.tencent.bugly.beta.Beta. The real SDK asks its maker's server;
 * this one reads the upgrade info (a JSON object with UpgradeInfo's field names) from the address handed
 * to init, tells upgradeListener when its versionCode is above the app's, and downloads apkUrl for real,
 * reporting to the registered DownloadListener on the main thread.
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Beta {

    private static final String TAG = "Beta";

    public static UpgradeListener upgradeListener;

    private static Context sContext;
    private static UpgradeInfo sInfo;
    private static final DownloadTask sTask = new DownloadTask();
    private static volatile DownloadListener sListener;
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    /** Bumped on every start, pause and cancel; a download thread from an older run stops writing. */
    private static int sRun;

    /** Checks the upgrade info at upgradeInfoUrl on a background thread. */
    public static void init(Context context, final String upgradeInfoUrl) {
        sContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkUpgrade(upgradeInfoUrl);
            }
        }, "Beta-check").start();
    }

    private static void checkUpgrade(String url) {
        try {
            UpgradeInfo info = new UpgradeInfo(new JSONObject(get(url)));
            int current = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
            if (info.versionCode <= current) return;
            File dir = sContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            synchronized (sTask) {
                sInfo = info;
                // A download under way keeps its task; otherwise the task starts from the file on disk.
                if (sTask.status != DownloadTask.DOWNLOADING) {
                    sRun++;
                    sTask.saveFile = new File(dir, sContext.getPackageName() + "_" + info.versionCode + ".apk");
                    sTask.savedLength = sTask.saveFile.length();
                    sTask.totalLength = 0;
                    sTask.status = DownloadTask.INIT;
                    // A file fully fetched earlier is offered for install straight away.
                    if (sTask.saveFile.length() == info.fileSize && info.fileSize > 0) {
                        sTask.totalLength = info.fileSize;
                        sTask.status = DownloadTask.COMPLETE;
                    }
                }
            }
            final UpgradeInfo offer = info;
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    // The SDK's onUpgrade arguments reflect the check that was run, including the
                    // isManual and isSilence flags given to Beta.checkUpgrade. This stub always
                    // passes 0, false and false instead, because init is its only check and it
                    // always runs in the background.
                    if (upgradeListener != null) upgradeListener.onUpgrade(0, offer, false, false);
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "upgrade check failed: " + url, e);
        }
    }

    public static UpgradeInfo getUpgradeInfo() {
        return sInfo;
    }

    public static DownloadTask getStrategyTask() {
        return sTask;
    }

    /** Starts or resumes the download, pauses it while running, or installs a finished one. */
    public static DownloadTask startDownload() {
        synchronized (sTask) {
            switch (sTask.status) {
                case DownloadTask.DOWNLOADING:
                    sRun++;
                    sTask.status = DownloadTask.PAUSED;
                    break;
                case DownloadTask.COMPLETE:
                    install();
                    break;
                default:
                    final int run = ++sRun;
                    sTask.status = DownloadTask.DOWNLOADING;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            download(run);
                        }
                    }, "Beta-download").start();
                    break;
            }
        }
        return sTask;
    }

    /** Stops a running or paused download and deletes what it saved. */
    public static void cancelDownload() {
        synchronized (sTask) {
            if (sTask.status == DownloadTask.DOWNLOADING || sTask.status == DownloadTask.PAUSED) {
                sRun++;
                sTask.status = DownloadTask.DELETED;
                sTask.savedLength = 0;
                sTask.saveFile.delete();
            }
        }
    }

    public static void registerDownloadListener(DownloadListener listener) {
        sListener = listener;
    }

    public static void unregisterDownloadListener() {
        sListener = null;
    }

    private static void download(int run) {
        HttpURLConnection conn = null;
        try {
            File file = sTask.saveFile;
            long saved = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(sInfo.apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (saved > 0) conn.setRequestProperty("Range", "bytes=" + saved + "-");
            int code = conn.getResponseCode();
            // 206 continues the saved part; a plain 200 starts the file over.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append && code != HttpURLConnection.HTTP_OK) throw new java.io.IOException("HTTP " + code);
            if (!append) saved = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                synchronized (sTask) {
                    if (run != sRun) return;
                    sTask.savedLength = saved;
                    sTask.totalLength = saved + conn.getContentLengthLong();
                }
                byte[] buf = new byte[8192];
                long lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    synchronized (sTask) {
                        if (run != sRun) return;
                        out.write(buf, 0, n);
                        sTask.savedLength += n;
                    }
                    long percent = sTask.totalLength > 0 ? sTask.savedLength * 100 / sTask.totalLength : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyListener(0, null);
                    }
                }
            }
            synchronized (sTask) {
                if (run != sRun) return;
                sTask.status = DownloadTask.COMPLETE;
            }
            notifyListener(1, null);
        } catch (Exception e) {
            synchronized (sTask) {
                if (run != sRun) return;
                sTask.status = DownloadTask.FAILED;
            }
            notifyListener(2, e.toString());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** kind 0 progress, 1 completed, 2 failed. A download finished with no screen listening installs. */
    private static void notifyListener(final int kind, final String msg) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = sListener;
                if (l == null) {
                    if (kind == 1) install();
                } else if (kind == 0) {
                    l.onReceive(sTask);
                } else if (kind == 1) {
                    l.onCompleted(sTask);
                } else {
                    l.onFailed(sTask, -1, msg);
                }
            }
        });
    }

    private static void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(sTask.saveFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    private static String get(String url) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bytes.write(buf, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
