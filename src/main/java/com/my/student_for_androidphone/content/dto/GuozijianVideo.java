/*
 * Describes one video: its cataid, cc_id, name, school and teacher names and videotype, plus a
 * list of EnglishSub records, each behind a getter and setter.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class GuozijianVideo {

	private String cataid;
	private String cc_id;
	/**
	 * The list is returned as stored, so a caller's edits change this video; it is null until set.
	 */
	private List<EnglishSub> englishsublist;
	private String name;
	private String school_name;
	private String teacher_name;
	private String videotype;

	public String getCataid() {
		return cataid;
	}

	public void setCataid(String cataid) {
		this.cataid = cataid;
	}

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public List<EnglishSub> getEnglishsublist() {
		return englishsublist;
	}

	public void setEnglishsublist(List<EnglishSub> englishsublist) {
		this.englishsublist = englishsublist;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}
}
