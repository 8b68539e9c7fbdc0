/*
 * Shows an English-lesson report in a WebView, and picks the header, title text and bottom button
 * bar from the "did" and "renwuType" extras and global Const values. Page JavaScript calls back
 * through ReportJsBridge, registered as "demo", to open a video, show answer content or download a
 * large image. After any answer action, a request with code 347 is sent when a task id is present.
 * The image download goes through PermissionHelper: showAnswerImage stores the split answer and
 * sets permissionRequestCode to 0, and requestPermissionsSuccess reads those same fields later.
 * Request results arrive in refresh, and pausing or resuming the activity pauses or resumes
 * AudioReportDialog's static player.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.FileDownloadTask;
import com.my.student_for_androidphone.content.activity.RenWuTa.PackageActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.AudioReportDialog;
import com.my.student_for_androidphone.content.view.TextDialog;

import java.util.HashMap;

/**
 * 
 * 英文学习环节预习、诊断报告类
 */
public class ZhenduanReportEnglishActivity extends BaseActivity implements View.OnClickListener, PermissionCallback{

	private WebView webView;
	private Button backButton;
	private TextView titleView;
	/**
	 * Value of the "did" extra. Null, empty or "200++" selects the full-header branch in
	 * initViews.
	 */
	private String reportDid;
	private String htmlUrl;
	/**
	 * String code from the "renwuType" extra that chooses the title and which bottom bar is shown.
	 */
	private String renwuType;
	private String renwuId;
	private String courseId;

	private LinearLayout downLayout;
	private RelativeLayout downLayout3;//预习、复习
	private RelativeLayout sosLayout;// SOS
	/**
	 * answerHtml, answerParts and answerInfo are filled by showAnswerImage and kept as fields,
	 * because requestPermissionsSuccess reads answerParts[2], answerParts[3] and answerHtml after
	 * the permission is granted.
	 */
	private String answerHtml;
	private String[] answerParts;
	private String answerInfo;
	String[] paperImages;


	/**
	 * PermissionHelper reads this through getPermissionsRequestCode. 10000 is the starting value
	 * and leads to no action in either permission callback; 0 marks a pending image download.
	 */
	private int permissionRequestCode = 10000;//6.0以上判断当前是否由下载触发进行初始化
	private PermissionHelper permissionHelper;
	private TextDialog permissionDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back just finishes; unlike the other report screen, it does no routing.
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhenduan_report_english);
		// Created before initViews and initWebView, with this activity serving as both host and
		// callback.
		permissionHelper = new PermissionHelper(this, this);
		initViews();
		initWebView();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_zhenduanjieguo);
		iv_help.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.btn_back);

		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);

		reportDid = getIntent().getStringExtra("did");

		renwuId = getIntent().getStringExtra("id");
		courseId = getIntent().getStringExtra("kcId");
		// 添加预习、复习标志判断
		renwuType = getIntent().getStringExtra("renwuType");

		downLayout = (LinearLayout) findViewById(R.id.rlDown);
		downLayout3 = (RelativeLayout) findViewById(R.id.rlDown3);
		sosLayout = (RelativeLayout) findViewById(R.id.rlDown_sos);

		// Full-header branch. Any other did hides the title text and only gets the bar logic after
		// this block.
		if (reportDid == null || reportDid.equals("") || reportDid.equals("200++")) {
			backButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			// Shows the small bar only when both the description text and the description audio
			// are empty; otherwise it shows the large bar.
			if ("".equals(Const.RENWU_RENWUSHUOMING) && "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
				// 隐藏文字，显示图片
				downLayout.setVisibility(View.GONE);
				downLayout3.setVisibility(View.VISIBLE);
			} else {
				downLayout3.setVisibility(View.GONE);
				downLayout.setVisibility(View.VISIBLE);
			}

			if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
				titleView.setText(getResources().getString(R.string.zhishidian_report));
			} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
				titleView.setText(getResources().getString(R.string.kaodian_report));
			}
			backButton.setOnClickListener(this);
			// 预习、复习
			if ("3".equals(renwuType)) {
				downLayout.setVisibility(View.GONE);// 隐藏大按钮
				downLayout3.setVisibility(View.VISIBLE);// 显示小按钮
				if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
					titleView.setText(getResources().getString(R.string.zhishidian_report));
				} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
					titleView.setText(getResources().getString(R.string.kaodian_report));
				}
			} else if ("4".equals(renwuType) || "1".equals(renwuType)) {
				titleView.setVisibility(View.GONE);
				setMimgTitle(R.drawable.title_yuxi);
			} else if ("5".equals(renwuType) || "2".equals(renwuType)) {
				titleView.setVisibility(View.GONE);
				setMimgTitle(R.drawable.title_fuxi);
				// 答疑
			} else if ("6".equals(renwuType)) {
				titleView.setText(getResources().getString(R.string.kaodian_report));
				downLayout.setVisibility(View.GONE);
				sosLayout.setVisibility(View.VISIBLE);
			} else if ("9".equals(renwuType)) {
				titleView.setText(getResources().getString(R.string.study_title));// 学习报告
			} else if ("11".equals(renwuType)) {
				titleView.setText(getResources().getString(R.string.cuoti_title));// 错题报告
			}else if ("17".equals(renwuType)) {
				titleView.setText("作业任务报告");
			} else if ("12".equals(renwuType)) {
				titleView.setText("练习试卷报告");
			}
		} else {
			titleView.setVisibility(View.GONE);
		}
		// Runs for every did. For any type but "6", the bar is chosen again from
		// RENWU_RENWUSHUOMING alone, overriding the check above that also looked at the audio.
		// Example: empty text with non-empty audio first shows downLayout, then switches to
		// downLayout3 here.
		if ("6".equals(renwuType)) {//答疑

		} else {
			if ("".equals(Const.RENWU_RENWUSHUOMING)) {
				// 隐藏文字，显示图片
				downLayout.setVisibility(View.GONE);
				downLayout3.setVisibility(View.VISIBLE);
			} else {
				downLayout3.setVisibility(View.GONE);
				downLayout.setVisibility(View.VISIBLE);
			}
		}
		// Type "3" is forced to the small bar again after the override above, so it always ends
		// with downLayout3.
		if ("3".equals(renwuType)) {
			downLayout.setVisibility(View.GONE);// 隐藏大按钮
			downLayout3.setVisibility(View.VISIBLE);// 显示小按钮
		}
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		paperImages = getIntent().getStringArrayExtra("paperimgs");
		if (paperImages == null || paperImages.length == 0) {
		} else {
		}
	}

	private void initWebView() {
		// Marks the global task item complete as soon as the report screen opens.
		Const.RenWuTaItemIsComplete = true;

		htmlUrl = getIntent().getStringExtra("html");

		webView = (WebView) findViewById(R.id.wbContent);
		webView.getSettings().setJavaScriptEnabled(true); // WebView启用JavaScript
		webView.setWebViewClient(new TestWebViewClient(this));
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		// Exposes the bridge to page scripts as window.demo. Only its @JavascriptInterface methods
		// are callable from the page.
		webView.addJavascriptInterface(new ReportJsBridge(this), "demo");
		webView.loadUrl(htmlUrl);

	}

	/**
	 * Opens AudioReportDialog with temp passed to setPlayListener. Both click listeners set here
	 * do nothing.
	 */
	private void showTipDialog(String temp) {

		AudioReportDialog dialog = new AudioReportDialog(ZhenduanReportEnglishActivity.this);
		dialog.setCancelable(false);
		dialog.setCloseListener(getResources().getString(R.string.look), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});
		dialog.setPlayListener(temp, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_back:
			// All three back-style buttons just finish.
			case R.id.btn_back3:
			case R.id.btn_back4:
				finish();
				break;
			case R.id.btn_toPackage:
				// Opens PackageActivity with the "kcId" course id and isGone set to true.
				intent.setClass(ZhenduanReportEnglishActivity.this, PackageActivity.class)
						.putExtra("kc_id", courseId).putExtra("isGone", true);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void refresh(Object... obj) {
		// obj[0] must be an Integer request code and obj[1] its payload.
		int what = (Integer) obj[0];
		Object object = obj[1];
		switch (what) {
			case 23:
				ReportDto dto = (ReportDto) object;
				// success "1" loads the returned report URL into the same WebView; any other value
				// shows the server message as a toast.
				if (dto.success.equals("1")) {
					String htmlurl = dto.getHtmlurl();
					webView.loadUrl(htmlurl);
				} else {

					showToast(dto.message);
				}
				break;
		}
		// Dismissed for every request code, including ones not handled above.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The static player may be null here, hence the check. It is paused in the background and
		// resumed in onResume.
		if (AudioReportDialog.audioPlayer != null) {
			AudioReportDialog.audioPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AudioReportDialog.audioPlayer != null) {
			AudioReportDialog.audioPlayer.play();
		}
	}


	/**
	 * 报告window对象桥
	 *
	 */
	public class ReportJsBridge{


		Context ctx;

		ReportJsBridge(Context c) {
			this.ctx = c;
		}

		@JavascriptInterface
		public void playReportVideo(String ccid) {

			// Uses only the first comma-separated field as the video id. For example, "abc,10"
			// gives "abc".
			String cc_id = new String(ccid).split(",")[0];

			Intent intent = new Intent(ZhenduanReportEnglishActivity.this, RenWuTaYuXiVideoActivity.class);
			intent.putExtra("cc_id", cc_id);
			intent.putExtra("renwuID", renwuId);
			startActivity(intent);
		}

		@JavascriptInterface
		public void showAnswerImage(final String answerInfo_) {
			// The bridge runs on a WebView thread; dialogs, the download and the request start on
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The string is split on commas. Part 0 must parse as an int, or parseInt
					// throws, and there must be at least two parts, or answerParts[1] throws. Type
					// 1 opens the html in DownloadPictureActivity, type 2 shows the audio dialog,
					// and type 3 requests storage permission.
					answerInfo = new String(answerInfo_);
					answerParts = answerInfo.split(",");
					answerHtml = answerParts[1];

					switch (Integer.parseInt(answerParts[0])) {
						//答案html展示区域
						case 1:
							Intent intent = new Intent(ZhenduanReportEnglishActivity.this, DownloadPictureActivity.class);
							intent.putExtra("html", answerHtml);
							intent.putExtra("tag", "notitle");
							startActivity(intent);
							break;
						case 2:
							showTipDialog(answerHtml);
							break;
						case 3://看大图，需要下载
							// Set before the request so the permission callbacks take the download
							// branch.
							permissionRequestCode = 0;
							permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
							break;
					}

					// Runs for every type, including unmatched ones, whenever renwuId is non-null
					// and non-empty. It sends userID and renwuID under request code 347.
					if (!"".equals(renwuId) && renwuId != null) {
						HashMap map = new HashMap<>();
						map.put("userID", userID);
						map.put("renwuID", renwuId);

						getData_new(map, 347);
						LogUtil.print("=====Task========347");

					}
				}
			});
		}
	}

	@Override
	public int getPermissionsRequestCode() {
		return permissionRequestCode;
	}

	@Override
	public void requestPermissionsSuccess() {
		if (permissionRequestCode == 10000) {

		} else if (permissionRequestCode == 0) {
			// Needs at least four answer parts. The file name joins parts 2 and 3, so "a" and "b"
			// give "ab", and part 1 is the second download argument.
			String dpic = answerParts[2] + answerParts[3];
			String rqr = answerHtml;
			new FileDownloadTask(ZhenduanReportEnglishActivity.this, dpic, rqr).execute();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermissionsFail() {
		// A new dialog is built on each failure. Only code 0 gets the storage message, and OK
		// sends the user to this app's settings page.
		permissionDialog = new TextDialog(this);
		permissionDialog.setTitle(getResources().getString(R.string.notice));
		if (permissionRequestCode == 10000) {

		} else if (permissionRequestCode == 0) {
			permissionDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
		}
		permissionDialog.setOkButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAppSettings();
			}
		});
		permissionDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				permissionDialog.dismiss();
			}
		});
		permissionDialog.setCancelable(false);
		permissionDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// PermissionHelper gets the result first; results it does not handle go to the superclass.
		if (!permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	//打开应用设置界面
	private void openAppSettings() {

		Intent intent = new Intent();
		// Opens this package's app-details settings, where the storage permission can be granted
		// by hand.
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the helper reference when the activity is destroyed.
		if (permissionHelper != null) {
			permissionHelper = null;
		}

	}

}
