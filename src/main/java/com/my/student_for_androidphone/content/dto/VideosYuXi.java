/*
 * Describes one preview video by id, name, cc_id, cdn_url and flag, each a String with a plain
 * getter and setter. Nothing here parses the flag or checks the URL; callers read them as given.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 预习视频。
 */
public class VideosYuXi {

	private String cc_id;
	private String cdn_url;
	private String flag;
	private String id;
	private String name;

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public String getCdn_url() {
		return cdn_url;
	}

	public void setCdn_url(String cdn_url) {
		this.cdn_url = cdn_url;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
