/*
 * Converts dp to pixels and reads the screen size in pixels from the context's display metrics.
 */
package com.lanrilio.www.helper;

import android.content.Context;

public class UiHelper {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds positive values: 10dp at density 2.75 gives 27.5, and the result is
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
