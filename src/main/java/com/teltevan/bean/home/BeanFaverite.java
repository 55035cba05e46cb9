/*
 * Holds one page of favourites with a status string and a page count, with getters only. Every
 * field starts as "" or an empty list, so an object made with new gives empty values rather than
 * null.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites of one kind (courses, news, ...).
 */
public class BeanFaverite {
    private String success = "";
    /**
     * pagecount is text; parse it before comparing it with a page number, and guard the default
     * "".
     */
    private String pagecount = "";
    private List<Context> data = new ArrayList<Context>();

    public String getSuccess() {
        return success;
    }

    public String getPagecount() {
        return pagecount;
    }

    public List<Context> getData() {
        return data;
    }

    /**
     * One favourite entry; it carries course fields (courseid, name, photourl, price_member,
     * teachway, jsonid) and news fields (infoid, title, defaultpic, channelid) side by side, and
     * any field left unfilled stays at its default "".
     */
    public class Context {
        private String courseid = "";
        private String name = "";
        private String photourl = "";
        private String price_member = "";
        private String teachway = "";
        private String jsonid = "";
        private String infoid = "";
        private String title = "";
        private String defaultpic = "";
        private String channelid = "";
        private String id = "";

        public String getCourseid() {
            return courseid;
        }

        public String getName() {
            return name;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getPrice_member() {
            return price_member;
        }

        public String getTeachway() {
            return teachway;
        }

        public String getJsonid() {
            return jsonid;
        }

        public String getInfoid() {
            return infoid;
        }

        public String getTitle() {
            return title;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getChannelid() {
            return channelid;
        }

        public String getId() {
            return id;
        }
    }
}
