/*
 * Holds a class's homework: a result flag, false unless set, and rows of title and date.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Homework of a class.
 */
public class Beanclshw {
    private boolean result = false;
    private List<HW> data = new ArrayList<HW>();

    public boolean isResult() {
        return result;
    }

    public List<HW> getData() {
        return data;
    }

    /**
     * HW is an inner class, so each row is tied to a Beanclshw instance.
     */
    public class HW {
        private String title = "";
        private String adddate = "";

        public String getTitle() {
            return title;
        }

        public String getAdddate() {
            return adddate;
        }
    }
}
