package com.my.student_for_androidphone.content.util;

/**
 * Report pages opened in the app's web views: the address gets the flag that the page runs its
 * scripts for the app.
 */
public class SetJSUtil {

	/** The address with "js=1" added to its query; an empty address stays empty. */
	public static String setJS(String url) {
		if (url == null || url.trim().isEmpty()) {
			return "";
		}
		String address = url.trim();
		return address + (address.contains("?") ? "&" : "?") + "js=1";
	}
}
