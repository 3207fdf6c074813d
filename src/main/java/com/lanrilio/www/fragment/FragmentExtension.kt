/*
 * Keeps one loading popup per activity, made on the first show and dropped on hide.
 */
package com.lanrilio.www.fragment

import android.app.Activity
import com.libloading.beauty.LoadingPopup
import java.util.WeakHashMap

/**
 * Weak keys let a destroyed activity and its popup be collected.
 */
private val loadings = WeakHashMap<Activity, LoadingPopup>()

/** Shows the activity's loading popup; may be called from any thread. */
fun Activity.showLoading() = runOnUiThread {
    if (!isFinishing) loadings.getOrPut(this) { LoadingPopup(this) }.show(false)
}

/** Hides the activity's loading popup; may be called from any thread. */
fun Activity.hideLoading() = runOnUiThread {
    loadings.remove(this)?.dismiss()
}
