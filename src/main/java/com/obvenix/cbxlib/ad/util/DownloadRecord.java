/*
 * Immutable value for one download row, with fields in the table's column order. Any field may be
 * null, and toString prints all four, showing nulls as "null".
 */
package com.obvenix.cbxlib.ad.util;

/** One APK download the service was asked for. */
public final class DownloadRecord {
    public final String url;
    public final String title;
    public final String iconUrl;
    public final String packageName;

    public DownloadRecord(String url, String title, String iconUrl, String packageName) {
        this.url = url;
        this.title = title;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "DownloadRecord{url=" + url + ", title=" + title + ", iconUrl=" + iconUrl + ", packageName=" + packageName + "}";
    }
}
