/*
 * Reads this app's own package info to give its version as a string.
 */
package com.lanrilio.www.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ActivityUtils {

    /** The app's version name, or its version code when it has no name (the server keys banners by it). */
    public static String getAppCodeOrName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, a version name of "2.1.0" gives "2.1.0", and a null name with version
            // code 21 gives "21".
            return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, it returns an empty string.
            return "";
        }
    }
}
