package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser engine's JsResult: the answer to a page's alert or confirm dialog,
 * passed on to the system WebView's android.webkit.JsResult.
 */
public class JsResult {

	private final android.webkit.JsResult result;

	public JsResult(android.webkit.JsResult result) {
		this.result = result;
	}

	public void confirm() {
		result.confirm();
	}

	public void cancel() {
		result.cancel();
	}
}
