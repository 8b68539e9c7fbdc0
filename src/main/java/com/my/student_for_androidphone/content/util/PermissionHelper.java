package com.my.student_for_androidphone.content.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.my.student_for_androidphone.content.listener.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions for a screen and tells it whether it got them.
 */
public class PermissionHelper {

	private final Activity activity;
	private final PermissionCallback callback;

	public PermissionHelper(Activity activity, PermissionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** Asks for the permissions not granted yet; with all granted the callback succeeds at once. */
	public void requestPermissions(String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			callback.requestPermissionsSuccess();
		} else {
			activity.requestPermissions(missing.toArray(new String[0]), callback.getPermissionsRequestCode());
		}
	}

	/** Handles the answer to requestPermissions; false when the request code is not the callback's. */
	public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != callback.getPermissionsRequestCode()) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				callback.requestPermissionsFail();
				return true;
			}
		}
		if (grantResults.length == 0) {
			callback.requestPermissionsFail();
		} else {
			callback.requestPermissionsSuccess();
		}
		return true;
	}
}
