/*
 * Checks two helpers. DeviceIdUtil should list the telephony-derived identifier first and the
 * Android ID second. JsonFieldReader should return a default instead of failing on missing or
 * wrongly typed fields.
 */
package com.obvenix.cbxlib.ad;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdAndJsonTest {
    @Test
    public void deviceIdentifiersListTelephonyIdThenAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the device ID is set, because the expected list includes the
        // telephony-derived entry.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("8601");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // With the telephony device ID set to "8601", the first entry expected is "8601_8601".
        assertEquals(Arrays.asList("8601_8601", "a1b2"), DeviceIdUtil.getDeviceIdentifiers(app));
    }

    @Test
    public void jsonFieldsReadWithDefaults() throws Exception {
        // "s" carries surrounding spaces, and "x" is a string that is neither a boolean nor a
        // number.
        JSONObject o = new JSONObject("{\"b\":true,\"s\":\" hi \",\"i\":7,\"x\":\"abc\"}");
        assertTrue(JsonFieldReader.getBoolean(o, "b"));
        // Wrong type and missing key give the same defaults: false for booleans, "" for strings
        // and -1 for ints.
        assertFalse(JsonFieldReader.getBoolean(o, "x"));
        assertFalse(JsonFieldReader.getBoolean(o, "missing"));
        assertEquals("hi", JsonFieldReader.getString(o, "s"));
        assertEquals("", JsonFieldReader.getString(o, "missing"));
        assertEquals(7, JsonFieldReader.getInt(o, "i"));
        assertEquals(-1, JsonFieldReader.getInt(o, "x"));
        assertEquals(-1, JsonFieldReader.getInt(o, "missing"));
    }
}
