/*
 * Stand-in for the Bugly upgrade SDK's com.tencent.bugly.beta.download.DownloadListener: progress,
 * completion and failure of the apk download, on the main thread.
 */
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String msg);
}
