/*
 * Holds the list of news category tabs; each Info pairs a classid with its display name and
 * carries a local selection flag that only setChoose changes.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * News category tabs.
 */
public class BeanInformationTab {
    private List<Info> data = new ArrayList<Info>();

    public List<Info> getData() {
        return data;
    }

    public class Info {
        private String classid = "";
        private String classname = "";
        /**
         * Local flag: the tab is selected.
         */
        private boolean choose = false;

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public boolean isChoose() {
            return choose;
        }

        /**
         * Nothing here clears the other tabs' flags, so keeping a single tab selected is up to the
         * caller.
         */
        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
