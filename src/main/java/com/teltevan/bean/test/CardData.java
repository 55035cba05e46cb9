/*
 * Holds one section of a test card: tmname, typetitle, typeid and answer strings plus a list of
 * TmData entries, all defaulting to empty values. The class is Serializable, so writing it also
 * writes each TmData it holds.
 */
package com.teltevan.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardData implements Serializable {
	private String tmname = "";
	private String typetitle = "";
	private String typeid = "";
	private String answer = "";
	/**
	 * This live list is shared with callers through getData, and setData swaps the reference.
	 */
	private List<TmData> data = new ArrayList<TmData>();

	public String getTypetitle() {
		return typetitle;
	}

	public void setTypetitle(String typetitle) {
		this.typetitle = typetitle;
	}

	public String getTmname() {
		return tmname;
	}

	public void setTmname(String tmname) {
		this.tmname = tmname;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public List<TmData> getData() {
		return data;
	}

	public void setData(List<TmData> data) {
		this.data = data;
	}
}
