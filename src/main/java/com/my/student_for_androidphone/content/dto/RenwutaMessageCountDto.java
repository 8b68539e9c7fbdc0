/*
 * Holds one total as a String; it stays null until setZongshu is called.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务塔的消息总数。
 */
public class RenwutaMessageCountDto {

	private String zongshu;

	public String getZongshu() {
		return zongshu;
	}

	public void setZongshu(String zongshu) {
		this.zongshu = zongshu;
	}
}
