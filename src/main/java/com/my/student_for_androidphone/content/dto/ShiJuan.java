/*
 * Describes one paper with its id, name, type, course and creation time, plus separate exam and
 * answer sources in PDF and plain form. Values are stored as given, with no checks.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 状元楼的一份试卷。
 */
public class ShiJuan {

	private String id;
	private String name;
	private String type;
	/**
	 * Nothing ties the PDF and plain sources together; setting one of the four leaves the others
	 * untouched.
	 */
	private String answer_pdf_src;
	private String answer_src;
	private String course;
	private String created;
	private String exam_pdf_src;
	private String exam_src;
	/**
	 * An int, so it reads 0 until setNew1 is called.
	 */
	private int new1;
	/**
	 * A String here, while ShiJuanAll keeps fendoubi as an int; convert before comparing the two.
	 */
	private String see_fendoubi;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAnswer_pdf_src() {
		return answer_pdf_src;
	}

	public void setAnswer_pdf_src(String answer_pdf_src) {
		this.answer_pdf_src = answer_pdf_src;
	}

	public void setAnswer_src(String answer_src) {
		this.answer_src = answer_src;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getExam_pdf_src() {
		return exam_pdf_src;
	}

	public void setExam_pdf_src(String exam_pdf_src) {
		this.exam_pdf_src = exam_pdf_src;
	}

	public void setExam_src(String exam_src) {
		this.exam_src = exam_src;
	}

	public void setNew1(int new1) {
		this.new1 = new1;
	}

	public void setSee_fendoubi(String see_fendoubi) {
		this.see_fendoubi = see_fendoubi;
	}
}
