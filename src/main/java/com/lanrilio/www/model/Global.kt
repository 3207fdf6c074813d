/*
 * Holds one app-wide switch that is fixed at compile time.
 */
package com.lanrilio.www.model

object Global {
    /** Whether the home screen loads its notice, banners and ads. */
    val isAdEnable = true
}
