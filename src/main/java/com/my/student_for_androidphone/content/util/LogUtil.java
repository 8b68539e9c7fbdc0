/*
 * Writes messages to the Android info log under one fixed tag.
 */
package com.my.student_for_androidphone.content.util;

import android.util.Log;

public class LogUtil {

	/**
	 * @description: 抽取Log工具类
	 * @return: void
	 */
	public static void print(String content){
		Log.i("======", content);
	}
	
	
	
}
