/*
 * Collects device identifiers into a list, logs the list at debug level and returns it. init keeps
 * the application context for later calls, so it must run before buildIdList for the Android id to
 * be included.
 */
package com.obvenix.cbxlib.ad.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;

/** Collects and logs the device's ids: the telephony id given, then the Android id. */
public final class DeviceInfoLogger {
    private static Context context;

    public static void init(Context context) {
        DeviceInfoLogger.context = context.getApplicationContext();
    }

    public static ArrayList<String> buildIdList(String deviceId) {
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(deviceId)) {
            ids.add(deviceId);
        }
        // Without init the Android id is skipped instead of failing, and empty values are never
        // added, so the list holds zero, one or two ids, with the given one first.
        String androidId = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            ids.add(androidId);
        }
        DebugLog.log("DeviceInfoLogger", ids.toString());
        return ids;
    }
}
