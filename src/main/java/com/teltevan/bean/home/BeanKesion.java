package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the Data entries (kesion, ischoose) built in code; data is never null.
 */
public class BeanKesion {
    private List<Data> data = new ArrayList<Data>();

    public List<Data> getData() {
        return data;
    }
}
