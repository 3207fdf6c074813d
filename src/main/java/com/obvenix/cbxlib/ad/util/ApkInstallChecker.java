/*
 * Asks PackageManager for the package's info with flags 0 and reports true when it is found;
 * NameNotFoundException, the not-installed case, becomes false.
 */
package com.obvenix.cbxlib.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApkInstallChecker {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
