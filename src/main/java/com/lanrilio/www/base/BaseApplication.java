/*
 * Publishes the running Application through a static getter and starts Fresco at process start,
 * before any activity draws images.
 */
package com.lanrilio.www.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Locale;

public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    /** The current locale as a "zh-CN" style tag. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // For example, language "en" and country "US" give "en-US".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        sInstance = this;
        Fresco.initialize(this);
    }
}
