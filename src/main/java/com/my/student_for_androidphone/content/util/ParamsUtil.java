package com.my.student_for_androidphone.content.util;

import android.content.Context;

/**
 * Conversions of the players' and views' sizes and times.
 */
public class ParamsUtil {

	/** A play position as "mm:ss", or "h:mm:ss" from one hour on. */
	public static String millsecondsToStr(long milliseconds) {
		long seconds = Math.max(0, milliseconds) / 1000;
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format("%02d:%02d", minutes, secs);
	}

	/** The number in text, or 0 when it is none. */
	public static int getInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
