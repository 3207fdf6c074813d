// Stand-in for the TT (Pangle) ad SDK's manager: its loaders answer on the main looper with the slot's ad count.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {

    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
                // Always answers with slot.adCount ads and never calls onError, unlike the real
                // SDK, which fetches ads over the network and can fail.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<TTNativeExpressAd> ads = new ArrayList<>();
                        for (int i = 1; i <= slot.adCount; i++) {
                            ads.add(new TTNativeExpressAd(context, slot, i));
                        }
                        listener.onNativeExpressAdLoad(ads);
                    }
                });
            }
        };
    }
}
