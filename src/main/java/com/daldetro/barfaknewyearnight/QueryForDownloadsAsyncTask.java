/*
 * Runs one download manager query on a worker thread, turns each cursor row into a BeardDownload,
 * and delivers the list to the callback on the UI thread.
 */
package com.daldetro.barfaknewyearnight;

import android.database.Cursor;
import android.os.AsyncTask;

import com.novoda.downloadmanager.lib.DownloadManager;
import com.novoda.downloadmanager.lib.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the download manager's batches off the UI thread and hands them to the callback on it.
 */
public class QueryForDownloadsAsyncTask extends AsyncTask<Query, Void, List<BeardDownload>> {

    private final DownloadManager downloadManager;
    private final Callback callback;

    public interface Callback {
        void onQueryResult(List<BeardDownload> beardDownloads);
    }

    private QueryForDownloadsAsyncTask(DownloadManager downloadManager, Callback callback) {
        this.downloadManager = downloadManager;
        this.callback = callback;
    }

    /**
     * The only way to build the task; execute must be called with at least one Query.
     */
    static QueryForDownloadsAsyncTask newInstance(DownloadManager downloadManager, Callback callback) {
        return new QueryForDownloadsAsyncTask(downloadManager, callback);
    }

    @Override
    protected List<BeardDownload> doInBackground(Query... params) {
        List<BeardDownload> beardDownloads = new ArrayList<BeardDownload>();
        // Only the first Query is used; calling execute with none throws
        // ArrayIndexOutOfBoundsException.
        Cursor cursor = downloadManager.query(params[0]);
        try {
            while (cursor.moveToNext()) {
                beardDownloads.add(new BeardDownload(
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BATCH_ID)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_CURRENT_BYTES)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_BYTES))));
            }
        } finally {
            cursor.close();
        }
        return beardDownloads;
    }

    @Override
    protected void onPostExecute(List<BeardDownload> beardDownloads) {
        // Runs on the UI thread, so the callback may touch views; an empty list means no batch
        // matched.
        callback.onQueryResult(beardDownloads);
    }
}
