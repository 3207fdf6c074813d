/*
 * Points an intent at a local file with a given MIME type, choosing a file uri or a provider
 * content uri by platform version.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public final class FileIntents {

    public static void setFileDataAndType(Context context, Intent intent,
                                          String mimeType, File file) {
        // Before Android 7.0 a plain file uri is allowed; from 7.0 on, exposing one to another app
        // throws FileUriExposedException, so a provider uri with grant flags is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        } else {
            Uri uriForFile = CBXFileProvider.getUriForFile(context,
                context.getPackageName() + ".android.fileprovider", file);
            intent.setDataAndType(uriForFile, mimeType);
            // Grants the receiver read and write access to the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

    }
}
