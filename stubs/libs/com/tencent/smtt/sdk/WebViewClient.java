package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine's WebViewClient: the page callbacks that this package's
 * WebView routes from the system WebView.
 */
public class WebViewClient {

	/** False: the WebView loads the link itself. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageFinished(WebView view, String url) {
	}
}
