package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine's WebSettings: passes each setting to the system WebView's
 * android.webkit.WebSettings. The system WebView manages its database and geolocation paths
 * itself and has no application cache or plugins, so those settings have no effect here.
 */
public class WebSettings {

	public enum LayoutAlgorithm {
		NARROW_COLUMNS
	}

	public enum PluginState {
		ON_DEMAND
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setSupportMultipleWindows(boolean support) {
		settings.setSupportMultipleWindows(support);
	}

	public void setDomStorageEnabled(boolean enabled) {
		settings.setDomStorageEnabled(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}

	public void setGeolocationEnabled(boolean enabled) {
		settings.setGeolocationEnabled(enabled);
	}

	public void setAppCacheEnabled(boolean enabled) {
	}

	public void setAppCacheMaxSize(long size) {
	}

	public void setAppCachePath(String path) {
	}

	public void setPluginState(PluginState state) {
	}

	public void setDatabasePath(String path) {
	}

	public void setGeolocationDatabasePath(String path) {
	}
}
