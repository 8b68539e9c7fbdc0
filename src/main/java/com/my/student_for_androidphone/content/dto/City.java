/*
 * Pairs a code with a name, both plain strings with getters and setters.
 */
package com.my.student_for_androidphone.content.dto;

public class City {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
