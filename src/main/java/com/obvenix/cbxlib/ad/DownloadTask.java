/*
 * Holds one download's id, source URI, destination path and listener. It also holds a status that
 * the worker updates and a link back to the manager that queued it.
 */
package com.obvenix.cbxlib.ad;

import android.net.Uri;

/** One download; the queue takes lower ids first. */
final class DownloadTask implements Comparable<DownloadTask> {
    private final int id;
    private final Uri uri;
    private final String filePath;
    private final DownloadListener listener;
    /**
     * Volatile, because the worker thread writes the status while other threads may read it.
     */
    private volatile int status = DownloadStatus.PENDING;
    /**
     * Stays null until a manager sets it, and until then finish does nothing.
     */
    private DownloadTaskManager taskManager;

    DownloadTask(int id, Uri uri, String filePath, DownloadListener listener) {
        this.id = id;
        this.uri = uri;
        this.filePath = filePath;
        this.listener = listener;
    }

    int getId() {
        return this.id;
    }

    Uri getUri() {
        return this.uri;
    }

    String getFilePath() {
        return this.filePath;
    }

    DownloadListener getListener() {
        return this.listener;
    }

    int getStatus() {
        return this.status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    void setTaskManager(DownloadTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /** Ends the task: its id and uri may be enqueued again. */
    void finish() {
        if (this.taskManager != null) {
            this.taskManager.removeTask(this);
        }
    }

    @Override
    public int compareTo(DownloadTask other) {
        // Integer.compare avoids the overflow that subtracting ids could cause, for example
        // MAX_VALUE minus -1.
        return Integer.compare(this.id, other.id);
    }
}
