/*
 * Each worker takes the next task from the queue it shares with the other workers and downloads it
 * into the task's file. It reports start, progress, retry, success and failure through the
 * dispatcher. IOExceptions are retried, but a non-200 reply is not. After any outcome the task is
 * finished, so its URL can be queued again.
 */
package com.obvenix.cbxlib.ad;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;

/** Worker: takes tasks from the shared queue and downloads each to its file. */
final class DownloadThread extends Thread {
    /**
     * A task gets at most three attempts: attempts 0 and 1 retry, and attempt 2 fails with type
     * -1.
     */
    static final int MAX_RETRIES = 2;
    /**
     * Applies separately to connecting and to each read.
     */
    static final int TIMEOUT_MS = 15000;
    private final BlockingQueue<DownloadTask> queue;
    private final CallbackDispatcher dispatcher;
    private volatile boolean quit;

    DownloadThread(BlockingQueue<DownloadTask> queue, CallbackDispatcher dispatcher) {
        this.queue = queue;
        this.dispatcher = dispatcher;
    }

    void quit() {
        this.quit = true;
        // The interrupt wakes a thread that is blocked in take, so it sees quit and exits.
        interrupt();
    }

    @Override
    public void run() {
        while (!this.quit) {
            DownloadTask task;
            try {
                task = this.queue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit just goes back to waiting.
                continue;
            }
            for (int attempt = 0; ; attempt++) {
                try {
                    download(task);
                    task.setStatus(DownloadStatus.SUCCESSFUL);
                    this.dispatcher.notifySuccess(task);
                } catch (ResponseCodeException e) {
                    // Caught before IOException, so a bad status fails at once, with the status
                    // code as its type.
                    fail(task, e.getErrorCode(), e.getMessage());
                } catch (IOException e) {
                    // Once quit is set, no retry starts and the task fails instead.
                    if (attempt < MAX_RETRIES && !this.quit) {
                        task.setStatus(DownloadStatus.RETRYING);
                        this.dispatcher.notifyRetry(task);
                        continue;
                    }
                    fail(task, -1, e.toString());
                }
                break;
            }
            task.finish();
        }
    }

    private void fail(DownloadTask task, int type, String msg) {
        task.setStatus(DownloadStatus.FAILED);
        this.dispatcher.notifyFailure(task, type, msg);
    }

    private void download(DownloadTask task) throws IOException {
        task.setStatus(DownloadStatus.RUNNING);
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUri().toString()).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ResponseCodeException(code, "response code " + code);
            }
            long total = conn.getContentLengthLong();
            this.dispatcher.notifyStart(task, total);
            long done = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(task.getFilePath())) {
                // The file is opened without append, so a retry rewrites it from the start.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    this.dispatcher.notifyProgress(task, done, total);
                }
            }
            // A length of -1 means the length is unknown, so this check is skipped. A short body
            // becomes an IOException and is therefore retried.
            if (total >= 0 && done < total) {
                throw new IOException("connection dropped at " + done + " of " + total);
            }
        } finally {
            conn.disconnect();
        }
    }
}
