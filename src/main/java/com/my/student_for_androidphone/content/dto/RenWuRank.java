/*
 * Holds a rankList of RenWuRankItem plus fendoubi, rank_all and rank_time strings, each with a
 * getter and setter, and public message and state fields that are read directly.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 任务 PK 的排名结果。
 */
public class RenWuRank {

	public String message;
	/**
	 * A String here, while RenWuDiscuss and RenWuTaDiscussReport keep state as an int, so compare
	 * it as text.
	 */
	public String state;
	private String fendoubi;
	private List<RenWuRankItem> rankList;
	private String rank_all;
	private String rank_time;

	public String getFendoubi() {
		return fendoubi;
	}

	public void setFendoubi(String fendoubi) {
		this.fendoubi = fendoubi;
	}

	public List<RenWuRankItem> getRankList() {
		return rankList;
	}

	public void setRankList(List<RenWuRankItem> rankList) {
		this.rankList = rankList;
	}

	public String getRank_all() {
		return rank_all;
	}

	public void setRank_all(String rank_all) {
		this.rank_all = rank_all;
	}

	public String getRank_time() {
		return rank_time;
	}

	public void setRank_time(String rank_time) {
		this.rank_time = rank_time;
	}
}
