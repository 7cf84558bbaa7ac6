/*
 * Stand-in for the download manager library's logger, written for this project with only the
 * members the app calls. It is not the library's code.
 */
package com.novoda.downloadmanager.lib.logger;

import android.util.Log;

public class LLog {

    public static void d(String message) {
        Log.d("DownloadManager", message);
    }
}
