package com.teltevan.bean.test;

import java.io.Serializable;

/**
 * Result of handing in a paper. Carried to TestScoreActivity in a Bundle, hence Serializable.
 * score, total and totalscore are parsed as integers by the callers.
 */
public class BeanScore implements Serializable {
    private String kssj = "";
    private String ckrs = "";
    private String pm = "";
    private String totalscore = "";
    private String score = "";
    private String total = "";
    private String scoreid = "";

    public String getKssj() {
        return kssj;
    }

    public String getCkrs() {
        return ckrs;
    }

    public String getPm() {
        return pm;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public String getScore() {
        return score;
    }

    public String getTotal() {
        return total;
    }

    public String getScoreid() {
        return scoreid;
    }
}
