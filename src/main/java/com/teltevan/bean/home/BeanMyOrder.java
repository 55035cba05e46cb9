/*
 * Holds the user's orders in two levels: the outer list has one Data per order with its id, total,
 * time and pay state, and each Data holds its own Orderdata list of the courses in that order.
 * Getters only; lists start empty.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's course orders.
 */
public class BeanMyOrder {
    private String success = "";
    private List<Data> data = new ArrayList<Data>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private String orderid = "";
        private String totalprice = "";
        private String time = "";
        private String ispay = "";
        private List<Orderdata> orderdata = new ArrayList<Orderdata>();

        public String getOrderid() {
            return orderid;
        }

        /**
         * totalprice is text and is not computed from the Orderdata prices here.
         */
        public String getTotalprice() {
            return totalprice;
        }

        public String getTime() {
            return time;
        }

        public String getIspay() {
            return ispay;
        }

        public List<Orderdata> getOrderdata() {
            return orderdata;
        }
    }

    /**
     * Orderdata is declared on BeanMyOrder, not inside Data, so creating one with new needs a
     * BeanMyOrder instance, not a Data.
     */
    public class Orderdata {
        private String photourl = "";
        private String name = "";
        private String price_member = "";
        private String jsonid = "";
        private String courseid = "";
        private String coursecount = "";

        public String getPhotourl() {
            return photourl;
        }

        public String getName() {
            return name;
        }

        public String getPrice_member() {
            return price_member;
        }

        public String getJsonid() {
            return jsonid;
        }

        public String getCourseid() {
            return courseid;
        }

        public String getCoursecount() {
            return coursecount;
        }
    }
}
