/*
 * Holds all and over counts as strings with getters and setters, plus public message and success
 * fields that are read directly.
 */
package com.my.student_for_androidphone.content.dto;

public class PKFinishNum {

	private String all;
	private String over;
	public String message;
	public String success;

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public String getOver() {
		return over;
	}

	public void setOver(String over) {
		this.over = over;
	}
}
