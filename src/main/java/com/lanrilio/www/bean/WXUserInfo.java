/*
 * Profile fields unionid, nickname and headimgurl, the same values that getWeixinLogin posts along
 * with the openid.
 */
package com.lanrilio.www.bean;

public class WXUserInfo {
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
