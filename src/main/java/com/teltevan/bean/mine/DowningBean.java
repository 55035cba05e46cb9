/*
 * Carries a download response: alivid, success and msg strings plus a list of inner Data entries,
 * each holding ten string fields. Unlike the home beans, no field here has an initializer, so
 * every getter returns null until its setter runs. Both the outer class and Data implement
 * Serializable. Because Data is a non-static inner class, serializing a Data also writes the
 * DowningBean it belongs to, through its hidden outer reference.
 */
package com.teltevan.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 视频下载对象
 */
public class DowningBean implements Serializable {
    /**
     * Null by default rather than empty, so callers that compare it must guard against null.
     */
    private String alivid;
    /**
     * Data here resolves to the inner class below, not to com.teltevan.bean.home.Data.
     */
    private List<Data> data;
    private String success;
    private String msg;

    public String getAlivid() {
        return alivid;
    }

    public void setAlivid(String alivid) {
        this.alivid = alivid;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference. With null, which is also the default, getData() returns
     * null, so loops over it need a check.
     */
    public void setData(List<Data> data) {
        this.data = data;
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

    /**
     * Creating one needs an outer object, as bean.new Data(). The outer bean does not see an entry
     * until the entry is put into its data list.
     */
    public class Data implements Serializable {
        /**
         * Like the outer fields, these ten strings start as null, not "".
         */
        private String courseid;
        private String periodid;
        private String aliapikey_ad;
        private String aliapikey;
        private String aliappkey;
        private String aliapisecret;
        private String pname;
        private String isexample;
        private String purl;
        private String ms;

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getPeriodid() {
            return periodid;
        }

        public void setPeriodid(String periodid) {
            this.periodid = periodid;
        }

        public String getAliapikey_ad() {
            return aliapikey_ad;
        }

        public void setAliapikey_ad(String aliapikey_ad) {
            this.aliapikey_ad = aliapikey_ad;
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

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getIsexample() {
            return isexample;
        }

        public void setIsexample(String isexample) {
            this.isexample = isexample;
        }

        public String getPurl() {
            return purl;
        }

        public void setPurl(String purl) {
            this.purl = purl;
        }

        public String getMs() {
            return ms;
        }

        public void setMs(String ms) {
            this.ms = ms;
        }
    }
}
