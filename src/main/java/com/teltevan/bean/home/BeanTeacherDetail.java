/*
 * Holds one teacher detail result as mutable fields with paired getters and setters and no logic
 * of its own. Top-level strings start as "" and the three item lists start as empty ArrayLists, so
 * a new object can be read and iterated without null checks until a setter stores null. The three
 * item types are non-static inner classes. Each item is therefore created through an enclosing
 * object, as detail.new Coursedata(), and keeps a hidden reference to that object. Getters return
 * the stored lists themselves, so adding to getCoursedata() changes this object's state.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanTeacherDetail {
    /**
     * Because of the empty-string defaults, a getter returns "" rather than null for any field no
     * setter has touched. The setters do no null check, so passing null removes that guarantee for
     * the field.
     */
    private String success = "";
    private String tcid = "";
    private String tname = "";
    private String userface = "";
    private String tlevel = "";
    private String pjnum = "";
    private String intro = "";
    /**
     * This list is shared with callers: getCoursedata returns this same list, and setCoursedata
     * stores the caller's reference rather than copying its contents.
     */
    private List<Coursedata> coursedata = new ArrayList<Coursedata>();
    private List<Facedata> facedata = new ArrayList<Facedata>();
    /**
     * Like the other two lists, this starts empty and holds only what a caller adds. Nothing here
     * ties its items to tcid or to the other lists.
     */
    private List<Livedata> livedata = new ArrayList<Livedata>();
    private String status = "";
    private String msg = "";

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getTlevel() {
        return tlevel;
    }

    public void setTlevel(String tlevel) {
        this.tlevel = tlevel;
    }

    public String getPjnum() {
        return pjnum;
    }

    public void setPjnum(String pjnum) {
        this.pjnum = pjnum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<Coursedata> getCoursedata() {
        return coursedata;
    }

    /**
     * Stores the given reference unchanged. A null argument makes later getCoursedata() calls
     * return null, and changes the caller later makes to its own list show through here.
     */
    public void setCoursedata(List<Coursedata> coursedata) {
        this.coursedata = coursedata;
    }

    public List<Facedata> getFacedata() {
        return facedata;
    }

    public void setFacedata(List<Facedata> facedata) {
        this.facedata = facedata;
    }

    public List<Livedata> getLivedata() {
        return livedata;
    }

    public void setLivedata(List<Livedata> livedata) {
        this.livedata = livedata;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Non-static, so creating one needs an outer instance, e.g. detail.new Coursedata(). It does
     * not add itself to coursedata; the caller must do that.
     */
    public class Coursedata{
        private String name = "";
        /**
         * The field name starts with a capital letter while the accessors are getTeachWay and
         * setTeachWay. The setter can assign without this. because its parameter, teachWay,
         * differs from the field only in case.
         */
        private String TeachWay = "";
        private String courseid = "";
        private String lookcount = "";
        private String buycount = "";
        private String photourl = "";
        private String price_member = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeachWay() {
            return TeachWay;
        }

        public void setTeachWay(String teachWay) {
            TeachWay = teachWay;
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

        public String getBuycount() {
            return buycount;
        }

        public void setBuycount(String buycount) {
            this.buycount = buycount;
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

    /**
     * Same shape as Coursedata but without buycount, so code that reads a buy count cannot treat
     * the three item types alike.
     */
    public class Facedata{
        private String name = "";
        private String TeachWay = "";
        private String courseid = "";
        private String photourl = "";
        private String lookcount = "";
        private String price_member = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeachWay() {
            return TeachWay;
        }

        public void setTeachWay(String teachWay) {
            TeachWay = teachWay;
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
    }

    /**
     * Carries the Coursedata fields plus zbtype, zbtime and zbplayer. Unlike any other field in
     * this file, those three start with non-empty defaults.
     */
    public class Livedata{
        private String name = "";
        private String TeachWay = "";
        private String courseid = "";
        private String lookcount = "";
        private String buycount = "";
        private String photourl = "";
        private String price_member = "";
        /**
         * These defaults, "2", "19:00" and "0", are what a caller reads from any Livedata whose
         * setters were never called. A missing value therefore looks the same as one explicitly
         * set to the same text.
         */
        private String zbtype = "2";
        private String zbtime = "19:00";
        private String zbplayer = "0";

        public String getZbplayer() {
            return zbplayer;
        }

        public void setZbplayer(String zbplayer) {
            this.zbplayer = zbplayer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeachWay() {
            return TeachWay;
        }

        public void setTeachWay(String teachWay) {
            TeachWay = teachWay;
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

        public String getBuycount() {
            return buycount;
        }

        public void setBuycount(String buycount) {
            this.buycount = buycount;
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
}
