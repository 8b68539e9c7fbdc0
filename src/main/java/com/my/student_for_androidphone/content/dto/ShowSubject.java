/*
 * Wraps a single course id String, null until setCourseid is called.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 档案馆显示的学科。
 */
public class ShowSubject {

	private String courseid;

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
}
