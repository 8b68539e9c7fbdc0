/*
 * Carries a server reply that mixes a result, report fields and version fields, all as plain
 * values with no logic. Two of them, haslatest and isforce, are ints and default to 0; every other
 * field is a String and defaults to null. message and success are public, so callers may read or
 * assign them directly as well as through the accessors that exist.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 报告、版本与提交结果。
 */
public class ReportDto {

	/**
	 * Public and also writable through setMessage; a direct assignment and a setter call change
	 * the same field.
	 */
	public String message;
	public String success;
	private String a_code;
	private String a_url;
	private String comment;
	private String did;
	/**
	 * An int, so an absent value reads as 0, not null; compare it with a number, not a String.
	 */
	private int haslatest;
	private String htmlurl;
	private String htmlurl_js;
	/**
	 * Also an int defaulting to 0, so an unset value cannot be told apart from an explicit 0.
	 */
	private int isforce;
	private String level;
	private String pushon;
	private String qid;
	private String state;
	private String t1;
	private String t2;
	private String t5;
	private String t6;
	/**
	 * Held as a String, so two versions must be parsed before comparing; as text, "10" sorts
	 * before "9".
	 */
	private String version_no;
	private String weiduCount;
	private String file_name;
	private String renwutype;
	private String version_name;

	public String getA_code() {
		return a_code;
	}

	public void setA_code(String a_code) {
		this.a_code = a_code;
	}

	public String getA_url() {
		return a_url;
	}

	public void setA_url(String a_url) {
		this.a_url = a_url;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getHaslatest() {
		return haslatest;
	}

	public void setHaslatest(int haslatest) {
		this.haslatest = haslatest;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}

	public String getHtmlurl_js() {
		return htmlurl_js;
	}

	public void setHtmlurl_js(String htmlurl_js) {
		this.htmlurl_js = htmlurl_js;
	}

	public int getIsforce() {
		return isforce;
	}

	public void setIsforce(int isforce) {
		this.isforce = isforce;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPushon() {
		return pushon;
	}

	public void setPushon(String pushon) {
		this.pushon = pushon;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public String getT2() {
		return t2;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}

	public String getT5() {
		return t5;
	}

	public void setT5(String t5) {
		this.t5 = t5;
	}

	public String getT6() {
		return t6;
	}

	public void setT6(String t6) {
		this.t6 = t6;
	}

	public String getVersion_no() {
		return version_no;
	}

	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}

	public String getWeiduCount() {
		return weiduCount;
	}

	public void setWeiduCount(String weiduCount) {
		this.weiduCount = weiduCount;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRenwutype(String renwutype) {
		this.renwutype = renwutype;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
}
