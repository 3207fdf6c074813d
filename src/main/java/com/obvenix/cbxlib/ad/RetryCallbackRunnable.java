/*
 * Posted by CallbackDispatcher; on the handler's thread it calls the task listener's onRetry with
 * the task id.
 */
package com.obvenix.cbxlib.ad;

final class RetryCallbackRunnable implements Runnable {
    private final DownloadTask task;

    RetryCallbackRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.getListener().onRetry(this.task.getId());
    }
}
