/*
 * Holds a message and a numeric state, both write-only: they have setters and no getters.
 */
package com.my.student_for_androidphone.content.dto;

public class AgreeBean {

	private String message;
	private int state;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setState(int state) {
		this.state = state;
	}
}
