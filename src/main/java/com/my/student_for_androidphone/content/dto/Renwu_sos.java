/*
 * Holds one question: answer and answer_tiankong strings, three HTML strings for the topic, answer
 * and jiexi, a list of Video objects and a num string. Every field has a getter and setter, and
 * nothing is parsed or checked on the way in.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 任务包里的一道题。
 */
public class Renwu_sos {

	private String answer;
	private String answer_tiankong;
	/**
	 * HTML is held as plain strings, like html_jiexi and html_topic; nothing here escapes or
	 * validates it.
	 */
	private String html_answer;
	private String html_jiexi;
	private String html_topic;
	/**
	 * Null until set; setList_video stores the caller's list itself, so later edits to that list
	 * show here.
	 */
	private List<Video> list_video;
	/**
	 * Kept as a string, not an int, so numeric use needs parsing by the caller.
	 */
	private String num;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer_tiankong() {
		return answer_tiankong;
	}

	public void setAnswer_tiankong(String answer_tiankong) {
		this.answer_tiankong = answer_tiankong;
	}

	public String getHtml_answer() {
		return html_answer;
	}

	public void setHtml_answer(String html_answer) {
		this.html_answer = html_answer;
	}

	public String getHtml_jiexi() {
		return html_jiexi;
	}

	public void setHtml_jiexi(String html_jiexi) {
		this.html_jiexi = html_jiexi;
	}

	public String getHtml_topic() {
		return html_topic;
	}

	public void setHtml_topic(String html_topic) {
		this.html_topic = html_topic;
	}

	public List<Video> getList_video() {
		return list_video;
	}

	public void setList_video(List<Video> list_video) {
		this.list_video = list_video;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
