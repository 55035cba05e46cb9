package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

/**
 * Paper list reply (daily practice, papers, search). code "1" means not yet practised;
 * sjid "0" means no paper.
 */
public class BeanTest {
    private String code = "";
    private String totaltms = "";
    private String answertotal = "";
    private String sjid = "";
    private String scoreid = "";
    private List<TestData> data = new ArrayList<TestData>();

    public String getCode() {
        return code;
    }

    public String getTotaltms() {
        return totaltms;
    }

    public String getAnswertotal() {
        return answertotal;
    }

    public String getSjid() {
        return sjid;
    }

    public String getScoreid() {
        return scoreid;
    }

    public List<TestData> getData() {
        return data;
    }
}
