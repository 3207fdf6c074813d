// Stand-in for the OPPO ad SDK (an ad network, not rebuilt): plays the network by answering, on the main
// thread after LATENCY_MS, with the ads whoever plays the network registered in ADS for the position id.
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeAd {
    /** The code of onAdFailed when no ads are registered for the position. */
    public static final int NO_AD = 10003;
    public static final Map<String, List<INativeAdData>> ADS = new ConcurrentHashMap<>();
    public static volatile long LATENCY_MS;
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        // Ads come from ADS rather than OPPO's servers, and onAdError is never called.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            List<INativeAdData> ads = ADS.get(posId);
            if (ads == null) {
                listener.onAdFailed(new NativeAdError(NO_AD));
            } else {
                listener.onAdSuccess(ads);
            }
        }, LATENCY_MS);
    }
}
