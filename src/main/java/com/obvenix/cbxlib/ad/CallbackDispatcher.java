/*
 * Moves download-task events off worker threads: each notify method wraps its arguments in a
 * Runnable and posts it through the Handler, so listener calls run on that Handler's thread in the
 * order they were posted.
 */
package com.obvenix.cbxlib.ad;

import android.os.Handler;

import java.util.concurrent.Executor;

final class CallbackDispatcher {
    private final Executor executor;

    /**
     * The Handler decides which thread runs every listener call; the task manager passes one bound
     * to the main looper.
     */
    public CallbackDispatcher(Handler handler) {
        this.executor = new HandlerExecutor(handler);
    }

    final void notifyStart(DownloadTask task, long fileLength) {
        this.executor.execute(new StartCallbackRunnable(task, fileLength));
    }

    final void notifyRetry(DownloadTask task) {
        this.executor.execute(new RetryCallbackRunnable(task));
    }

    final void notifyProgress(DownloadTask task, long finished, long total) {
        this.executor.execute(new ProgressCallbackRunnable(task, finished, total));
    }

    final void notifySuccess(DownloadTask task) {
        this.executor.execute(new SuccessCallbackRunnable(task));
    }

    final void notifyFailure(DownloadTask task, int failedType, String errMsg) {
        this.executor.execute(new FailureCallbackRunnable(task, failedType, errMsg));
    }
}
