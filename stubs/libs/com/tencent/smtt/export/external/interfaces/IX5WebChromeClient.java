package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser engine's IX5WebChromeClient: holds the callback through which a
 * full-screen custom view is closed.
 */
public interface IX5WebChromeClient {

	interface CustomViewCallback {
		void onCustomViewHidden();
	}
}
