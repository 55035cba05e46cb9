/*
 * Holds one kesion string and one ischoose flag, defaulting to "" and false, with plain getters
 * and setters.
 */
package com.teltevan.bean.home;

public class Data {
	private String kesion = "";
	private boolean ischoose = false;

	public String getKesion() {
		return kesion;
	}

	public void setKesion(String kesion) {
		this.kesion = kesion;
	}

	public boolean isIschoose() {
		return ischoose;
	}

	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}
	
}
