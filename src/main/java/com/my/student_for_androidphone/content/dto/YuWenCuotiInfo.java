/*
 * Holds one wrong Chinese-language question: its content, the correct answer, the student's own
 * answer, two analysis texts, a type and a course id, each a String with a getter and setter.
 * Serializable, so a screen can pass it whole through an Intent or Bundle.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;

/**
 * 语文错题。
 */
public class YuWenCuotiInfo implements Serializable {

	private String answer;
	private String course_id;
	private String cuotiAnalysic;
	private String cuotiContent;
	/**
	 * The student's answer, stored beside answer; nothing in this class compares the two.
	 */
	private String my_answer;
	private String type;
	private String uotiAnalysic_biaozhu;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCuotiAnalysic() {
		return cuotiAnalysic;
	}

	public void setCuotiAnalysic(String cuotiAnalysic) {
		this.cuotiAnalysic = cuotiAnalysic;
	}

	public String getCuotiContent() {
		return cuotiContent;
	}

	public void setCuotiContent(String cuotiContent) {
		this.cuotiContent = cuotiContent;
	}

	public String getMy_answer() {
		return my_answer;
	}

	public void setMy_answer(String my_answer) {
		this.my_answer = my_answer;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUotiAnalysic_biaozhu() {
		return uotiAnalysic_biaozhu;
	}

	public void setUotiAnalysic_biaozhu(String uotiAnalysic_biaozhu) {
		this.uotiAnalysic_biaozhu = uotiAnalysic_biaozhu;
	}
}
