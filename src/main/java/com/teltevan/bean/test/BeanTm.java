/*
 * Holds one page of non-reading questions: a type name, an introduction and a list of DanxuanData,
 * all starting empty.
 */
package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of non-reading questions.
 */
public class BeanTm {
    private String typename = "";
    private String intro = "";
    private List<DanxuanData> data = new ArrayList<DanxuanData>();

    public String getTypename() {
        return typename;
    }

    public String getIntro() {
        return intro;
    }

    public List<DanxuanData> getData() {
        return data;
    }
}
