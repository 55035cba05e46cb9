/*
 * Serializable bean for one item: string fields, a list of YdTmData and a KeData object. All
 * strings start empty, the list starts as an empty ArrayList and key as a new KeData, so getters
 * return non-null values until a setter passes null. Serializing an instance needs YdTmData and
 * KeData to be serializable as well.
 */
package com.teltevan.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YueduData implements Serializable {
    /**
     * num and optionnum hold text, so a caller that needs a number has to parse them.
     */
    private String num="";
    private String tmid="";
    private String tmtype="";

    public String getTmid() {
        return tmid;
    }

    public void setTmid(String tmid) {
        this.tmid = tmid;
    }

    public String getTmtype() {
        return tmtype;
    }

    public void setTmtype(String tmtype) {
        this.tmtype = tmtype;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    private String optionnum="";
    private String tmnr="";
    private String title="";
    private String dajs="";
    private String intro="";
    /**
     * myanswer starts as an empty string, so equals can be called on an unset answer without a
     * null check.
     */
    private String myanswer="";
    /**
     * getData and getKey return these very objects rather than copies, so changes made through
     * them appear in this bean.
     */
    private List<YdTmData> data=new ArrayList<>();
    private KeData key=new KeData();

    public KeData getKey() {
        return key;
    }

    public void setKey(KeData key) {
        this.key = key;
    }

    public String getMyanswer() {
        return myanswer;
    }

    public void setMyanswer(String myanswer) {
        this.myanswer = myanswer;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTmnr() {
        return tmnr;
    }

    public void setTmnr(String tmnr) {
        this.tmnr = tmnr;
    }

    public String getDajs() {
        return dajs;
    }

    public void setDajs(String dajs) {
        this.dajs = dajs;
    }

    public String getOptionnum() {
        return optionnum;
    }

    public void setOptionnum(String optionnum) {
        this.optionnum = optionnum;
    }

    public List<YdTmData> getData() {
        return data;
    }

    public void setData(List<YdTmData> data) {
        this.data = data;
    }
}
