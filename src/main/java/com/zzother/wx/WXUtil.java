/*
 * Builds the two OAuth request URLs by appending query parameters to base(). base() reads the
 * property again on every call, so a value set at runtime takes effect at once. The paths carry no
 * leading slash, so a custom base must end with one.
 */
package com.zzother.wx;

/** WeChat's OAuth URLs; the API base is the system property "wx.api". */
public class WXUtil {

    private static String base() {
        return System.getProperty("wx.api", "https://api.weixin.qq.com/");
    }

    public static String GetWeiXinTokenURL(String appId, String secret, String code) {
        return base() + "sns/oauth2/access_token?appid=" + appId + "&secret=" + secret + "&code=" + code
                + "&grant_type=authorization_code";
    }

    public static String GetWeiXinUserInfoURL(String accessToken, String openid) {
        return base() + "sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
    }
}
