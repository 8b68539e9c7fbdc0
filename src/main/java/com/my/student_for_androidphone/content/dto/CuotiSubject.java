/*
 * Pairs a book id with a book name, both strings with getters and setters and no checks.
 */
package com.my.student_for_androidphone.content.dto;

public class CuotiSubject {

	private String book_id;
	private String book_name;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getBook_name() {
		return book_name;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}
}
