/*
 * Data holder for a paged course list: a success flag, a page count and a list of Coursedata
 * entries. Each entry holds a name, ids, teaching mode, class type, live-broadcast fields, a view
 * count, an image URL and a member price. Every field is a String that starts empty, and the list
 * starts as an empty ArrayList, so the getters return non-null values unless a setter stores null.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanCourse {

    private String success = "";
    private String pagecount = "";
    private List<Coursedata> coursedata = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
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

    /**
     * Keeps the given reference as is, so passing null makes getCoursedata return null.
     */
    public void setCoursedata(List<Coursedata> coursedata) {
        this.coursedata = coursedata;
    }


    /**
     * Coursedata is a non-static inner class, so creating one in code needs an enclosing
     * BeanCourse instance, as in outer.new Coursedata().
     */
    public class Coursedata{


        private String name = "";


        private String jsonid = "";


        private String teachway = "";

        private String bantype = "";


        private String zbtype = "";


        private String zbtime = "";


        //直播独有
        private String zbplayer = "0";

        /**
         * zbplayer is the only field here that defaults to "0" instead of empty, so an entry with
         * no value reads as "0".
         */
        public String getZbplayer() {
            return zbplayer;
        }

        public void setZbplayer(String zbplayer) {
            this.zbplayer = zbplayer;
        }

        public String getTeachway() {
            return teachway;
        }

        public void setTeachway(String teachway) {
            this.teachway = teachway;
        }

        public String getBantype() {
            return bantype;
        }

        public void setBantype(String bantype) {
            this.bantype = bantype;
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

        /**
         * These fields are declared after the accessors but, like the fields above, they start
         * empty.
         */
        private String courseid = "";


        private String lookcount = "";


        private String photourl = "";


        private String price_member = "";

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
