/*
 * Holds the parts of a diagnosis page: a course id, a type, part1 and part2, and three sections,
 * kaodian, yingyong and zhishidian, each as a plain field and a _js field. Every field has a
 * setter, but only the three _js fields have getters, so they are the only values this class hands
 * back out.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 诊断的各部分页面。
 */
public class ZhenduanDaoItem {

	private String courseID;
	private String part1;
	private String part2;
	private String type;
	private String zhenduan_kaodian;
	/**
	 * Each _js field pairs with the field of the same stem above it, but the two are set
	 * separately and nothing links them.
	 */
	private String zhenduan_kaodian_js;
	private String zhenduan_yingyong;
	private String zhenduan_yingyong_js;
	private String zhenduan_zhishidian;
	private String zhenduan_zhishidian_js;

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setPart1(String part1) {
		this.part1 = part1;
	}

	public void setPart2(String part2) {
		this.part2 = part2;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setZhenduan_kaodian(String zhenduan_kaodian) {
		this.zhenduan_kaodian = zhenduan_kaodian;
	}

	public void setZhenduan_kaodian_js(String zhenduan_kaodian_js) {
		this.zhenduan_kaodian_js = zhenduan_kaodian_js;
	}

	public void setZhenduan_yingyong(String zhenduan_yingyong) {
		this.zhenduan_yingyong = zhenduan_yingyong;
	}

	public void setZhenduan_yingyong_js(String zhenduan_yingyong_js) {
		this.zhenduan_yingyong_js = zhenduan_yingyong_js;
	}

	public void setZhenduan_zhishidian(String zhenduan_zhishidian) {
		this.zhenduan_zhishidian = zhenduan_zhishidian;
	}

	public void setZhenduan_zhishidian_js(String zhenduan_zhishidian_js) {
		this.zhenduan_zhishidian_js = zhenduan_zhishidian_js;
	}

	/**
	 * Returns null when setZhenduan_kaodian_js was never called; the other two getters behave the
	 * same way.
	 */
	public String getZhenduan_kaodian_js() {
		return zhenduan_kaodian_js;
	}

	public String getZhenduan_yingyong_js() {
		return zhenduan_yingyong_js;
	}

	public String getZhenduan_zhishidian_js() {
		return zhenduan_zhishidian_js;
	}
}
