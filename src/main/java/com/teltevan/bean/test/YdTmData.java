package com.teltevan.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Element of YueduData.data: a sub-question of a reading question (tmid ... key), and also the
 * option row of a question (option, optioncontent, answer). Serializable because YueduData is.
 */
public class YdTmData implements Serializable {
    private String tmid = "";
    private String tmtype = "";
    private String tmnr = "";
    private String optionnum = "";
    private List<ChooseData> data = new ArrayList<ChooseData>();
    private KeData key = new KeData();
    private String option = "";
    private String optioncontent = "";
    private String answer = "";

    public String getTmid() {
        return tmid;
    }

    public String getTmtype() {
        return tmtype;
    }

    public String getTmnr() {
        return tmnr;
    }

    public String getOptionnum() {
        return optionnum;
    }

    public List<ChooseData> getData() {
        return data;
    }

    public KeData getKey() {
        return key;
    }

    public String getOption() {
        return option;
    }

    public String getOptioncontent() {
        return optioncontent;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
