/*
 * Holds one row's date, post status, prize content, prize name and student id; studentId is
 * set-only.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 一条抽奖记录：奖品与发货状态。
 */
public class RecordItem {

	/** 补全页面的空行没有日期和奖品，显示为空 */
	private String lotteryDate = "";
	private String postStatus;
	/**
	 * Starts as an empty string like lotteryDate, so an unfilled row shows nothing rather than
	 * null; postStatus and prizeName still start as null.
	 */
	private String prizeContent = "";
	private String prizeName;
	private String studentId;

	public String getLotteryDate() {
		return lotteryDate;
	}

	public void setLotteryDate(String lotteryDate) {
		this.lotteryDate = lotteryDate;
	}

	public String getPostStatus() {
		return postStatus;
	}

	public void setPostStatus(String postStatus) {
		this.postStatus = postStatus;
	}

	public String getPrizeContent() {
		return prizeContent;
	}

	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
}
