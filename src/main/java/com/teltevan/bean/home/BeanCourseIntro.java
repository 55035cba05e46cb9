/*
 * Data holder for one course's detail page: name, image, member price, intro, download switch,
 * target audience, purchase count, score, trial and bought flags, and a success flag. It also
 * holds lists of teachers, reviews (Pjcontent), user avatars (Userface) and integer jsonid values.
 * Teacher, Pjcontent and Userface are non-static inner classes, so creating them in code needs an
 * enclosing BeanCourseIntro. The String fields start empty and each list starts as an empty
 * ArrayList, so the getters return non-null values unless a setter stores null.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanCourseIntro {

    private String name = "";

    private String photourl = "";

    private String price_member = "";


    /**
     * The field name is capitalised, and setIntro assigns it directly because its parameter
     * differs only in case.
     */
    private String Intro = "";


    /**
     * CountPid is capitalised in the same way and is set through setCountPid with a lower-case
     * parameter.
     */
    private String CountPid = "";


    //视频 下载开关
    private String downloadbool = "";

    //视频适合对象
    private String target = "";

    //讲师信息
    private List<Teacher> teacher = new ArrayList<>();

    //课程购买人数


    private String buycount = "";

    //课程评分
    private String pf = "";

    private List<Pjcontent> pjcontent = new ArrayList<>();

    private List<Userface> userface = new ArrayList<>();

    /**
     * jsonid holds Integer values, unlike the String ids in the other beans of this package.
     */
    private List<Integer> jsonid = new ArrayList<>();


    private String shixian = "";//视频是否是试学

    private String buy = "";//视频是否购买




    /**
     * Userface wraps a single string, so the userface list holds objects with one field each
     * rather than plain strings.
     */
    public class Userface{

        private String userface = "";

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

    }

    /**
     * Pjcontent is one review entry, with the reviewer's name and avatar, the review text, a
     * number and a date, all as strings.
     */
    public class Pjcontent{

        private String username = "";

        private String userface = "";


        private String coscontent = "";

        private String cosnumber = "";


        private String adddate = "";



        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public String getCoscontent() {
            return coscontent;
        }

        public void setCoscontent(String coscontent) {
            this.coscontent = coscontent;
        }

        public String getCosnumber() {
            return cosnumber;
        }

        public void setCosnumber(String cosnumber) {
            this.cosnumber = cosnumber;
        }

        public String getAdddate() {
            return adddate;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }
    }

    /**
     * Teacher holds a teacher's name, id, picture and level.
     */
    public class Teacher{

        private String teachername = "";

        private String tcid = "";


        private String pic = "";


        //老师等级
        private String Tlevel = "";


        public String getTeachername() {
            return teachername;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public String getTcid() {
            return tcid;
        }

        public void setTcid(String tcid) {
            this.tcid = tcid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTlevel() {
            return Tlevel;
        }

        /**
         * Writes the field Tlevel without this. because the parameter tlevel differs from it only
         * in case.
         */
        public void setTlevel(String tlevel) {
            Tlevel = tlevel;
        }
    }


    /**
     * success is declared after the inner classes but starts empty like the other fields.
     */
    private String success = "";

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

    public String getPrice_member() {
        return price_member;
    }

    public void setPrice_member(String price_member) {
        this.price_member = price_member;
    }

    public String getIntro() {
        return Intro;
    }

    /**
     * Assigns Intro directly; the lower-case parameter means no this. is needed.
     */
    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getCountPid() {
        return CountPid;
    }

    /**
     * Assigns CountPid directly for the same reason as setIntro.
     */
    public void setCountPid(String countPid) {
        CountPid = countPid;
    }

    public String getDownloadbool() {
        return downloadbool;
    }

    public void setDownloadbool(String downloadbool) {
        this.downloadbool = downloadbool;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public List<Teacher> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<Teacher> teacher) {
        this.teacher = teacher;
    }

    public String getBuycount() {
        return buycount;
    }

    public void setBuycount(String buycount) {
        this.buycount = buycount;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public List<Pjcontent> getPjcontent() {
        return pjcontent;
    }

    public void setPjcontent(List<Pjcontent> pjcontent) {
        this.pjcontent = pjcontent;
    }

    public List<Userface> getUserface() {
        return userface;
    }

    public void setUserface(List<Userface> userface) {
        this.userface = userface;
    }

    public List<Integer> getJsonid() {
        return jsonid;
    }

    public void setJsonid(List<Integer> jsonid) {
        this.jsonid = jsonid;
    }

    public String getShixian() {
        return shixian;
    }

    public void setShixian(String shixian) {
        this.shixian = shixian;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
