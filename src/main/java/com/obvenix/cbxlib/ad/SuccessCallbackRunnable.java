/*
 * Reports completion on the handler's thread, reading the task's file path when it runs, not when
 * it was posted.
 */
package com.obvenix.cbxlib.ad;

final class SuccessCallbackRunnable implements Runnable {
    private final DownloadTask task;

    SuccessCallbackRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.getListener().onSuccess(this.task.getId(), this.task.getFilePath());
    }
}
