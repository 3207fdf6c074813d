/*
 * Keeps download records in one SQLite table, one row per url. Each static call builds a fresh
 * helper, performs a single insert or a full read, and closes the helper in finally even when the
 * call throws. Both calls are static synchronized, so within one process an insert and a read
 * never run at the same time.
 */
package com.obvenix.cbxlib.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The APK downloads the service was asked for, one row per url. */
public final class DownloadDatabase extends SQLiteOpenHelper {
    private DownloadDatabase(Context context) {
        super(context, "cbx_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, which is what lets insert replace a row rather than duplicate
        // it.
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, title TEXT, icon_url TEXT, package_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void insert(Context context, DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("url", record.url);
        values.put("title", record.title);
        values.put("icon_url", record.iconUrl);
        values.put("package_name", record.packageName);
        DownloadDatabase helper = new DownloadDatabase(context);
        try {
            // CONFLICT_REPLACE overwrites an existing row with the same url; for example,
            // inserting url A with title X and then with title Y leaves one row titled Y.
            helper.getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    public static synchronized ArrayList<DownloadRecord> queryAll(Context context) {
        ArrayList<DownloadRecord> list = new ArrayList<>();
        DownloadDatabase helper = new DownloadDatabase(context);
        // try-with-resources closes the cursor before finally closes the helper; rows come back in
        // no defined order because no ORDER BY is given.
        try (Cursor c = helper.getReadableDatabase().query("download", new String[]{"url", "title", "icon_url", "package_name"},
                null, null, null, null, null)) {
            while (c.moveToNext()) {
                // Columns are read by index in the projection's order: url, title, icon_url,
                // package_name.
                list.add(new DownloadRecord(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        } finally {
            helper.close();
        }
        return list;
    }
}
