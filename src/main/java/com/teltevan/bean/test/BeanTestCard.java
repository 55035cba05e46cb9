/*
 * Holds one test card: a set of string settings and answers plus a list of CardData sections, each
 * of which holds its own TmData list. Fields default to empty strings and an empty list, and the
 * getters and setters pass values through with no validation or parsing. The class is
 * Serializable, so serializing a card writes the whole nested CardData tree with it.
 */
package com.teltevan.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanTestCard implements Serializable {
	private String sjtitle = "";
	/**
	 * Values such as totaltime, hasusetime and autosavetime are kept as raw text. No unit or
	 * number format is checked here, so callers must parse them.
	 */
	private String totaltime = "";
	private String hasusetime = "";
	private String issaveanswer = "";
	private String realtest = "";
	private String autosavetime = "";
	private String rndtype = "";
	private String dtfs = "";
	private String frontsize = "";
	private String classid = "";
	private String answer = "";
	private String success = "";
	private String rndst = "";
	/**
	 * The getter returns this live list and the setter stores the given reference, so edits made
	 * through either one change the card.
	 */
	private List<CardData> data = new ArrayList<CardData>();

	public String getRndst() {
		return rndst;
	}

	public void setRndst(String rndst) {
		this.rndst = rndst;
	}

	public String getSjtitle() {
		return sjtitle;
	}

	public void setSjtitle(String sjtitle) {
		this.sjtitle = sjtitle;
	}

	public String getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}

	public String getHasusetime() {
		return hasusetime;
	}

	public void setHasusetime(String hasusetime) {
		this.hasusetime = hasusetime;
	}

	public String getIssaveanswer() {
		return issaveanswer;
	}

	public void setIssaveanswer(String issaveanswer) {
		this.issaveanswer = issaveanswer;
	}

	public String getRealtest() {
		return realtest;
	}

	public void setRealtest(String realtest) {
		this.realtest = realtest;
	}

	public String getAutosavetime() {
		return autosavetime;
	}

	public void setAutosavetime(String autosavetime) {
		this.autosavetime = autosavetime;
	}

	public String getRndtype() {
		return rndtype;
	}

	public void setRndtype(String rndtype) {
		this.rndtype = rndtype;
	}

	public String getDtfs() {
		return dtfs;
	}

	public void setDtfs(String dtfs) {
		this.dtfs = dtfs;
	}

	public String getFrontsize() {
		return frontsize;
	}

	public void setFrontsize(String frontsize) {
		this.frontsize = frontsize;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public List<CardData> getData() {
		return data;
	}

	public void setData(List<CardData> data) {
		this.data = data;
	}
}
