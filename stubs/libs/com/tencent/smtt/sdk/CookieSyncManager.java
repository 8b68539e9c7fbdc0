package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Stand-in for the X5 browser engine's CookieSyncManager: sync writes the system WebView's
 * cookies to storage (CookieManager.flush).
 */
public class CookieSyncManager {

	private static CookieSyncManager instance;

	private CookieSyncManager() {
	}

	public static synchronized CookieSyncManager createInstance(Context context) {
		if (instance == null) {
			instance = new CookieSyncManager();
		}
		return instance;
	}

	/** Throws IllegalStateException when createInstance has not run. */
	public static synchronized CookieSyncManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("CookieSyncManager.createInstance() needs to be called first");
		}
		return instance;
	}

	public void sync() {
		CookieManager.getInstance().flush();
	}
}
