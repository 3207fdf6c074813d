/*
 * Callbacks for one download, identified by the id that FileDownloader.add returns: start with the
 * length, retries, progress, then success with the path or failure.
 */
package com.obvenix.cbxlib.ad;

/** Download events, called on the main thread. failedType is the HTTP code, or -1 for an I/O error. */
public interface DownloadListener {
    void onStart(int id, long length);

    void onRetry(int id);

    void onProgress(int id, long finished, long total);

    void onSuccess(int id, String path);

    void onFailure(int id, int failedType, String errMsg);
}
