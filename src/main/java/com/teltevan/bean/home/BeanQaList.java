/*
 * Holds several replies in one shape: a question list with success and pagecount, plus msg,
 * message and url for other replies. Fields a given reply does not carry keep their default "" or
 * empty list, since nothing here separates the cases; getters only, no setters.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Question list; also the reply to posting a question and to uploading a picture
 * (message, url).
 */
public class BeanQaList {
    private String success = "";
    private String pagecount = "";
    /**
     * msg and message are two separate fields; a caller reads whichever one the reply fills, and
     * the other stays "".
     */
    private String msg = "";
    private String message = "";
    /**
     * url is "" unless filled, so test for empty before using it.
     */
    private String url = "";
    private List<Data> data = new ArrayList<Data>();

    public String getSuccess() {
        return success;
    }

    public String getPagecount() {
        return pagecount;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private String defaultpic = "";
        private String content = "";
        private String reward = "";
        private String title = "";
        private String username = "";
        private String postnum = "";
        private String userimage = "";
        private String adddate = "";
        /**
         * askusername and askcontent sit beside username and content in the same entry, so one
         * Data can hold two sets of author and text.
         */
        private String askusername = "";
        private String askcontent = "";
        private String topicid = "";

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getContent() {
            return content;
        }

        public String getReward() {
            return reward;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public String getPostnum() {
            return postnum;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getAskusername() {
            return askusername;
        }

        public String getAskcontent() {
            return askcontent;
        }

        public String getTopicid() {
            return topicid;
        }
    }
}
