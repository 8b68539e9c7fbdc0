package com.my.student_for_androidphone.content.listener;

/**
 * A screen asking for run-time permissions through PermissionHelper.
 */
public interface PermissionCallback {

	/** The request code under which the permissions are asked. */
	int getPermissionsRequestCode();

	/** Every permission asked for is granted. */
	void requestPermissionsSuccess();

	/** At least one permission asked for is refused. */
	void requestPermissionsFail();
}
