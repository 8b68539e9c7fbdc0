/*
 * Holds a user's profile and settings together with a reply result. Every field is a String, so
 * missing values read as null and any count or date stored here is text that must be parsed before
 * arithmetic or comparison. message and success are public and also have getters and setters, so
 * direct access and the accessors reach the same storage. The class has no logic and no checks.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 用户信息与登录结果。
 */
public class UserInfo {

	/**
	 * Public yet also reached through getMessage and setMessage; a direct write and a setter call
	 * change the same field.
	 */
	public String message;
	/**
	 * Public like message, with getSuccess and setSuccess over the same field; it is a String, so
	 * a check must compare text, not a boolean.
	 */
	public String success;
	/**
	 * Stored as raw text; no date format is checked or parsed here.
	 */
	private String birthday;
	private String city;
	private String fendoubi;
	private String guide;
	/**
	 * A String, so a test on it compares text; null means it was never set.
	 */
	private String isReg;
	private String jingyan;
	private String level;
	private String music;
	private String nick;
	/**
	 * parent_phone and stu_phone are separate fields with no format check; setting one does not
	 * fill the other.
	 */
	private String parent_phone;
	/**
	 * pic and pic_name are set separately, and nothing keeps them in step.
	 */
	private String pic;
	private String pic_name;
	private String qq;
	/**
	 * schoolname, sid and school_id are three independent fields; setting one does not update the
	 * others, and School uses an int sid while this class uses a String.
	 */
	private String schoolname;
	private String sex;
	private String sid;
	private String sound_effect;
	private String state;
	private String stu_phone;
	private String student_name;
	private String type;
	/**
	 * user_id and username are separate; neither is derived from the other.
	 */
	private String user_id;
	private String username;
	private String xueduan;
	/**
	 * zuanshi and fendoubi are Strings here, while ShiJuanAll keeps fendoubi as an int; convert
	 * before comparing the two.
	 */
	private String zuanshi;
	private String animation;
	private String defaultIsSet;
	private String htmljsurl;
	/**
	 * reminderTime and reminderTime2 are two independent text values, with no format check and no
	 * ordering between them.
	 */
	private String reminderTime;
	private String reminderTime2;
	private String school_id;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFendoubi() {
		return fendoubi;
	}

	public void setFendoubi(String fendoubi) {
		this.fendoubi = fendoubi;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public String getIsReg() {
		return isReg;
	}

	public void setIsReg(String isReg) {
		this.isReg = isReg;
	}

	public String getJingyan() {
		return jingyan;
	}

	public void setJingyan(String jingyan) {
		this.jingyan = jingyan;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getParent_phone() {
		return parent_phone;
	}

	public void setParent_phone(String parent_phone) {
		this.parent_phone = parent_phone;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSound_effect() {
		return sound_effect;
	}

	public void setSound_effect(String sound_effect) {
		this.sound_effect = sound_effect;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStu_phone() {
		return stu_phone;
	}

	public void setStu_phone(String stu_phone) {
		this.stu_phone = stu_phone;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getXueduan() {
		return xueduan;
	}

	public void setXueduan(String xueduan) {
		this.xueduan = xueduan;
	}

	public String getZuanshi() {
		return zuanshi;
	}

	public void setZuanshi(String zuanshi) {
		this.zuanshi = zuanshi;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public void setDefaultIsSet(String defaultIsSet) {
		this.defaultIsSet = defaultIsSet;
	}

	public void setHtmljsurl(String htmljsurl) {
		this.htmljsurl = htmljsurl;
	}

	public void setReminderTime(String reminderTime) {
		this.reminderTime = reminderTime;
	}

	public void setReminderTime2(String reminderTime2) {
		this.reminderTime2 = reminderTime2;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
}
