/*
 * One chat entry: the content, a create string and a student name, all strings with getters and
 * setters; nothing is parsed or checked.
 */
package com.my.student_for_androidphone.content.dto;

public class Chat {

	private String content;
	private String create;
	private String student_name;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate() {
		return create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
}
