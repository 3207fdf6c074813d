/*
 * Posted by CallbackDispatcher; on the handler's thread it passes onStart the task id and the file
 * length captured when posted.
 */
package com.obvenix.cbxlib.ad;

final class StartCallbackRunnable implements Runnable {
    private final DownloadTask task;
    private final long fileLength;

    StartCallbackRunnable(DownloadTask task, long fileLength) {
        this.task = task;
        this.fileLength = fileLength;
    }

    @Override
    public final void run() {
        this.task.getListener().onStart(this.task.getId(), this.fileLength);
    }
}
