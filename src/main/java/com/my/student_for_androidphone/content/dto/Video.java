/*
 * Describes one video by id, name, cc_id and type name; Serializable, so it can be put whole into
 * an Intent or Bundle.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;

/**
 * 视频。
 */
public class Video implements Serializable {

	/**
	 * Public fields, set and read directly without accessors.
	 */
	public String message;
	public String success;
	private String cc_id;
	private String id;
	private String name;
	private String typeName;

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
