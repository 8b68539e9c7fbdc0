/*
 * Sets up process-wide services in onCreate: static instance fields, a DAO session over the
 * notes-db database, a crash handler, the VM policy and the X5 environment. It also tracks when
 * the app moves to the foreground and the background. On each return to the foreground it
 * schedules a one-shot reminder on a Timer. The timer task sends message 1 to the handler, which
 * posts a MessageEvent on the default EventBus. startTime, stopTime, elapsedTime and timer are
 * shared between the lifecycle callbacks and scheduleReminder; onBackground cancels the timer and
 * clears pending handler messages.
 */
package com.my.student_for_androidphone.content.view;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.greenDao.DaoSession;
import com.my.student_for_androidphone.content.greenDao.StudentDatabase;
import com.my.student_for_androidphone.content.util.CrashHandlers;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class FloatApplication extends MultiDexApplication {

	public static FloatApplication instance;//全局Context

	private DaoSession daoSession;
	private StudentDatabase daoMaster;
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	private SQLiteDatabase db;

	private static FloatApplication sInstance;

	public Timer timer;

	private long startTime;
	private long stopTime;
	private long idleTime;
	private long elapsedTime;

	/**
	 * Created without a looper argument while the application object is built on the main thread,
	 * so it binds to the main looper; timer threads use it to make the EventBus post run on that
	 * thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					EventBus.getDefault().post(new MessageEvent("弹出提示框"));
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns null until onCreate has run.
	 */
	public static FloatApplication getInstance(){
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		instance = this;
		initDatabase();
		CrashHandlers.getInstance().init(getInstance());//错误日志收集

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(); //解决FileUriExposedException
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();


		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			public void onCoreInitFinished() {
			}
			public void onViewInitFinished(boolean arg0) {
				Log.d("app", " onViewInitFinished is " + arg0);
			}
		};
		//x5内核初始化接口
		QbSdk.initX5Environment(this.getApplicationContext(),  cb);


		registerActivityLifecycleCallbacks(new ActivityVisibilityTracker() {
			@Override
			void onForeground() {
				// startTime must be set before scheduleReminder runs, because that method compares
				// it with the stopTime left by the last background event.
				startTime = System.currentTimeMillis();
				String time = SharedPrefsUtil.getString(FloatApplication.this.getApplicationContext(), "reminderTime");
				String time2 = SharedPrefsUtil.getString(FloatApplication.this.getApplicationContext(), "reminderTime2");
				// Only the first setting is checked for emptiness; scheduleReminder also parses
				// reminderTime2 with Long.valueOf, which throws NumberFormatException if that
				// value is empty or not a number.
				if (!TextUtils.isEmpty(time)){
					scheduleReminder(time ,time2);
				}
			}
			@Override
			void onBackground() {
				stopTime = System.currentTimeMillis();
				// Length of the session that just ended, used by scheduleReminder to wait only the
				// rest of the cycle after a short absence.
				elapsedTime = stopTime - startTime;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (handler != null) {
					// Removing all callbacks and messages drops a reminder message already queued
					// but not yet handled.
					handler.removeCallbacksAndMessages(null);
				}
			}
		});

	}

	private void initDatabase() {
		SubjectOpenHelper helper = new SubjectOpenHelper(this.getApplicationContext(), "notes-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new StudentDatabase(db);
		daoSession = daoMaster.newSession();
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}


	public void scheduleReminder(String time, String time2){
		// Cancelling first keeps at most one pending reminder from this method; a cancelled Timer
		// cannot take new tasks, so a new one is made below.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Long cycle = Long.valueOf(time);
		Long interval= Long.valueOf(time2);
		// After a background period longer than interval the full cycle restarts; otherwise only
		// the rest of the previous session is waited. Example: cycle 600000, elapsed 200000, away
		// 100000 with interval 300000 fires after 400000 ms. A negative remainder fires at
		// once.
		if(startTime>stopTime&&stopTime!=0){
			idleTime = startTime - stopTime;
			if (timer==null) {
				timer = new Timer();
			}
			if (idleTime>interval){
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				},cycle);
			}else{
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				},Math.max(0, cycle-elapsedTime));
			}
		}else if(startTime>stopTime&&stopTime==0) {
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}, cycle);
		}
	}

	/**
	 * 延迟 time 毫秒后发出提示消息
	 * @param time
	 */
	public void scheduleReminderDelay(String time){
		// Reuses any live timer without cancelling it, so this reminder is added alongside one
		// already pending; the string must parse as a long.
		Long cycle = Long.valueOf(time);
		if (timer==null) {
			timer = new Timer();
		}
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			},cycle);
	}

}
