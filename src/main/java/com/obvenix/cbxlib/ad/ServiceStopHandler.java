/*
 * Stops the download service when message 101 arrives, but only on Android 8.0 and later; on
 * earlier versions this handler ignores the message and leaves the service running.
 */
package com.obvenix.cbxlib.ad;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceStopHandler extends Handler {
    private final DownloadService service;

    ServiceStopHandler(DownloadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.service.stopSelf();
        }

    }
}
