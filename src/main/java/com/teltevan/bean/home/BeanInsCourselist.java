/*
 * Holds a paged course-list result as two lists of course records plus a success flag and a page
 * count, all kept as strings. Every field starts as an empty string or an empty ArrayList, so the
 * getters return "" or an empty list rather than null until a setter replaces them. Schooldata and
 * Coursedata are non-static inner classes, so each record is created through an enclosing instance
 * (outer.new Schooldata()) and keeps a hidden reference to it. The beans only store and return
 * values: nothing here parses, checks or converts them.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanInsCourselist {

    /**
     * Kept as text, not a boolean, so callers compare the string themselves; it reads "" until
     * set.
     */
    private String success="";
    /**
     * Starts empty so a caller can iterate it at once without a null check.
     */
    private List<Schooldata> schooldata=new ArrayList<>();
    /**
     * Stored as text, so callers must convert it before doing any paging arithmetic.
     */
    private String pagecount="";
    private List<Coursedata> coursedata=new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this bean.
     */
    public List<Schooldata> getSchooldata() {
        return schooldata;
    }

    /**
     * Stores the given reference as is; passing null is accepted, after which the getter returns
     * null and the empty-list default is lost.
     */
    public void setSchooldata(List<Schooldata> schooldata) {
        this.schooldata = schooldata;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public List<Coursedata> getCoursedata() {
        return coursedata;
    }

    public void setCoursedata(List<Coursedata> coursedata) {
        this.coursedata = coursedata;
    }

    /**
     * Inner (non-static) class: an instance needs an enclosing BeanInsCourselist, and it cannot be
     * built on its own with new Schooldata().
     */
    public class Schooldata{

        /**
         * Every field starts as "" so an unset value reads as empty text rather than null.
         */
        private String courseid="";
        private String teachway="";
        private String name="";
        private String photourl="";
        /**
         * Both prices are plain strings with no format imposed; any numeric use needs conversion
         * by the caller.
         */
        private String price="";
        private String price_member="";
        /**
         * Counts such as buycount and lookcount are text as well, so sorting them as strings puts
         * "10" before "9".
         */
        private String buycount="";
        private String zbplay="";
        private String zbtype="";
        private String zbtime="";
        private String bantype="";
        private String lookcount="";
        /**
         * Declared last, yet its accessors come first in the class; order of members has no effect
         * on behaviour.
         */
        private String zbplayer="";

        public String getZbplayer() {
            return zbplayer;
        }

        public void setZbplayer(String zbplayer) {
            this.zbplayer = zbplayer;
        }

        public String getLookcount() {
            return lookcount;
        }

        public void setLookcount(String lookcount) {
            this.lookcount = lookcount;
        }

        public String getBantype() {
            return bantype;
        }

        public void setBantype(String bantype) {
            this.bantype = bantype;
        }

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getTeachway() {
            return teachway;
        }

        public void setTeachway(String teachway) {
            this.teachway = teachway;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_member() {
            return price_member;
        }

        public void setPrice_member(String price_member) {
            this.price_member = price_member;
        }

        public String getBuycount() {
            return buycount;
        }

        public void setBuycount(String buycount) {
            this.buycount = buycount;
        }

        public String getZbplay() {
            return zbplay;
        }

        public void setZbplay(String zbplay) {
            this.zbplay = zbplay;
        }

        public String getZbtype() {
            return zbtype;
        }

        public void setZbtype(String zbtype) {
            this.zbtype = zbtype;
        }

        public String getZbtime() {
            return zbtime;
        }

        public void setZbtime(String zbtime) {
            this.zbtime = zbtime;
        }
    }

    /**
     * Has the same fields as Schooldata plus jsonid, but it is a separate type, so a Schooldata
     * cannot be added to the coursedata list or the reverse.
     */
    public class Coursedata{

        private String name="";
        /**
         * Present only in Coursedata; Schooldata has no counterpart, so code moving data between
         * the two lists drops or lacks this value.
         */
        private String jsonid="";
        private String teachway="";
        private String courseid="";
        private String lookcount="";
        private String photourl="";
        private String price_member="";
        private String price="";
        private String buycount="";
        private String zbplay="";
        private String zbtype="";
        private String zbtime="";
        private String bantype="";
        /**
         * Like every other field here it defaults to "", unlike BeanMyCourses.Data where the same
         * name defaults to "0".
         */
        private String zbplayer="";

        public String getZbplayer() {
            return zbplayer;
        }

        public void setZbplayer(String zbplayer) {
            this.zbplayer = zbplayer;
        }

        public String getBantype() {
            return bantype;
        }

        public void setBantype(String bantype) {
            this.bantype = bantype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBuycount() {
            return buycount;
        }

        public void setBuycount(String buycount) {
            this.buycount = buycount;
        }

        public String getZbplay() {
            return zbplay;
        }

        public void setZbplay(String zbplay) {
            this.zbplay = zbplay;
        }

        public String getZbtype() {
            return zbtype;
        }

        public void setZbtype(String zbtype) {
            this.zbtype = zbtype;
        }

        public String getZbtime() {
            return zbtime;
        }

        public void setZbtime(String zbtime) {
            this.zbtime = zbtime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJsonid() {
            return jsonid;
        }

        public void setJsonid(String jsonid) {
            this.jsonid = jsonid;
        }

        public String getTeachway() {
            return teachway;
        }

        public void setTeachway(String teachway) {
            this.teachway = teachway;
        }

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getLookcount() {
            return lookcount;
        }

        public void setLookcount(String lookcount) {
            this.lookcount = lookcount;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public String getPrice_member() {
            return price_member;
        }

        public void setPrice_member(String price_member) {
            this.price_member = price_member;
        }
    }
}
