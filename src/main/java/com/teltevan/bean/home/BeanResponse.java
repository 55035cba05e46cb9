/*
 * Holds one answer's content, username, userimage, defaultpic, userid, postid and isbest flag as
 * text, with getters only and "" defaults.
 */
package com.teltevan.bean.home;

/**
 * One answer of a question (element of BeanQaDetail.data). isbest "1" means accepted.
 */
public class BeanResponse {
    private String isbest = "";
    private String defaultpic = "";
    private String userimage = "";
    private String username = "";
    private String content = "";
    /**
     * userid sits next to BeanQaDetail.getUserid, so a caller can compare the answerer with the
     * asker.
     */
    private String userid = "";
    private String postid = "";

    public String getIsbest() {
        return isbest;
    }

    public String getDefaultpic() {
        return defaultpic;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getUserid() {
        return userid;
    }

    public String getPostid() {
        return postid;
    }
}
