/*
 * Holds one update offer: the package address and whether the update must be taken, each set and
 * read through its own accessor pair.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 安装包更新信息。
 */
public class UpdateApkInfoDto {

	private String url;
	private boolean mustUpdate;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}
}
