/*
 * Shows toasts, either at the short length or for a caller-given time by cancelling a long toast
 * early.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Short messages shown as toasts.
 */
public class ToastUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Shows the message for about duration milliseconds. */
	public static void showMessage(Context context, String message, int duration) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
		// The cancel runs on the main thread after duration ms; a duration beyond the long length
		// cannot extend the toast.
		new Handler(context.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
