/*
 * Keeps a flag per key in SpUtils, stored under "first_" plus the key, and picks the callback by
 * that flag.
 */
package com.lanrilio.www.helper;

import android.content.Context;

import com.lanrilio.www.util.SpUtils;

/** Tells the first time a key is handled on this install from every later time. */
public class FirstHelper {

    public interface OnFirstListener {
        void onFirst();

        void onOther();
    }

    public static void handle(Context context, String key, OnFirstListener listener) {
        if (SpUtils.getInt(context, "first_" + key, 0) == 0) {
            // The flag is set before onFirst runs, so an exception inside onFirst still counts as
            // the first time.
            SpUtils.put(context, "first_" + key, 1);
            listener.onFirst();
        } else {
            listener.onOther();
        }
    }
}
