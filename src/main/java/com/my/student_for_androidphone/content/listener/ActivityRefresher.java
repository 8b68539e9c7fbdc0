package com.my.student_for_androidphone.content.listener;

/**
 * A screen that MainService hands the result of a queued request to.
 */
public interface ActivityRefresher {

	/**
	 * @param param the request code the screen queued (an Integer), then what DataService made of
	 *              the reply
	 */
	void refresh(Object... param);
}
