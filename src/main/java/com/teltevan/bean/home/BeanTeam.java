/*
 * Holds a pagecount and two independent lists: data for groups and htdata for hot topics, each
 * read through getters only. Data is an inner class and Htdata is static, so Htdata entries can be
 * made without a BeanTeam while Data entries need one.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups (data) and hot topics (htdata).
 */
public class BeanTeam {
    private String pagecount = "";
    private List<Data> data = new ArrayList<Data>();
    /**
     * Both lists start empty, and the getters return the lists themselves, so changes made by
     * callers show in this object.
     */
    private List<Htdata> htdata = new ArrayList<Htdata>();

    public String getPagecount() {
        return pagecount;
    }

    public List<Data> getData() {
        return data;
    }

    public List<Htdata> getHtdata() {
        return htdata;
    }

    public class Data {
        private String photo = "";
        private String title = "";
        private String studentnum = "";
        /**
         * boardid is the only identifier in a group entry.
         */
        private String boardid = "";

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getStudentnum() {
            return studentnum;
        }

        public String getBoardid() {
            return boardid;
        }
    }

    /**
     * One topic. Static so that BeanTeamgroup.Data, which has the same fields, can extend it.
     */
    public static class Htdata {
        private String userface = "";
        /**
         * istop, digg, hits and postnum are text; compare or parse them as needed, since
         * Integer.parseInt("") on the default throws NumberFormatException.
         */
        private String istop = "";
        private String username = "";
        private String content = "";
        private String digg = "";
        private String hits = "";
        private String postnum = "";
        private String adddate = "";
        private String topicid = "";

        public String getUserface() {
            return userface;
        }

        public String getIstop() {
            return istop;
        }

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getDigg() {
            return digg;
        }

        public String getHits() {
            return hits;
        }

        public String getPostnum() {
            return postnum;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getTopicid() {
            return topicid;
        }
    }
}
