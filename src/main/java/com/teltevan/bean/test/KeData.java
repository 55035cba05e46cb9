/*
 * Holds ctb, dajsmedia and dajs strings plus a list of KData entries, all defaulting to empty
 * values. It implements java.io.Serializable by its full name, so serializing one also writes its
 * KData list.
 */
package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

public class KeData implements java.io.Serializable {
    private String ctb = "";
    /**
     * getData returns this live list, not a copy.
     */
    private List<KData> data = new ArrayList<KData>();
    private String dajsmedia = "";
    private String dajs = "";

    public String getDajsmedia() {
        return dajsmedia;
    }

    public void setDajsmedia(String dajsmedia) {
        this.dajsmedia = dajsmedia;
    }

    public String getCtb() {
        return ctb;
    }

    public void setCtb(String ctb) {
        this.ctb = ctb;
    }

    public List<KData> getData() {
        return data;
    }

    public void setData(List<KData> data) {
        this.data = data;
    }

    public String getDajs() {
        return dajs;
    }

    public void setDajs(String dajs) {
        this.dajs = dajs;
    }
}
