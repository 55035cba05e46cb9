/*
 * Holds the fields of one playback or live-access result as plain strings with getters and
 * setters. The first group of fields has no initializer and reads null until set, while the group
 * from aliapikey onward starts as "", so callers checking for absence must handle both null and
 * empty depending on the field. No method validates, parses or combines values; each setter stores
 * exactly what it is given.
 */
package com.teltevan.bean.home;

public class BeanPermiss {

    /**
     * These fields, through msg, have no initializer, so each getter returns null until its setter
     * is called.
     */
    private String liveurl;
    private String uid;
    private String periodname;
    /**
     * Capitalised field name; its accessors are getUrl and setUrl like any other property.
     */
    private String Url;
    private String isplayback;
    private String uuid;
    private String vuid;
    /**
     * Flags such as isplayback, isfree and isexample are strings, not booleans, so callers compare
     * the text themselves.
     */
    private String isfree;
    private String sdk;
    private String isexample;
    private String success;
    private String msg;
    /**
     * From here to the end every field defaults to "", so unset values read as empty rather than
     * null.
     */
    private String aliapikey="";
    private String aliappkey="";
    /**
     * Held as an ordinary String field with a public getter, like every other value in this class.
     */
    private String aliapisecret="";
    private String alivid="";
    private String aliplayauth="";
    private String aliapikey_ad="";
    private String liveid="";
    private String course_id="";
    private String channelpasswd="";

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPeriodname() {
        return periodname;
    }

    public void setPeriodname(String periodname) {
        this.periodname = periodname;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * No "this." is needed because the parameter url differs in case from the field Url.
     */
    public void setUrl(String url) {
        Url = url;
    }

    public String getIsplayback() {
        return isplayback;
    }

    public void setIsplayback(String isplayback) {
        this.isplayback = isplayback;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVuid() {
        return vuid;
    }

    public void setVuid(String vuid) {
        this.vuid = vuid;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getIsexample() {
        return isexample;
    }

    public void setIsexample(String isexample) {
        this.isexample = isexample;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAliapikey() {
        return aliapikey;
    }

    public void setAliapikey(String aliapikey) {
        this.aliapikey = aliapikey;
    }

    public String getAliappkey() {
        return aliappkey;
    }

    public void setAliappkey(String aliappkey) {
        this.aliappkey = aliappkey;
    }

    public String getAliapisecret() {
        return aliapisecret;
    }

    public void setAliapisecret(String aliapisecret) {
        this.aliapisecret = aliapisecret;
    }

    public String getAlivid() {
        return alivid;
    }

    public void setAlivid(String alivid) {
        this.alivid = alivid;
    }

    public String getAliplayauth() {
        return aliplayauth;
    }

    public void setAliplayauth(String aliplayauth) {
        this.aliplayauth = aliplayauth;
    }

    public String getAliapikey_ad() {
        return aliapikey_ad;
    }

    public void setAliapikey_ad(String aliapikey_ad) {
        this.aliapikey_ad = aliapikey_ad;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getCourse_id() {
        return course_id;
    }

    /**
     * Named with an underscore, unlike the other id fields such as uid and liveid.
     */
    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getChannelpasswd() {
        return channelpasswd;
    }

    public void setChannelpasswd(String channelpasswd) {
        this.channelpasswd = channelpasswd;
    }
}
