/*
 * Holds a skill's id, name, type, description and photo as Strings, each null until its setter
 * runs; Student keeps these in a list.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 学生的一项技能。
 */
public class Skill {

	private String description;
	private String id;
	private String name;
	private String photo;
	private String type;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setType(String type) {
		this.type = type;
	}
}
