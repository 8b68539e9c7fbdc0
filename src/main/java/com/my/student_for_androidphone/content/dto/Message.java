/*
 * Holds one message as six strings: comment, created, id, status, title and type. Every field
 * except type has a getter, so type can be stored but not read back through this class.
 */
package com.my.student_for_androidphone.content.dto;

public class Message {

	private String comment;
	private String created;
	private String id;
	private String status;
	private String title;
	private String type;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
