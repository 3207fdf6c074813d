/*
 * Receives WeChat's result intent, lets the SDK dispatch it to onReq or onResp, and then closes
 * without setting any content view.
 */
package com.lanrilio.www.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanrilio.www.constant.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzother.wx.WXStatic;

/** WeChat's callback screen: hands the sign-in code to WXStatic.sLoginListener and closes. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constant.getWxAppId(this), false).handleIntent(getIntent(), this);
        // The activity finishes right after handleIntent inside onCreate, so it never stays open,
        // whatever the result.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in response reaches the listener. A cancelled or denied sign-in,
        // any other response type, or a missing listener is dropped without any notice.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && WXStatic.sLoginListener != null) {
            WXStatic.sLoginListener.onSuccess(((SendAuth.Resp) resp).code);
        }
    }
}
