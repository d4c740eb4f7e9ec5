/*
 * Stand-in for ThinDownloadManager's com.thin.downloadmanager.ThinDownloadManager (not served by Maven
 * Central). Downloads over HTTP(S) on a pool of background threads into the destination file and
 * reports progress, completion and failure on the main thread; a failed download leaves no file.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_MALFORMED_URI = 1007;

    private static final AtomicInteger sIds = new AtomicInteger();
    private final ExecutorService mPool;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threadPoolSize) {
        mPool = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread t = new Thread(r, "ThinDownloadManager");
            t.setDaemon(true);
            return t;
        });
    }

    public int add(final DownloadRequest request) {
        final int id = sIds.incrementAndGet();
        // Requests run on the fixed pool in the order they are added, and the request's priority
        // is ignored. The library itself orders waiting requests by priority.
        mPool.execute(() -> download(id, request));
        return id;
    }

    private void download(final int id, final DownloadRequest request) {
        final DownloadStatusListener l = request.listener;
        String scheme = request.uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            fail(l, id, ERROR_MALFORMED_URI, "unsupported uri: " + request.uri);
            return;
        }
        File dest = new File(request.destinationUri.getPath());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            // Any status other than 200 fails the download at once. HttpURLConnection still
            // follows redirects that keep the same protocol, but a redirect from http to https
            // counts as a failure here. The library itself follows redirect codes on its own.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(l, id, ERROR_UNHANDLED_HTTP_CODE, "HTTP " + code);
                return;
            }
            final long total = conn.getContentLengthLong();
            if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long d = done;
                        if (l != null) mMain.post(() -> l.onProgress(id, total, d, progress));
                    }
                }
            }
            if (l != null) mMain.post(() -> l.onDownloadComplete(id));
        } catch (Exception e) {
            dest.delete();
            fail(l, id, e instanceof java.io.FileNotFoundException ? ERROR_FILE_ERROR : ERROR_HTTP_DATA_ERROR, e.toString());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void fail(final DownloadStatusListener l, final int id, final int code, final String msg) {
        if (l != null) mMain.post(() -> l.onDownloadFailed(id, code, msg));
    }
}
