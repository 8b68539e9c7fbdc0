/*
 * Holds dataStr, message and success as strings; only dataStr has a getter, so message and success
 * are set-only.
 */
package com.my.student_for_androidphone.content.dto;

public class PkJieSuan {

	private String dataStr;
	private String message;
	private String success;

	public String getDataStr() {
		return dataStr;
	}

	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
