package com.my.student_for_androidphone.content.dto;

/**
 * Reply of the single picture upload, read by Gson: {"state": ..., "data": path}.
 */
public class ImgPath {

	private String state;
	private String data;

	public String getState() {
		return state;
	}

	public String getData() {
		return data;
	}
}
