/*
 * Holds an id, n1, n2 and a type, all strings; type has only a setter while the other three can be
 * read back.
 */
package com.my.student_for_androidphone.content.dto;

public class GuoZiJianlistitem {

	private String id;
	private String n1;
	private String n2;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getN1() {
		return n1;
	}

	public void setN1(String n1) {
		this.n1 = n1;
	}

	public String getN2() {
		return n2;
	}

	public void setN2(String n2) {
		this.n2 = n2;
	}

	public void setType(String type) {
		this.type = type;
	}
}
