/*
 * Builds one untitled dialog holding a spinner on the first show and reuses it afterwards. The
 * context must be able to host a dialog, such as an Activity.
 */
package com.libloading.beauty;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A small progress dialog. */
public class LoadingPopup {
    private final Context mContext;
    private Dialog mDialog;

    public LoadingPopup(Context context) {
        mContext = context;
    }

    public void show(boolean cancelable) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(new ProgressBar(mContext));
        }
        // Set on every show, so each caller decides whether back can close the dialog.
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public void dismiss() {
        // Before the first show there is no dialog, so this does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
