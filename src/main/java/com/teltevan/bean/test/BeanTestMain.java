/*
 * Holds the data for one test main view: a few status strings, two lists of plain strings and four
 * lists of inner item types. Every field starts non-null, with strings as "" and lists as empty
 * ArrayLists, and Zxarray starts channelid at "1". The item classes are non-static inner classes,
 * so each is created from an outer instance, e.g. main.new Sjarray(), and must be added to the
 * matching list by the caller. Getters return the stored lists directly rather than copies.
 */
package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

public class BeanTestMain {
	private String success = "";
	private String todaytime = "";
	private String finish = "";
	private String usePeoplenum = "";
	private List<Menudataarray> menudataarray = new ArrayList<Menudataarray>();
	/**
	 * These string lists need no inner type. As with the other lists, their setters replace the
	 * reference and do not copy.
	 */
	private List<String> titlearray = new ArrayList<String>();
	private List<String> sjlunboarray = new ArrayList<String>();
	private List<Sjarray> sjarray = new ArrayList<Sjarray>();
	private List<Zxarray> zxarray = new ArrayList<Zxarray>();
	private List<Questionarray> questionarray = new ArrayList<Questionarray>();

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getTodaytime() {
		return todaytime;
	}

	public void setTodaytime(String todaytime) {
		this.todaytime = todaytime;
	}

	public String getUsePeoplenum() {
		return usePeoplenum;
	}

	public void setUsePeoplenum(String usePeoplenum) {
		this.usePeoplenum = usePeoplenum;
	}

	public List<Menudataarray> getMenudataarray() {
		return menudataarray;
	}

	public void setMenudataarray(List<Menudataarray> menudataarray) {
		this.menudataarray = menudataarray;
	}

	public List<String> getTitlearray() {
		return titlearray;
	}

	public void setTitlearray(List<String> titlearray) {
		this.titlearray = titlearray;
	}

	public List<String> getSjlunboarray() {
		return sjlunboarray;
	}

	public void setSjlunboarray(List<String> sjlunboarray) {
		this.sjlunboarray = sjlunboarray;
	}

	public List<Sjarray> getSjarray() {
		return sjarray;
	}

	public void setSjarray(List<Sjarray> sjarray) {
		this.sjarray = sjarray;
	}

	public List<Zxarray> getZxarray() {
		return zxarray;
	}

	public void setZxarray(List<Zxarray> zxarray) {
		this.zxarray = zxarray;
	}

	public List<Questionarray> getQuestionarray() {
		return questionarray;
	}

	public void setQuestionarray(List<Questionarray> questionarray) {
		this.questionarray = questionarray;
	}

	/**
	 * Non-static, so each instance needs an enclosing BeanTestMain, as main.new Questionarray().
	 */
	public class Questionarray {
		private String topicid = "";
		private String question = "";
		private String answer = "";

		public String getTopicid() {
			return topicid;
		}

		public void setTopicid(String topicid) {
			this.topicid = topicid;
		}

		public String getQuestion() {
			return question;
		}

		public void setQuestion(String question) {
			this.question = question;
		}

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}
	}

	public class Zxarray {
		private String zxid = "";
		private String zximage = "";
		private String zxname = "";
		private String zxAuthor = "";
		private String zxviews = "";
		private String zxplnum = "";
		/**
		 * This is the only field in this file with a non-empty default, so a Zxarray whose setter
		 * never ran reports channelid "1", not "".
		 */
		private String channelid = "1";

		public String getZxid() {
			return zxid;
		}

		public void setZxid(String zxid) {
			this.zxid = zxid;
		}

		public String getZximage() {
			return zximage;
		}

		public void setZximage(String zximage) {
			this.zximage = zximage;
		}

		public String getZxname() {
			return zxname;
		}

		public void setZxname(String zxname) {
			this.zxname = zxname;
		}

		public String getZxAuthor() {
			return zxAuthor;
		}

		public void setZxAuthor(String zxAuthor) {
			this.zxAuthor = zxAuthor;
		}

		/**
		 * A second setter for the same zxAuthor field under the lower-case spelling setZxauthor. A
		 * value set under either spelling lands in one field, and whichever setter runs last wins.
		 */
		public void setZxauthor(String zxAuthor) {
			this.zxAuthor = zxAuthor;
		}

		public String getZxviews() {
			return zxviews;
		}

		public void setZxviews(String zxviews) {
			this.zxviews = zxviews;
		}

		public String getZxplnum() {
			return zxplnum;
		}

		public void setZxplnum(String zxplnum) {
			this.zxplnum = zxplnum;
		}

		public String getChannelid() {
			return channelid;
		}

		public void setChannelid(String channelid) {
			this.channelid = channelid;
		}
	}

	public class Sjarray {
		private String sjid = "";
		private String sjname = "";

		public String getSjid() {
			return sjid;
		}

		public void setSjid(String sjid) {
			this.sjid = sjid;
		}

		public String getSjname() {
			return sjname;
		}

		public void setSjname(String sjname) {
			this.sjname = sjname;
		}
	}

	/**
	 * Accessor order differs from field order, but each getter and setter pair maps to the field
	 * of the same name. No check is made on typeid or system.
	 */
	public class Menudataarray {
		private String typeid = "";
		private String typeimage = "";
		private String typename = "";
		private String system = "";

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}

		public String getSystem() {
			return system;
		}

		public void setSystem(String system) {
			this.system = system;
		}

		public String getTypeimage() {
			return typeimage;
		}

		public void setTypeimage(String typeimage) {
			this.typeimage = typeimage;
		}

	}
}
