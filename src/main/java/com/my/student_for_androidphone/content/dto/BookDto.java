/*
 * Describes one book by id, two names, course id, teaching-material fields and order, all kept as
 * strings; the id, both names, course id, material name and type and order can be read back.
 */
package com.my.student_for_androidphone.content.dto;

public class BookDto {

	private String bookID;
	private String bookName;
	private String bookName2;
	private String courseID;
	private String jiaocai_name;
	private String jiaocai_type;
	/**
	 * order is a String, so sorting on it compares text: "10" comes before "9".
	 */
	private String order;
	/**
	 * jiaocai_typeid, nianji, stu and url have setters only, with no getter in this class.
	 */
	private String jiaocai_typeid;
	private String nianji;
	private String stu;
	private String url;

	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookName2() {
		return bookName2;
	}

	public void setBookName2(String bookName2) {
		this.bookName2 = bookName2;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getJiaocai_name() {
		return jiaocai_name;
	}

	public void setJiaocai_name(String jiaocai_name) {
		this.jiaocai_name = jiaocai_name;
	}

	public String getJiaocai_type() {
		return jiaocai_type;
	}

	public void setJiaocai_type(String jiaocai_type) {
		this.jiaocai_type = jiaocai_type;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setJiaocai_typeid(String jiaocai_typeid) {
		this.jiaocai_typeid = jiaocai_typeid;
	}

	public void setNianji(String nianji) {
		this.nianji = nianji;
	}

	public void setStu(String stu) {
		this.stu = stu;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
