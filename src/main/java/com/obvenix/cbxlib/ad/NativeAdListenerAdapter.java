/*
 * Bridges the ad SDK's native-ad callbacks into NativeAd. Each callback first cancels the pending
 * timeout message 153. It then either stores the first ad and hands processing to the handler
 * through message 257, or reports failure to the current listener.
 */
package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.model.AdRequest;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.List;

final class NativeAdListenerAdapter implements INativeAdListener {
    private final NativeAd nativeAd;
    private final AdRequest adRequest;

    NativeAdListenerAdapter(NativeAd nativeAd, AdRequest request) {
        this.nativeAd = nativeAd;
        this.adRequest = request;
    }

    @Override
    public final void onAdSuccess(List<INativeAdData> adList) {
        // Removing 153 first stops the timeout from firing after a reply has arrived.
        this.nativeAd.mHandler.removeMessages(153);
        if (adList != null && adList.size() > 0) {
            // Tracking is sent before the data is stored, and only for a non-empty list.
            this.nativeAd.sendTrack(this.adRequest.getTrackInfo());
            this.nativeAd.mINativeAdData = adList.get(0);
            // Processing moves to the handler's looper, which builds the NativeInfo from
            // mINativeAdData.
            this.nativeAd.mHandler.sendEmptyMessage(257);
        } else if (this.nativeAd.mHNativeListener != null) {
            this.nativeAd.mHNativeListener.onAdFail("ad data is empty");
        }

    }

    @Override
    public final void onAdFailed(NativeAdError error) {
        this.nativeAd.mHandler.removeMessages(153);
        if (this.nativeAd.mHNativeListener != null) {
            // Only the SDK error code is passed on, not the error's message.
            this.nativeAd.mHNativeListener.onAdFail("request ad failed:" + error.getCode());
        }

    }

    @Override
    public final void onAdError(NativeAdError error, INativeAdData ad) {
        this.nativeAd.mHandler.removeMessages(153);
        if (this.nativeAd.mHNativeListener != null) {
            this.nativeAd.mHNativeListener.onAdFail("request ad error:" + error.getCode());
        }

    }
}
