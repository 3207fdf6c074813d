/*
 * Makes an activity's window draw under a translucent status bar on systems that support one.
 */
package com.lanrilio.www.widget.extensions

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/** Content under a translucent status bar, where the system has one (KitKat on). */
fun immersiveEnable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

fun Activity.withImmersive() {
    if (immersiveEnable()) {
        // Below KitKat, the window is left unchanged.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
