/*
 * Holds one PK round: a list of KnowledgeDto items, a Student, the pksai_id, a time string, a
 * message, a success flag and a dataStr. Every field except dataStr has both a getter and a
 * setter; dataStr is set-only.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

public class PK {

	/**
	 * Typed as ArrayList rather than List, so setKnowledgeDtoArrayList needs that concrete type.
	 */
	private ArrayList<KnowledgeDto> knowledgeDtoArrayList;
	private String message;
	private Student student;
	private String pksai_id;
	private String time;
	/**
	 * Public while the other fields are private, so it can be read or changed directly without its
	 * accessors.
	 */
	public String success;
	private String dataStr;

	public ArrayList<KnowledgeDto> getKnowledgeDtoArrayList() {
		return knowledgeDtoArrayList;
	}

	public void setKnowledgeDtoArrayList(ArrayList<KnowledgeDto> knowledgeDtoArrayList) {
		this.knowledgeDtoArrayList = knowledgeDtoArrayList;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public String getPksai_id() {
		return pksai_id;
	}

	public void setPksai_id(String pksai_id) {
		this.pksai_id = pksai_id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}
}
