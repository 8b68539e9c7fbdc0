/*
 * Describes one player in a room: identity, nickname, picture, school, level and rank, several
 * status Strings, and a list of Skill objects. All values are Strings except the skill list, and
 * every field but isUser defaults to null. Nothing here checks roomid against any Room.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * PK 房间里的学生。
 */
public class Student {

	/**
	 * Three separate status fields exist (game player, room and student); each is set on its own
	 * and none is derived from another.
	 */
	private String game_player_status;
	/**
	 * Starts as an empty String rather than null, so getIsUser returns a non-null value until
	 * setIsUser(null) is called.
	 */
	private String isUser = "";
	private String level;
	private String nick;
	private String pic;
	private String rank;
	private String room_status;
	private String schoolname;
	private String shanchang;
	private String student_id;
	private String student_name;
	private String student_status;
	private String student_type;
	private String qids;
	private String roomid;
	/**
	 * Null until setSkillArrayList runs; the list passed in is stored as is, so later changes the
	 * caller makes to it show here.
	 */
	private ArrayList<Skill> skillArrayList;

	public String getGame_player_status() {
		return game_player_status;
	}

	public void setGame_player_status(String game_player_status) {
		this.game_player_status = game_player_status;
	}

	public String getIsUser() {
		return isUser;
	}

	public void setIsUser(String isUser) {
		this.isUser = isUser;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRoom_status() {
		return room_status;
	}

	public void setRoom_status(String room_status) {
		this.room_status = room_status;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getShanchang() {
		return shanchang;
	}

	public void setShanchang(String shanchang) {
		this.shanchang = shanchang;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getStudent_status() {
		return student_status;
	}

	public void setStudent_status(String student_status) {
		this.student_status = student_status;
	}

	public String getStudent_type() {
		return student_type;
	}

	public void setStudent_type(String student_type) {
		this.student_type = student_type;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setSkillArrayList(ArrayList<Skill> skillArrayList) {
		this.skillArrayList = skillArrayList;
	}
}
