/*
 * Stand-in for ThinDownloadManager's com.thin.downloadmanager.DownloadRequest (not served by Maven
 * Central): what to fetch, where to write it and whom to tell.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Uri uri;
    Uri destinationUri;
    Priority priority = Priority.NORMAL;
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    /** Kept for the caller; requests here run in the order they are added. */
    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
