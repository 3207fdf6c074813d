/*
 * Creates one WeChat API handle for the given activity, using the app id from Constant. onDestroy
 * detaches that handle, so call it from the activity's own onDestroy.
 */
package com.lanrilio.www.helper.mini;

import android.app.Activity;

import com.lanrilio.www.constant.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Holds the activity's WeChat API handle until the activity is destroyed. */
public class MiniPro {
    private final IWXAPI mApi;

    public MiniPro(Activity activity) {
        mApi = WXAPIFactory.createWXAPI(activity, Constant.getWxAppId(activity), false);
    }

    public void onDestroy() {
        mApi.detach();
    }
}
