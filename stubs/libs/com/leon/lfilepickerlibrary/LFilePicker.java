package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the LFilePicker library's builder (com.leon.lfilepickerlibrary): opens
 * LFilePickerActivity for a result. The settings travel in the options object c.a_2: title
 * a(String), several files at once a(boolean), accepted endings a(String[]). The chosen paths
 * come back as a string list under d.a_2.a.
 */
public class LFilePicker {

	/** Intent extra holding the c.a_2 options. */
	static final String EXTRA_OPTIONS = "options";

	private Activity activity;
	private int requestCode;
	private final com.leon.lfilepickerlibrary.c.a_2 options = new com.leon.lfilepickerlibrary.c.a_2();

	/** The activity that starts the picker and receives its result. */
	public LFilePicker a(Activity activity) {
		this.activity = activity;
		return this;
	}

	/** The request code of the result. */
	public LFilePicker a(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	/** The title of the picker. */
	public LFilePicker a(String title) {
		options.a(title);
		return this;
	}

	/** True: several files may be chosen; false: a tap chooses one. */
	public LFilePicker a(boolean multiple) {
		options.a(multiple);
		return this;
	}

	/** The file endings listed, such as ".pdf"; null lists every file. */
	public LFilePicker a(String[] endings) {
		options.a(endings);
		return this;
	}

	/** Starts the picker. */
	public void a() {
		Intent intent = new Intent(activity, LFilePickerActivity.class);
		intent.putExtra(EXTRA_OPTIONS, options);
		activity.startActivityForResult(intent, requestCode);
	}
}
