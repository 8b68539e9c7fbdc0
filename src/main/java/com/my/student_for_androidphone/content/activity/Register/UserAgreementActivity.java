/*
 * Shows the user agreement as a web page in a zoomable WebView under the base title bar with the
 * help icon hidden; the registration screen opens it from its underlined agreement link.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

public class UserAgreementActivity extends BaseActivity {

	private WebView agreementWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseSetContentView(R.layout.activity_user_agreement);
		initViews();
	}

	private void initViews() {
		
		setMimgTitle(R.drawable.title_useragreement_phone);
		iv_help.setVisibility(View.GONE);

		agreementWebView = (WebView) findViewById(R.id.wb_UserAgreement);
		
        // 设置 webview 可以去放大和缩小
        agreementWebView.getSettings().setSupportZoom(true);
        // Built-in zoom controls add pinch and on-screen zoom on top of setSupportZoom.
        agreementWebView.getSettings().setBuiltInZoomControls(true);
        
        // 打开用户协议网页
        agreementWebView.loadUrl("https://api.learning.example/app_dev01/v2/link/yonghuxieyi.html");
	}
}
