/*
 * Keeps test page links inside the WebView and tells the user with a short toast when a question
 * page itself fails to load.
 */
package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 试题网页的WebViewClient：链接在本WebView中打开，不跳到系统浏览器；题目页面加载失败时提示
 */
public class TestWebViewClient extends WebViewClient {

	private final Context context;

	public TestWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loading the link here means the WebView does not hand it to a
		// browser.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// Only a failed page counts; a missing picture or script inside it does not.
		if (request.isForMainFrame()) {
			Toast.makeText(context, "题目加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
