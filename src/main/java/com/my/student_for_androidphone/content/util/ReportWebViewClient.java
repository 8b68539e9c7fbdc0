/*
 * Keeps report links inside the given WebView and covers each page load with one loading dialog,
 * made on the first load and reused after; onPageStarted shows it and onPageFinished hides it.
 */
package com.my.student_for_androidphone.content.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.student_for_androidphone.content.view.LoadingDialog;

/**
 * 报告网页的WebViewClient：链接在本WebView中打开；报告页面加载时显示加载中对话框，加载完成后隐藏
 */
public class ReportWebViewClient extends WebViewClient {

	private final Context context;
	/**
	 * Null until a page first starts loading while the context is a running activity.
	 */
	private LoadingDialog loadingDialog;

	public ReportWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loading the link in this view keeps it from being handed to another
		// app.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A dialog needs a running activity window.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = LoadingDialog.createDialog(context);
			}
			loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
