/*
 * Holds a status string and the list of the user's questions; each Data gives content, username,
 * adddate, postnum, userimage, defaultpic, isbest and topicid as text through getters only.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's questions.
 */
public class BeanQa {
    private String success = "";
    private List<Data> data = new ArrayList<Data>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private String content = "";
        private String username = "";
        private String adddate = "";
        private String postnum = "";
        private String userimage = "";
        private String defaultpic = "";
        /**
         * isbest is kept as text, not a boolean, so callers compare strings; BeanResponse uses "1"
         * for an accepted answer.
         */
        private String isbest = "";
        private String topicid = "";

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getPostnum() {
            return postnum;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getIsbest() {
            return isbest;
        }

        public String getTopicid() {
            return topicid;
        }
    }
}
