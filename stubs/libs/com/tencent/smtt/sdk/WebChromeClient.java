package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Stand-in for the X5 browser engine's WebChromeClient: the browser-UI callbacks that this
 * package's WebView routes from the system WebView.
 */
public class WebChromeClient {

	/** A page element (a video) asks to be shown full screen. */
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
	}

	public void onHideCustomView() {
	}

	/** False: the system WebView shows its own dialog for window.alert. */
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}

	/** False: the system WebView shows its own dialog for window.confirm. */
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return false;
	}
}
