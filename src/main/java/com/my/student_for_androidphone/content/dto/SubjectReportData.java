/*
 * Holds one subject's report figures, a name, a rate and three counts, all as Strings. It
 * implements Serializable so an instance can travel in serialized form, and since every field is a
 * String, default serialization covers them all.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;

/**
 * 一门学科的报告数据。
 */
public class SubjectReportData implements Serializable {

	private String name;
	/**
	 * Stored as text with no format check; parse before doing arithmetic.
	 */
	private String rightRate;
	private String totalAnswerCount;
	private String totalZhenduanCount;
	private String totalZhiliaoCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRightRate() {
		return rightRate;
	}

	public void setRightRate(String rightRate) {
		this.rightRate = rightRate;
	}

	public String getTotalAnswerCount() {
		return totalAnswerCount;
	}

	public void setTotalAnswerCount(String totalAnswerCount) {
		this.totalAnswerCount = totalAnswerCount;
	}

	public String getTotalZhenduanCount() {
		return totalZhenduanCount;
	}

	public void setTotalZhenduanCount(String totalZhenduanCount) {
		this.totalZhenduanCount = totalZhenduanCount;
	}

	public String getTotalZhiliaoCount() {
		return totalZhiliaoCount;
	}

	public void setTotalZhiliaoCount(String totalZhiliaoCount) {
		this.totalZhiliaoCount = totalZhiliaoCount;
	}
}
