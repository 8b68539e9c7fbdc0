/*
 * Bundles a list of BookDto, a list of bought entries as strings, two out-date strings, an isagree
 * string and a UserRoleInfo, each behind a getter and setter. The lists are returned as stored, so
 * changing one changes this object.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

public class BookAndSubjectBuy {

	private List<BookDto> bookDtoList;
	private List<String> buyedList;
	private String course_out_date;
	private String isagree;
	private String product_out_date;
	private UserRoleInfo userRoleInfo;
	/**
	 * message and success are public and have no accessors, so callers read and write them
	 * directly.
	 */
	public String message;
	public String success;

	public List<BookDto> getBookDtoList() {
		return bookDtoList;
	}

	public void setBookDtoList(List<BookDto> bookDtoList) {
		this.bookDtoList = bookDtoList;
	}

	public List<String> getBuyedList() {
		return buyedList;
	}

	public void setBuyedList(List<String> buyedList) {
		this.buyedList = buyedList;
	}

	public String getCourse_out_date() {
		return course_out_date;
	}

	public void setCourse_out_date(String course_out_date) {
		this.course_out_date = course_out_date;
	}

	public String getIsagree() {
		return isagree;
	}

	public void setIsagree(String isagree) {
		this.isagree = isagree;
	}

	public String getProduct_out_date() {
		return product_out_date;
	}

	public void setProduct_out_date(String product_out_date) {
		this.product_out_date = product_out_date;
	}

	public UserRoleInfo getUserRoleInfo() {
		return userRoleInfo;
	}

	public void setUserRoleInfo(UserRoleInfo userRoleInfo) {
		this.userRoleInfo = userRoleInfo;
	}
}
