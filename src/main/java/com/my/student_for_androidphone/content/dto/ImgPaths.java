/*
 * Holds a state string and a list of path strings, both read-only here as there are no setters.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class ImgPaths {

	private String state;
	private List<String> data;

	public String getState() {
		return state;
	}

	public List<String> getData() {
		return data;
	}
}
