/*
 * Pairs a list of RecordItem rows with a success string. Both have a getter and a setter, and the
 * setter stores the given list reference as it is, so null stays null.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 抽奖记录列表的结果。
 */
public class RecordBean {

	private List<RecordItem> recordItemList;
	private String success;

	public List<RecordItem> getRecordItemList() {
		return recordItemList;
	}

	public void setRecordItemList(List<RecordItem> recordItemList) {
		this.recordItemList = recordItemList;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
