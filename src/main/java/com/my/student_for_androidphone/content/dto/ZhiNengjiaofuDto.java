/*
 * Describes one chapter of the smart study aid: catalog, course and grade ids, four isShow
 * switches, a list of kaoDians, a list of Video, six question lists, and the reply's success and
 * msg. Values are kept exactly as given: the switches stay Strings and every list is stored by
 * reference, not copied. Being Serializable lets the whole chapter pass between screens, but
 * serializing succeeds only if every element of the ZNJFTiMU lists is serializable too.
 */
package com.my.student_for_androidphone.content.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 智能教辅的一个章节：考点、题目与视频。
 */
public class ZhiNengjiaofuDto implements Serializable {

	private String catalogName;
	private String courseId;
	private String gradeId;
	private String isShowExam;
	/**
	 * Show switches kept as Strings, not booleans, so callers compare text; each is null when
	 * never set.
	 */
	private String isShowQH;
	private String isShowVideo;
	private String isShowXT;
	private List<ZNJFTiMU> kaoDians;
	private String msg;
	private String success;
	private List<Video> videos;
	/**
	 * Six question lists, each named by a code pair such as JD and KG; each has its own getter and
	 * setter, and any of them may be null.
	 */
	private List<ZNJFTiMU> qListJDKG;
	private List<ZNJFTiMU> qListJDZG;
	private List<ZNJFTiMU> qListLXKG;
	private List<ZNJFTiMU> qListLXZG;
	private List<ZNJFTiMU> qListQHKG;
	private List<ZNJFTiMU> qListQHZG;
	private String catalogId;

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getIsShowExam() {
		return isShowExam;
	}

	public void setIsShowExam(String isShowExam) {
		this.isShowExam = isShowExam;
	}

	public String getIsShowQH() {
		return isShowQH;
	}

	public void setIsShowQH(String isShowQH) {
		this.isShowQH = isShowQH;
	}

	public String getIsShowVideo() {
		return isShowVideo;
	}

	public void setIsShowVideo(String isShowVideo) {
		this.isShowVideo = isShowVideo;
	}

	public String getIsShowXT() {
		return isShowXT;
	}

	public void setIsShowXT(String isShowXT) {
		this.isShowXT = isShowXT;
	}

	public List<ZNJFTiMU> getKaoDians() {
		return kaoDians;
	}

	public void setKaoDians(List<ZNJFTiMU> kaoDians) {
		this.kaoDians = kaoDians;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this object.
	 */
	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	/**
	 * Accessor names keep the lower-case q after get and set, matching the field names.
	 */
	public List<ZNJFTiMU> getqListJDKG() {
		return qListJDKG;
	}

	public void setqListJDKG(List<ZNJFTiMU> qListJDKG) {
		this.qListJDKG = qListJDKG;
	}

	public List<ZNJFTiMU> getqListJDZG() {
		return qListJDZG;
	}

	public void setqListJDZG(List<ZNJFTiMU> qListJDZG) {
		this.qListJDZG = qListJDZG;
	}

	public List<ZNJFTiMU> getqListLXKG() {
		return qListLXKG;
	}

	public void setqListLXKG(List<ZNJFTiMU> qListLXKG) {
		this.qListLXKG = qListLXKG;
	}

	public List<ZNJFTiMU> getqListLXZG() {
		return qListLXZG;
	}

	public void setqListLXZG(List<ZNJFTiMU> qListLXZG) {
		this.qListLXZG = qListLXZG;
	}

	public List<ZNJFTiMU> getqListQHKG() {
		return qListQHKG;
	}

	public void setqListQHKG(List<ZNJFTiMU> qListQHKG) {
		this.qListQHKG = qListQHKG;
	}

	public List<ZNJFTiMU> getqListQHZG() {
		return qListQHZG;
	}

	public void setqListQHZG(List<ZNJFTiMU> qListQHZG) {
		this.qListQHZG = qListQHZG;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
}
