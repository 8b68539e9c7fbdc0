/*
 * Holds one English sub-question record: its html, standard answer html, answer count, blank
 * answer list, ids, scores, the user's answer and result, and video fields cc_id and video_name.
 * Every field is a String except the blank answer list. GuozijianVideo keeps a list of these
 * records in englishsublist.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class EnglishSub {

	private String answer;
	private String answer_biaozhun_html;
	/**
	 * answer_num is text, so it must be parsed before use as a count.
	 */
	private String answer_num;
	/**
	 * Returned as stored, so a caller editing it changes this record; it is null until set.
	 */
	private List<String> blankTrueAnswerList;
	private String course_id;
	private String df;
	private String fenlei;
	private String html;
	/**
	 * id, pid and kids are separate strings with no check that they agree.
	 */
	private String id;
	private String kids;
	private String pid;
	private String question_type;
	private String result;
	private String score;
	/**
	 * score and score2 are two separate strings with no link kept between them.
	 */
	private String score2;
	private String user_answer;
	/**
	 * Its accessors are getkName and setkName, with a lower-case k after get and set.
	 */
	private String kName;
	private String cc_id;
	/**
	 * created, kaochafangxiang, mulu2, qid and yongTu have setters only; this class never reads
	 * them back.
	 */
	private String created;
	private String kaochafangxiang;
	private String mulu2;
	private String qid;
	private String video_name;
	private String yongTu;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer_biaozhun_html() {
		return answer_biaozhun_html;
	}

	public void setAnswer_biaozhun_html(String answer_biaozhun_html) {
		this.answer_biaozhun_html = answer_biaozhun_html;
	}

	public String getAnswer_num() {
		return answer_num;
	}

	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}

	public List<String> getBlankTrueAnswerList() {
		return blankTrueAnswerList;
	}

	public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
		this.blankTrueAnswerList = blankTrueAnswerList;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore2() {
		return score2;
	}

	public void setScore2(String score2) {
		this.score2 = score2;
	}

	public String getUser_answer() {
		return user_answer;
	}

	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}

	public String getkName() {
		return kName;
	}

	public void setkName(String kName) {
		this.kName = kName;
	}

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setKaochafangxiang(String kaochafangxiang) {
		this.kaochafangxiang = kaochafangxiang;
	}

	public void setMulu2(String mulu2) {
		this.mulu2 = mulu2;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public void setYongTu(String yongTu) {
		this.yongTu = yongTu;
	}
}
