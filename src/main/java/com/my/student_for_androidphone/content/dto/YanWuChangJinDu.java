/*
 * Holds answering progress in a PK room as three ints: count, duishou_leave and finish. Each is 0
 * until set, so 0 cannot tell an unset value from a real zero.
 */
package com.my.student_for_androidphone.content.dto;

/**
 * PK 房间的答题进度。
 */
public class YanWuChangJinDu {

	private int count;
	private int duishou_leave;
	private int finish;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDuishou_leave() {
		return duishou_leave;
	}

	public void setDuishou_leave(int duishou_leave) {
		this.duishou_leave = duishou_leave;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}
}
