/*
 * Holds the delivery details a student gives for a prize: address, phone, student name, province
 * and city each as an id and a name, a success value, and record fields such as create and update
 * dates. Every field is a String that starts null and changes only through its setter; no method
 * checks or converts a value.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 领奖的收货信息。
 */
public class UserInfoLuck {

	private String address;
	/**
	 * The city id and city name are separate fields and nothing here keeps them consistent, so set
	 * both together; the same holds for the province pair.
	 */
	private String cityId;
	private String cityName;
	private String phone;
	private String provinceId;
	private String provinceName;
	private String studentName;
	/**
	 * A String, not a boolean, so callers compare its text.
	 */
	private String success;
	private String createDate;
	private String studentId;
	private String updateDate;
	private String userType;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
