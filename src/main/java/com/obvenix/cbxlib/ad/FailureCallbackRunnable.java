/*
 * Carries a failure's task, type and message to the task's listener; once posted by
 * CallbackDispatcher, run calls onFailure with the task id.
 */
package com.obvenix.cbxlib.ad;

final class FailureCallbackRunnable implements Runnable {
    private final DownloadTask task;
    private final int failedType;
    private final String errMsg;

    FailureCallbackRunnable(DownloadTask task, int failedType, String errMsg) {
        this.task = task;
        this.failedType = failedType;
        this.errMsg = errMsg;
    }

    @Override
    public final void run() {
        this.task.getListener().onFailure(this.task.getId(), this.failedType, this.errMsg);
    }
}
