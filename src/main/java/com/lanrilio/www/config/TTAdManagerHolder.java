/*
 * Each call asks TTAdSdk for its manager again; this class keeps no state of its own.
 */
package com.lanrilio.www.config;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The TT ad SDK's manager, for creating the ad loaders. */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
