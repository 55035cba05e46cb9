/*
 * Holds one entry made of string fields, a list of ChooseData entries and a KeData key object,
 * with every field pre-initialised so nothing is null on a fresh instance. The class is
 * Serializable, so serializing it also writes the ChooseData list and the key object.
 */
package com.teltevan.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DanxuanData implements Serializable {
	private String tmid = "";
	private String tmtype = "";
	private String num = "";
	private String title = "";
	private String optionnum = "";
	private String tmnr = "";
	/**
	 * Starts empty and is set independently of key; the two are not compared or checked here.
	 */
	private String myanswer = "";
	private List<ChooseData> data = new ArrayList<ChooseData>();
	/**
	 * Starts as a fresh KeData rather than null, so getKey().getData() can be read on a new
	 * instance. Calling setKey(null) removes that guarantee.
	 */
	private KeData key = new KeData();

	public KeData getKey() {
		return key;
	}

	public void setKey(KeData key) {
		this.key = key;
	}

	public String getMyanswer() {
		return myanswer;
	}

	public void setMyanswer(String myanswer) {
		this.myanswer = myanswer;
	}

	public String getTmnr() {
		return tmnr;
	}

	public void setTmnr(String tmnr) {
		this.tmnr = tmnr;
	}

	public String getTmid() {
		return tmid;
	}

	public void setTmid(String tmid) {
		this.tmid = tmid;
	}

	public String getTmtype() {
		return tmtype;
	}

	public void setTmtype(String tmtype) {
		this.tmtype = tmtype;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOptionnum() {
		return optionnum;
	}

	public void setOptionnum(String optionnum) {
		this.optionnum = optionnum;
	}

	public List<ChooseData> getData() {
		return data;
	}

	public void setData(List<ChooseData> data) {
		this.data = data;
	}
}
