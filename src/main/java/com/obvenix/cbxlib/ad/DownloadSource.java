/*
 * Declares a download source: its byte stream and size, copies made by fork, and file checks
 * against a uri.
 */
package com.obvenix.cbxlib.ad;

import android.net.Uri;

import java.io.InputStream;

public interface DownloadSource {
    InputStream openStream();

    long getFileSize();

    DownloadSource fork();

    String getFileName(Uri uri);

    int checkFile(Uri uri, long fileSize);

    void close();
}
