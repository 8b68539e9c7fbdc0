/*
 * Lays out a zoomable WebView above a download button in the base content area. The same intent
 * "html" value is both loaded into the view and handed to FileDownloadTask when the button is
 * pressed.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.FileDownloadTask;

/**
 * 看大图：在网页中显示 intent 的 html（图片地址），可放大，并可下载到手机。
 * tag 为 "notitle" 时不显示标题栏。
 */
public class DownloadPictureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_danganguan);
		iv_help.setVisibility(View.GONE);
		if ("notitle".equals(getIntent().getStringExtra("tag"))) {
			hideMrlTitle();
		}
		final String url = getIntent().getStringExtra("html");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Wide viewport with overview mode fits the page to the screen width at first, and the
		// zoom controls allow enlarging it.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 lets the WebView take all the space left above the button.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button downloadButton = new Button(this);
		downloadButton.setText("下载图片");
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current time in milliseconds becomes the file name, and FileDownloadTask
				// adds the URL's extension. Each click starts a new task.
				new FileDownloadTask(DownloadPictureActivity.this,
						String.valueOf(System.currentTimeMillis()), url).start();
			}
		});
		layout.addView(downloadButton);
		getMyBaseView().addView(layout);
		// A missing html extra leaves the page blank, but the button is still shown.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
