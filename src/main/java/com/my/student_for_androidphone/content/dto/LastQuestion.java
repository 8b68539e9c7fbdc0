/*
 * Holds the last answer, a kid, a last question id and a last_true value, all as strings; only
 * last_answer and last_true have getters, while kid and lastQid are set-only.
 */
package com.my.student_for_androidphone.content.dto;

public class LastQuestion {

	private String last_answer;
	private String kid;
	private String lastQid;
	private String last_true;

	public String getLast_answer() {
		return last_answer;
	}

	public void setLast_answer(String last_answer) {
		this.last_answer = last_answer;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setLastQid(String lastQid) {
		this.lastQid = lastQid;
	}

	public String getLast_true() {
		return last_true;
	}

	public void setLast_true(String last_true) {
		this.last_true = last_true;
	}
}
