/*
 * Holds four String values from a reply: a next time, a parent id and two parts, each null until
 * set.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 诊断是否可用及下次可用时间。
 */
public class ShiFoKeYong {

	/**
	 * Stored as a String with no parsing or format check.
	 */
	private String nexttime;
	private String parent_id;
	private String part1;
	private String part2;

	public String getNexttime() {
		return nexttime;
	}

	public void setNexttime(String nexttime) {
		this.nexttime = nexttime;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getPart1() {
		return part1;
	}

	public void setPart1(String part1) {
		this.part1 = part1;
	}

	public String getPart2() {
		return part2;
	}

	public void setPart2(String part2) {
		this.part2 = part2;
	}
}
