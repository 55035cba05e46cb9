/*
 * Holds a second-level subject's id, name and total count as read-only text that is empty until
 * filled; totalnum must be parsed before it is used as a number.
 */
package com.teltevan.bean.test;

import java.io.Serializable;

/**
 * Second-level subject, element of SbData.data. Serializable because SbData is.
 */
public class TsbBean implements Serializable {
    private String classid = "";
    private String classname = "";
    private String totalnum = "";

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getTotalnum() {
        return totalnum;
    }
}
