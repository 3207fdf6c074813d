/*
 * Reads and writes app settings in the private "app" preferences file. put chooses the stored type
 * from the runtime type of the value.
 */
package com.lanrilio.www.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's plain settings in one SharedPreferences file. */
public class SpUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Every value that is not an Integer is stored as a string. For example, 5L becomes
            // "5", true becomes "true" and null becomes "null", so read these values back with
            // getString.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
