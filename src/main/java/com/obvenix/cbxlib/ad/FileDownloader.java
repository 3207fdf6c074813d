/*
 * The builder must be called in the order context, prepare, build. add then wraps each URL in a
 * task with a new id.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Entry point of the download engine: build it once, then add downloads. */
public final class FileDownloader {
    private final DownloadTaskManager manager;

    private FileDownloader(DownloadTaskManager manager) {
        this.manager = manager;
    }

    static File downloadDir(Context context) {
        // Lies inside the app's private files directory.
        return new File(context.getFilesDir(), "download");
    }

    /** Returns the task id, or -1 when a known task already has this url. */
    public int add(String url, String path, DownloadListener listener) {
        // An id is used up even when the task is rejected.
        int id = this.manager.nextId();
        return this.manager.enqueue(new DownloadTask(id, Uri.parse(url), path, listener)) ? id : -1;
    }

    public static final class Builder {
        private Context context;

        public Builder context(Context context) {
            // Keeps the application context, so the engine never holds an activity.
            this.context = context.getApplicationContext();
            return this;
        }

        /** Makes the download folder. */
        public Builder prepare() {
            // Without this folder, opening a download file fails, and the failure is reported like
            // any I/O error.
            downloadDir(this.context).mkdirs();
            return this;
        }

        public FileDownloader build() {
            DownloadTaskManager manager = new DownloadTaskManager(3);
            manager.startWorkers();
            return new FileDownloader(manager);
        }
    }
}
