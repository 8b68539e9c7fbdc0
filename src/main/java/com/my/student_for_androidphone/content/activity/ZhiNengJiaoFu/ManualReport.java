/*
 * Activity that shows a report page in a WebView. It reads the int "fromTo" and the URL "html"
 * from the launching Intent and enables JavaScript, wide viewport and zoom. It then sets the title
 * image and text for that source and loads the page.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.util.ReportWebViewClient;

public class ManualReport extends BaseActivity {

	private int fromTo;// 从哪个页面跳转过来的 1 例题与习题 2 强化训练 3 考点诊断

	private WebView wv_manual;
	private String html;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_manual_report);
		// Must run before applyContent, which reads fromTo, html and the views set here.
		initViews();
		applyContent();
	}

	private void applyContent() {
		// Any value other than 1, 2 or 3, including the -1 default when the extra is absent, loads
		// nothing and leaves the title unset.
		switch (fromTo) {
		case 1:
			setMimgTitle(R.drawable.smart_title_02);
			wv_manual.loadUrl(html);
			tvTitle.setText("例题与习题");
			break;
		case 2:
			setMimgTitle(R.drawable.smart_title_03);
			wv_manual.loadUrl(html);
			tvTitle.setText("强化练习");
			break;
		case 3:
			setMimgTitle(R.drawable.smart_title_04);
			wv_manual.loadUrl(html);
			tvTitle.setText("考点诊断");
			break;
		}
	}

	private void initViews() {
		fromTo = getIntent().getIntExtra("fromTo", -1);
		html = getIntent().getStringExtra("html");
		wv_manual = (WebView) findViewById(R.id.report_manual);
		tvTitle = (TextView) findViewById(R.id.report_iv_title);
		wv_manual.getSettings().setJavaScriptEnabled(true);
		// Page navigation is handled by ReportWebViewClient.
		wv_manual.setWebViewClient(new ReportWebViewClient(this));
		wv_manual.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_manual.getSettings().setUseWideViewPort(true);
		wv_manual.getSettings().setBuiltInZoomControls(true);
		wv_manual.getSettings().setSupportZoom(true);
	}

}
