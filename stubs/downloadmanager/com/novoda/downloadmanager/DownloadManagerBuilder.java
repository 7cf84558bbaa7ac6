/*
 * Stand-in for the download manager library (com.novoda.downloadmanager), written for this
 * project with only the members the app calls. It is not the library's code.
 */
package com.novoda.downloadmanager;

import android.content.Context;

import com.novoda.downloadmanager.lib.DownloadManager;

public class DownloadManagerBuilder {

    private final Context context;

    private DownloadManagerBuilder(Context context) {
        this.context = context;
    }

    public static DownloadManagerBuilder from(Context context) {
        return new DownloadManagerBuilder(context);
    }

    public DownloadManager build() {
        return new DownloadManager(context);
    }
}
