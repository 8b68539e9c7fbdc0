/*
 * Holds one video's ids, course, name, school, teacher and paixu as Strings, each null until set.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 专题里的一个视频。
 */
public class SubjectVideo {

	/**
	 * ccid and vid are two distinct String ids; setting one does not touch the other.
	 */
	private String ccid;
	private String course;
	private String name;
	/**
	 * Kept as a String, so comparing two values as text ranks "10" before "2".
	 */
	private String paixu;
	private String school_name;
	private String teacher;
	private String vid;

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPaixu(String paixu) {
		this.paixu = paixu;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
