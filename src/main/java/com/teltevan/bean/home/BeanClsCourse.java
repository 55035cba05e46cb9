/*
 * Holds a class's course list behind a boolean result flag, with getters only and no setters. The
 * list starts empty, so an object made with new has result false and no courses rather than a null
 * list.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses of a class.
 */
public class BeanClsCourse {
    private boolean result = false;
    private List<Course> data = new ArrayList<Course>();

    public boolean isResult() {
        return result;
    }

    public List<Course> getData() {
        return data;
    }

    public class Course {
        private String photourl = "";
        private String buycount = "";
        private String name = "";
        private String teacher = "";
        private String countpid = "";
        /**
         * The member price is kept as text with no currency or number parsing here; "" means it
         * was never filled.
         */
        private String price_member = "";
        private String courseid = "";
        private String jsonid = "";

        public String getPhotourl() {
            return photourl;
        }

        public String getBuycount() {
            return buycount;
        }

        public String getName() {
            return name;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getCountpid() {
            return countpid;
        }

        public String getPrice_member() {
            return price_member;
        }

        public String getCourseid() {
            return courseid;
        }

        public String getJsonid() {
            return jsonid;
        }
    }
}
