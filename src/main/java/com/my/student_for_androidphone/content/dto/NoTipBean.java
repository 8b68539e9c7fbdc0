/*
 * Holds an int success code and a message; only the success code can be read back.
 */
package com.my.student_for_androidphone.content.dto;

public class NoTipBean {

	/**
	 * Reads 0 when never set.
	 */
	private int success;
	private String message;

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
