package com.teltevan.bean.test;

import java.io.Serializable;

/**
 * One cell of the answer card. num is the 0-based index as text and as holds the user's answer.
 * sign is 1 once answered, bjsign 1 when bookmarked. Serializable because CardData is.
 */
public class TmData implements Serializable {
    private String tmid = "";
    private String num = "";
    private String number = "";
    private String type = "";
    private String as = "";
    private int sign = 0;
    private int bjsign = 0;

    public String getTmid() {
        return tmid;
    }

    public void setTmid(String tmid) {
        this.tmid = tmid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAs() {
        return as;
    }

    public void setAs(String as) {
        this.as = as;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getBjsign() {
        return bjsign;
    }

    public void setBjsign(int bjsign) {
        this.bjsign = bjsign;
    }
}
