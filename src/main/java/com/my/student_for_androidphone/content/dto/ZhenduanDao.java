/*
 * Wraps a diagnosis list reply: state and message as Strings, plus one ZhenduanDaoItem holding the
 * page parts.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 诊断列表的结果。
 */
public class ZhenduanDao {

	private String message;
	private String state;
	private ZhenduanDaoItem zhenduanDaoItem;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZhenduanDaoItem(ZhenduanDaoItem zhenduanDaoItem) {
		this.zhenduanDaoItem = zhenduanDaoItem;
	}

	public String getMessage() {
		return message;
	}

	public String getState() {
		return state;
	}

	/**
	 * Null until setZhenduanDaoItem is called.
	 */
	public ZhenduanDaoItem getZhenduanDaoItem() {
		return zhenduanDaoItem;
	}
}
