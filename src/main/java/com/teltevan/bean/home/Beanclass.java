/*
 * Holds one page of classes with the page count. Each Classs row gives the picture, title,
 * teacher, student and course counts, price and room id, all as text that starts empty and is read
 * through getters alone.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * List of classes.
 */
public class Beanclass {
    private String pagecount = "";
    private List<Classs> data = new ArrayList<Classs>();

    public String getPagecount() {
        return pagecount;
    }

    public List<Classs> getData() {
        return data;
    }

    public class Classs {
        private String defaultpic = "";
        private String title = "";
        private String teacher = "";
        private String studentcount = "";
        private String coursecount = "";
        /**
         * price and the counts are strings, so any sum or comparison needs parsing first, and an
         * empty value does not parse as a number.
         */
        private String price = "";
        private String roomid = "";

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getStudentcount() {
            return studentcount;
        }

        public String getCoursecount() {
            return coursecount;
        }

        public String getPrice() {
            return price;
        }

        public String getRoomid() {
            return roomid;
        }
    }
}
