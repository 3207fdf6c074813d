/*
 * Reads string values from the application's manifest meta-data; each getter names one key and
 * goes through meta.
 */
package com.lanrilio.www.constant;

import android.content.Context;
import android.content.pm.PackageManager;

/** Keys from the manifest's meta-data. */
public class Constant {

    public static String getWxAppId(Context context) {
        return meta(context, "WX_APP_ID");
    }

    public static String getWxAppSecret(Context context) {
        return meta(context, "WX_APP_SECRET");
    }

    public static String getAppId(Context context) {
        return meta(context, "APP_ID");
    }

    public static String getChannelName(Context context) {
        return meta(context, "CHANNEL_NAME");
    }

    private static String meta(Context context, String key) {
        // Returns null when the package lookup fails or the key is absent; Bundle.getString also
        // gives null for a value that is not a string, as happens with a plain number in the
        // manifest, which is stored as an integer.
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
