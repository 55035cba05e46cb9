package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Group categories (a=bbsclass).
 */
public class BeanTeamClass {
    private List<Data> data = new ArrayList<Data>();

    public List<Data> getData() {
        return data;
    }

    /**
     * Static so that BeanAskListTab.Typedata, which has the same fields, can extend it.
     */
    public static class Data {
        private String classid = "";
        private String classname = "";

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }
    }
}
