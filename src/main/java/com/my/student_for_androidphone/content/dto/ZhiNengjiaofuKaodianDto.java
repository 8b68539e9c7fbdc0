/*
 * Holds one question of a study-aid test point: its ids and codes (id, kid, knowledge_id, did,
 * kaodianID, lastQid, examCode), html, question_type, answer, answer_num, df, a list of blank
 * answers, and the reply's state and message. All values are kept as given. kaodianID, kname and
 * message have setters only; the rest have both a getter and a setter.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 智能教辅考点的一道题。
 */
public class ZhiNengjiaofuKaodianDto {

	private String answer;
	private String answer_num;
	/**
	 * One entry per blank, stored by reference; it is null, not empty, when never set.
	 */
	private List<String> blankTrueAnswerList;
	private String df;
	private String did;
	private String examCode;
	/**
	 * Raw HTML text of the question; nothing here escapes or parses it.
	 */
	private String html;
	private String id;
	private String kid;
	private String knowledge_id;
	private String lastQid;
	/**
	 * A String code; nothing here limits its values.
	 */
	private String question_type;
	/**
	 * A String here, unlike the int state of WrongQuestionInfo, so it is compared as text.
	 */
	private String state;
	private String kaodianID;
	private String kname;
	private String message;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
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

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getExamCode() {
		return examCode;
	}

	public void setExamCode(String examCode) {
		this.examCode = examCode;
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

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public void setKnowledge_id(String knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	public String getLastQid() {
		return lastQid;
	}

	public void setLastQid(String lastQid) {
		this.lastQid = lastQid;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setKaodianID(String kaodianID) {
		this.kaodianID = kaodianID;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
