/*
 * Wraps runtime permission requests for one activity and one request code. checkPermissions either
 * runs the listener at once or asks only for what is missing. The activity must then forward its
 * onRequestPermissionsResult here, which runs the remembered listener or, on any denial, shows the
 * settings dialog and calls the denied callback.
 */
package com.lanrilio.www.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanrilio.www.R;

import java.util.ArrayList;
import java.util.List;

/** Asks for a set of permissions; runs the listener once all are granted, else explains and reports the denial. */
public class PermissionHelper {

    public interface AfterPermissionListener {
        void afterPermission();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }

    private final Activity mActivity;
    private final String[] mPermissions;
    private final String mMessage;
    private final int mRequestCode;
    private final OnPermissionDeniedListener mDeniedListener;
    /**
     * Not final, because each checkPermissions call replaces it; it stays null until the first
     * call.
     */
    private AfterPermissionListener mListener;

    /**
     * Without a denied listener, a denial only shows the dialog.
     */
    public PermissionHelper(Activity activity, String[] permissions, String message, int requestCode) {
        this(activity, permissions, message, requestCode, null);
    }

    public PermissionHelper(Activity activity, String[] permissions, String message, int requestCode,
                            OnPermissionDeniedListener deniedListener) {
        mActivity = activity;
        mPermissions = permissions;
        mMessage = message;
        mRequestCode = requestCode;
        mDeniedListener = deniedListener;
    }

    public void checkPermissions(AfterPermissionListener listener) {
        mListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, the listener runs synchronously and no system prompt
        // appears.
        if (missing.isEmpty()) {
            listener.afterPermission();
        } else {
            // Asks only for the missing permissions, so the results cover only those.
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), mRequestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results mean the request was interrupted: no answer yet, so neither path runs.
        if (requestCode != mRequestCode || grantResults.length == 0) {
            return;
        }
        // One denial is enough: for example, results GRANTED and DENIED show the dialog and call
        // the denied listener once, and afterPermission never runs.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showMissingPermissionDialogStatic(mActivity, mMessage);
                if (mDeniedListener != null) {
                    mDeniedListener.onPermissionDenied();
                }
                return;
            }
        }
        // Null only if this result arrives before checkPermissions has run on this instance.
        if (mListener != null) {
            mListener.afterPermission();
        }
    }

    /** Tells what is missing and offers the app's settings page. */
    public static void showMissingPermissionDialogStatic(final Activity activity, String message) {
        // Static so that callers can show it without a helper; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI makes the settings screen open this app's own details
                        // page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
