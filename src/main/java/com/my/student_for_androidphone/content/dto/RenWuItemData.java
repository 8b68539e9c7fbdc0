/*
 * Holds one task item in the list carried by RenWuListData. It has 25 string fields for ids,
 * titles, times, teacher, URL and type values, and five org.json JSONArray fields for audios,
 * documentations, paperimg, pictures and videos. Every field has a getter, and every field except
 * pk_end_time has a setter. Values are stored and returned as they are, with no parsing or checks.
 */
package com.my.student_for_androidphone.content.dto;

import org.json.JSONArray;

/**
 * 任务塔里的一项任务。
 */
public class RenWuItemData {

	/**
	 * The JSONArray fields stay org.json arrays rather than Java lists, so callers read their
	 * entries through JSONArray accessors such as optString, or handle JSONException on the
	 * throwing getters.
	 */
	private JSONArray audios;
	private String biaoti;
	private String book_id;
	private String catalogid;
	private String course_no;
	private String created;
	private String did;
	private JSONArray documentations;
	private String end_time;
	/**
	 * Ids are strings, so they must be compared with equals, not ==.
	 */
	private String id;
	/**
	 * A string rather than a boolean, so callers compare its text; it is null when unset.
	 */
	private String isfinish;
	private String jiaocai_type;
	private String jie_id;
	private String kc_id;
	private String kids;
	private String msg;
	private JSONArray paperimg;
	private JSONArray pictures;
	/**
	 * Has a getter but no setter, so code that fills this item through setters leaves it null.
	 */
	private String pk_end_time;
	/**
	 * One string rather than a list, so any separate values inside it must be split by the caller.
	 */
	private String qids;
	private String record_url;
	private String renwutype;
	private String schoolrenwu_id;
	/**
	 * Times are kept as strings, like end_time and pk_end_time, so comparing or ordering them
	 * needs parsing by the caller.
	 */
	private String start_time;
	/**
	 * The naming is mixed here: teacherID is camel case while teacher_name uses an underscore, so
	 * the accessors are getTeacherID and getTeacher_name.
	 */
	private String teacherID;
	private String teacher_name;
	private String url;
	private JSONArray videos;
	private String zhang_id;
	private String zhenduantype;

	/**
	 * Returns the stored array itself, not a copy, so changes made to it change this item.
	 */
	public JSONArray getAudios() {
		return audios;
	}

	/**
	 * Stores the caller's array reference; later edits by the caller show through here, and null
	 * is accepted.
	 */
	public void setAudios(JSONArray audios) {
		this.audios = audios;
	}

	public String getBiaoti() {
		return biaoti;
	}

	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getCatalogid() {
		return catalogid;
	}

	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}

	public String getCourse_no() {
		return course_no;
	}

	public void setCourse_no(String course_no) {
		this.course_no = course_no;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public JSONArray getDocumentations() {
		return documentations;
	}

	public void setDocumentations(JSONArray documentations) {
		this.documentations = documentations;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}

	public String getJiaocai_type() {
		return jiaocai_type;
	}

	public void setJiaocai_type(String jiaocai_type) {
		this.jiaocai_type = jiaocai_type;
	}

	public String getJie_id() {
		return jie_id;
	}

	public void setJie_id(String jie_id) {
		this.jie_id = jie_id;
	}

	public String getKc_id() {
		return kc_id;
	}

	public void setKc_id(String kc_id) {
		this.kc_id = kc_id;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JSONArray getPaperimg() {
		return paperimg;
	}

	public void setPaperimg(JSONArray paperimg) {
		this.paperimg = paperimg;
	}

	public JSONArray getPictures() {
		return pictures;
	}

	public void setPictures(JSONArray pictures) {
		this.pictures = pictures;
	}

	public String getPk_end_time() {
		return pk_end_time;
	}

	public String getQids() {
		return qids;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}

	public String getRecord_url() {
		return record_url;
	}

	public void setRecord_url(String record_url) {
		this.record_url = record_url;
	}

	public String getRenwutype() {
		return renwutype;
	}

	public void setRenwutype(String renwutype) {
		this.renwutype = renwutype;
	}

	public String getSchoolrenwu_id() {
		return schoolrenwu_id;
	}

	public void setSchoolrenwu_id(String schoolrenwu_id) {
		this.schoolrenwu_id = schoolrenwu_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getTeacherID() {
		return teacherID;
	}

	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public JSONArray getVideos() {
		return videos;
	}

	public void setVideos(JSONArray videos) {
		this.videos = videos;
	}

	public String getZhang_id() {
		return zhang_id;
	}

	public void setZhang_id(String zhang_id) {
		this.zhang_id = zhang_id;
	}

	public String getZhenduantype() {
		return zhenduantype;
	}

	public void setZhenduantype(String zhenduantype) {
		this.zhenduantype = zhenduantype;
	}
}
