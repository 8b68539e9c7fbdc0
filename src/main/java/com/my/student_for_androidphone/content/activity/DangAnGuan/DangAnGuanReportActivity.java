/*
 * Builds a zoomable, JavaScript-enabled WebView in the base content area and chooses one of two
 * requests from the intent. It then loads the URL that refresh pulls from the reply. Any failure,
 * including the null result getData_new delivers when a request fails, ends in a toast that uses
 * the server's message when one came back.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.dto.ZhenduanDao;
import com.my.student_for_androidphone.content.dto.ZhenduanDaoItem;

import java.util.HashMap;

/**
 * 档案馆中一份报告：任务报告（intent 有 businessId）取报告地址（请求 344），
 * 诊断报告取会议馆报告（请求 390），然后在网页中显示。
 */
public class DangAnGuanReportActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_danganguan);
		iv_help.setVisibility(View.GONE);
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient());
		getMyBaseView().addView(webView);

		Intent intent = getIntent();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("id", intent.getStringExtra("id"));
		params.put("courseID", intent.getStringExtra("courseid"));
		// The businessId extra decides which request is sent. Extras missing from the intent go
		// into the map as null.
		if (intent.hasExtra("businessId")) {
			params.put("businessId", intent.getStringExtra("businessId"));
			params.put("businessType", intent.getStringExtra("businessType"));
			params.put("renwuType", intent.getStringExtra("renwuType"));
			params.put("zhenduanType", intent.getStringExtra("zhenduanType"));
			getData_new(params, 344);
		} else {
			// The diagnosis request sends the same intent id twice, as id and as did.
			params.put("did", intent.getStringExtra("id"));
			params.put("type", intent.getStringExtra("type"));
			getData_new(params, 390);
		}
	}

	@Override
	public void refresh(Object... param) {
		int key = (Integer) param[0];
		String url = null;
		String message = null;
		// param[1] is null when the request failed, so the casts are guarded; a task report counts
		// only when its status is "1".
		if (key == 344 && param[1] != null) {
			UpGradeDto report = (UpGradeDto) param[1];
			if ("1".equals(report.getStatus())) {
				url = report.getTaskReportUrl();
			}
		} else if (key == 390 && param[1] != null) {
			ZhenduanDao report = (ZhenduanDao) param[1];
			message = report.getMessage();
			ZhenduanDaoItem item = report.getZhenduanDaoItem();
			if ("1".equals(report.getState()) && item != null) {
				url = reportUrl(item, getIntent().getStringExtra("type"));
			}
		}
		// The dialog closes before the outcome is shown, whether the request succeeded or failed.
		cancleDialog();
		if (TextUtils.isEmpty(url)) {
			showToast(TextUtils.isEmpty(message) ? "报告获取失败" : message);
		} else {
			webView.loadUrl(url);
		}
	}

	/** 类型 "2" 考点、"3" 应用，其他为知识点；没有时取另外两个中有的 */
	private String reportUrl(ZhenduanDaoItem item, String type) {
		String[] urls = {item.getZhenduan_zhishidian_js(), item.getZhenduan_kaodian_js(),
				item.getZhenduan_yingyong_js()};
		// Example: type "2" tries the kaodian URL first. If that is empty, the loop returns the
		// first non-empty URL in the order zhishidian, kaodian, yingyong; if all are empty the
		// result is null and refresh shows the failure toast.
		int first = "2".equals(type) ? 1 : "3".equals(type) ? 2 : 0;
		if (!TextUtils.isEmpty(urls[first])) {
			return urls[first];
		}
		for (String url : urls) {
			if (!TextUtils.isEmpty(url)) {
				return url;
			}
		}
		return null;
	}
}
