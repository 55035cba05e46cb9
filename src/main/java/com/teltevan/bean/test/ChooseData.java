package com.teltevan.bean.test;

import java.io.Serializable;

/**
 * One option of a choice question, or one answer slot of a blank. Held by DanxuanData and
 * YdTmData, so Serializable.
 */
public class ChooseData implements Serializable {
    private String option = "";
    private String optioncontent = "";
    private String answer = "";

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
