/*
 * Holds one ranking row as three strings, dengji, name and paiming, each with a getter and setter;
 * nothing here parses or checks them.
 */
package com.my.student_for_androidphone.content.dto;

public class PaiMingItem {

	private String dengji;
	private String name;
	private String paiming;

	public String getDengji() {
		return dengji;
	}

	public void setDengji(String dengji) {
		this.dengji = dengji;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPaiming() {
		return paiming;
	}

	public void setPaiming(String paiming) {
		this.paiming = paiming;
	}
}
