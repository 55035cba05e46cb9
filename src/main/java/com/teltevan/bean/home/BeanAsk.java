/*
 * Holds the Q&A home reply as plain fields with getters only: a status string, two counts, a
 * message, the question list and the banner list. Every field starts as "" or an empty list and
 * there are no setters, so an object made with new gives empty values rather than null. Data and
 * Lubodata are inner classes, so creating either with new needs an enclosing BeanAsk.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Q&A home: banner (lubodata), counts and the question list.
 */
public class BeanAsk {
    private String success = "";
    /**
     * futurenum and rewardnum are kept as text; Integer.parseInt on the default "" throws
     * NumberFormatException, so a caller that needs a number must check for empty first.
     */
    private String futurenum = "";
    private String rewardnum = "";
    private String msg = "";
    private List<Data> data = new ArrayList<Data>();
    private List<Lubodata> lubodata = new ArrayList<Lubodata>();

    public String getSuccess() {
        return success;
    }

    public String getFuturenum() {
        return futurenum;
    }

    public String getRewardnum() {
        return rewardnum;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show in this object.
     */
    public List<Data> getData() {
        return data;
    }

    public List<Lubodata> getLubodata() {
        return lubodata;
    }

    public class Data {
        private String defaultpic = "";
        private String userimage = "";
        private String title = "";
        private String content = "";
        private String username = "";
        private String reward = "";
        private String adddate = "";
        private String postnum = "";
        private String topicid = "";

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }

        public String getReward() {
            return reward;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getPostnum() {
            return postnum;
        }

        public String getTopicid() {
            return topicid;
        }
    }

    public class Lubodata {
        private String defaultpic = "";

        public String getDefaultpic() {
            return defaultpic;
        }
    }
}
