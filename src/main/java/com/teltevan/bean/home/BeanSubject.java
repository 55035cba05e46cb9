/*
 * Holds a two-level category tree as strings: a success flag and a list of Data entries, each
 * carrying its own list of Dat children. Every field starts as "" or an empty ArrayList, so
 * nothing reads null unless a setter stores null. Data is an inner class of BeanSubject and Dat an
 * inner class of Data, so a Dat is created through a Data instance (data.new Dat()) and
 * serializing it also serializes its enclosing Data and BeanSubject.
 */
package com.teltevan.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanSubject implements Serializable {

    private String success="";
    /**
     * Starts empty; the getter returns this same list, so callers can add entries without calling
     * the setter.
     */
    private List<Data> data=new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Top-level entry; serializable, and bound to an enclosing BeanSubject because it is not
     * static.
     */
    public class Data implements Serializable{

        private String classid="";
        /**
         * firstimg and tt exist only on this level; Dat has neither.
         */
        private String firstimg="";
        private String childnum="";
        private String classname="";
        private String totalnum="";
        private String parentid="";
        private String tt="";
        /**
         * Same field name as the outer list but a different element type; children are Dat, not
         * Data.
         */
        private List<Dat> data=new ArrayList<>();

        public String getTt() {
            return tt;
        }

        public void setTt(String tt) {
            this.tt = tt;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getFirstimg() {
            return firstimg;
        }

        public void setFirstimg(String firstimg) {
            this.firstimg = firstimg;
        }

        public String getChildnum() {
            return childnum;
        }

        public void setChildnum(String childnum) {
            this.childnum = childnum;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(String totalnum) {
            this.totalnum = totalnum;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public List<Dat> getData() {
            return data;
        }

        public void setData(List<Dat> data) {
            this.data = data;
        }

        /**
         * Second level of the tree, nested inside Data, so it holds a reference to the Data that
         * created it.
         */
        public class Dat implements Serializable{

            private String classid="";
            private String childnum="";
            private String classname="";
            private String totalnum="";
            /**
             * Stored as text like the other ids; this class does not check it against the classid
             * of the enclosing Data.
             */
            private String parentid="";

            public String getClassid() {
                return classid;
            }

            public void setClassid(String classid) {
                this.classid = classid;
            }

            public String getChildnum() {
                return childnum;
            }

            public void setChildnum(String childnum) {
                this.childnum = childnum;
            }

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public String getTotalnum() {
                return totalnum;
            }

            public void setTotalnum(String totalnum) {
                this.totalnum = totalnum;
            }

            public String getParentid() {
                return parentid;
            }

            public void setParentid(String parentid) {
                this.parentid = parentid;
            }
        }
    }
}
