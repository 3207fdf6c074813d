/*
 * Builds and shows an update dialog with the update's description as its body and a button that
 * opens the update's URL.
 */
package com.lanrilio.www.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanrilio.www.R;
import com.lanrilio.www.bean.UpdateInfo;

/** Shows the server's update: its version and text, and a button that opens its download URL. */
public class UpdatePop {

    public static void open(final Activity activity, String build, final UpdateInfo info) {
        // The title formats the update's build into update_title. Cancel has a null listener,
        // which just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, info.getBuild()))
                .setMessage(info.getDesc())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the URL to whatever app handles ACTION_VIEW. If no app can handle
                        // it, startActivity throws ActivityNotFoundException.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                    }
                })
                .show();
    }
}
