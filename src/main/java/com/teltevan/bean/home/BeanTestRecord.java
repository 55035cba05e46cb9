/*
 * Carries a test-record reply: a success text and rows of score id, title and date. Each row also
 * has a local delete tick that starts false and is the only value with a setter.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's test records.
 */
public class BeanTestRecord {
    private String success = "";
    private List<Data> data = new ArrayList<Data>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data is an inner class, so each row belongs to an instance of BeanTestRecord.
     */
    public class Data {
        private String scoreid = "";
        private String title = "";
        private String adddate = "";
        /**
         * Local flag: the record is ticked for deletion.
         */
        private boolean delete = false;

        public String getScoreid() {
            return scoreid;
        }

        public String getTitle() {
            return title;
        }

        public String getAdddate() {
            return adddate;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }
    }
}
