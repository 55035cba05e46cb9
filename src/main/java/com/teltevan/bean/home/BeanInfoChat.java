/*
 * Holds one article's header (title, classname, commentnum, adddate) with a status string, a page
 * count and the list of comments, all read through getters only. Fields start as "" or an empty
 * list, so an object made with new never returns null from a getter.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * An article's header and its comments.
 */
public class BeanInfoChat {
    private String success = "";
    private String pagecount = "";
    private String title = "";
    private String classname = "";
    /**
     * commentnum is text and is separate from data.size(); nothing here keeps the two in step.
     */
    private String commentnum = "";
    private String adddate = "";
    private List<Data> data = new ArrayList<Data>();

    public String getSuccess() {
        return success;
    }

    public String getPagecount() {
        return pagecount;
    }

    public String getTitle() {
        return title;
    }

    public String getClassname() {
        return classname;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public String getAdddate() {
        return adddate;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One comment. Static so that BeanTeacherLw.Data, which has the same fields, can extend it.
     */
    public static class Data {
        private String userface = "";
        private String username = "";
        private String adddate = "";
        private String content = "";

        public String getUserface() {
            return userface;
        }

        public String getUsername() {
            return username;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getContent() {
            return content;
        }
    }
}
