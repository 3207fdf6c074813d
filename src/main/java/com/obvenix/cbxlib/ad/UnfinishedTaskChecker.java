/*
 * Runs once over every stored download record. For each record whose package name is set but not
 * installed, it looks for a usable downloaded apk and, if both that and a title exist, shows the
 * downloaded notification. It makes sure the shared downloader exists first, and sends message 101
 * to the service's handler at the end.
 */
package com.obvenix.cbxlib.ad;

import android.text.TextUtils;

import com.obvenix.cbxlib.ad.util.ApkInstallChecker;
import com.obvenix.cbxlib.ad.util.DebugLog;
import com.obvenix.cbxlib.ad.util.DownloadDatabase;
import com.obvenix.cbxlib.ad.util.DownloadRecord;

import java.util.ArrayList;

final class UnfinishedTaskChecker implements Runnable {
    private final DownloadService service;

    UnfinishedTaskChecker(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ArrayList<DownloadRecord> list = DownloadDatabase.queryAll(this.service);
        // Creates the shared downloader only when none exists yet, so an existing one is kept.
        if (DownloadService.downloadManager == null) {
            DownloadService.downloadManager = (new FileDownloader.Builder()).context(this.service).prepare().build();
        }

        for (DownloadRecord record : list) {
            // A record whose check or notification throws is skipped; the rest still get theirs.
            try {
                String packageName = record.packageName;
                // Records with no package name, or whose package is already installed, are only
                // logged.
                if (!TextUtils.isEmpty(packageName) && !ApkInstallChecker.isInstalled(this.service, packageName)) {
                    // An empty apk path means no notification is shown for this record.
                    String apkPath = this.service.getValidApkPath(record.url, service);
                    if (!TextUtils.isEmpty(apkPath) && !TextUtils.isEmpty(record.title)) {
                        service.showDownloadedNotification(service, apkPath, record.url, record.title, record.iconUrl);
                    }
                }

                DebugLog.log("mCheckUnfinishedRunnable", record.toString());
            } catch (Exception e) {
            }
        }

        // Sent once every record has been checked.
        this.service.mHandler.sendEmptyMessage(101);
    }
}
