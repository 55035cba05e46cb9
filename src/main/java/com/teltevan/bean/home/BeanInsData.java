/*
 * Holds one detail record as strings: its own fields, a success flag and message, and eight lists
 * of nested records or strings. No field has an initializer, so every String and every List reads
 * null until a setter assigns it, and callers must null-check each list before iterating. The
 * class and its six nested record types all implement Serializable, and because those types are
 * non-static inner classes each serialized record also carries its enclosing BeanInsData. Getters
 * and setters pass references straight through without copying or checking.
 */
package com.teltevan.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the whole record, including every nested list, can be written out; all
 * reachable field types here are Strings, Lists or Serializable inner classes.
 */
public class BeanInsData implements Serializable {

    /**
     * success and msg sit alongside the data fields, so one object carries both the status and the
     * payload.
     */
    private String success;
    private String id;
    private String companyname;
    private String logo;
    private String itemid;
    /**
     * Scores, counts and ratings in this group are kept as text and not parsed here; a caller
     * doing arithmetic must convert them and handle null.
     */
    private String creditscore;
    private String contactman;
    private String telephone;
    /**
     * Same field name also appears in Teacherdata, Newdata and Epschool; each is an independent
     * value on its own object.
     */
    private String adddate;
    private String starpf;
    private String studenttotal;
    private String introduce;
    private String address;
    private String rz;
    private String zg;
    private String goodpraise;
    private String zannum;
    private String collectcount;
    private String msg;
    private String vip;
    /**
     * Element type is BeanInsData.Coursedata, a different class from BeanInsCourselist.Coursedata,
     * so code using both must qualify the name.
     */
    private List<Coursedata> coursedata;
    /**
     * Unlike the other lists these hold bare strings, not record objects, so there are no named
     * fields per entry.
     */
    private List<String> livedata;
    private List<String> facedata;
    private List<Teacherdata> teacherdata;
    private List<Newdata> newdata;
    private List<Newclassdata> newclassdata;
    private List<Epschool> epschool;
    private List<Lubodata> lubodata;

    /**
     * Like every accessor here it returns null until setVip has been called.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Returns the stored list itself; changes made through it show up in this bean, and it is null
     * until set.
     */
    public List<Coursedata> getCoursedata() {
        return coursedata;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list are visible
     * here.
     */
    public void setCoursedata(List<Coursedata> coursedata) {
        this.coursedata = coursedata;
    }

    public List<String> getLivedata() {
        return livedata;
    }

    public void setLivedata(List<String> livedata) {
        this.livedata = livedata;
    }

    public List<String> getFacedata() {
        return facedata;
    }

    public void setFacedata(List<String> facedata) {
        this.facedata = facedata;
    }

    public List<Teacherdata> getTeacherdata() {
        return teacherdata;
    }

    public void setTeacherdata(List<Teacherdata> teacherdata) {
        this.teacherdata = teacherdata;
    }

    public List<Newdata> getNewdata() {
        return newdata;
    }

    public void setNewdata(List<Newdata> newdata) {
        this.newdata = newdata;
    }

    public List<Newclassdata> getNewclassdata() {
        return newclassdata;
    }

    public void setNewclassdata(List<Newclassdata> newclassdata) {
        this.newclassdata = newclassdata;
    }

    public List<Epschool> getEpschool() {
        return epschool;
    }

    public void setEpschool(List<Epschool> epschool) {
        this.epschool = epschool;
    }

    public List<Lubodata> getLubodata() {
        return lubodata;
    }

    public void setLubodata(List<Lubodata> lubodata) {
        this.lubodata = lubodata;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getCreditscore() {
        return creditscore;
    }

    public void setCreditscore(String creditscore) {
        this.creditscore = creditscore;
    }

    public String getContactman() {
        return contactman;
    }

    public void setContactman(String contactman) {
        this.contactman = contactman;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getStarpf() {
        return starpf;
    }

    public void setStarpf(String starpf) {
        this.starpf = starpf;
    }

    public String getStudenttotal() {
        return studenttotal;
    }

    public void setStudenttotal(String studenttotal) {
        this.studenttotal = studenttotal;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRz() {
        return rz;
    }

    public void setRz(String rz) {
        this.rz = rz;
    }

    public String getZg() {
        return zg;
    }

    public void setZg(String zg) {
        this.zg = zg;
    }

    public String getGoodpraise() {
        return goodpraise;
    }

    public void setGoodpraise(String goodpraise) {
        this.goodpraise = goodpraise;
    }

    public String getZannum() {
        return zannum;
    }

    public void setZannum(String zannum) {
        this.zannum = zannum;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(String collectcount) {
        this.collectcount = collectcount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Non-static inner class: instances are created through a BeanInsData instance, and
     * serializing one also serializes that enclosing object.
     */
    public class Coursedata implements Serializable {

        /**
         * No initializers, so each of these fields is null until set, unlike the "" defaults used
         * in BeanInsCourselist.
         */
        private String courseid;
        private String name;
        /**
         * Present only in this course type; the course types in the other beans have no tt field.
         */
        private String tt;
        private String price;
        private String price_member;
        private String buycount;
        private String zbplay;
        private String teachway;
        private String zbplayer;
        /**
         * Holds fewer fields than the course records in BeanInsCourselist, for example no zbtype,
         * zbtime or lookcount.
         */
        private String photourl;

        public String getZbplayer() {
            return zbplayer;
        }

        public void setZbplayer(String zbplayer) {
            this.zbplayer = zbplayer;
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

        public String getTt() {
            return tt;
        }

        public void setTt(String tt) {
            this.tt = tt;
        }
    }

    /**
     * Teacher entry held in the teacherdata list; like the others it is an inner Serializable
     * class bound to an enclosing BeanInsData.
     */
    public class Teacherdata implements Serializable {

        private String tcname;
        private String tcimg;
        private String tcid;
        private String tcspecialty;
        /**
         * studentnum, coursenum and looknum are counts stored as strings, null until set.
         */
        private String studentnum;
        private String coursenum;
        private String looknum;
        /**
         * Stored as raw text; no range or format is enforced here.
         */
        private String pjrate;
        private String adddate;

        public String getTcname() {
            return tcname;
        }

        public void setTcname(String tcname) {
            this.tcname = tcname;
        }

        public String getTcimg() {
            return tcimg;
        }

        public void setTcimg(String tcimg) {
            this.tcimg = tcimg;
        }

        public String getTcid() {
            return tcid;
        }

        public void setTcid(String tcid) {
            this.tcid = tcid;
        }

        public String getTcspecialty() {
            return tcspecialty;
        }

        public void setTcspecialty(String tcspecialty) {
            this.tcspecialty = tcspecialty;
        }

        public String getStudentnum() {
            return studentnum;
        }

        public void setStudentnum(String studentnum) {
            this.studentnum = studentnum;
        }

        public String getCoursenum() {
            return coursenum;
        }

        public void setCoursenum(String coursenum) {
            this.coursenum = coursenum;
        }

        public String getLooknum() {
            return looknum;
        }

        public void setLooknum(String looknum) {
            this.looknum = looknum;
        }

        public String getPjrate() {
            return pjrate;
        }

        public void setPjrate(String pjrate) {
            this.pjrate = pjrate;
        }

        public String getAdddate() {
            return adddate;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }
    }

    /**
     * Entry type for the newdata list; shares infoid, title and defaultpic with Lubodata but is a
     * separate class.
     */
    public class Newdata implements Serializable {

        private String infoid;
        /**
         * Has the same name as Newclassdata.classid, but nothing in these classes links the two;
         * any matching is done by callers.
         */
        private String classid;
        private String channelid;
        private String title;
        private String intro;
        private String defaultpic;
        /**
         * hits and commentnum are counts kept as text.
         */
        private String hits;
        private String commentnum;
        private String adddate;

        /**
         * Accessors here are ordered differently from the fields; that has no effect on behaviour.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public void setDefaultpic(String defaultpic) {
            this.defaultpic = defaultpic;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public String getAdddate() {
            return adddate;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }
    }

    /**
     * Entry type for the newclassdata list, holding only three string fields.
     */
    public class Newclassdata implements Serializable {

        private String classid;
        private String classname;
        /**
         * Held as given with no format or meaning applied in this class.
         */
        private String em;

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getEm() {
            return em;
        }

        public void setEm(String em) {
            this.em = em;
        }
    }

    /**
     * Entry type for the epschool list; each holds one user's name, picture, date, star value and
     * text.
     */
    public class Epschool implements Serializable {

        private String userface;
        private String username;
        private String adddate;
        /**
         * Kept as a string, so a caller must convert it before counting or averaging star values.
         */
        private String star;
        private String content;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdddate() {
            return adddate;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }
    }

    /**
     * Entry type for the lubodata list; though its three fields also exist in Newdata, the types
     * are not interchangeable, so a Newdata cannot be placed in lubodata.
     */
    public class Lubodata implements Serializable {

        private String infoid;
        private String title;
        private String defaultpic;

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        /**
         * Last setter of the file; like all others it stores the value as given, including null.
         */
        public void setDefaultpic(String defaultpic) {
            this.defaultpic = defaultpic;
        }
    }
}
