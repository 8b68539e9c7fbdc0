package com.my.student_for_androidphone.content.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Server replies kept as files under Constants.ENVIROMENT_DIR_CACHE, each read back only while it
 * is younger than its model's time.
 */
public class ConfigCacheUtil {

	private static final String TAG = "ConfigCacheUtil";

	/** How long a kept reply stays good. */
	public enum ConfigCacheModel {
		/** medium-long: one day */
		CONFIG_CACHE_MODEL_ML(24 * 60 * 60 * 1000L);

		final long expiry;

		ConfigCacheModel(long expiry) {
			this.expiry = expiry;
		}
	}

	/** The reply kept under name, null when there is none or it is older than the model allows. */
	public static String getUrlCache(String name, ConfigCacheModel model) {
		File file = new File(Constants.ENVIROMENT_DIR_CACHE + name);
		if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > model.expiry) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] bytes = new byte[(int) file.length()];
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				return new String(bytes, 0, read, StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "getUrlCache " + name, e);
			return null;
		}
	}

	/** Keeps data under the name url + key (e.g. a cache name and a subject code). */
	public static void setUrlCache(String data, String url, String key) {
		File file = new File(Constants.ENVIROMENT_DIR_CACHE + url + key);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "setUrlCache " + url + key, e);
		}
	}

	/** Deletes a kept reply, or a folder of them with everything in it. */
	public static void clearCache(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				clearCache(child);
			}
		}
		if (file.exists() && !file.delete()) {
			Log.w(TAG, "cannot delete " + file);
		}
	}
}
