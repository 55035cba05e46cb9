package com.teltevan.bean.mine;

/**
 * Profile of a QQ/WeChat sign-in, parsed from the platform's exported data and passed on as
 * the "user" extra.
 */
public class BeanQQWaCat {
    private String nickname = "";
    private String icon = "";
    private String userID = "";
    private String unionid = "";
    private String openid = "";
    private String token = "";

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserID() {
        return userID;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }
}
