/*
 * Holds one lottery prize entry: prize content, description, type and sequence strings, a data
 * string and a success flag, along with activity ids and audit fields such as creator, updater and
 * two long dates. Only data, prizeContent, prizeDesc, prizeType, sequence and success have
 * getters. The remaining eleven fields can be set but not read back through this class.
 */
package com.my.student_for_androidphone.content.dto;

public class LotteryInfo {

	private String data;
	private String prizeContent;
	private String prizeDesc;
	private String prizeType;
	private String sequence;
	/**
	 * Held as a String, not a boolean, so callers compare its text; it is null when never set.
	 */
	private String success;
	private String activeId;
	private String activeName;
	/**
	 * A long, unlike the string dates used by the other classes in this package; updateDate is
	 * stored the same way.
	 */
	private long createDate;
	private String createUser;
	private String id;
	private String prizeName;
	/**
	 * Unset ints stay 0, as does prizeRule, so a 0 here cannot be told apart from a value that was
	 * never set.
	 */
	private int prizeNum;
	private int prizeRule;
	/**
	 * A double, so fractional values such as 0.25 are kept; it reads 0.0 when never set.
	 */
	private double probability;
	private long updateDate;
	private String updateUser;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPrizeContent() {
		return prizeContent;
	}

	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}

	public String getPrizeDesc() {
		return prizeDesc;
	}

	public void setPrizeDesc(String prizeDesc) {
		this.prizeDesc = prizeDesc;
	}

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setPrizeNum(int prizeNum) {
		this.prizeNum = prizeNum;
	}

	public void setPrizeRule(int prizeRule) {
		this.prizeRule = prizeRule;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
}
