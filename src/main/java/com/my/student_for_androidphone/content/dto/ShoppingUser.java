/*
 * Holds a shop flag and URL as Strings, null until set; the URL accessors are spelled getmUrl and
 * setmUrl.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 商城入口：是否显示与地址。
 */
public class ShoppingUser {

	private String shopFlag;
	private String mUrl;
	private String success;

	public String getShopFlag() {
		return shopFlag;
	}

	public void setShopFlag(String shopFlag) {
		this.shopFlag = shopFlag;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
