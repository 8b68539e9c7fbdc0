/*
 * Holds a success flag and a message as strings; only success can be read back.
 */
package com.my.student_for_androidphone.content.dto;

public class PkSetStatusStu {

	private String success;
	private String message;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
