// Stand-in for the TT (Pangle) ad SDK's ad loader interface.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener);
}
