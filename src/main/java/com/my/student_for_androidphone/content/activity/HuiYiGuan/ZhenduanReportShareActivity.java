/*
 * Shows a report share screen whose background comes from the "level" extra and whose pass link
 * opens the full report. onCreate reads the intent extras before initViews, because initViews
 * picks the background from reportLevel. OnbtnClick shows the bottom share bar on btn_share and
 * hides it on a tap of the share area. For tv_pass, it forwards html and did to one of three
 * report activities chosen by "fromTo", always with "renwu" "02", then finishes. Share title and
 * text come from string resources.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

public class ZhenduanReportShareActivity extends BaseActivity {

	private String htmlContent;
	private String reportLevel;// 报告等级
	/**
	 * "1" leads to ZhenduanReportEnglishActivity, "2" to ZhenduanReportActivity and "4" to
	 * EnZhenduanReport.
	 */
	private String fromTo;// 来自哪个activity
	private LinearLayout bottomLayout;
	private RelativeLayout shareLayout;// 分享区域
	private TextView passView;

	private String reportDid;

	/**
	 * Stays 0 when level is not "1", "2" or "3", and setBackgroundResource(0) then removes the
	 * share area's background.
	 */
	private int levelBackground;

	private String shareContent;// 分享内容
	private String shareTitle;// 分享标题
	private int appIconRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhenduan_report_share);

		Intent intent = getIntent();
		if (intent != null) {
			htmlContent = intent.getStringExtra("html");
			reportDid = intent.getStringExtra("did");
			reportLevel = intent.getStringExtra("level");
			fromTo = intent.getStringExtra("fromTo");
			Log.i("======", "诊断报告html：" + htmlContent);
		}
		initViews();
		loadShareText();
	}

	/**
	 * 加载分享的内容
	 */
	private void loadShareText() {
		shareContent = getString(R.string.share_content);
		shareTitle = getString(R.string.share_title);
	}


	private void initViews() {
		hideMrlTitle();
		iv_help.setVisibility(View.GONE);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		passView = (TextView) findViewById(R.id.tv_pass);
		passView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		/**
		 * 根据返回的结果显示不同的背景
		 */
		if ("1".equals(reportLevel)) {
			levelBackground = R.drawable.first;
		} else if ("2".equals(reportLevel)) {
			levelBackground = R.drawable.second;
		} else if ("3".equals(reportLevel)) {
			levelBackground = R.drawable.three;
		}
		shareLayout.setBackgroundResource(levelBackground);
		appIconRes = R.drawable.ic_launcher;
	}

	/**
	 * Public with a single View parameter, the signature an XML android:onClick attribute
	 * requires.
	 */
	public void OnbtnClick(View view) {
		switch (view.getId()) {
			case R.id.btn_share:
				showBottomBar();
				break;
			case R.id.rl_share:
				hideBottomBar();
				break;
			case R.id.tv_pass:
				Intent intent = null;

				if ("1".equals(fromTo)) {
					intent = new Intent(this, ZhenduanReportEnglishActivity.class);// 进入英文预习、诊断报告
				} else if ("2".equals(fromTo)) {
					intent = new Intent(this, ZhenduanReportActivity.class);// 进入预习、诊断报告
				} else if ("4".equals(fromTo)) {
					intent = new Intent(this, EnZhenduanReport.class);// 进入新英语复习、诊断报告
				}
				intent.putExtra("html", htmlContent);
				intent.putExtra("did", reportDid);
				// Always "02". So, with fromTo "2", ZhenduanReportActivity's back action returns
				// to HuiYiGuanActivity rather than RenWuTaActivity.
				intent.putExtra("renwu", "02");
				startActivity(intent);
				// finish only schedules the close, so hideBottomBar below still runs.
				finish();
				hideBottomBar();
				break;
			default:
				break;
		}
	}

	/**
	 * 隐藏完整版分享按钮布局
	 */
	private void hideBottomBar() {
		// The visibility check makes repeated hide calls harmless; showBottomBar mirrors it.
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示完整版分享按钮布局
	 */
	private void showBottomBar() {
		if (bottomLayout.getVisibility() == View.GONE) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

}
