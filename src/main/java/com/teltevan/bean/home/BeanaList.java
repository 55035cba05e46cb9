/*
 * Holds a question (topic id, author, text), the page count of its answers and one page of answer
 * rows, each giving the replier's image, name, date and text. All fields start empty and are read
 * through getters alone.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with its answers.
 */
public class BeanaList {
    /**
     * pagecount is text, so a caller paging through the answers must parse it, and "" will not
     * parse as a number.
     */
    private String pagecount = "";
    private String topicid = "";
    private String username = "";
    private String content = "";
    private List<Data> data = new ArrayList<Data>();

    public String getPagecount() {
        return pagecount;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private String userimage = "";
        private String username = "";
        private String adddate = "";
        private String content = "";

        public String getUserimage() {
            return userimage;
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
