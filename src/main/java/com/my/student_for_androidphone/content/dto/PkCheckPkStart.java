/*
 * Holds a data string, a success flag and a message, all strings; data and success can be read
 * back, while message is set-only.
 */
package com.my.student_for_androidphone.content.dto;

public class PkCheckPkStart {

	private String data;
	private String success;
	private String message;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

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
