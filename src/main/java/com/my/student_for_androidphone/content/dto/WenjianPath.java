package com.my.student_for_androidphone.content.dto;

/**
 * 上传文件后的路径，由 Gson 按 JSON 键 state、data 读出。
 */
public class WenjianPath {

	private String data;
	private String state;

	public String getData() {
		return data;
	}

	public String getState() {
		return state;
	}
}
