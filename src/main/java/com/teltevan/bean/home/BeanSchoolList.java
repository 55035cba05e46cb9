/*
 * Holds a pagecount and a list of schools; each Data carries an id, zg and rz fields, a logo, a
 * company name, an introduction and three counts, all text with "" defaults and getters only.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * List of schools.
 */
public class BeanSchoolList {
    private String pagecount = "";
    private List<Data> data = new ArrayList<Data>();

    public String getPagecount() {
        return pagecount;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private String id = "";
        private String zg = "";
        private String rz = "";
        private String logo = "";
        private String companyname = "";
        private String introduce = "";
        /**
         * teachertotal, studentstotal and zannum are text; Integer.parseInt on the default ""
         * throws NumberFormatException, so a numeric use must check for empty first.
         */
        private String teachertotal = "";
        private String studentstotal = "";
        private String zannum = "";

        public String getId() {
            return id;
        }

        public String getZg() {
            return zg;
        }

        public String getRz() {
            return rz;
        }

        public String getLogo() {
            return logo;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getTeachertotal() {
            return teachertotal;
        }

        public String getStudentstotal() {
            return studentstotal;
        }

        public String getZannum() {
            return zannum;
        }
    }
}
