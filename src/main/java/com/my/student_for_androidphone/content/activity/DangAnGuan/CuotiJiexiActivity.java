/*
 * Shows the explanation of one wrong question. It reads the question and answer page URLs, the
 * question type, the student's answer and an optional attachment URL from Intent extras, loads the
 * two pages into two WebViews, and then shows or hides the answer views according to the type and
 * the "fenlei" category. Some types also add a ReaderOrListern view for each serialized
 * YuWenCuotiInfo item. Clicking the attachment button either opens an image, asks PermissionHelper
 * for storage permission and then downloads the file in the success callback, or opens an
 * AudioReportDialog. The permissionsRequestCode field must be set before a permission request so
 * that the success and failure callbacks know which action to run.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.FileDownloadTask;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.dto.YuWenCuotiInfo;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.view.ReaderOrListern;
import com.my.student_for_androidphone.content.view.TextDialog;
import com.my.student_for_androidphone.content.view.AudioReportDialog;

import java.util.ArrayList;

public class CuotiJiexiActivity extends BaseActivity implements PermissionCallback {
	private WebView mwebViewone, mwebViewtwo;
	private String html;
	private String aswer_html;
	private String type;
	private String stu_answer;
	private String topic_text;
	private TextView mtvNoAnswer, mEnglishListening, myPhone, mtvMyAnswer,
			mtvCorrect, tv_img_answer;
	/**
	 * Replaced in loadData by the "fenlei" extra. "1" shows the student's answer as text and "2"
	 * shows an attachment.
	 */
	private String category = "";
	private LinearLayout mll;
	private LinearLayout mll_jiexi_bottom;
	private LinearLayout ll_right_parent;
	private LinearLayout mll_jiexi;
	private String img_html;
	private ImageView mimg_answer;
	/**
	 * The text after the last '.' of img_html. It is assigned only when category is "2" and
	 * img_html is not empty, and the click listener on mimg_answer reads it.
	 */
	private String fileFormat;
	private PermissionHelper permissionHelper;// 权限管理
	private TextDialog warningDialog;// 提示dialog
	private boolean isReFresh = false;
	// 标注权限请求，区分各自的请求逻辑
	private int permissionsRequestCode = 10000;// 10000表示没有特定权限逻辑

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_dangan_jiexie);
		// This activity is both the host and the PermissionCallback, so permission results come
		// back to requestPermissionsSuccess or requestPermissionsFail.
		permissionHelper = new PermissionHelper(this, this);
		InitViews();
		loadData();
	}

	private void InitViews() {
		setMimgTitle(R.drawable.title_danganguan);
		setHelpHtml("https://api.tutor.example/app_dev01/v2/link/help_danganguan.html");
		mwebViewone = (WebView) findViewById(R.id.webview_timu);// 题目webview
        mwebViewone.getSettings().setSupportZoom(true);
        mwebViewone.getSettings().setBuiltInZoomControls(true);
		mwebViewone.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mll = (LinearLayout) findViewById(R.id.ll_Right);
		mll_jiexi = (LinearLayout) findViewById(R.id.dangan_jiexie_ll);
		mll_jiexi_bottom = (LinearLayout) findViewById(R.id.ll_jiexi_bottom);
		mwebViewtwo = (WebView) findViewById(R.id.webview_answer);// 解析
        mwebViewtwo.getSettings().setSupportZoom(true);
        mwebViewtwo.getSettings().setBuiltInZoomControls(true);
        mwebViewtwo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mEnglishListening = (TextView) findViewById(R.id.tv_en_lis);
		ll_right_parent = (LinearLayout) findViewById(R.id.ll_right_parent);
		mtvNoAnswer = (TextView) findViewById(R.id.tv_noAnswer);
		myPhone = (TextView) findViewById(R.id.tv_Error_Recognition);
		mtvMyAnswer = (TextView) findViewById(R.id.tv_my_answer);
		mtvCorrect = (TextView) findViewById(R.id.tv_correct_answer);
		tv_img_answer = (TextView) findViewById(R.id.img_answer);
		mimg_answer = (ImageView) findViewById(R.id.img_btn_answer);
	}

	private void loadData() {
		topic_text = this.getIntent().getStringExtra("topic_text");
		html = this.getIntent().getStringExtra("html");// 题目网络url
		aswer_html = this.getIntent().getStringExtra("aswer_html");
		type = this.getIntent().getStringExtra("type");
		stu_answer = this.getIntent().getStringExtra("stu_answer").trim();
		img_html = this.getIntent().getStringExtra("img_html");
		// True/false questions store "1" or "2". These become "T" or "F", "T" and "F" are kept,
		// and any other value becomes "" so that category "1" shows the "no answer" text.
		if ("3".equals(type)) {
			Log.d("CuotiJiexiActivity", "判断题答案："+stu_answer);
			if("1".equals(stu_answer))
				stu_answer="T";
			else if ("2".equals(stu_answer))
				stu_answer="F";
			else if(!"T".equals(stu_answer)&&!"F".equals(stu_answer))
				stu_answer="";

		}
		category = this.getIntent().getStringExtra("fenlei");
		// These types carry a serialized list of sub-items in "yuwencuotiInfo". Each item is shown
		// as a ReaderOrListern view in mll.
		if (type.equals("32") || type.equals("13") || type.equals("14")
				|| type.equals("20") || type.equals("21") || type.equals("28")
				|| type.equals("29")) {
			@SuppressWarnings("unchecked")
			ArrayList<YuWenCuotiInfo> yuwencuotiInfo = (ArrayList<YuWenCuotiInfo>) this
					.getIntent().getSerializableExtra("yuwencuotiInfo");
			// Clears mll before the loop below fills it, so the item views are not added on top of
			// the layout's earlier contents.
			mll.removeAllViews();
			ll_right_parent.setVisibility(View.VISIBLE);
			// 20、21 类型显示我的答案和正确答案
			if (type.equals("20")||type.equals("21")) {
				mEnglishListening.setVisibility(View.VISIBLE);
				mtvCorrect.setVisibility(View.VISIBLE);
				mtvMyAnswer.setVisibility(View.VISIBLE);
				mEnglishListening.setText(topic_text);
				// Starts as the first item's answer only. The branch below replaces it when there
				// are several items.
				mtvCorrect.setText("【正确答案】:1、"
						+ yuwencuotiInfo.get(0).getAnswer());
				// With more than one item and a first item of type "1", the answers are joined
				// with numbers. The separator " n、" goes after every item except the last, so
				// items a, b, c become "1、a 2、b 3、c".
				if (yuwencuotiInfo != null && yuwencuotiInfo.size() != 1
						&& "1".equals(yuwencuotiInfo.get(0).getType())) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < yuwencuotiInfo.size(); i++) {
						buffer.append(yuwencuotiInfo.get(i).getMy_answer());
						if (i != yuwencuotiInfo.size() - 1)
							buffer.append(" " + (i + 2) + "、");
					}
					mtvMyAnswer.setText("【我的答案】:1、" + buffer.toString());
					StringBuffer bufferAnswer = new StringBuffer();
					for (int i = 0; i < yuwencuotiInfo.size(); i++) {
						bufferAnswer.append(yuwencuotiInfo.get(i).getAnswer());
						if (i != yuwencuotiInfo.size() - 1)
							bufferAnswer.append(" " + (i + 2) + "、");
					}
					mtvCorrect.setText("【正确答案】:1、" + bufferAnswer.toString());
				} else {
					// For a single item, or a first item whose type is not "1", only the first
					// item's answer is shown.
					mtvMyAnswer.setText("【我的答案】:1、"
							+ yuwencuotiInfo.get(0).getMy_answer());
				}
				mll_jiexi.setVisibility(View.GONE);
			}
			for (int i = 0; i < yuwencuotiInfo.size(); i++) {
				ReaderOrListern voice = new ReaderOrListern(
						yuwencuotiInfo.get(i), type, CuotiJiexiActivity.this);
				mll.addView(voice);
			}
			// Hidden for these list types. The category "2" block below can make it visible again.
			myPhone.setVisibility(View.GONE);
		}
		mwebViewone.loadUrl(html);// 加载题目
		// When there is no answer URL, the second WebView is hidden and the noAnswerTip string is
		// shown instead.
		if (aswer_html != null && !"".equals(aswer_html)) {
			mwebViewtwo.loadUrl(aswer_html);
			mwebViewtwo.setVisibility(View.VISIBLE);
		} else {
			mwebViewtwo.setVisibility(View.GONE);
			mtvNoAnswer.setVisibility(View.VISIBLE);
			mtvNoAnswer.setText(getResources().getString(R.string.noAnswerTip));
		}
		if (!"20".equals(type)&&!"21".equals(type)) {// 非20、21类型，隐藏正确答案
			mtvCorrect.setVisibility(View.GONE);
		}
		// Types 3, 5, 13, 15 and 32 hide the answer line. Otherwise category "1" shows the
		// student's answer, or a notice when it is empty, and category "2" hides the correct
		// answer.
		if ("3".equals(type) || "5".equals(type) || "13".equals(type)
				|| "15".equals(type) || "32".equals(type)) {
			myPhone.setVisibility(View.GONE);
		} else if ("1".equals(category)) {

			if (stu_answer.equals("")) {
				myPhone.setText("您之前没有选择(填写)答案！");
			} else {
				myPhone.setText(getResources().getString(R.string.error_recognition)
						+stu_answer);
			}
		} else if("2".equals(category))
			mtvCorrect.setVisibility(View.GONE);

		// 答案附件显示
		if ("2".equals(category)) {
			// Shows the student's typed answer next to the attachment area when it is not empty.
			if (!stu_answer.equals("") && !stu_answer.equals(null)) {
				tv_img_answer.setVisibility(View.VISIBLE);
				tv_img_answer.setText(stu_answer);
			}
			if (img_html != null && !"".equals(img_html)) {// 图片路径不为空,显示按钮
				myPhone.setVisibility(View.VISIBLE);
				// When img_html has no '.', lastIndexOf returns -1 and the whole string is used.
				// The comparisons are case-sensitive, so "PNG" falls through to the fallback icon.
				fileFormat = img_html.substring(img_html.lastIndexOf(".") + 1);// 获取文件格式
				// Image types set the button background. Document types and all other types set
				// the image resource instead. "bmp" gets the fallback icon here but opens as a
				// picture on click.
				if (fileFormat.equals("jpg") || fileFormat.equals("gif")
						|| fileFormat.equals("png")
						|| fileFormat.equals("jpeg"))
					mimg_answer
							.setBackgroundResource(R.drawable.btn_img_answer);
				else if (fileFormat.equals("ppt") || fileFormat.equals("pptx")
						|| fileFormat.equals("doc") || fileFormat.equals("docx")
						|| fileFormat.equals("pdf") || fileFormat.equals("txt"))
					mimg_answer.setImageResource(R.drawable.wenjian);
				else
					// 其他格式
					mimg_answer.setImageResource(R.drawable.rwt_rwsm_voice);
				mimg_answer.setVisibility(View.VISIBLE);
				myPhone.setText(getResources().getString(
						R.string.error_recognition));
			} else {
				// Without an attachment URL, the button is hidden and the text line says that no
				// picture was added.
				myPhone.setVisibility(View.VISIBLE);
				mimg_answer.setVisibility(View.GONE);
				myPhone.setText("该题您之前没有添加图片");
			}
		}

		// 点击根据格式加载URL
		mimg_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The click routes on the same extension: image types open DownloadPictureActivity
				// with the URL, document types start the permission flow, and anything else opens
				// the dialog.
				if (fileFormat.equals("jpg") || fileFormat.equals("gif")
						|| fileFormat.equals("png") || fileFormat.equals("jpeg")
						|| fileFormat.equals("bmp")) {
					// 图片 跳转

					Intent intent = new Intent(CuotiJiexiActivity.this,
							DownloadPictureActivity.class);
					intent.putExtra("html", img_html);
					startActivity(intent);
				} else if (fileFormat.equals("ppt") || fileFormat.equals("pptx")
						|| fileFormat.equals("doc") || fileFormat.equals("docx")
						|| fileFormat.equals("pdf") || fileFormat.equals("txt")) {
					// 文档保存到SD卡中
					// 写入存储权限
					permissionsRequestCode = 0;
					// Code 0 was stored just before this call, so requestPermissionsSuccess
					// downloads img_html, or requestPermissionsFail shows the storage message.
					permissionHelper
							.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

				} else {
					// 其他格式 显示信息
					try {
						// Any exception thrown while building or showing the dialog is printed and
						// then ignored.
						showMessageDialog(img_html);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Non-cancelable dialog that receives the URL through setPlayListener. Both listeners are
	 * empty, so the playback and closing behaviour comes from AudioReportDialog itself.
	 */
	private void showMessageDialog(String url) {
		AudioReportDialog dialog = new AudioReportDialog(this);
		dialog.setCancelable(false);
		dialog.setCloseListener("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.setPlayListener(url, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();
	}
	/**
	 * Created with the activity and released in onDestroy.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	@Override
	protected void onPause() {
		super.onPause();
		// audioPlayer is a static field of AudioReportDialog. It is paused when this screen leaves
		// the foreground and played again in onResume.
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

	@Override
	public int getPermissionsRequestCode() {
		// Lets the permission flow find out which request is pending. It stays 10000 until an
		// attachment click sets it.
		return permissionsRequestCode;
	}

	@Override
	public void requestPermissionsSuccess() {
		// 10000 runs nothing. Code 0 passes the current time in milliseconds as a string, together
		// with img_html, to FileDownloadTask. Code 1 has no action.
		if (permissionsRequestCode != 10000) {
			if (permissionsRequestCode == 0) {
				String time = String.valueOf(System.currentTimeMillis());
				FileDownloadTask task = new FileDownloadTask(mContext,
						time, img_html);
				task.download();
			} else if (permissionsRequestCode == 1) {

			}
		}
	}
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermissionsFail() {
		// Builds a new non-cancelable dialog on each failure. The storage message is set only for
		// code 0, OK opens this app's settings page, and Cancel only dismisses.
		warningDialog = new TextDialog(this);
		warningDialog.setTitle(getResources().getString(R.string.notice));
		if (permissionsRequestCode != 10000) {
			if (permissionsRequestCode == 0) {
				warningDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
			}
		}
		warningDialog.setOkButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						openAppSettings();
					}
				});
		warningDialog.setCancelButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						warningDialog.dismiss();
					}
				});
		warningDialog.setCancelable(false);
		warningDialog.show();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// The helper handles the result first. Only results it does not consume go on to the base
		// activity.
		if (!permissionHelper.requestPermissionsResult(requestCode,
				permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	// 启动应用的设置
	private void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a "package:" URI with this app's package name, which
		// ACTION_APPLICATION_DETAILS_SETTINGS uses to open this app's details page.
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivityForResult(intent, 123);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
		if (permissionHelper != null) {
			permissionHelper = null;
		}
	}
}
