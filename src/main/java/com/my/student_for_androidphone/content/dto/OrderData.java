/*
 * Holds seven string fields tied to a knowledge id; knowledge_id, knowledge_time and title have
 * getters, while diffi, parentid, type and value are set-only.
 */
package com.my.student_for_androidphone.content.dto;

public class OrderData {

	/**
	 * The id and time are kept as strings too, so any numeric comparison or ordering needs parsing
	 * by the caller.
	 */
	private String knowledge_id;
	private String knowledge_time;
	private String title;
	private String diffi;
	private String parentid;
	private String type;
	private String value;

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	public String getKnowledge_time() {
		return knowledge_time;
	}

	public void setKnowledge_time(String knowledge_time) {
		this.knowledge_time = knowledge_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDiffi(String diffi) {
		this.diffi = diffi;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
