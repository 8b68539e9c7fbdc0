/*
 * A Thread whose constructor only stores context, name and URL. run streams the URL into the
 * public Downloads folder and then posts a long toast on the main thread with either the saved
 * path or a failure message. fileName derives the saved name from the last path segment of the
 * URL. Like any Thread, each object downloads once: a second start, download or execute throws
 * IllegalThreadStateException.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载资料（文档、图片）到手机的下载目录，完成或失败时提示用户。
 * 在自己的线程中下载：start()，download() 与 execute() 都是开始下载。
 */
public class FileDownloadTask extends Thread {

	private final Context context;
	/** 保存的文件名（不含扩展名时取地址中的扩展名） */
	private final String name;
	private final String url;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public FileDownloadTask(Context context, String name, String url) {
		this.context = context;
		this.name = name;
		this.url = url;
	}

	public void download() {
		start();
	}

	public void execute() {
		start();
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// If the folder still does not exist afterwards, opening the output file fails below
			// and the failure toast is shown.
			dir.mkdirs();
			File file = new File(dir, fileName());
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s limits apply to connecting and to each read wait; a timeout ends in the catch.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// getInputStream throws for HTTP error codes of 400 and above, which also leads to the
			// failure toast.
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			tell("下载完成，已保存到 " + file.getPath());
		} catch (Exception e) {
			Log.e("FileDownloadTask", "download " + url, e);
			tell("下载失败，请检查网络");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String fileName() {
		// Example: ".../files/report.pdf?x=1" with name "123" drops the query, takes "report.pdf",
		// finds the dot and returns "123.pdf". A name that already contains a dot, or a segment
		// with no dot, keeps the name unchanged; a null or empty name uses the segment itself.
		String path = url.split("[?#]")[0];
		String last = path.substring(path.lastIndexOf('/') + 1);
		int dot = last.lastIndexOf('.');
		if (name == null || name.equals("")) {
			return last;
		}
		return name.contains(".") || dot < 0 ? name : name + last.substring(dot);
	}

	private void tell(final String text) {
		// Posting to the main-looper handler lets the download thread show a toast.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
