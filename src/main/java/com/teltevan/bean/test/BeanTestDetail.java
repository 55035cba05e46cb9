/*
 * Holds one paper's details together with its price and the user's balance, all as text that
 * starts as an empty string.
 */
package com.teltevan.bean.test;

/**
 * Details of one paper, with the price and the user's balance.
 */
public class BeanTestDetail {
    /**
     * The fields are read through getters alone. Numbers such as the balance arrive as text and
     * need parsing before any sum or comparison, and "" will not parse.
     */
    private String status = "";
    private String usermoney = "";
    private String title = "";
    private String testhits = "";
    private String adddate = "";
    private String kssj = "";
    private String score = "";
    private String username = "";
    private String userface = "";
    private String money = "";
    private String realtest = "";
    private String msg = "";

    public String getStatus() {
        return status;
    }

    public String getUsermoney() {
        return usermoney;
    }

    public String getTitle() {
        return title;
    }

    public String getTesthits() {
        return testhits;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getKssj() {
        return kssj;
    }

    public String getScore() {
        return score;
    }

    public String getUsername() {
        return username;
    }

    public String getUserface() {
        return userface;
    }

    public String getMoney() {
        return money;
    }

    public String getRealtest() {
        return realtest;
    }

    public String getMsg() {
        return msg;
    }
}
