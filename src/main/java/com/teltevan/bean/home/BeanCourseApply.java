package com.teltevan.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shopping cart / order reply. periodID "0" or "-1", orderid "-1" when there is none.
 * Passed on in a Bundle, so it and its Data are Serializable.
 */
public class BeanCourseApply implements Serializable {
    private String periodID = "";
    private String orderid = "";
    private List<Data> data = new ArrayList<Data>();

    public String getPeriodID() {
        return periodID;
    }

    public String getOrderid() {
        return orderid;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private String carid = "";
        private String photourl = "";
        private String name = "";
        private String coursetype = "";
        private String price_member = "";
        private String price = "";
        /**
         * Local flag: the line is ticked in the cart.
         */
        private boolean choose = false;

        public String getCarid() {
            return carid;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getName() {
            return name;
        }

        public String getCoursetype() {
            return coursetype;
        }

        public String getPrice_member() {
            return price_member;
        }

        public String getPrice() {
            return price;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
