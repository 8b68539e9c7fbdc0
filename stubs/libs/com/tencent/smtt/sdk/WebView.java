package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Stand-in for the X5 browser engine's WebView (com.tencent.smtt.sdk, a renderer that cannot be
 * had here): a FrameLayout holding the system android.webkit.WebView. The clients set on it are
 * this package's WebViewClient and WebChromeClient; the system view's callbacks are routed to
 * them with this view as their WebView.
 */
public class WebView extends FrameLayout {

	private final android.webkit.WebView systemView;
	private final WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		systemView = new android.webkit.WebView(context);
		addView(systemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		settings = new WebSettings(systemView.getSettings());
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void loadUrl(String url) {
		systemView.loadUrl(url);
	}

	public boolean canGoBack() {
		return systemView.canGoBack();
	}

	public void goBack() {
		systemView.goBack();
	}

	public void destroy() {
		removeView(systemView);
		systemView.destroy();
	}

	public void setWebViewClient(final WebViewClient client) {
		if (client == null) {
			systemView.setWebViewClient(null);
			return;
		}
		// Only shouldOverrideUrlLoading and onPageFinished reach the client in this stub, whereas
		// the X5 WebViewClient also receives callbacks such as onPageStarted and onReceivedError.
		systemView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		if (client == null) {
			systemView.setWebChromeClient(null);
			return;
		}
		// Only these four callbacks are routed in this stub, so the client never gets the X5
		// WebChromeClient's other calls, such as onProgressChanged or onReceivedTitle.
		systemView.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onShowCustomView(View view, final CustomViewCallback callback) {
				client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
					@Override
					public void onCustomViewHidden() {
						callback.onCustomViewHidden();
					}
				});
			}

			@Override
			public void onHideCustomView() {
				client.onHideCustomView();
			}

			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url, String message,
					android.webkit.JsResult result) {
				return client.onJsAlert(WebView.this, url, message, new JsResult(result));
			}

			@Override
			public boolean onJsConfirm(android.webkit.WebView view, String url, String message,
					android.webkit.JsResult result) {
				return client.onJsConfirm(WebView.this, url, message, new JsResult(result));
			}
		});
	}

	public void setDownloadListener(final DownloadListener listener) {
		if (listener == null) {
			systemView.setDownloadListener(null);
			return;
		}
		systemView.setDownloadListener(new android.webkit.DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
	}
}
