/*
 * Downloads a new application package and hands it to the system installer, showing progress in a
 * dialog. checkUpdateInfo leads to showNoticeDialog, which asks for confirmation only when not on
 * WiFi. showDownloadDialog then builds and sizes the progress dialog and calls downloadApp, whose
 * background thread streams the file and posts codes to handler, so progress, install and failure
 * are handled on the main thread. The constructor registers the instance with MainReceiver, so
 * onNetChangeOK can restart a download while mdto is still set and downloading is false.
 */
package com.my.student_for_androidphone.content.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.listener.ReportRequestListener;
import com.my.student_for_androidphone.content.service.MainReceiver;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 客户端升级管理类
 */
public class UpdateAppManager implements MainReceiver.DataRefreshListener {

	/** 文件路径分割符 /*/
	private static final String FILE_SEPARATOR = "/";
	/** 下载保存路径 */
	private static final String FILE_PATH = Environment
			.getExternalStorageDirectory()
			+ FILE_SEPARATOR
			+ "autoupdate/";
	/** 下载的安装包文件 */
	private static final String FILE_NAME = FILE_PATH + "student_for_android"
			+ ".apk";
	/**
	 * Distinct message codes that the download thread posts to handler.
	 */
	private static final int UPDARE_TOKEN = 0x29;
	private static final int INSTALL_TOKEN = 0x31;
	private static final int FAIL_TOKEN = 0x32;
	
	/** 进度条 */
	private ProgressBar progressBar;
	/**
	 * Reused across downloads: onNetChangeOK dismisses the previous dialog before
	 * showDownloadDialog replaces it.
	 */
	private Dialog dialog;// 下载中的对话框
	/** 当前进度 */
	private int curProgress;
	private Context context;

	private String message = "检测到本程序有新版本发布，建议您更新！";
	/**
	 * Set when a download starts and cleared only when INSTALL_TOKEN is handled; onNetChangeOK
	 * uses it to decide whether to retry.
	 */
	private UpdateApkInfoDto mdto;// 升级的信息
	private ReportRequestListener update;
	public UpdateAppManager(Context context,ReportRequestListener update) {
		this.update = update;
		this.context = context;
		MainReceiver.listeners.add(this);
	}

	/**
	 * 检查软件是否有更新版本
	 */
	public void checkUpdateInfo(UpdateApkInfoDto updateInfo,Activity activity) {
		showNoticeDialog(updateInfo, activity);

	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog(final UpdateApkInfoDto apkInfo, final Activity activity) {
		// On WiFi the download starts without asking; otherwise the confirm button starts it and
		// the cancel button is left to the listener.
		if(!NetUtil.isWIFI(activity)){
			final MessageDialog messageDialog = new MessageDialog(context);
			messageDialog.setMessage("当前为非wifi状态，确定要更新吗?");
			messageDialog.setMessageTextSize(18f);
			messageDialog.setCancelable(false);
			messageDialog.setConfirmButton("",
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showDownloadDialog(apkInfo);
						}
					});
			// Only the cancel button's background depends on whether the update is mandatory; both
			// cases share the same click handler.
			if(apkInfo.isMustUpdate()) {
				messageDialog.setCancelBackground(R.drawable.btn_update_out);
			} else {
				messageDialog.setCancelBackground(R.drawable.btn_update_no);
			}
			messageDialog.setCancelButton("",
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							update.negativeButtonOnClick(messageDialog);
						}
					});
			messageDialog.show();
		} else {
			showDownloadDialog(apkInfo);
		}
	}

	private void showDownloadDialog(final UpdateApkInfoDto mdto) {
		// 构造软件下载对话框
		this.mdto = mdto;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.progressbar, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		TextView tv = (TextView) v.findViewById(R.id.downloadByNetWork);
		tv.setText(setMyText("使用浏览器下载"));
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting isCancel stops the download loop at its next check, so the in-app copy
				// is abandoned and never installed while the browser downloads instead.
				isCancel = true;
				Intent mIntent = new Intent();
				mIntent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(Const.UPDATE_DOWNLOAD_HTML);
				mIntent.setData(content_url);
				context.startActivity(mIntent);
				dialog.setTitle("正在使用浏览器下载...");
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在下载新版本，请稍等...");
		builder.setView(v);
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog takes 4/5 of the screen width and 3/4 of the height minus 50 px; for example,
		// a 1080x1920 screen gives 864x1390.
		params.width = (dm.widthPixels) * 4 / 5;
		params.height = (dm.heightPixels) * 3 / 4 - 50;
		LogUtil.print("dm.widthPixels = " + dm.widthPixels + ";params.width= "
				+ params.width);
		LogUtil.print("dm.heightPixels = " + dm.heightPixels
				+ ";params.height= " + params.height);
		dialog.getWindow().setAttributes(params);

		// The download starts as soon as the dialog is on screen.
		downloadApp(mdto);

	}

	/**
	 * Styles the first seven characters bold, red and underlined. str must be at least seven
	 * characters long or setSpan fails; the caller's link text is exactly seven.
	 */
	private SpannableStringBuilder setMyText(String str) {
		SpannableStringBuilder style = new SpannableStringBuilder();

		style.append(str);
		// 前7个字符设为粗体、红色并加下划线
		int stringLength = 7;
		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				stringLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff0000")),
				0, stringLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		style.setSpan(new UnderlineSpan(), 0, stringLength,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, so view updates requested by the
			// download thread happen here.
			switch (msg.what) {
			case UPDARE_TOKEN:
				progressBar.setProgress(curProgress);
				break;
			case INSTALL_TOKEN:
				// 下载已完成，网络变化时不再重新下载
				mdto = null;
				MainActivity.flag_set = false;
				installApp();
				break;
			case FAIL_TOKEN:
				// mdto stays set on failure, so a later onNetChangeOK restarts the download.
				dialog.dismiss();
				Toast.makeText(context, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/** 是否取消更新 */
	private boolean isCancel = false;
	/** 是否正在下载 */
	private volatile boolean downloading = false;

	private void downloadApp(final UpdateApkInfoDto dto) {
		// Set before the thread starts so that onNetChangeOK cannot start a second download in
		// between; it is cleared in finally whatever the outcome.
		downloading = true;
		new Thread() {
			public void run() {
				InputStream in = null;
				HttpURLConnection conn = null;
				FileOutputStream output = null;
				try {
					URL url = new URL(dto.getUrl());
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					long length = conn.getContentLength();

					in = conn.getInputStream();
					File file = new File(FILE_PATH);
					if (!file.exists()) {
						file.mkdir();
					}
					output = new FileOutputStream(new File(FILE_NAME));

					byte[] buffer = new byte[1024];
					long total = 0;
					int count;
					// The loop ends at end of stream, or when isCancel is set by the browser link.
					while ((count = in.read(buffer)) != -1 && !isCancel) {
						output.write(buffer, 0, count);
						total += count;
						// Percentage of bytes read so far; for example, 1024000 of 2048000 bytes
						// gives 50. A message is posted only when this integer value changes.
						int progress = (int) (total / (float) length * 100);
						if (progress != curProgress) {
							curProgress = progress;
							handler.sendEmptyMessage(UPDARE_TOKEN);
						}
						// With a known length, the loop stops as soon as all declared bytes have
						// arrived instead of waiting for end of stream.
						if (length >= 0 && total >= length) {
							break;
						}
					}
					// A length of -1 means the server sent none; the package is whole once the stream ends.
					if (length >= 0 ? total >= length : count == -1) {
						// A cancelled or short download fails this check, so nothing is installed
						// and no failure message is sent.
						dialog.dismiss();
						handler.sendEmptyMessage(INSTALL_TOKEN);
					}

					output.flush();
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, such as a bad URL or an unwritable path, sends FAIL_TOKEN;
					// the finally block still closes the streams and the connection.
					handler.sendEmptyMessage(FAIL_TOKEN);
				} finally {
					downloading = false;
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
						conn = null;
					}
				}
			}
		}.start();

	}
	/**
	 * 安装应用
	 */
	private void installApp() {
		File apkFile = new File(FILE_NAME);
		// The installer is started only if the file is present; otherwise nothing happens and
		// UPDATEING keeps its value.
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Points the view intent at a file Uri of the saved package, with the package-archive
			// MIME type.
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			Constants.UPDATEING = false;
		}
	}

	@Override
	public void onNetChangeOK() {
		// 只在下载过而未完成、且没有下载在进行时重新下载
		if (mdto == null || downloading) {
			return;
		}
		if(dialog != null) {
			dialog.dismiss();
		}
		// Rebuilds the dialog and downloads again from the beginning, overwriting the partial
		// file.
		showDownloadDialog(mdto);
		
	}
	/**
	 * Nothing is done when the network is lost.
	 */
	@Override
	public void onNetChangeFail() {
	}

}
