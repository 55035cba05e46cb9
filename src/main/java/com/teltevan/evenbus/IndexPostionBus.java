/*
 * Event object carrying one periodid string, stored by the constructor through its setter.
 */
package com.teltevan.evenbus;

public class IndexPostionBus {
    private String periodid;

    public IndexPostionBus(String periodid) {
        setPeriodid(periodid);
    }

    public String getPeriodid() {
        return periodid;
    }

    public void setPeriodid(String periodid) {
        this.periodid = periodid;
    }
}
