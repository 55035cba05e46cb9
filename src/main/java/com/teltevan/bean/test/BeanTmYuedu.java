package com.teltevan.bean.test;

/**
 * One page of reading questions: the shape of BeanExercise (data: List<YueduData>) plus its
 * title and introduction.
 */
public class BeanTmYuedu extends BeanExercise {
    private String typetitle = "";
    private String intro = "";

    public String getTypetitle() {
        return typetitle;
    }

    public String getIntro() {
        return intro;
    }
}
