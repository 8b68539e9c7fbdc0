package com.my.student_for_androidphone.content.util;

import android.os.Environment;

/**
 * Cache folders and names, and flags that the screens share.
 */
public class Constants {

	/** Folder of the cached server replies (ConfigCacheUtil), ending in a separator. */
	public static final String ENVIROMENT_DIR_CACHE = Environment.getExternalStorageDirectory().getPath()
			+ "/student_for_androidphone/cache/";
	/** Cache names of the chapters, followed by a subject code. */
	public static final String HUIYIGUAN_ZHISHIDIAN = "huiyiguan_zhishidian_";
	public static final String HUIYIGUAN_KAODIAN = "huiyiguan_kaodian_";
	public static final String LIANGONGFANG_CHARPTERS = "liangongfang_charpters_";

	/** True while a new version is being downloaded. */
	public static boolean UPDATEING = false;
	public static boolean RIGHTANSWER = false;
	/** 1: diagnosis reports, 2: task reports (档案馆). */
	public static int DANGANGUAN_REPORT_TAG = 1;
}
