package com.my.student_for_androidphone.content.dto;

/**
 * 错题重做提交的结果，由 Gson 按 JSON 键 state 读出。
 */
public class WrongQuestionInfo {

	private int state;

	public int getState() {
		return state;
	}
}
