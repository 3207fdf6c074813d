/*
 * Downloads the captcha image bytes for a device id on a new thread and delivers them to a
 * Handler.
 */
package com.lanrilio.www.util;

import android.os.Handler;
import android.util.Log;

import com.lanrilio.www.api.NetApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class LoginHttpUtil {

    /** Fetches the picture code for the device id on a worker thread; its bytes arrive as message 1. */
    public static void requestNetForGetLogin(final Handler handler, final String udid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(NetApi.getBaseUrl() + "api/captcha?udid=" + udid).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // Reads 4 KB at a time until the end of the stream and collects all the bytes
                    // in memory.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    // The message has what set to 1 and obj set to the byte array, and it arrives
                    // on the handler's thread.
                    handler.obtainMessage(1, out.toByteArray()).sendToTarget();
                } catch (Exception e) {
                    // On any failure the method writes a log line and sends no message.
                    Log.e("LoginHttpUtil", "captcha", e);
                }
            }
        }).start();
    }
}
