/*
 * Carries a message text and an int state; the class has setters only, so neither value can be
 * read back through it.
 */
package com.my.student_for_androidphone.content.dto;

public class KnowledgeDtos {

	private String message;
	private int state;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setState(int state) {
		this.state = state;
	}
}
