/*
 * Carries one exercise result page: status and answer strings, total and page counts, and a list
 * of YueduData entries. Strings start empty and the list starts as an empty ArrayList. The class
 * implements Serializable, so writing one out also writes each element of data, and each element
 * must itself be serializable for that to succeed.
 */
package com.teltevan.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanExercise implements Serializable {
    private String success = "";
    private String istj = "";
    private String answer = "";
    private String scoreid = "";
    private String totalcount = "";
    private String pagecount = "";
    /**
     * getData hands out this same list. setData swaps the reference without copying and accepts
     * null.
     */
    private List<YueduData> data = new ArrayList<YueduData>();

    public String getTotalcount() {
        return this.totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getPagecount() {
        return this.pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getIstj() {
        return istj;
    }

    public void setIstj(String istj) {
        this.istj = istj;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getScoreid() {
        return scoreid;
    }

    public void setScoreid(String scoreid) {
        this.scoreid = scoreid;
    }

    public List<YueduData> getData() {
        return data;
    }

    public void setData(List<YueduData> data) {
        this.data = data;
    }
}
