package com.my.student_for_androidphone.content.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as text.
 */
public class TimeRender {

	/** Now as "yyyy-MM-dd HH:mm:ss"; from index 11 on it is the time of day. */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
