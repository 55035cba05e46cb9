/*
 * Data holder for a paged list of course materials: a success flag, a page count, a record count
 * and a list of Data items, each with a document type, size, title, date and URL. The outer fields
 * start empty and the list starts as an empty ArrayList.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

public class BeanCourseData {
    private String success = "";
    private String pagecount = "";
    private String recordcount = "";
    private List<Data> data = new ArrayList<>();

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

    public String getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so creating one in code needs an enclosing BeanCourseData
     * instance.
     */
    public class Data{
        /**
         * These fields have no initial value, unlike the outer ones, so each getter returns null
         * until a value is set.
         */
        private String doctype;
        private String zlsize;
        private String title;
        private String adddate;
        private String zlurl;

        public String getDoctype() {
            return doctype;
        }

        public void setDoctype(String doctype) {
            this.doctype = doctype;
        }

        public String getZlsize() {
            return zlsize;
        }

        public void setZlsize(String zlsize) {
            this.zlsize = zlsize;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdddate() {
            return adddate;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public String getZlurl() {
            return zlurl;
        }

        public void setZlurl(String zlurl) {
            this.zlurl = zlurl;
        }
    }
}
