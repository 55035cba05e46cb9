/*
 * One bean serves both the user's profile and the status replies. Callers test success and show
 * msg or message, and any field a reply leaves unfilled stays an empty string.
 */
package com.teltevan.bean.mine;

/**
 * The user, and the generic status reply of the account and answer calls. Some replies put
 * their text in msg, others in message.
 */
public class BeanUser {
    /**
     * success is compared as exact text: CoursePayActivity checks for "True" after the user info
     * call and for "true" after payorder, and equals is case-sensitive.
     */
    private String success = "";
    private String msg = "";
    private String message = "";
    private String code = "";
    private String isapi = "";
    private String apptoken = "";
    private String userid = "";
    private String username = "";
    private String userface = "";
    private String score = "";
    /**
     * money is the balance as text. CoursePayActivity caches it under the preference key "money"
     * and shows it unchanged.
     */
    private String money = "";
    private String point = "";
    private String realname = "";
    private String email = "";
    private String address = "";
    private String sex = "";
    private String url = "";

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getIsapi() {
        return isapi;
    }

    public String getApptoken() {
        return apptoken;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserface() {
        return userface;
    }

    public String getScore() {
        return score;
    }

    public String getMoney() {
        return money;
    }

    public String getPoint() {
        return point;
    }

    public String getRealname() {
        return realname;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getSex() {
        return sex;
    }

    public String getUrl() {
        return url;
    }
}
