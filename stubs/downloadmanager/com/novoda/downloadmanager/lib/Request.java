/*
 * Stand-in for the download manager library's Request, written for this project with only the
 * members the app calls. It is not the library's code.
 */
package com.novoda.downloadmanager.lib;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class Request {

    final Uri uri;
    File destination;

    public Request(Uri uri) {
        this.uri = uri;
    }

    /**
     * The stand-in shows no notification, so the title, description and visibility only chain.
     */
    public Request setTitle(String title) {
        return this;
    }

    public Request setDescription(String description) {
        return this;
    }

    public Request setNotificationVisibility(int visibility) {
        return this;
    }

    /**
     * The stand-in always resumes from the bytes on disk, so this only chains.
     */
    public Request alwaysAttemptResume() {
        return this;
    }

    public Request setDestinationInExternalPublicDir(String dir, String name) {
        destination = new File(Environment.getExternalStoragePublicDirectory(dir), name);
        return this;
    }
}
