/*
 * Groups a list of RenWuItemData with two count strings, finishNum and num; nothing here ties num
 * to the list size or keeps finishNum within num.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

/**
 * 任务列表与完成数。
 */
public class RenWuListData {

	private String finishNum;
	private String num;
	/**
	 * Typed as ArrayList rather than List, so setRenwuList needs that concrete type; it is null
	 * until set.
	 */
	private ArrayList<RenWuItemData> renwuList;

	public String getFinishNum() {
		return finishNum;
	}

	public void setFinishNum(String finishNum) {
		this.finishNum = finishNum;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public ArrayList<RenWuItemData> getRenwuList() {
		return renwuList;
	}

	public void setRenwuList(ArrayList<RenWuItemData> renwuList) {
		this.renwuList = renwuList;
	}
}
