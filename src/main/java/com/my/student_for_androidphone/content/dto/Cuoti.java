/*
 * Holds eight string fields, each with a getter and setter and no conversion: cname, ctList,
 * cuoknum, cuonum, kname, num and the two percents.
 */
package com.my.student_for_androidphone.content.dto;

public class Cuoti {

	private String cname;
	/**
	 * ctList is a single String, not a list.
	 */
	private String ctList;
	private String cuoknum;
	private String cuonum;
	private String kname;
	private String num;
	/**
	 * The percents and counts stay text, so callers must parse them before any arithmetic; nothing
	 * here ties right_percent to wrong_percent.
	 */
	private String right_percent;
	private String wrong_percent;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCtList() {
		return ctList;
	}

	public void setCtList(String ctList) {
		this.ctList = ctList;
	}

	public String getCuoknum() {
		return cuoknum;
	}

	public void setCuoknum(String cuoknum) {
		this.cuoknum = cuoknum;
	}

	public String getCuonum() {
		return cuonum;
	}

	public void setCuonum(String cuonum) {
		this.cuonum = cuonum;
	}

	public String getKname() {
		return kname;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRight_percent() {
		return right_percent;
	}

	public void setRight_percent(String right_percent) {
		this.right_percent = right_percent;
	}

	public String getWrong_percent() {
		return wrong_percent;
	}

	public void setWrong_percent(String wrong_percent) {
		this.wrong_percent = wrong_percent;
	}
}
