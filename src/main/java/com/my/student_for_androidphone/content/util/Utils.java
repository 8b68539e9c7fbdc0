package com.my.student_for_androidphone.content.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Checks of input and answers, click pacing, and facts about the device.
 */
public class Utils {

	private static final String TAG = "Utils";
	/** Clicks closer together than this count as one. */
	private static final long FAST_CLICK_MS = 1000;
	private static long lastClickTime;
	private static long lastPopClickTime;

	/** True when this click follows the last one too closely (and is to be dropped). */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < FAST_CLICK_MS;
		if (!fast) {
			lastClickTime = now;
		}
		return fast;
	}

	/** Same as isFastClick, counted apart for the popup windows. */
	public static synchronized boolean popWindowIsFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastPopClickTime < FAST_CLICK_MS;
		if (!fast) {
			lastPopClickTime = now;
		}
		return fast;
	}

	/**
	 * The answer as it is sent: trimmed, and for a multiple choice (type "2") its letters in order
	 * without repeats, joined by ",". "" when no answer is given.
	 */
	public static String isTrueAnswer(String questionType, String answer) {
		if (answer == null || answer.trim().isEmpty()) {
			return "";
		}
		String text = answer.trim();
		if ("2".equals(questionType)) {
			TreeSet<String> letters = new TreeSet<String>();
			for (String part : text.split("[,，\\s]+")) {
				if (!part.isEmpty()) {
					letters.add(part.toUpperCase());
				}
			}
			StringBuilder joined = new StringBuilder();
			for (String letter : letters) {
				if (joined.length() > 0) {
					joined.append(",");
				}
				joined.append(letter);
			}
			return joined.toString();
		}
		return text;
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhone(String phone) {
		return phone != null && Pattern.matches("1[3-9]\\d{9}", phone.trim());
	}

	/** A QQ number: 5 to 11 digits, not starting with 0. */
	public static boolean isQq(String qq) {
		return qq != null && Pattern.matches("[1-9]\\d{4,10}", qq.trim());
	}

	/** True when the text holds a space or other blank. */
	public static boolean hasBlank(String text) {
		return text != null && Pattern.compile("\\s").matcher(text).find();
	}

	/** True when the text holds a Chinese character. */
	public static boolean isHaveChina(String text) {
		return text != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
	}

	public static boolean hasInternet(Context context) {
		return NetUtil.isNetworking(context);
	}

	/** The first IPv4 address of this device that is not loopback, "" when there is none. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException | NullPointerException e) {
			Log.e(TAG, "getLocalIpAddress", e);
		}
		return "";
	}

	/** The Wi-Fi MAC address, "" when it cannot be read. */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	/** Class name of the activity on top of this app's task, "" when none is known. */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		ComponentName top = tasks.get(0).topActivity;
		return top.getShortClassName().substring(top.getShortClassName().lastIndexOf('.') + 1);
	}

	/** True when the given activity is the one on top. */
	public static boolean isTopActivy(Activity activity) {
		return activity.getClass().getSimpleName().equals(getTopActivity(activity));
	}

	/** The behaviour record of a Chinese diagnosis: its did. */
	public static JSONObject getYuwenXingweiJO(String did) {
		JSONObject json = new JSONObject();
		try {
			json.put("did", did);
		} catch (JSONException e) {
			Log.e(TAG, "getYuwenXingweiJO", e);
		}
		return json;
	}

	/** Takes (mute true) or gives back the audio focus, so that other players fall silent. */
	public static boolean muteAudioFocus(Context context, boolean mute) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audio == null) {
			return false;
		}
		if (mute) {
			return audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		return audio.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	/**
	 * Keeps a map of answers in the app's file name. With replace the map takes the place of what
	 * was kept; otherwise its entries are added to it.
	 */
	public static void writeInfo(Context context, String name, Map<String, ?> map, boolean replace) {
		HashMap<String, Object> kept = replace ? new HashMap<String, Object>() : readInfo(context, name);
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			// org.json values (the answers' "list") are not Serializable: they are kept as their JSON text
			Object value = entry.getValue();
			kept.put(entry.getKey(), value == null || value instanceof Serializable ? value : value.toString());
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
			try {
				out.writeObject(kept);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "writeInfo " + name, e);
		}
	}

	/** The map kept in file name, empty when there is none. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> readInfo(Context context, String name) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
			try {
				return (HashMap<String, Object>) in.readObject();
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			return new HashMap<String, Object>();
		} catch (IOException | ClassNotFoundException e) {
			Log.e(TAG, "readInfo " + name, e);
			return new HashMap<String, Object>();
		}
	}
}
