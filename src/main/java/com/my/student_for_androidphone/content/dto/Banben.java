/*
 * Groups a name and an id with a list of BookDto; the name has only a setter, and the list getter
 * returns the stored list itself, not a copy.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class Banben {

	private String name;
	private List<BookDto> bookDtoList;
	private String id;

	public void setName(String name) {
		this.name = name;
	}

	public List<BookDto> getBookDtoList() {
		return bookDtoList;
	}

	public void setBookDtoList(List<BookDto> bookDtoList) {
		this.bookDtoList = bookDtoList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
