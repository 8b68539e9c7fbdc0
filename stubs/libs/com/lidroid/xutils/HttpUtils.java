package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the xUtils HttpUtils (com.lidroid.xutils): downloads a URL into a file over
 * HttpURLConnection on a background thread, with the callbacks on the main thread.
 */
public class HttpUtils {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into target. With autoResume a non-empty target is continued from its length
	 * (a Range request; a server that sends the whole file again overwrites it). The file keeps
	 * the target's name whatever the server calls it, so autoRename changes nothing here.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					File file = new File(target);
					long start = autoResume && file.isFile() ? file.length() : 0;
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(30000);
					if (start > 0) {
						connection.setRequestProperty("Range", "bytes=" + start + "-");
					}
					int status = connection.getResponseCode();
					if (status == 416 && start > 0) {
						// The file is already whole.
						succeed(file);
						return;
					}
					if (status >= 300) {
						fail(new HttpException(status + " " + connection.getResponseMessage()));
						return;
					}
					boolean append = start > 0 && status == HttpURLConnection.HTTP_PARTIAL;
					long current = append ? start : 0;
					long length = connection.getContentLengthLong();
					long total = length < 0 ? -1 : current + length;
					File parent = file.getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							loading(total, current);
						}
					} finally {
						out.close();
						in.close();
					}
					succeed(file);
				} catch (IOException e) {
					fail(new HttpException(e));
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

			private void loading(final long total, final long current) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, current, false);
					}
				});
			}

			private void succeed(final File file) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<File>(file));
					}
				});
			}

			private void fail(final HttpException error) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, error.getMessage());
					}
				});
			}
		}).start();
	}
}
