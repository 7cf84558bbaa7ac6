/*
 * Stand-in for the download manager library's DownloadManager, written for this project with only
 * the members the app calls. It is not the library's code: it downloads each batch over
 * HttpURLConnection on its own thread and keeps the batches in a process-wide registry.
 */
package com.novoda.downloadmanager.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    public static final String COLUMN_BATCH_ID = "batch_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";

    // In order of liveness, so orderByLiveness sorts by the value.
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_QUEUED = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_DONE = 4;

    /**
     * Every batch of the process by id, in enqueue order. Also the lock for the batches' fields.
     */
    private static final Map<Long, Batch> BATCHES = new LinkedHashMap<Long, Batch>();
    private static long nextId = 1;

    private final Context context;
    private final Uri downloadsWithoutProgressUri;

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        downloadsWithoutProgressUri = Uri.parse("content://" + context.getPackageName() + ".downloads/batches/without_progress");
    }

    private static class Batch {
        long id;
        Uri uri;
        File file;
        int status;
        long current;
        long total = -1;
        DownloadManager manager;
        /**
         * The last thread started for this batch. Only it may change the status, and only while
         * the batch is queued or running.
         */
        Thread thread;
    }

    public Uri getDownloadsWithoutProgressUri() {
        return downloadsWithoutProgressUri;
    }

    public long enqueue(Request request) {
        Batch batch = new Batch();
        batch.uri = request.uri;
        batch.file = request.destination;
        batch.status = STATUS_QUEUED;
        batch.manager = this;
        synchronized (BATCHES) {
            batch.id = nextId++;
            BATCHES.put(batch.id, batch);
            start(batch, false);
        }
        notifyChange();
        return batch.id;
    }

    public void pauseBatch(long id) {
        synchronized (BATCHES) {
            Batch batch = BATCHES.get(id);
            if (batch == null || (batch.status != STATUS_QUEUED && batch.status != STATUS_RUNNING)) {
                return;
            }
            // The thread sees the new status between reads and ends.
            batch.status = STATUS_PAUSED;
        }
        notifyChange();
    }

    public void resumeBatch(long id) {
        synchronized (BATCHES) {
            Batch batch = BATCHES.get(id);
            if (batch == null || batch.status != STATUS_PAUSED) {
                return;
            }
            batch.status = STATUS_QUEUED;
            start(batch, true);
        }
        notifyChange();
    }

    public Cursor query(Query query) {
        List<Batch> batches;
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_BATCH_ID, COLUMN_STATUS, COLUMN_CURRENT_BYTES, COLUMN_TOTAL_BYTES});
        synchronized (BATCHES) {
            batches = new ArrayList<Batch>(BATCHES.values());
            if (query.orderByLiveness) {
                Collections.sort(batches, new Comparator<Batch>() {
                    @Override
                    public int compare(Batch a, Batch b) {
                        return a.status - b.status;
                    }
                });
            }
            for (Batch batch : batches) {
                cursor.addRow(new Object[]{batch.id, batch.status, batch.current, batch.total});
            }
        }
        return cursor;
    }

    private void notifyChange() {
        context.getContentResolver().notifyChange(downloadsWithoutProgressUri, null);
    }

    /**
     * Called with the lock held.
     */
    private static void start(final Batch batch, final boolean resume) {
        final Thread previous = batch.thread;
        batch.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A paused transfer may still be finishing its last write.
                    if (previous != null) {
                        previous.join();
                    }
                    download(batch, resume);
                } catch (Exception e) {
                    setStatus(batch, STATUS_PAUSED);
                }
            }
        });
        batch.thread.start();
    }

    private static void download(Batch batch, boolean resume) throws IOException {
        long onDisk = resume && batch.file.exists() ? batch.file.length() : 0;
        synchronized (BATCHES) {
            batch.current = onDisk;
        }
        if (!setStatus(batch, STATUS_RUNNING)) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(batch.uri.toString()).openConnection();
        if (onDisk > 0) {
            connection.setRequestProperty("Range", "bytes=" + onDisk + "-");
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("HTTP " + code);
        }
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        long length = connection.getContentLengthLong();
        long total = length < 0 ? -1 : length;
        if (append) {
            String range = connection.getHeaderField("Content-Range");
            int slash = range == null ? -1 : range.lastIndexOf('/');
            if (slash >= 0 && !range.endsWith("*")) {
                total = Long.parseLong(range.substring(slash + 1).trim());
            } else if (length >= 0) {
                total = onDisk + length;
            }
        }
        synchronized (BATCHES) {
            // On a 200 the server sends the whole file, so it starts over.
            batch.current = append ? onDisk : 0;
            batch.total = total;
        }
        batch.file.getParentFile().mkdirs();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(batch.file, append);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                synchronized (BATCHES) {
                    batch.current += read;
                    if (!isActive(batch)) {
                        return;
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
        synchronized (BATCHES) {
            if (batch.total < 0) {
                batch.total = batch.current;
            }
        }
        setStatus(batch, STATUS_DONE);
    }

    /**
     * Called with the lock held.
     */
    private static boolean isActive(Batch batch) {
        return batch.thread == Thread.currentThread()
                && (batch.status == STATUS_QUEUED || batch.status == STATUS_RUNNING);
    }

    /**
     * Changes the status only from the batch's active thread. Returns false when the thread has
     * been paused or replaced.
     */
    private static boolean setStatus(Batch batch, int status) {
        synchronized (BATCHES) {
            if (!isActive(batch)) {
                return false;
            }
            batch.status = status;
        }
        batch.manager.notifyChange();
        return true;
    }
}
