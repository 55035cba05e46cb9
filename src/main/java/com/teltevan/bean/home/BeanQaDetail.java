/*
 * Holds one question with its header fields, the asker's username, userimage and userid, a list of
 * image ids and a list of BeanResponse answers, plus pagecount and recordcount as text.
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with its pictures and answers.
 */
public class BeanQaDetail {
    private String pagecount = "";
    private String recordcount = "";
    private String title = "";
    private String content = "";
    private String reward = "";
    private String adddate = "";
    private String username = "";
    private String userimage = "";
    private String userid = "";
    private String topicid = "";
    private List<String> imageids = new ArrayList<String>();
    /**
     * Answers are top-level BeanResponse objects rather than an inner class, so they can be
     * created or passed on without a BeanQaDetail.
     */
    private List<BeanResponse> data = new ArrayList<BeanResponse>();

    public String getPagecount() {
        return pagecount;
    }

    public String getRecordcount() {
        return recordcount;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReward() {
        return reward;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUserid() {
        return userid;
    }

    public String getTopicid() {
        return topicid;
    }

    public List<String> getImageids() {
        return imageids;
    }

    public List<BeanResponse> getData() {
        return data;
    }
}
