/*
 * Holds an html string with accessors, plus public message and success fields that are read
 * directly.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务状态与报告页面。
 */
public class RenWuStatus {

	public String message;
	public String success;
	private String html;

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
