/*
 * Holds one student's prize result: prize content, student id, activity id, lottery date, post
 * status and prize name, all strings. Only prizeContent and studentId have getters; the other four
 * fields are set-only.
 */
package com.my.student_for_androidphone.content.dto;

public class LuckInfo {

	private String prizeContent;
	private String studentId;
	private String activeId;
	private String lotteryDate;
	private String postStatus;
	private String prizeName;

	public String getPrizeContent() {
		return prizeContent;
	}

	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public void setLotteryDate(String lotteryDate) {
		this.lotteryDate = lotteryDate;
	}

	public void setPostStatus(String postStatus) {
		this.postStatus = postStatus;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
}
