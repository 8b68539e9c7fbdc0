/*
 * Holds one section's String attributes, a parent id linking it upward, and a list of OrderData
 * entries, all null until set.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * 章节里的一节。
 */
public class SectionData {

	private String diffi;
	/**
	 * Null until setOrderDataList runs; the getter hands back the stored list itself, so adding to
	 * it changes this section.
	 */
	private ArrayList<OrderData> orderDataList;
	private String parentid;
	private String title;
	private String value;
	private String type;
	/**
	 * No setter is declared for this field, so it starts null and getKnowledge_id returns whatever
	 * the field holds.
	 */
	private String knowledge_id;

	public String getDiffi() {
		return diffi;
	}

	public void setDiffi(String diffi) {
		this.diffi = diffi;
	}

	public ArrayList<OrderData> getOrderDataList() {
		return orderDataList;
	}

	public void setOrderDataList(ArrayList<OrderData> orderDataList) {
		this.orderDataList = orderDataList;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKnowledge_id() {
		return knowledge_id;
	}
}
