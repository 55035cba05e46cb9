package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

/**
 * Subject tree of the test section: data holds SbData, each with its TsbBean children.
 */
public class BeanSubject {
    private String success = "";
    private List<SbData> data = new ArrayList<SbData>();

    public String getSuccess() {
        return success;
    }

    public List<SbData> getData() {
        return data;
    }
}
