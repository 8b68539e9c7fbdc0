/*
 * Listens for connectivity broadcasts, reads the active network from ConnectivityManager and tells
 * each registered DataRefreshListener whether a connected network exists. Listeners sit in one
 * static list that every receiver instance shares.
 */
package com.my.student_for_androidphone.content.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;

/**
 * 网络变化的广播接收者：网络连上时通知 onNetChangeOK，断开时通知 onNetChangeFail。
 */
public class MainReceiver extends BroadcastReceiver {

	/** 网络变化的监听者，例如正在下载新版本的 UpdateAppManager */
	public interface DataRefreshListener {
		void onNetChangeOK();

		void onNetChangeFail();
	}

	/**
	 * A listener stays in this list, and keeps being notified, until some code removes it.
	 */
	public static ArrayList<DataRefreshListener> listeners = new ArrayList<DataRefreshListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions that reach this receiver are ignored.
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A missing service, no active network, or a network that is still connecting all count as
		// disconnected and lead to onNetChangeFail.
		boolean connected = info != null && info.isConnected();
		Log.i("MainReceiver", "网络变化 connected=" + connected);
		// 复制一份再通知，监听者可以在回调中增删
		for (DataRefreshListener listener : new ArrayList<DataRefreshListener>(listeners)) {
			if (connected) {
				listener.onNetChangeOK();
			} else {
				listener.onNetChangeFail();
			}
		}
	}
}
