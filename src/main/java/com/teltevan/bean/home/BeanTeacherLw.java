package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages left to a teacher.
 */
public class BeanTeacherLw {
    private String pagecount = "";
    private List<Data> data = new ArrayList<Data>();

    public String getPagecount() {
        return pagecount;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Same fields as BeanInfoChat.Data: userface, username, adddate, content.
     */
    public class Data extends BeanInfoChat.Data {
    }
}
