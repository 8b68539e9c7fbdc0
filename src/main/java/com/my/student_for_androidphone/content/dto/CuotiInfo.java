/*
 * Holds one entry made of html pieces, ids, answer and paging strings, plus a list of
 * YuWenCuotiInfo; every field is a String except that list.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

public class CuotiInfo {

	/**
	 * The name is spelled aswer_html here and in both accessors, so any code reaching it must use
	 * that spelling.
	 */
	private String aswer_html;
	private String course_id;
	/**
	 * cuotiCount and pageNum are strings, so they must be parsed before any counting or paging
	 * math.
	 */
	private String cuotiCount;
	/**
	 * The id fields course_id, cuoti_id, jie_id, k_id and zhang_id are kept as text, so ids must
	 * be compared with equals, not ==.
	 */
	private String cuoti_id;
	private String df;
	private String do_question;
	private String fenlei;
	private String html;
	private String img_html;
	private String jie_id;
	private String k_id;
	private String kname;
	private String pageNum;
	private String question_type;
	private String stu_answer;
	private String topic_text;
	/**
	 * Typed ArrayList; the getter returns the stored list itself, so a caller's changes show up
	 * here, and it is null until set.
	 */
	private ArrayList<YuWenCuotiInfo> yuWenCuotiInfoslist;
	private String zhang_id;
	/**
	 * type has only a setter; nothing in this class reads it back.
	 */
	private String type;

	public String getAswer_html() {
		return aswer_html;
	}

	public void setAswer_html(String aswer_html) {
		this.aswer_html = aswer_html;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCuotiCount() {
		return cuotiCount;
	}

	public void setCuotiCount(String cuotiCount) {
		this.cuotiCount = cuotiCount;
	}

	public String getCuoti_id() {
		return cuoti_id;
	}

	public void setCuoti_id(String cuoti_id) {
		this.cuoti_id = cuoti_id;
	}

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public String getDo_question() {
		return do_question;
	}

	public void setDo_question(String do_question) {
		this.do_question = do_question;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getImg_html() {
		return img_html;
	}

	public void setImg_html(String img_html) {
		this.img_html = img_html;
	}

	public String getJie_id() {
		return jie_id;
	}

	public void setJie_id(String jie_id) {
		this.jie_id = jie_id;
	}

	public String getK_id() {
		return k_id;
	}

	public void setK_id(String k_id) {
		this.k_id = k_id;
	}

	public String getKname() {
		return kname;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getStu_answer() {
		return stu_answer;
	}

	public void setStu_answer(String stu_answer) {
		this.stu_answer = stu_answer;
	}

	public String getTopic_text() {
		return topic_text;
	}

	public void setTopic_text(String topic_text) {
		this.topic_text = topic_text;
	}

	public ArrayList<YuWenCuotiInfo> getYuWenCuotiInfoslist() {
		return yuWenCuotiInfoslist;
	}

	public void setYuWenCuotiInfoslist(ArrayList<YuWenCuotiInfo> yuWenCuotiInfoslist) {
		this.yuWenCuotiInfoslist = yuWenCuotiInfoslist;
	}

	public String getZhang_id() {
		return zhang_id;
	}

	public void setZhang_id(String zhang_id) {
		this.zhang_id = zhang_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
