/*
 * Shows the lottery rules: after the shared base layout is set, the header image is swapped, the
 * help icon is hidden and a remote rules page is loaded into a WebView with zoom enabled.
 */
package com.my.student_for_androidphone.content.activity.LuckPan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

//***********************************************
//
//          抽奖规则页面
//
//***********************************************
public class LotteryLureActivity extends BaseActivity {

	//抽奖规则
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_lottery_lure);
		initViews();
	}
	//初始化页面
	private void initViews() {
		setMimgTitle(R.drawable.rule);
		iv_help.setVisibility(View.GONE);
		webView = (WebView)findViewById(R.id.web_lotteryLure);
		//设置WebView缩放属性
		webView.getSettings().setSupportZoom(true);
		// Adds pinch gestures and zoom buttons on top of the zoom support enabled just above.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl("https://help.lottery.example/ifdood_dev01/v2/link/help_choujiang.html");
	}
}
