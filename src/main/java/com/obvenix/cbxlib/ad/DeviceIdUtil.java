/*
 * Builds a device identifier list: reads the phone's device id through TelephonyManager when it
 * can, then lets DeviceInfoLogger build the returned list from that string.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obvenix.cbxlib.ad.util.DeviceInfoLogger;

import java.util.ArrayList;
import java.util.HashSet;

public final class DeviceIdUtil {

    public static ArrayList<String> getDeviceIdentifiers(Context context) {
        String deviceId = "";
        HashSet<String> deviceList = new HashSet<>();

        // Any exception, such as a denied phone-state permission, is swallowed and leaves deviceId
        // as set so far.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            if (imei != null) {
                deviceList.add(imei);
                deviceId = imei;
            }

            // The set holds at most the one id, so an id "A" yields "A_A"; with no id the loop
            // does nothing.
            for (String id : deviceList) {
                deviceId = deviceId + "_" + id;
            }
        } catch (Exception e) {
        }

        DeviceInfoLogger.init(context);
        return DeviceInfoLogger.buildIdList(deviceId);
    }
}
