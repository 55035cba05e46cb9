/*
 * Event object carrying three strings, isexample, uid and liveid, all given to the constructor and
 * changeable through setters. isexample is a string, not a boolean, so any test on it compares
 * text.
 */
package com.teltevan.evenbus;

public class PolyvEvenBus {
    private String isexample,uid,liveid;

    public PolyvEvenBus(String isexample,String uid,String liveid) {
        this.isexample=isexample;
        this.uid=uid;
        this.liveid=liveid;
    }

    public String getIsexample() {
        return isexample;
    }

    public void setIsexample(String isexample) {
        this.isexample = isexample;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }
}
