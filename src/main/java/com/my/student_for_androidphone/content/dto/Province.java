/*
 * Holds a province's code, name and list of City objects; getCityNames flattens that list into its
 * names.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;
import java.util.List;

public class Province {

	private List<City> cities;
	private String code;
	private String name;

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	/** Names of the cities, in the order of getCities(). */
	public List<String> getCityNames() {
		// Built fresh on each call, so editing the returned list leaves cities unchanged.
		List<String> names = new ArrayList<String>();
		// A null city list yields an empty list rather than null, so callers can iterate without
		// checking.
		if (cities != null) {
			for (City city : cities) {
				// Adds each name as returned, null included; a null City element in the list would
				// throw NullPointerException here.
				names.add(city.getName());
			}
		}
		return names;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
