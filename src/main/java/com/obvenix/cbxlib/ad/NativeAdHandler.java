/*
 * Handles native-ad results on a chosen looper by acting on two message codes. Code 153 reports a
 * request timeout and clears the listener, so a later result is not reported. Code 257 turns the
 * first ad item stored in NativeAd into a NativeInfo and hands it to the listener, or reports why
 * it cannot. The handler reads and writes NativeAd's fields directly, including the listener, the
 * stored ad data and the built NativeInfo.
 */
package com.obvenix.cbxlib.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oppo.mobad.api.params.INativeAdFile;

final class NativeAdHandler extends Handler {
    private final NativeAd nativeAd;

    NativeAdHandler(NativeAd nativeAd, Looper looper) {
        super(looper);
        this.nativeAd = nativeAd;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
        // Timeout: nulling the listener after onAdFail means a reply arriving after the timeout is
        // not reported.
        case 153:
            if (this.nativeAd.mHNativeListener != null) {
                this.nativeAd.mHNativeListener.onAdFail("request time out");
                this.nativeAd.mHNativeListener = null;
            }
            break;
        case 257:
            try {
                // Requires stored ad data that the SDK still reports as valid, plus a request that
                // is still set; otherwise the listener gets "ad data invalid".
                if (this.nativeAd.mINativeAdData != null && this.nativeAd.mINativeAdData.isAdValid() && this.nativeAd.adRequest != null) {
                    if (this.nativeAd.nativeInfo != null) {
                        this.nativeAd.nativeInfo = null;
                    }

                    // Without any image the request fails as invalid, and nativeInfo stays null.
                    if (this.nativeAd.mINativeAdData.getImgFiles() == null || this.nativeAd.mINativeAdData.getImgFiles().size() <= 0) {
                        if (this.nativeAd.mHNativeListener != null) {
                            this.nativeAd.mHNativeListener.onAdFail("ad data invalid");
                        }
                        return;
                    }

                    // Only the first image is used; a null entry still yields a NativeInfo, just
                    // without a main image.
                    INativeAdFile adFile = this.nativeAd.mINativeAdData.getImgFiles().get(0);
                    this.nativeAd.nativeInfo = new NativeInfo();
                    if (adFile != null) {
                        this.nativeAd.nativeInfo.setMainImg(adFile.getUrl());
                    }

                    this.nativeAd.nativeInfo.setTitle(this.nativeAd.mINativeAdData.getTitle());
                    this.nativeAd.nativeInfo.setAdInfo(this.nativeAd.mINativeAdData.getDesc());
                    // Interaction type maps to ad type: 0 gives 0, 1 or 3 give 1, and any other
                    // value, such as 2, gives 2.
                    if (this.nativeAd.mINativeAdData.getInteractionType() == 0) {
                        this.nativeAd.nativeInfo.setAdType(0);
                    } else if (this.nativeAd.mINativeAdData.getInteractionType() != 1 && this.nativeAd.mINativeAdData.getInteractionType() != 3) {
                        this.nativeAd.nativeInfo.setAdType(2);
                    } else {
                        this.nativeAd.nativeInfo.setAdType(1);
                    }

                    // isOppoDone is set only when a listener received the result; with no listener
                    // the NativeInfo is built but the flag is left as it was.
                    if (this.nativeAd.mHNativeListener != null) {
                        this.nativeAd.mHNativeListener.onAdcomplete(this.nativeAd.nativeInfo);
                        this.nativeAd.isOppoDone = true;
                    }
                } else if (this.nativeAd.mHNativeListener != null) {
                    this.nativeAd.mHNativeListener.onAdFail("ad data invalid");
                }
            } catch (Exception e) {
                if (this.nativeAd.mHNativeListener != null) {
                    this.nativeAd.mHNativeListener.onAdFail("no data 3006 " + e.getMessage());
                }
            }
        }

    }
}
