package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public final class FileIntents {

    public static void setFileDataAndType(Context context, Intent intent,
                                          String mimeType, File file) {
        // Below API 24 a plain file uri is used; from 24 on, a content uri from the app's file
        // provider.
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        } else {
            Uri uriForFile = Build.VERSION.SDK_INT >= 24 ? CBXFileProvider.getUriForFile(context,
                context.getPackageName() + ".android.fileprovider", file) : Uri.fromFile(file);
            intent.setDataAndType(uriForFile, mimeType);
            // Flags 1 and 2 grant the receiver read and write access to the content uri.
            intent.addFlags(1);
            intent.addFlags(2);
        }

    }
}
