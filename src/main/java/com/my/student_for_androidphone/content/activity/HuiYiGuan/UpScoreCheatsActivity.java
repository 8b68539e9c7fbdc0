/*
 * Shows an explanation and a topic in two WebViews loaded from the intent extras "wb_content" and
 * "wb_topic", plus a translation button that opens CheckYiWenActivity with the standard answer
 * HTML. That HTML comes from the first entry of the shared Const.knowledgeDtos list, and
 * Const.YUWEN_WHERE_FROM picks the title and help for the two calling areas.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.CheckYiWenActivity;
import com.my.student_for_androidphone.content.util.Const;

/**
 * 显示黄金解析、和译文
 */

public class UpScoreCheatsActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView topicWebView, contentWebView;
	private Button closeButton;
	private Button translationButton;
	private String answerHtml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_upscore_cheats);

		initViews();

		loadContent();

	}

	private void loadContent() {
		contentWebView.loadUrl(getIntent().getStringExtra("wb_content"));
		topicWebView.loadUrl(getIntent().getStringExtra("wb_topic"));
		// Requires at least one entry in Const.knowledgeDtos; a null HTML also shows the button,
		// since only an exact empty string hides it.
		answerHtml = Const.knowledgeDtos.get(0).getAnswer_biaozhun_html();
		if (!"".equals(answerHtml)) {
			translationButton.setVisibility(View.VISIBLE);
		} else {
			translationButton.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		contentWebView = (WebView) findViewById(R.id.wb_Content);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setBuiltInZoomControls(true);
		topicWebView = (WebView) findViewById(R.id.wb_Topic);
		topicWebView.getSettings().setSupportZoom(true);
		topicWebView.getSettings().setBuiltInZoomControls(true);
		closeButton = (Button) findViewById(R.id.btn_cheats_close);
		translationButton = (Button) findViewById(R.id.btn_translation);

		// "LGF" gets its title and help page, "HYG" its title with help hidden; any other value
		// keeps the layout defaults.
		if ("LGF".equals(Const.YUWEN_WHERE_FROM)) {
			setMimgTitle(R.drawable.title_liangongfang);
			setHelpHtml("https://api.service.example/app_dev01/v2/link/help_liangongfang.html");
		}
		if ("HYG".equals(Const.YUWEN_WHERE_FROM)) {
			setMimgTitle(R.drawable.title_tifenmiji);
			iv_help.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnClose) {
			finish();
		}
		if (v.getId() == R.id.btn_translation) {
			// Passes the same HTML that decided the button's visibility.
			Intent intent = new Intent(this, CheckYiWenActivity.class);
			intent.putExtra("yiwenHtml", answerHtml);
			startActivity(intent);
		}
	}

}
