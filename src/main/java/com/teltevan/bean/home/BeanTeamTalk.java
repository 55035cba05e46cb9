/*
 * Holds one topic's header fields (title, classname, hits, adddate, content, postnum), its imgids
 * list and its replies, all behind getters only. Fields that are not filled keep their "" or
 * empty-list defaults.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic with its replies; also the reply to posting (msg).
 */
public class BeanTeamTalk {
    private String pagecount = "";
    private String title = "";
    private String classname = "";
    private String hits = "";
    private String adddate = "";
    private String content = "";
    private String postnum = "";
    private String msg = "";
    /**
     * imgids is a list of plain strings separate from data; both start empty, so iterating them on
     * an object made with new does nothing.
     */
    private List<String> imgids = new ArrayList<String>();
    private List<Data> data = new ArrayList<Data>();

    public String getPagecount() {
        return pagecount;
    }

    public String getTitle() {
        return title;
    }

    public String getClassname() {
        return classname;
    }

    public String getHits() {
        return hits;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getContent() {
        return content;
    }

    public String getPostnum() {
        return postnum;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getImgids() {
        return imgids;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Each reply has userface, username, title and adddate but no content field of its own.
     */
    public class Data {
        private String userface = "";
        private String username = "";
        private String title = "";
        private String adddate = "";

        public String getUserface() {
            return userface;
        }

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getAdddate() {
            return adddate;
        }
    }
}
