/*
 * Shows a toast with the given text. open uses the short duration and openN the long one.
 */
package com.lanrilio.www.toast;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void open(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void openN(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
