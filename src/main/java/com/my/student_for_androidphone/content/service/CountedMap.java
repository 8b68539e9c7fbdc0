/*
 * Pairs an int count with a raw Map, both set once in the constructor and read through getters.
 */
package com.my.student_for_androidphone.content.service;

import java.util.Map;

public class CountedMap {
	
	private int count;
	private Map map;
	public CountedMap(int count,Map map){
		this.count=count;
		this.map=map;
	}
	public int getCount() {
		return count;
	}
	public Map getMap() {
		return map;
	}
	

}
