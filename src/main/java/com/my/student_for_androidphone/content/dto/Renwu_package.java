/*
 * Holds a createTime string and three lists of Renwu_sos questions, list_liTi, list_lianXi and
 * list_qiangHua, plus public msg and success fields. Each list has its own getter and setter and
 * stays null until set, so callers should check each one before iterating.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 任务包：例题、练习与强化题。
 */
public class Renwu_package {

	public String msg;
	public String success;
	private String createTime;
	private List<Renwu_sos> list_liTi;
	private List<Renwu_sos> list_lianXi;
	private List<Renwu_sos> list_qiangHua;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<Renwu_sos> getList_liTi() {
		return list_liTi;
	}

	public void setList_liTi(List<Renwu_sos> list_liTi) {
		this.list_liTi = list_liTi;
	}

	public List<Renwu_sos> getList_lianXi() {
		return list_lianXi;
	}

	public void setList_lianXi(List<Renwu_sos> list_lianXi) {
		this.list_lianXi = list_lianXi;
	}

	public List<Renwu_sos> getList_qiangHua() {
		return list_qiangHua;
	}

	public void setList_qiangHua(List<Renwu_sos> list_qiangHua) {
		this.list_qiangHua = list_qiangHua;
	}
}
