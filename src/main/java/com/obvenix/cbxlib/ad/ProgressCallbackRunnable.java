/*
 * Carries one progress snapshot to the task's listener; the byte counts are fixed when it is
 * created, so a callback reports the moment it was posted, not when it runs.
 */
package com.obvenix.cbxlib.ad;

final class ProgressCallbackRunnable implements Runnable {
    private final DownloadTask task;
    private final long bytesWritten;
    private final long totalBytes;

    ProgressCallbackRunnable(DownloadTask task, long bytesWritten, long totalBytes) {
        this.task = task;
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        this.task.getListener().onProgress(this.task.getId(), this.bytesWritten, this.totalBytes);
    }
}
