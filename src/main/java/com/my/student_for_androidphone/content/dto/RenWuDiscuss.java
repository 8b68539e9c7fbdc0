/*
 * Has getters only; an absent state reads as 0, and an absent message or data reads as null, so
 * check getData() before reading its theme.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务讨论题目，由 Gson 按 JSON 键 state、message、data 读出。
 */
public class RenWuDiscuss {

	private int state;
	private String message;
	private DataBean data;

	public int getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * Static nested, so it can be created without a RenWuDiscuss instance; it holds only
	 * discussTheme.
	 */
	public static class DataBean {

		private String discussTheme;

		public String getDiscussTheme() {
			return discussTheme;
		}
	}
}
