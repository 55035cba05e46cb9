/*
 * Wraps one page of teacher list results: success and pagecount strings plus a list of inner Data
 * items, each a set of string fields with getters and setters. Defaults are empty strings and an
 * empty ArrayList, so an untouched object reads as an empty page rather than as null. Items are
 * built through an enclosing instance and must be added to getData() by the caller.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanTeacherList {
    private String success = "";
    /**
     * Held as a String like every count in this file, so any numeric use needs parsing by the
     * caller.
     */
    private String pagecount = "";
    /**
     * getData returns this live list, and setData replaces the reference without copying.
     */
    private List<Data> data = new ArrayList<Data>();

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, created as list.new Data(). Inside this file, Data means
     * this class, not com.teltevan.bean.home.Data.
     */
    public class Data{
        /**
         * Every field defaults to "", so a Data item that was built but never filled reads as
         * blanks rather than null.
         */
        private String tcname = "";
        private String tcimg = "";
        private String tcid = "";
        private String tcspecialty = "";
        private String studentnum = "";
        private String coursenum = "";
        private String looknum = "";
        private String pjrate = "";
        /**
         * No format is checked; whatever text the setter receives is stored unchanged.
         */
        private String adddate = "";

        public String getTcname() {
            return tcname;
        }

        public void setTcname(String tcname) {
            this.tcname = tcname;
        }

        public String getTcimg() {
            return tcimg;
        }

        public void setTcimg(String tcimg) {
            this.tcimg = tcimg;
        }

        public String getTcid() {
            return tcid;
        }

        public void setTcid(String tcid) {
            this.tcid = tcid;
        }

        public String getTcspecialty() {
            return tcspecialty;
        }

        public void setTcspecialty(String tcspecialty) {
            this.tcspecialty = tcspecialty;
        }

        public String getStudentnum() {
            return studentnum;
        }

        public void setStudentnum(String studentnum) {
            this.studentnum = studentnum;
        }

        public String getCoursenum() {
            return coursenum;
        }

        public void setCoursenum(String coursenum) {
            this.coursenum = coursenum;
        }

        public String getLooknum() {
            return looknum;
        }

        public void setLooknum(String looknum) {
            this.looknum = looknum;
        }

        public String getPjrate() {
            return pjrate;
        }

        public void setPjrate(String pjrate) {
            this.pjrate = pjrate;
        }

        public String getAdddate() {
            return adddate;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }
    }
}
