/*
 * Each start command saves a record and queues the URL into a file whose name is derived from the
 * URL. When the download succeeds, the file is checked before the notification is shown. The
 * downloader is static, so later instances of the service reuse its queue and workers. onCreate
 * starts the check for earlier records on its own thread.
 */
package com.obvenix.cbxlib.ad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.obvenix.cbxlib.ad.util.DownloadDatabase;
import com.obvenix.cbxlib.ad.util.DownloadRecord;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Downloads the APK named by the start intent's extras (url, title, iconUrl, packageName), records it, and
 * notifies when it is downloaded; on create it notifies each recorded APK still not installed.
 */
public class DownloadService extends Service {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ICON_URL = "iconUrl";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    private static final String CHANNEL = "cbx_download";
    /**
     * Created on the first valid start command and never cleared here, so it outlives the service
     * instance.
     */
    static FileDownloader downloadManager;
    ServiceStopHandler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        this.mHandler = new ServiceStopHandler(this, Looper.getMainLooper());
        new Thread(new UnfinishedTaskChecker(this)).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service receives a null intent. With no URL, there is nothing to download.
        if (intent == null || intent.getStringExtra(EXTRA_URL) == null) {
            return START_NOT_STICKY;
        }
        final DownloadRecord record = new DownloadRecord(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_ICON_URL), intent.getStringExtra(EXTRA_PACKAGE_NAME));
        if (downloadManager == null) {
            downloadManager = new FileDownloader.Builder().context(this).prepare().build();
        }
        // The record is saved before queueing, even when add then rejects the URL because a task
        // for it already exists.
        DownloadDatabase.insert(this, record);
        final Context context = getApplicationContext();
        // Callbacks arrive on the main thread, and only success does anything.
        downloadManager.add(record.url, apkFile(context, record.url).getPath(), new DownloadListener() {
            public void onStart(int id, long length) {
            }

            public void onRetry(int id) {
            }

            public void onProgress(int id, long finished, long total) {
            }

            public void onSuccess(int id, String path) {
                // Checks the file on disk instead of the reported path. A finished file that is
                // not an APK produces no notification.
                String apkPath = getValidApkPath(record.url, context);
                if (!apkPath.isEmpty()) {
                    showDownloadedNotification(context, apkPath, record.url, record.title, record.iconUrl);
                }
            }

            public void onFailure(int id, int failedType, String errMsg) {
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static File apkFile(Context context, String url) {
        // The file name is the URL's hashCode in hex: a hash of 255 gives "ff.apk" and a hash of
        // -1 gives "ffffffff.apk". The same URL always maps to the same file.
        return new File(FileDownloader.downloadDir(context), Integer.toHexString(url.hashCode()) + ".apk");
    }

    /** The path of the url's downloaded file when it is an APK (a zip holding AndroidManifest.xml), else "". */
    String getValidApkPath(String url, Context context) {
        File file = apkFile(context, url);
        // A missing file or a file that is not a zip throws IOException, which gives the empty
        // string. try-with-resources closes the zip.
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null ? file.getPath() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** Shows "downloaded" for the APK; a tap opens its install screen. The icon url is not fetched. */
    void showDownloadedNotification(Context context, String apkPath, String url, String title, String iconUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel. Creating an existing channel again
            // only updates it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // NEW_TASK is needed because the activity is started from outside an activity context.
        Intent install = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileIntents.setFileDataAndType(context, install, "application/vnd.android.package-archive", new File(apkPath));
        // The request code and the notification id both come from url.hashCode(), so a repeat
        // download of a URL replaces its earlier notification. FLAG_UPDATE_CURRENT refreshes the
        // stored intent, and FLAG_IMMUTABLE is required from Android 12.
        PendingIntent tap = PendingIntent.getActivity(context, url.hashCode(), install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(url.hashCode(), builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title).setContentText("downloaded, tap to install").setContentIntent(tap).setAutoCancel(true).build());
    }
}
