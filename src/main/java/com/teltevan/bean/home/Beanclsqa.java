/*
 * Holds the questions of a class: a result flag that stays false unless set, and rows naming the
 * asker, title, last post time, reply count and photo address.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions asked in a class.
 */
public class Beanclsqa {
    private boolean result = false;
    private List<Qa> data = new ArrayList<Qa>();

    public boolean isResult() {
        return result;
    }

    public List<Qa> getData() {
        return data;
    }

    public class Qa {
        private String username = "";
        private String title = "";
        private String lastposttime = "";
        /**
         * hfcount is text, so it must be parsed before it is used as a count, and an empty value
         * will not parse.
         */
        private String hfcount = "";
        private String photourl = "";

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getLastposttime() {
            return lastposttime;
        }

        public String getHfcount() {
            return hfcount;
        }

        public String getPhotourl() {
            return photourl;
        }
    }
}
