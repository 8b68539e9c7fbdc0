/*
 * The outer class only scopes ListBean and holds no data itself. ListBean carries one question's
 * answers, html, image, type, result and student answer, with an English answer list that starts
 * empty and a blank answer list that starts null.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务试卷；ListBean 是其中一题。
 */
public class RenWuTaPaperDto {

	/**
	 * Static nested, so a ListBean is created without an outer RenWuTaPaperDto.
	 */
	public static class ListBean {

		private String answer;
		/**
		 * Kept as a string and not parsed here.
		 */
		private String answer_num;
		/**
		 * Unlike englishAnswerList, this starts as null, so check for null before iterating.
		 */
		private List<String> blankTrueAnswerList;
		/**
		 * Starts as an empty ArrayList and has no setter, so callers fill it by adding to the list
		 * returned by getEnglishAnswerList.
		 */
		private List<EnglishAnswer> englishAnswerList = new ArrayList<EnglishAnswer>();
		private String fenlei;
		private String html;
		private String id;
		private String img;
		private String question_type;
		private String result;
		/**
		 * Held apart from answer; this class neither compares the two nor derives result from
		 * them.
		 */
		private String student_answer;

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

		/**
		 * Returns the live list, not a copy, so additions made by the caller stay in this bean.
		 */
		public List<EnglishAnswer> getEnglishAnswerList() {
			return englishAnswerList;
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

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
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

		public String getStudent_answer() {
			return student_answer;
		}

		public void setStudent_answer(String student_answer) {
			this.student_answer = student_answer;
		}
	}
}
