/*
 * Holds fdCoin, id and success as strings; only fdCoin has a getter, so id and success are
 * set-only.
 */
package com.my.student_for_androidphone.content.dto;

public class Record {

	private String fdCoin;
	private String id;
	private String success;

	public String getFdCoin() {
		return fdCoin;
	}

	public void setFdCoin(String fdCoin) {
		this.fdCoin = fdCoin;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
