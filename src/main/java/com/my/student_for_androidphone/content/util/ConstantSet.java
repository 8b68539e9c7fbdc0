package com.my.student_for_androidphone.content.util;

import android.os.Environment;

/**
 * Settings of the files that the screens keep on the device.
 */
public class ConstantSet {

	/** Folder of the photos taken for an answer, ending in a separator. */
	public static final String LOCALFILE = Environment.getExternalStorageDirectory().getPath()
			+ "/student_for_androidphone/photo/";
}
