/*
 * Groups the ids that place a room in a book, catalog and course, the room's own number and id,
 * the student in it and a nested PK object. All scalar values are Strings defaulting to null, and
 * message and success are public fields alongside the private ones.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 演武场的 PK 房间。
 */
public class Room {

	public String message;
	public String success;
	private String bookid;
	private String cataID;
	private String courseid;
	private String ctype;
	private String diff;
	/**
	 * Stores the PK reference as given; getPk returns that same object, so changes made through it
	 * show up in this room.
	 */
	private PK pk;
	/**
	 * roomNO and roomid are two separate Strings; nothing here keeps them in step or derives one
	 * from the other.
	 */
	private String roomNO;
	private String roomid;
	private String student_id;
	private String student_type;
	private String status;
	private String userID;

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getCataID() {
		return cataID;
	}

	public void setCataID(String cataID) {
		this.cataID = cataID;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getDiff() {
		return diff;
	}

	public void setDiff(String diff) {
		this.diff = diff;
	}

	public PK getPk() {
		return pk;
	}

	public void setPk(PK pk) {
		this.pk = pk;
	}

	public String getRoomNO() {
		return roomNO;
	}

	public void setRoomNO(String roomNO) {
		this.roomNO = roomNO;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getStudent_type() {
		return student_type;
	}

	public void setStudent_type(String student_type) {
		this.student_type = student_type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
