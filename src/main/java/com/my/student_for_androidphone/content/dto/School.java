/*
 * Pairs a numeric school id with its name; sid defaults to 0 and sname to null.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 学校。
 */
public class School {

	private int sid;
	private String sname;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}
}
