/*
 * Carries one record with ids and names that place it in a book, chapter and section, several
 * separate type fields, a status and a set of URLs. Every field is a String, so each defaults to
 * null and any number or date in it arrives as text. The class has no logic; values pass through
 * exactly as set.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 升级（诊断、任务）记录。
 */
public class UpGradeDto {

	private String bookid;
	private String bookname;
	/**
	 * businessId and businessType are set separately; nothing here checks that one is present when
	 * the other is.
	 */
	private String businessId;
	private String businessType;
	private String charptername;
	private String courseid;
	/**
	 * Kept as raw text with no parsing, so ordering records by it works only if the text format
	 * sorts in time order.
	 */
	private String created;
	private String id;
	/**
	 * jieid and zhangid are independent Strings with no cross-check.
	 */
	private String jieid;
	/**
	 * Text, not a number: "50" and "100" must be parsed before comparing, because as Strings "50"
	 * sorts after "100".
	 */
	private String jindu;
	private String kids;
	private String renwuName;
	/**
	 * renwuType, type, type2, zhenduanType and businessType are five independent type fields;
	 * setting one changes none of the others.
	 */
	private String renwuType;
	private String sectionname;
	private String status;
	/**
	 * taskReportUrl, url, url_yingyong, url_zhshi and record_url are separate links, each null
	 * until set, so a caller must null-check the one it opens.
	 */
	private String taskReportUrl;
	private String type;
	private String type2;
	private String url;
	private String url_yingyong;
	private String url_zhshi;
	private String zhangid;
	private String zhenduanType;
	private String createPeople;
	private String did;
	private String kcPackageID;
	private String kcPackageName;
	/**
	 * message and msg are two distinct fields; setting one leaves the other null.
	 */
	private String message;
	private String msg;
	private String msg_picture;
	private String record_url;

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getCharptername() {
		return charptername;
	}

	public void setCharptername(String charptername) {
		this.charptername = charptername;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJieid() {
		return jieid;
	}

	public void setJieid(String jieid) {
		this.jieid = jieid;
	}

	public String getJindu() {
		return jindu;
	}

	public void setJindu(String jindu) {
		this.jindu = jindu;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public String getRenwuName() {
		return renwuName;
	}

	public void setRenwuName(String renwuName) {
		this.renwuName = renwuName;
	}

	public String getRenwuType() {
		return renwuType;
	}

	public void setRenwuType(String renwuType) {
		this.renwuType = renwuType;
	}

	public String getSectionname() {
		return sectionname;
	}

	public void setSectionname(String sectionname) {
		this.sectionname = sectionname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTaskReportUrl() {
		return taskReportUrl;
	}

	public void setTaskReportUrl(String taskReportUrl) {
		this.taskReportUrl = taskReportUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_yingyong() {
		return url_yingyong;
	}

	public void setUrl_yingyong(String url_yingyong) {
		this.url_yingyong = url_yingyong;
	}

	public String getUrl_zhshi() {
		return url_zhshi;
	}

	public void setUrl_zhshi(String url_zhshi) {
		this.url_zhshi = url_zhshi;
	}

	public String getZhangid() {
		return zhangid;
	}

	public void setZhangid(String zhangid) {
		this.zhangid = zhangid;
	}

	public String getZhenduanType() {
		return zhenduanType;
	}

	public void setZhenduanType(String zhenduanType) {
		this.zhenduanType = zhenduanType;
	}

	public void setCreatePeople(String createPeople) {
		this.createPeople = createPeople;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setKcPackageID(String kcPackageID) {
		this.kcPackageID = kcPackageID;
	}

	public void setKcPackageName(String kcPackageName) {
		this.kcPackageName = kcPackageName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsg_picture(String msg_picture) {
		this.msg_picture = msg_picture;
	}

	public void setRecord_url(String record_url) {
		this.record_url = record_url;
	}
}
