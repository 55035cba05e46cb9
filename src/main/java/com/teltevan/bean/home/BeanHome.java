/*
 * Data holder for the home screen, with one list per section plus a success flag and a single
 * sjphotourl string. Lbdata items carry a title, an image, a date and a link URL. Coursedata,
 * Livedata and Facedata share the fields courseid, TeachWay, name, photourl, price, price_member
 * and buycount; Livedata adds zbtype, zbtime and zbplayer, and Facedata adds bantype. Sjdata items
 * carry an id, realtest, a title and a date. All five item types are non-static inner classes, so
 * creating one in code needs an enclosing BeanHome.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanHome {

    private String success = "";

    /**
     * lbdata has no initial value, unlike the other lists, so getLbdata returns null until it is
     * set and callers must check for null before iterating.
     */
    private List<Lbdata> lbdata;

    /**
     * These lists start as empty ArrayLists, so they can be iterated without a null check unless a
     * setter stores null.
     */
    private List<Coursedata> coursedata = new ArrayList<>();

    private List<Livedata> livedata = new ArrayList<>();

    private List<Facedata> facedata = new ArrayList<>();

    /**
     * A single image URL shared by the section, not a per-item value.
     */
    private String sjphotourl = "";

    private List<Sjdata> sjdata = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<Lbdata> getLbdata() {
        return lbdata;
    }

    /**
     * Stores the reference as given; passing null leaves the list null again.
     */
    public void setLbdata(List<Lbdata> lbdata) {
        this.lbdata = lbdata;
    }

    public List<Coursedata> getCoursedata() {
        return coursedata;
    }

    public void setCoursedata(List<Coursedata> coursedata) {
        this.coursedata = coursedata;
    }

    public List<Livedata> getLivedata() {
        return livedata;
    }

    public void setLivedata(List<Livedata> livedata) {
        this.livedata = livedata;
    }

    public List<Facedata> getFacedata() {
        return facedata;
    }

    public void setFacedata(List<Facedata> facedata) {
        this.facedata = facedata;
    }

    public String getSjphotourl() {
        return sjphotourl;
    }

    public void setSjphotourl(String sjphotourl) {
        this.sjphotourl = sjphotourl;
    }

    public List<Sjdata> getSjdata() {
        return sjdata;
    }

    public void setSjdata(List<Sjdata> sjdata) {
        this.sjdata = sjdata;
    }

    /**
     * Lbdata is a non-static inner class; every field starts empty, including url, which holds its
     * link.
     */
    public class Lbdata{

        private String title = "";

        private String photourl = "";


        private String date = "";

        private String url = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }
    }


    /**
     * Unlike BeanCourse.Coursedata, this type has a capitalised TeachWay field and a price field
     * in addition to price_member.
     */
    public class Coursedata{

        private String courseid = "";

        private String TeachWay = "";

        private String name = "";

        private String photourl = "";

        private String price = "";

        private String price_member = "";

        private String buycount = "";

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getTeachWay() {
            return TeachWay;
        }

        /**
         * Assigns TeachWay directly, since the parameter teachWay differs from it only in case.
         */
        public void setTeachWay(String teachWay) {
            TeachWay = teachWay;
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
    }


    /**
     * Livedata has the same base fields as Coursedata plus zbtype, zbtime and zbplayer; the live
     * fields are declared before the shared ones.
     */
    public class Livedata{

        private String courseid = "";

        private String TeachWay = "";

        private String zbtype = "";

        private String zbtime = "";

        /**
         * zbplayer defaults to "0" rather than empty, so an item with no value reads as "0".
         */
        private String zbplayer = "0";

        public String getZbplayer() {
            return zbplayer;
        }

        public void setZbplayer(String zbplayer) {
            this.zbplayer = zbplayer;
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
         * These shared fields come after the live accessors but still start empty.
         */
        private String name = "";

        private String photourl = "";

        private String price = "";

        private String price_member = "";

        private String buycount = "";

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getTeachWay() {
            return TeachWay;
        }

        /**
         * Assigns TeachWay directly; the parameter differs only in case.
         */
        public void setTeachWay(String teachWay) {
            TeachWay = teachWay;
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
    }


    /**
     * Facedata has the same base fields as Coursedata plus bantype, all starting empty.
     */
    public class Facedata{

        private String courseid = "";

        private String TeachWay = "";

        private String name = "";

        private String photourl = "";

        private String price = "";

        private String price_member = "";

        private String buycount = "";

        private String bantype = "";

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

        public String getTeachWay() {
            return TeachWay;
        }

        /**
         * Assigns TeachWay directly, as in the other two item types.
         */
        public void setTeachWay(String teachWay) {
            TeachWay = teachWay;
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
    }


    /**
     * Sjdata holds an id, realtest, a title and an added date, all starting empty.
     */
    public class Sjdata{

        private String id = "";

        private String realtest = "";

        private String title = "";

        private String adddate = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealtest() {
            return realtest;
        }

        public void setRealtest(String realtest) {
            this.realtest = realtest;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdddate() {
            return adddate;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }
    }
}
