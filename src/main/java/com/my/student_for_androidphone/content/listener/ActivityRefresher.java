package com.my.student_for_androidphone.content.listener;

/**
 * A screen that MainService hands the result of a queued request to.
 */
public interface ActivityRefresher {

	/**
	 * @param key the request code the screen queued
	 * @param obj what DataService made of the reply
	 */
	void refresh(int key, Object obj);
}
