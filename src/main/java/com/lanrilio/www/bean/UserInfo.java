/*
 * The signed-in user as the login endpoints return it, Serializable so it can go into Intents and
 * Bundles; the static TYPE is shared, is not serialized, and starts at 0 in each process.
 */
package com.lanrilio.www.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /** How the user last signed in: 0 stored token, 1 WeChat, 2 phone, 3 WeChat bound to a phone. */
    public static int TYPE;

    private String token;
    private String nickname;
    private String avatar;
    private String mobile;
    private String sex;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }
}
