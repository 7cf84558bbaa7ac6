package com.daldetro.barfaknewyearnight;

import com.novoda.downloadmanager.lib.DownloadManager;

/**
 * One download batch as the download manager last reported it. The total size is -1 until the
 * server has sent it.
 */
public class BeardDownload {

    private final long batchId;
    private final int status;
    private final long currentSize;
    private final long totalSize;

    public BeardDownload(long batchId, int status, long currentSize, long totalSize) {
        this.batchId = batchId;
        this.status = status;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public long getBatchId() {
        return batchId;
    }

    public boolean isPaused() {
        return status == DownloadManager.STATUS_PAUSED;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
