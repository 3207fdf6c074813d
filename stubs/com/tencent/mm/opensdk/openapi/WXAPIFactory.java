// Stand-in for the WeChat Open SDK (sign-in service, not rebuilt): plays the WeChat app on this device.
// sendReq(SendAuth.Req) answers by starting <app package>.wxapi.WXEntryActivity with a fresh auth code for
// the WeChat account signed in on the device (ACCOUNT); the OAuth server stand-in reads the account from it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    public static String ACCOUNT = "wx-account";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_code";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                // The id is ignored; only whether WeChat is installed decides the result.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
                    return false;
                }
                String pkg = context.getPackageName();
                // No WeChat screen or user consent appears; scope and state are dropped, so the
                // response never carries back the state that WeChat echoes.
                context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_CODE, ACCOUNT + "." + UUID.randomUUID()));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String code = intent.getStringExtra(EXTRA_CODE);
                if (code == null) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = code;
                handler.onResp(resp);
                return true;
            }

            @Override
            public void detach() {
            }
        };
    }
}
