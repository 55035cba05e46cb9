/*
 * Holds a page count and a list of works; each Production carries its author, pictures and text
 * fields plus a list of extra photo strings, all read through getters only with "" or empty-list
 * defaults.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * List of works.
 */
public class BeanProduction {
    private String pagecount = "";
    private List<Production> data = new ArrayList<Production>();

    public String getPagecount() {
        return pagecount;
    }

    public List<Production> getData() {
        return data;
    }

    public class Production {
        private String userface = "";
        private String defaultpic = "";
        private String title = "";
        private String totalnum = "";
        private String author = "";
        private String intro = "";
        private String classname = "";
        private String adddate = "";
        /**
         * photo holds plain strings separate from defaultpic; the list starts empty, so a work
         * with no extra photos iterates zero times rather than hitting null.
         */
        private List<String> photo = new ArrayList<String>();

        public String getUserface() {
            return userface;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalnum() {
            return totalnum;
        }

        public String getAuthor() {
            return author;
        }

        public String getIntro() {
            return intro;
        }

        public String getClassname() {
            return classname;
        }

        public String getAdddate() {
            return adddate;
        }

        public List<String> getPhoto() {
            return photo;
        }
    }
}
