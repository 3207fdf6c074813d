/*
 * Receives callbacks from the push SDK. The only one handled logs the client id that the SDK
 * reports for this device.
 */
package com.lanrilio.www.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.lanrilio.www.util.LogUtils;

/** Receives the push SDK's events for this app. */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtils.loge("push client id: " + clientId);
    }
}
