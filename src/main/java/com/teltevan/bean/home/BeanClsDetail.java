/*
 * Holds one class's details: header text, counts, a purchase flag and three lists of teachers,
 * students and comments. The outer class and all three nested classes implement Serializable, and
 * the lists are ArrayLists, so Java serialization can write the whole object without a
 * NotSerializableException from its elements. Fields have getters only and start as "", false or
 * empty lists.
 */
package com.teltevan.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of a class: teachers (tdata), students (udata) and comments (cdata).
 * result is compared with "true"; buystatus is a boolean.
 */
public class BeanClsDetail implements Serializable {
    private String result = "";
    private String title = "";
    private String photourl = "";
    /**
     * studentcount, pjpoint and askcount are text; a numeric use must parse them, and
     * Integer.parseInt("") on the default throws NumberFormatException.
     */
    private String studentcount = "";
    private String pjpoint = "";
    private String intro = "";
    private String askcount = "";
    /**
     * buystatus defaults to false, so a detail that was never filled reads as not bought.
     */
    private boolean buystatus = false;
    /**
     * Each list getter returns the held list, not a copy, so a caller that adds or removes entries
     * changes this object.
     */
    private List<Tdata> tdata = new ArrayList<Tdata>();
    private List<Udata> udata = new ArrayList<Udata>();
    private List<Cdata> cdata = new ArrayList<Cdata>();

    public String getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getStudentcount() {
        return studentcount;
    }

    public String getPjpoint() {
        return pjpoint;
    }

    public String getIntro() {
        return intro;
    }

    public String getAskcount() {
        return askcount;
    }

    public boolean isBuystatus() {
        return buystatus;
    }

    public List<Tdata> getTdata() {
        return tdata;
    }

    public List<Udata> getUdata() {
        return udata;
    }

    public List<Cdata> getCdata() {
        return cdata;
    }

    /**
     * Tdata, Udata and Cdata are inner classes, so each instance keeps a hidden reference to its
     * BeanClsDetail; serializing one of them on its own also writes that enclosing object.
     */
    public class Tdata implements Serializable {
        private String photo = "";
        private String tlevel = "";
        private String tname = "";
        private String lookcount = "";
        private String coursetotal = "";
        private String intro = "";
        private String tcid = "";

        public String getPhoto() {
            return photo;
        }

        public String getTlevel() {
            return tlevel;
        }

        public String getTname() {
            return tname;
        }

        public String getLookcount() {
            return lookcount;
        }

        public String getCoursetotal() {
            return coursetotal;
        }

        public String getIntro() {
            return intro;
        }

        public String getTcid() {
            return tcid;
        }
    }

    public class Udata implements Serializable {
        private String photourl = "";
        private String username = "";

        public String getPhotourl() {
            return photourl;
        }

        public String getUsername() {
            return username;
        }
    }

    public class Cdata implements Serializable {
        private String photourl = "";
        private String username = "";
        private String content = "";
        private String lastposttime = "";

        public String getPhotourl() {
            return photourl;
        }

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getLastposttime() {
            return lastposttime;
        }
    }
}
