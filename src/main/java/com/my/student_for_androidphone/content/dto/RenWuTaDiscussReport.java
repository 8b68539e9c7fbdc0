/*
 * Has getters only; a missing state reads as 0 and missing data as null, so check getData() before
 * calling getHtmlurl().
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务讨论报告，由 Gson 按 JSON 键 state、data 读出。
 */
public class RenWuTaDiscussReport {

	private int state;
	private DataBean data;

	public int getState() {
		return state;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String htmlurl;

		public String getHtmlurl() {
			return htmlurl;
		}
	}
}
