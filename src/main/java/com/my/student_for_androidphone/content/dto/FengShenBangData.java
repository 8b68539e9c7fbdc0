/*
 * Holds a level, a rank and a total count as strings plus a list of PaiMingItem entries.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

public class FengShenBangData {

	private String myLevel;
	private String mypaiming;
	/**
	 * Typed ArrayList and returned as stored, not copied; null until set.
	 */
	private ArrayList<PaiMingItem> paiMingItemArrayList;
	/**
	 * zongshu has only a setter; the other three fields can also be read back.
	 */
	private String zongshu;

	public String getMyLevel() {
		return myLevel;
	}

	public void setMyLevel(String myLevel) {
		this.myLevel = myLevel;
	}

	public String getMypaiming() {
		return mypaiming;
	}

	public void setMypaiming(String mypaiming) {
		this.mypaiming = mypaiming;
	}

	public ArrayList<PaiMingItem> getPaiMingItemArrayList() {
		return paiMingItemArrayList;
	}

	public void setPaiMingItemArrayList(ArrayList<PaiMingItem> paiMingItemArrayList) {
		this.paiMingItemArrayList = paiMingItemArrayList;
	}

	public void setZongshu(String zongshu) {
		this.zongshu = zongshu;
	}
}
