/*
 * Holds one group reply as text fields plus a list of topic rows. Every field starts as an empty
 * string or an empty list, and there are only getters, so the values come from the code that
 * builds the bean.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * A group with its topics; also the reply to joining a group and to posting (msg).
 */
public class BeanTeamgroup {
    /**
     * pagecount, studentnum and topicnum are text, so a caller that needs a number must parse
     * them, and an empty string does not parse as an integer.
     */
    private String pagecount = "";
    private String username = "";
    private String studentnum = "";
    private String topicnum = "";
    private String photo = "";
    private String title = "";
    private String intro = "";
    private String boardrules = "";
    private String msg = "";
    private String classname = "";
    private String boardid = "";
    private List<Data> data = new ArrayList<Data>();

    public String getPagecount() {
        return pagecount;
    }

    public String getUsername() {
        return username;
    }

    public String getStudentnum() {
        return studentnum;
    }

    public String getTopicnum() {
        return topicnum;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getBoardrules() {
        return boardrules;
    }

    public String getMsg() {
        return msg;
    }

    public String getClassname() {
        return classname;
    }

    public String getBoardid() {
        return boardid;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Same fields as BeanTeam.Htdata.
     */
    public class Data extends BeanTeam.Htdata {
    }
}
