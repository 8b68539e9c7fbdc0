/*
 * Wraps one page of ShiJuan items with a count, a page count and an int fendoubi; the ints default
 * to 0 and the list to null.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.List;

/**
 * 试卷列表与分页。
 */
public class ShiJuanAll {

	private List<ShiJuan> list;
	private int num;
	private int pagecount;
	private int fendoubi;

	public List<ShiJuan> getList() {
		return list;
	}

	public void setList(List<ShiJuan> list) {
		this.list = list;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setFendoubi(int fendoubi) {
		this.fendoubi = fendoubi;
	}
}
