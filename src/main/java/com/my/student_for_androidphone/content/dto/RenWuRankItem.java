/*
 * Holds nick and rate as strings; rate is never parsed here, so any numeric use needs conversion
 * by the caller.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * 任务 PK 排名里的一名学生。
 */
public class RenWuRankItem {

	private String nick;
	private String rate;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
