/*
 * Saves a single banner as JSON in the private "start_ad" preferences file, or removes it. A newer
 * note replaces the earlier banner.
 */
package com.lanrilio.www.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrilio.www.bean.BannerInfo;

/** Keeps the start ad (the banner to show at the next launch) in SharedPreferences. */
public class StartAdHelper {

    private static final String FILE = "start_ad", KEY = "banner";

    public static void note(Context context, BannerInfo info) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(info)).apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(KEY).apply();
    }
}
