/*
 * Holds a name, which has only a setter, and a list of Province, with a helper that collects the
 * provinces' names.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;
import java.util.List;

public class Country {

	private List<Province> provinces;
	private String name;

	/** Names of the provinces, in the order of getProvinces(). */
	public List<String> getPrinceNames() {
		// A fresh list on each call; a null province list gives an empty one.
		List<String> names = new ArrayList<String>();
		if (provinces != null) {
			for (Province province : provinces) {
				names.add(province.getName());
			}
		}
		return names;
	}

	public List<Province> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<Province> provinces) {
		this.provinces = provinces;
	}

	public void setName(String name) {
		this.name = name;
	}
}
