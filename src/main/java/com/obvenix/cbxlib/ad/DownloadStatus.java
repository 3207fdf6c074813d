/*
 * Integer task states. New tasks start as PENDING, and DownloadThread sets RUNNING, RETRYING,
 * SUCCESSFUL and FAILED.
 */
package com.obvenix.cbxlib.ad;

/** Task states; INVALID means no known task matches. */
final class DownloadStatus {
    static final int INVALID = 0;
    static final int PENDING = 1;
    static final int RUNNING = 2;
    static final int RETRYING = 3;
    static final int SUCCESSFUL = 4;
    static final int FAILED = 5;
}
