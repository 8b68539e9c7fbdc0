package com.tencent.smtt.utils;

import android.util.Log;

/**
 * Stand-in for the X5 browser engine's TbsLog: writes to the Android log.
 */
public class TbsLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
