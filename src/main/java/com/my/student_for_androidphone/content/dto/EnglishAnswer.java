/*
 * Holds one English answer record with its ids, answer text, image fields, result and a complete
 * flag; it is Serializable, as storing it in En_Intent's answer lists needs.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;

public class EnglishAnswer implements Serializable {

	/**
	 * userID has only a setter, while bookid, course_id, jieid and zhangid have getters but no
	 * setters, so no method here assigns them.
	 */
	private String userID;
	private String answer;
	private String bookid;
	/**
	 * Defaults to false until set; its getter is named getComplete rather than isComplete.
	 */
	private boolean complete;
	private String course_id;
	private String exerciseId;
	private String fenlei;
	private String img;
	private String imgURL;
	private String jieid;
	/**
	 * judgeBlankAnswer and result are separate strings; setting one leaves the other as it was.
	 */
	private String judgeBlankAnswer;
	private String kids;
	private String result;
	private String zhangid;

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getBookid() {
		return bookid;
	}

	public boolean getComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getJieid() {
		return jieid;
	}

	public String getJudgeBlankAnswer() {
		return judgeBlankAnswer;
	}

	public void setJudgeBlankAnswer(String judgeBlankAnswer) {
		this.judgeBlankAnswer = judgeBlankAnswer;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getZhangid() {
		return zhangid;
	}
}
