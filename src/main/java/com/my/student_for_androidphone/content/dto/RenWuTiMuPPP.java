/*
 * Holds a list of KnowledgeDto for the PK, a surplus_time string and public message and state
 * fields; message also has a getter, while state does not.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 任务 PK 的题目与剩余时间。
 */
public class RenWuTiMuPPP {

	public String message;
	public String state;
	private List<KnowledgeDto> list_ppp_pk;
	private String surplus_time;

	public List<KnowledgeDto> getList_ppp_pk() {
		return list_ppp_pk;
	}

	public void setList_ppp_pk(List<KnowledgeDto> list_ppp_pk) {
		this.list_ppp_pk = list_ppp_pk;
	}

	public String getMessage() {
		return message;
	}

	public String getSurplus_time() {
		return surplus_time;
	}

	public void setSurplus_time(String surplus_time) {
		this.surplus_time = surplus_time;
	}
}
