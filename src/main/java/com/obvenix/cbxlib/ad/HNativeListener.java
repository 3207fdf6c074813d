/*
 * Receives either the loaded ad's NativeInfo or a failure message.
 */
package com.obvenix.cbxlib.ad;

/** Result of NativeAd.loadAd, on the main thread. */
public interface HNativeListener {
    void onAdcomplete(NativeInfo info);

    void onAdFail(String msg);
}
