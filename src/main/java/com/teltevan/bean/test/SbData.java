/*
 * Carries one serializable record made of six string fields and a list of TsbBean children. Every
 * string starts empty and the list starts as an empty ArrayList, so a new instance returns no
 * nulls until a setter stores one.
 */
package com.teltevan.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SbData implements Serializable  {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
     * removing fields breaks reading instances serialized before.
     */
    private String classid="";
    private String classname="";
    private String firstimg="";
    private String childnum="";
    private String parentid="";
    private String totalnum="";


    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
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

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    /**
     * getData returns this list itself, not a copy, so callers that add to it change the bean, and
     * setData keeps the caller's list the same way.
     */
    private List<TsbBean> data=new ArrayList<>();

    public List<TsbBean> getData() {
        return data;
    }

    public void setData(List<TsbBean> data) {
        this.data = data;
    }
}
