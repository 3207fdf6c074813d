/*
 * Runs DownloadService under Robolectric. The first test starts it with url, title and packageName
 * extras for an APK served on loopback. It waits for one notification and for the service to stop
 * itself. It then checks that the notification opens the file through the FileProvider authority
 * as a package archive, and that a DownloadRecord with the package name was stored. The second
 * test creates the service with no intent and checks which of three recorded downloads get a
 * notification.
 */
package com.obvenix.cbxlib.ad;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.FileProvider;

import com.obvenix.cbxlib.ad.util.DownloadDatabase;
import com.obvenix.cbxlib.ad.util.DownloadRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.lanrilio.www.TestUtil.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // A static field, reset so no downloader from an earlier test is reused.
        DownloadService.downloadManager = null;
        Field roots = FileProvider.class.getDeclaredField("sCache"); // static: holds an earlier test's files dir
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void downloadsRecordsAndNotifiesInstall() throws Exception {
        Loopback web = new Loopback();
        String url = web.serve("/game.apk", 200, Loopback.apk());
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", url).putExtra("title", "Game").putExtra("packageName", "com.game");
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // Both conditions are awaited, because the notification and stopSelf come from background
        // work and may land in either order.
        waitUntil(() -> notifications.size() == 1 && shadowOf(service).isStoppedBySelf());
        // The server is stopped only after the download has finished.
        web.server.stop(0);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Game", shadowOf(n).getContentTitle());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("application/vnd.android.package-archive", tap.getType());
        assertEquals("com.lanrilio.www.android.fileprovider", tap.getData().getAuthority());
        // Reading one byte proves the content URI resolves to an existing, non-empty file.
        assertTrue(app.getContentResolver().openInputStream(tap.getData()).read() >= 0);
        assertEquals("com.game", DownloadDatabase.queryAll(app).get(0).packageName);
    }

    @Test
    public void checkerNotifiesOnlyDownloadedApksNotInstalled() throws Exception {
        // Created by hand because this test writes the APK files itself instead of downloading
        // them.
        FileDownloader.downloadDir(app).mkdirs();
        for (String name : new String[]{"a", "b", "c"}) {
            String url = "http://host/" + name + ".apk";
            // Worked case: "c" gets 9 zero bytes, which is not a zip archive, and "b" is installed
            // below. That leaves only "a", hence one notification titled "A".
            Files.write(DownloadService.apkFile(app, url).toPath(), name.equals("c") ? new byte[9] : Loopback.apk());
            DownloadDatabase.insert(app, new DownloadRecord(url, name.toUpperCase(), null, "com." + name));
        }
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.b";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Only create() is called, with no intent, so any notification here comes from the
        // service's own startup check.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        List<Notification> all = notifications.getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("A", shadowOf(all.get(0)).getContentTitle());
    }
}
