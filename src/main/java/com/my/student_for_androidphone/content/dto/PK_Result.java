/*
 * Holds one student's PK result: student_id, id, mingci, pksai_id and result, all strings; only
 * student_id has a getter, and the other four are set-only.
 */
package com.my.student_for_androidphone.content.dto;

public class PK_Result {

	private String student_id;
	private String id;
	private String mingci;
	private String pksai_id;
	private String result;

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMingci(String mingci) {
		this.mingci = mingci;
	}

	public void setPksai_id(String pksai_id) {
		this.pksai_id = pksai_id;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
