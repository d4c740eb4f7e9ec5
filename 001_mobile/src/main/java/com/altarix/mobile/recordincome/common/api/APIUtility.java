package com.altarix.mobile.recordincome.common.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP access to the app's server (addresses in UrlConfig). Calls block, so they belong on a worker
 * thread.
 */
public class APIUtility {

    private static APIUtility sInstance;

    public static synchronized APIUtility getInstance() {
        if (sInstance == null) {
            sInstance = new APIUtility();
        }
        return sInstance;
    }

    /** The response body as UTF-8 text; any status other than 200 is an IOException. */
    public String doGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
