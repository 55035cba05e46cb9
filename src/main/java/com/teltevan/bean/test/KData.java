package com.teltevan.bean.test;

import java.io.Serializable;

/**
 * One key of a question: the user's answer, the right answer and the score got (mydf).
 * Element of KeData.data.
 */
public class KData implements Serializable {
    private String userAnswer = "";
    private String answer = "";
    private String mydf = "";

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMydf() {
        return mydf;
    }
}
