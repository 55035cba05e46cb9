/*
 * Holds a success string and four lists, typed by Classtype, Sjtype and Area. Each list starts as
 * an empty ArrayList and is returned directly by its getter.
 */
package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

public class BeanTestPop {
    private String success = "";
    private List<Classtype> classtype = new ArrayList<Classtype>();
    private List<Sjtype> sjtype = new ArrayList<Sjtype>();
    private List<Area> area = new ArrayList<Area>();
    /**
     * data and sjtype share the element type Sjtype but are separate lists. Filling one leaves the
     * other empty, so callers must read whichever one was set.
     */
    private List<Sjtype> data = new ArrayList<Sjtype>();

    public List<Sjtype> getData() {
        return data;
    }

    public void setData(List<Sjtype> data) {
        this.data = data;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<Classtype> getClasstype() {
        return classtype;
    }

    public void setClasstype(List<Classtype> classtype) {
        this.classtype = classtype;
    }

    public List<Sjtype> getSjtype() {
        return sjtype;
    }

    public void setSjtype(List<Sjtype> sjtype) {
        this.sjtype = sjtype;
    }

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }
}
