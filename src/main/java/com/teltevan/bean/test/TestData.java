/*
 * Holds one test record as plain strings: identifiers, a title, two hit counters, a province id
 * and a score. No field has a default, so every getter returns null until its setter runs, and the
 * class is not Serializable.
 */
package com.teltevan.bean.test;

//试卷实体
public class TestData {
    private String sjid;

    public String getSjid() {
        return sjid;
    }

    public void setSjid(String sjid) {
        this.sjid = sjid;
    }

    private String title;
    private String typeid;
    private String classid;
    /**
     * testpaperid is kept as a separate field from sjid, and nothing here links or checks the two
     * against each other.
     */
    private String testpaperid;
    /**
     * hits, testhits and score are strings, so callers must parse them before doing arithmetic and
     * must handle null or non-numeric text themselves.
     */
    private String hits;
    private String testhits;
    private String provinceid;
    private String score;

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getTestpaperid() {
        return testpaperid;
    }

    public void setTestpaperid(String testpaperid) {
        this.testpaperid = testpaperid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTesthits() {
        return testhits;
    }

    public void setTesthits(String testhits) {
        this.testhits = testhits;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
