/*
 * Holds one page of a course list as strings: a success flag, a record count, a page count and a
 * list of Data entries. All fields start as "" or an empty ArrayList, so nothing reads null unless
 * a setter stores null. Data is a non-static inner class, so each entry is created through an
 * enclosing BeanMyCourses instance.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanMyCourses {

    private String success="";
    /**
     * recordcount and pagecount are separate text values; this class does not check that they
     * agree with the size of the data list.
     */
    private String recordcount="";
    private String pagecount="";
    /**
     * Starts empty, and the getter hands out this same list, so callers can add entries to it
     * directly.
     */
    private List<Data> data=new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    /**
     * Inner class, so it holds a reference to the enclosing BeanMyCourses and cannot be created
     * without one.
     */
    public class Data{

        private String name="";
        private String courseid="";
        private String photourl="";
        private String periodid="";
        private String lookcount="";
        private String price_member="";
        /**
         * Stored as raw text with no date parsing or format check.
         */
        private String paytime="";
        private String jsonid="";
        /**
         * Plain string with no range enforced here.
         */
        private String schedule="";
        /**
         * The only field in this file that defaults to "0" rather than "", so a Data built without
         * it set reads "0".
         */
        private String zbplayer="0";
        /**
         * Declared last but its accessors come second; like the rest it is a plain string
         * defaulting to "".
         */
        private String faceadd="";

        public String getZbplayer() {
            return zbplayer;
        }

        public void setZbplayer(String zbplayer) {
            this.zbplayer = zbplayer;
        }

        public String getFaceadd() {
            return faceadd;
        }

        public void setFaceadd(String faceadd) {
            this.faceadd = faceadd;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public String getPeriodid() {
            return periodid;
        }

        public void setPeriodid(String periodid) {
            this.periodid = periodid;
        }

        public String getLookcount() {
            return lookcount;
        }

        public void setLookcount(String lookcount) {
            this.lookcount = lookcount;
        }

        public String getPrice_member() {
            return price_member;
        }

        public void setPrice_member(String price_member) {
            this.price_member = price_member;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getJsonid() {
            return jsonid;
        }

        public void setJsonid(String jsonid) {
            this.jsonid = jsonid;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }
    }
}
