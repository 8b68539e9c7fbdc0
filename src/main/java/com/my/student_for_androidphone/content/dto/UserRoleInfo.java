/*
 * Carries a user's module permissions: ids, ac_code, a date string and a list of RoleItem entries,
 * all written only through setters.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * 用户的模块权限。
 */
public class UserRoleInfo {

	private String ac_code;
	private String currentdate;
	private String id;
	private ArrayList<RoleItem> roleList;
	private String stu_id;

	public void setAc_code(String ac_code) {
		this.ac_code = ac_code;
	}

	public void setCurrentdate(String currentdate) {
		this.currentdate = currentdate;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setRoleList(ArrayList<RoleItem> roleList) {
		this.roleList = roleList;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}
}
