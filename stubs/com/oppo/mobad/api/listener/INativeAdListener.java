// Stand-in for the OPPO ad SDK (an ad network, not rebuilt): called members only.
package com.oppo.mobad.api.listener;

import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeAdListener {
    void onAdSuccess(List<INativeAdData> ads);

    void onAdFailed(NativeAdError error);

    /**
     * This stub's NativeAd never calls this method.
     */
    void onAdError(NativeAdError error, INativeAdData ad);
}
