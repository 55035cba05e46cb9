/*
 * Holds a status string and the list of left messages; each Words entry pairs the user's content,
 * name and date with answercontent and a tcid. Getters only, and fields start as "" or an empty
 * list.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages the user left to teachers, with the answers.
 */
public class BeanLeaveWords {
    private String success = "";
    /**
     * getData returns this list itself, not a copy.
     */
    private List<Words> data = new ArrayList<Words>();

    public String getSuccess() {
        return success;
    }

    public List<Words> getData() {
        return data;
    }

    public class Words {
        private String answercontent = "";
        private String username = "";
        private String adddate = "";
        private String content = "";
        private String tcid = "";

        public String getAnswercontent() {
            return answercontent;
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

        public String getTcid() {
            return tcid;
        }
    }
}
