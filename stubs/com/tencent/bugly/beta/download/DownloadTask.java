/*
 * Stand-in for the Bugly upgrade SDK's com.tencent.bugly.beta.download.DownloadTask: the apk download's
 * status and bytes saved so far. Beta drives it.
 */
package com.tencent.bugly.beta.download;

import java.io.File;

public class DownloadTask {

    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int DELETED = 4;
    public static final int FAILED = 5;

    // Set by Beta, which lives in another package.
    public volatile int status = INIT;
    public volatile long savedLength;
    public volatile long totalLength;
    public File saveFile;

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }
}
