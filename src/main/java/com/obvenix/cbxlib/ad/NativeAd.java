/*
 * loadAd starts a timeout and an OPPO SDK load together. The timeout handler and the SDK listener
 * adapter both receive this object, and its fields are package-visible to them. sendTrack requests
 * tracking URLs.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvenix.cbxlib.ad.model.AdRequest;
import com.obvenix.cbxlib.ad.util.DebugLog;
import com.oppo.mobad.api.params.INativeAdData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Loads one native ad from the OPPO network for a position; fails with "request time out" after TIMEOUT_MS. */
public final class NativeAd {
    static final long TIMEOUT_MS = 5000;
    private final Context context;
    final Handler mHandler = new NativeAdHandler(this, Looper.getMainLooper());
    HNativeListener mHNativeListener;
    INativeAdData mINativeAdData;
    AdRequest adRequest;
    NativeInfo nativeInfo;
    boolean isOppoDone;

    public NativeAd(Context context, HNativeListener listener) {
        this.context = context;
        this.mHNativeListener = listener;
    }

    public void loadAd(AdRequest request) {
        this.adRequest = request;
        // The timeout is queued before the load starts, so even a load that never calls back ends
        // after TIMEOUT_MS.
        this.mHandler.sendEmptyMessageDelayed(153, TIMEOUT_MS);
        new com.oppo.mobad.api.ad.NativeAd(this.context, request.getPosId(), new NativeAdListenerAdapter(this, request)).loadAd();
    }

    /** Requests each tracking url once, off the main thread. */
    void sendTrack(final List<String> urls) {
        // When the list is null or empty, no thread is started.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        new Thread(() -> {
            for (String url : urls) {
                try {
                    // Reading the response code sends the GET request. URLs are requested one at a
                    // time on a single thread, and a failed URL is logged and skipped.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    DebugLog.log("sendTrack", url + " " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    DebugLog.log("sendTrack", url + " " + e);
                }
            }
        }).start();
    }
}
