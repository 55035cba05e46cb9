package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

/**
 * Analysis of a reading question: one Keys per sub-question.
 */
public class YdKeyData {
    private List<Keys> key = new ArrayList<Keys>();
    private String dajs = "";
    private String dajsmedia = "";

    public List<Keys> getKey() {
        return key;
    }

    public String getDajs() {
        return dajs;
    }

    public String getDajsmedia() {
        return dajsmedia;
    }
}
