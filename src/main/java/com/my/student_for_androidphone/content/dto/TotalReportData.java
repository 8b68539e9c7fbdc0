/*
 * A serializable report holder: two public status strings, six count values, and a list of
 * SubjectReportData entries, each private field reached through a getter/setter pair that reads or
 * replaces it directly.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;
import java.util.List;

public class TotalReportData implements Serializable {

	/**
	 * success and message are public with no accessors, so code reads and writes them directly.
	 */
	public String success;
	public String message;
	
	/**
	 * Each count is held as a String, not a number, so a caller that needs arithmetic parses it
	 * first and handles null, since nothing here sets a default.
	 */
	private String UpGradeCount;//升级次数
	private String TotalZhenduanCount;//诊断题数
	private String FindQuestionCount;//发现问题数
	private String SuccessZhiliaoCount;//成功治疗数
	private String ZhinengTishengCount;//智能提升数
	private String WaitZhenduan;//待诊断类型或元素数
	
	private List<SubjectReportData> subjectReportDataList;//科目报告类
	

	public String getUpGradeCount() {
		return UpGradeCount;
	}


	public void setUpGradeCount(String upGradeCount) {
		UpGradeCount = upGradeCount;
	}


	public String getTotalZhenduanCount() {
		return TotalZhenduanCount;
	}


	public void setTotalZhenduanCount(String totalZhenduanCount) {
		TotalZhenduanCount = totalZhenduanCount;
	}


	public String getFindQuestionCount() {
		return FindQuestionCount;
	}


	public void setFindQuestionCount(String findQuestionCount) {
		FindQuestionCount = findQuestionCount;
	}


	public String getSuccessZhiliaoCount() {
		return SuccessZhiliaoCount;
	}


	public void setSuccessZhiliaoCount(String successZhiliaoCount) {
		SuccessZhiliaoCount = successZhiliaoCount;
	}


	public String getZhinengTishengCount() {
		return ZhinengTishengCount;
	}


	public void setZhinengTishengCount(String zhinengTishengCount) {
		ZhinengTishengCount = zhinengTishengCount;
	}


	public String getWaitZhenduan() {
		return WaitZhenduan;
	}


	public void setWaitZhenduan(String waitZhenduan) {
		WaitZhenduan = waitZhenduan;
	}


	public List<SubjectReportData> getSubjectReportDataList() {
		return subjectReportDataList;
	}


	/**
	 * Stores the list reference passed in, so later changes the caller makes to that list show
	 * through getSubjectReportDataList; the field stays null until this is called.
	 */
	public void setSubjectReportDataList(
			List<SubjectReportData> subjectReportDataList) {
		this.subjectReportDataList = subjectReportDataList;
	}

}
