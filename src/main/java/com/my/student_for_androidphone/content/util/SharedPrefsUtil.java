/*
 * Reads and writes strings, booleans and ints in one private preferences file, and keeps lists
 * there as serialized, Base64 text so that putList and getList meet through an ordinary string
 * key. Every put commits at once; a missing or unreadable entry gives back the caller's default,
 * or null for a list.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers, choices and settings that the screens keep between runs, in one preferences file.
 */
public class SharedPrefsUtil {

	private static final String NAME = "student_prefs";

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE keeps the file to this app; each call asks for the same file by name.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putValue(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putValue(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getValue(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getValue(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		putValue(context, key, value);
	}

	/** The stored text, "" when there is none. */
	public static String getString(Context context, String key) {
		return getValue(context, key, "");
	}

	/** Keeps a list (of paths) under key. */
	public static void putList(Context context, String key, List<? extends Serializable> list) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Copying into an ArrayList gives a serializable list whatever list type the caller
			// passed, as long as its elements are serializable.
			out.writeObject(new ArrayList<Serializable>(list));
			out.close();
			// NO_WRAP keeps the Base64 text on one line, and getList decodes with the same flag.
			putValue(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (IOException e) {
			Log.e("SharedPrefsUtil", "putList " + key, e);
		}
	}

	/** The list kept under key, null when there is none. */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> List<T> getList(Context context, String key) {
		String text = getValue(context, key, "");
		// Nothing stored, or an empty text left by clearListNull, means no list.
		if (text.isEmpty()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return (List<T>) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			Log.e("SharedPrefsUtil", "getList " + key, e);
			return null;
		}
	}

	/** Empties the list kept under key: value is what is left in its place. */
	public static void clearListNull(Context context, String key, String value) {
		// The list is overwritten by this text; getList returns null when it is "".
		putValue(context, key, value);
	}
}
