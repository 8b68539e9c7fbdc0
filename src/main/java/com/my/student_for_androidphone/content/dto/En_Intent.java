/*
 * Groups four answer and result collections in one Serializable object: answers per entry,
 * analysis maps, score rows and the student's answers.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serializing works only if every element is serializable at run time: EnglishAnswer, ArrayList
 * and String are, but the Map and inner List values are declared by interface, so their concrete
 * classes must be serializable too.
 */
public class En_Intent implements Serializable {

	private ArrayList<List<EnglishAnswer>> allAnswer;
	private ArrayList<Map<String,String>> question_analysis_ResultAL;
	private ArrayList<ArrayList<String>> scoreResultAL;
	private ArrayList<String> student_Answer;

	public ArrayList<List<EnglishAnswer>> getAllAnswer() {
		return allAnswer;
	}

	public void setAllAnswer(ArrayList<List<EnglishAnswer>> allAnswer) {
		this.allAnswer = allAnswer;
	}

	public ArrayList<Map<String,String>> getQuestion_analysis_ResultAL() {
		return question_analysis_ResultAL;
	}

	public void setQuestion_analysis_ResultAL(ArrayList<Map<String,String>> question_analysis_ResultAL) {
		this.question_analysis_ResultAL = question_analysis_ResultAL;
	}

	public ArrayList<ArrayList<String>> getScoreResultAL() {
		return scoreResultAL;
	}

	public void setScoreResultAL(ArrayList<ArrayList<String>> scoreResultAL) {
		this.scoreResultAL = scoreResultAL;
	}

	public ArrayList<String> getStudent_Answer() {
		return student_Answer;
	}

	public void setStudent_Answer(ArrayList<String> student_Answer) {
		this.student_Answer = student_Answer;
	}
}
