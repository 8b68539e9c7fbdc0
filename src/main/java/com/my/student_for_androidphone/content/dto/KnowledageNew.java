/*
 * Holds a student answer string that can be set but not read back here.
 */
package com.my.student_for_androidphone.content.dto;

public class KnowledageNew {

	private String student_answer;

	public void setStudent_answer(String student_answer) {
		this.student_answer = student_answer;
	}
}
