/*
 * A token answer holding access_token and openid; the openid is what getWeixinLogin sends.
 */
package com.lanrilio.www.bean;

public class WXTokenInfo {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
