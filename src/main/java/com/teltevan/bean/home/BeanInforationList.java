/*
 * Data holder for a paged list of information articles: a success flag, a page count and two lists
 * of the same Data type, data and infodata, each with its own getter and setter. Each Data item
 * carries info, class and channel ids, a title, a date, a default picture, an intro, a hit count
 * and a comment count, all as strings that start empty. Data is a non-static inner class, so
 * creating one in code needs an enclosing BeanInforationList.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanInforationList {

    /**
     * Both lists start as empty ArrayLists and are independent, so filling one leaves the other
     * empty.
     */
    private List<Data> data = new ArrayList<>();

    /**
     * The field is spelled pagecout and is reached through getPagecout and setPagecout, unlike
     * pagecount in the other beans.
     */
    private String pagecout = "";

    private List<Data> infodata = new ArrayList<>();

    public List<Data> getInfodata() {
        return infodata;
    }

    /**
     * Stores the given list as is; passing null makes getInfodata return null.
     */
    public void setInfodata(List<Data> infodata) {
        this.infodata = infodata;
    }

    /**
     * success is declared between the accessors but starts empty like the other fields.
     */
    private String success = "";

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

    public String getPagecout() {
        return pagecout;
    }

    public void setPagecout(String pagecout) {
        this.pagecout = pagecout;
    }

    /**
     * Data items are shared by data and infodata, so a change to this class affects both lists.
     */
    public class Data{

        private String infoid = "";

        private String classid = "";

        private String channelid = "";

        private String title = "";

        private String adddate = "";

        private String defaultpic = "";

        private String intro = "";


        private String hits = "";


        /**
         * commentnum and hits are strings, so callers must parse them before doing any arithmetic.
         */
        private String commentnum= "";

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

        /**
         * The getter and setter for channelid come last, after the other accessors, but they
         * behave the same way.
         */
        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }
    }
}
