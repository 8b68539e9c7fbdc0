/*
 * Wraps a list of ShowSubject entries with message and success Strings; getTotalList returns the
 * stored list itself, or null before setTotalList runs.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * 档案馆的学科列表。
 */
public class TotalData {

	private ArrayList<ShowSubject> totalList;
	private String message;
	private String success;

	public ArrayList<ShowSubject> getTotalList() {
		return totalList;
	}

	public void setTotalList(ArrayList<ShowSubject> totalList) {
		this.totalList = totalList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
