/*
 * Installs one shared handler for uncaught exceptions: init records the application context and
 * the handler already in place; on a crash the handler logs the error, writes a report under
 * crash/ in the app's files folder, then passes the exception to that earlier handler.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the report of an uncaught exception to a file in the app's crash folder, then lets the
 * handler that was there before end the app.
 */
public class CrashHandlers implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandlers";
	private static final CrashHandlers INSTANCE = new CrashHandlers();

	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	private CrashHandlers() {
	}

	public static CrashHandlers getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		// Skips a repeated init so the handler never records itself as previous, which would make
		// uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught in " + thread.getName(), ex);
		saveReport(thread, ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}

	private void saveReport(Thread thread, Throwable ex) {
		// Uses the context from init, so init must run before a crash for a report to be written.
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		// Names have one-second resolution and FileWriter truncates, so two crashes in one second
		// leave only the later report.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
		try {
			PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			try {
				out.println("time: " + time);
				out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
				out.println("version: " + UpdateManager.getVerName(context));
				out.println("thread: " + thread.getName());
				ex.printStackTrace(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot save the crash report", e);
		}
	}
}
