/*
 * Each public call starts a new thread that fetches the url, parses the JSON reply with Gson into
 * the requested bean type, and passes the result to the listener. Nothing is posted back to the
 * main thread, so a listener that updates views must switch threads itself. Failures are only
 * logged: the listener is simply not called, and the caller gets no error callback.
 */
package com.zzother.wx;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrilio.www.bean.WXTokenInfo;
import com.lanrilio.www.bean.WXUserInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/** GETs WeChat's OAuth answers on a worker thread; listeners are called on that thread. */
public class WXNet {

    public interface OnWXTokenListener {
        void onWXToken(WXTokenInfo token);
    }

    public interface OnWXUserListener {
        void onWXUser(WXUserInfo info);
    }

    public static void getToken(Context context, final String url, final OnWXTokenListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXTokenInfo token = get(url, WXTokenInfo.class);
                // A null result covers both a failed fetch and an empty body; in either case no
                // callback runs.
                if (token != null) {
                    listener.onWXToken(token);
                }
            }
        }).start();
    }

    public static void getUserInfo(Context context, final String url, final OnWXUserListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXUserInfo info = get(url, WXUserInfo.class);
                if (info != null) {
                    listener.onWXUser(info);
                }
            }
        }).start();
    }

    /**
     * Opens the url as a plain URL stream read as UTF-8 and closes it through try-with-resources.
     * Any exception, from the network or from parsing, is logged with the url and turned into
     * null.
     */
    private static <T> T get(String url, Class<T> type) {
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            Log.e("WXNet", url, e);
            return null;
        }
    }
}
