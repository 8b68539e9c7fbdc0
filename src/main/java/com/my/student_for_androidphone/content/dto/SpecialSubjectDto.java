/*
 * Pairs a name with a list of SubjectVideo items; getSubjectVideo returns the stored list itself,
 * which is null until set.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 专题与其视频。
 */
public class SpecialSubjectDto {

	private String name;
	private List<SubjectVideo> subjectVideo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SubjectVideo> getSubjectVideo() {
		return subjectVideo;
	}

	public void setSubjectVideo(List<SubjectVideo> subjectVideo) {
		this.subjectVideo = subjectVideo;
	}
}
