/*
 * Wraps a list of KnowledgeDto with a success string; the list is returned as stored and is null
 * until set.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class EnZhiShi {

	private List<KnowledgeDto> list;
	private String success;

	public List<KnowledgeDto> getList() {
		return list;
	}

	public void setList(List<KnowledgeDto> list) {
		this.list = list;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
