/*
 * Holds four String values for one module's use limits, each null until its setter runs; nothing
 * checks the dates or count against each other.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 一个模块的使用权限（次数与起止日期）。
 */
public class RoleItem {

	private String f_cnt;
	private String f_date_from;
	private String f_date_to;
	private String f_use;

	public void setF_cnt(String f_cnt) {
		this.f_cnt = f_cnt;
	}

	public void setF_date_from(String f_date_from) {
		this.f_date_from = f_date_from;
	}

	public void setF_date_to(String f_date_to) {
		this.f_date_to = f_date_to;
	}

	public void setF_use(String f_use) {
		this.f_use = f_use;
	}
}
