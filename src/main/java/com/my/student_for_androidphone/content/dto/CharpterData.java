/*
 * Holds a title, a value and a parent id with its list of SectionData, each behind a getter and
 * setter.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

public class CharpterData {

	private String parentid;
	/**
	 * Typed as ArrayList, so callers must pass one; the getter returns the same list object, not a
	 * copy.
	 */
	private ArrayList<SectionData> sectionDataList;
	private String title;
	private String value;

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public ArrayList<SectionData> getSectionDataList() {
		return sectionDataList;
	}

	public void setSectionDataList(ArrayList<SectionData> sectionDataList) {
		this.sectionDataList = sectionDataList;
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
}
