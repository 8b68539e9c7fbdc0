/*
 * Shows the waiting room a student sits in after finishing a room round, until everyone has
 * finished or the wait runs out. Two timers drive it: a one-second countdown that updates the time
 * bar, and a two-second poll that asks the service for room progress, settlement state and chat.
 * Results come back through refresh() keyed by request code, and those results decide whether to
 * open the report, leave the room or update the view. isLeave decides whether onDestroy sends the
 * exit-room request, so every way out sets it first.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.ChatAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.Chat;
import com.my.student_for_androidphone.content.dto.PkJieSuan;
import com.my.student_for_androidphone.content.dto.YanWuChangJinDu;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class YanWuChangWaitActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvRoomNO, tvRoomCount, tvStudentCount, tvTime;
	private ProgressBar pbCountDown, pbCountStudent;
	private ListView listView;
	private EditText editSend;

	private ArrayList<Chat> list_chat;
	/**
	 * Size of the last chat list shown, so the list is rebuilt only when the server returns a
	 * different count.
	 */
	private int lastChatSize = 0;

	private int num_count = 0;// 总人数；
	private float num_finish, num_count_;// 完成人数，总人数;

	private int right_count, score;// 答对题目总个数，得分；
	private long start_time;// 房间开始时间
	private long end_time;// 房间结束时间

	/**
	 * Seeded from the "counttime" extra and decremented once per countdown tick; it goes negative
	 * after reaching zero.
	 */
	private int time = 0;// 剩下的时间(秒)

	private String cmd = "";

	private Timer timer = new Timer();

	private String test = "";

	/**
	 * Static, so the value is shared by every instance of this screen; false means onDestroy must
	 * still tell the server the user left.
	 */
	private static boolean isLeave = true;// 监听是否离开该Acticity
	private String isLoginSuccess = "";

	private String log = "YanWuChangWaitActivity";
	private int countOneMiao = 0;
	private boolean isPause = false;
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on each creation so a value left by an earlier instance cannot trigger an exit
		// request.
		isLeave = true;
		BaseSetContentView(R.layout.activity_wait);
		initView();
		getIntentData();
		Const.is_YanWuChangWaitActivity = true;
	}

	private void initView() {
		setMimgTitle(R.drawable.title_yanwuchang);
		setHelpHtml("https://api.example/dev01/v2/link/help_yanwuchang.html");

		tvRoomNO = (TextView) findViewById(R.id.tvRoomNO);
		tvRoomCount = (TextView) findViewById(R.id.tvRoomCount);
		tvStudentCount = (TextView) findViewById(R.id.tvStudentCount);
		tvTime = (TextView) findViewById(R.id.tvTime);
		listView = (ListView) findViewById(R.id.listChat);
		pbCountDown = (ProgressBar) findViewById(R.id.pbCountDown);
		pbCountStudent = (ProgressBar) findViewById(R.id.pbCountStudent);
		editSend = (EditText) findViewById(R.id.editSend);

		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMessageDialog(1);
			}
		});

	}

	private void getIntentData() {
		countOneMiao = 0;
		start_time = getIntent().getLongExtra("start", 0);
		end_time = getIntent().getLongExtra("end", 0);
		score = getIntent().getIntExtra("score", 0);
		right_count = getIntent().getIntExtra("right_count", 0);
		Log.i(log, "Wait_ score = " + score + "; right_count= " + right_count);

		tvRoomNO.setText("房间号："+ Const.YANWUCHANG_ROOM.getRoomNO());
		time = getIntent().getIntExtra("counttime", 0);

		// The PK time is in minutes, so a value of "5" gives a bar maximum of 300 seconds to match
		// the per-second countdown.
		pbCountDown.setMax(Integer.parseInt(Const.YANWUCHANG_PK.getTime())
				* 60);
		list_chat = new ArrayList<Chat>();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set by onPause; StopTime and jisuanTime give how long the screen was away, and 90 or
		// more ends the stay with dialog 21. The countdown timer is not cancelled in onPause, so
		// only polling is restarted here.
		if (isPause) {// 照顾中断回来
			isPause = false;
			StopTime(); // 停止时间
			String t = jisuanTime();
			int ss = Integer.parseInt(t);
			Log.i("time", " pause wait 时长 =：" + ss);
			if (ss >= 90) {
				showMessageDialog(21);
			} else {
				startPolling();
			}

		} else {

			// First resume: start both timers from scratch.
			MainService.clearPending = true;
			startCount();
			startPolling();
		}
	}

	// 计时器
	private void startCount() {
		// A cancelled Timer cannot schedule again, so the old one is cancelled and replaced.
		timer.cancel();
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				try {
					// The timer thread only posts a message; the Handler does the view work on the
					// thread it was created on.
					ErrorDataHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(task, 0, 1000); // 每秒更新倒计时

	}

	// 倒计时
	Handler ErrorDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// num counts ticks; the first tick fires immediately, so time drops by one at once.
			num++;
			time--;
			pbCountDown.setProgress(time);
			if (time >= 0) {
				tvTime.setVisibility(View.VISIBLE);
				tvTime.setText(ParamsUtil.millsecondsToStr(time * 1000));
			} else {
				tvTime.setVisibility(View.GONE);
			}

			// 如果时间到了
			if (num > 1 && time == 0) {
				timer.cancel();
				showMessageDialog(17);// 时间到
			}
		}
	};

	private void startPolling() {
		// Each call makes a new Timer, because onPause cancels the previous one.
		pollTimer = new Timer();
		pollTask = new TimerTask() {
			@Override
			public void run() {
				try {
					Message msg2 = new Message();
					msg2.arg1 = 1010;
					pollHandler.sendMessage(msg2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		pollTimer.schedule(pollTask, 0, 2000); // 每每2秒进行监听服务器数据
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		// Polling stops while away; StartTime records the moment so onResume can measure the gap.
		pollTimer.cancel();
		StartTime(); // 开始时间
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			String content = editSend.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty.
			if (content.equals("")) {
				showToast(getResources().getString(R.string.nocontent));
			} else {
				sendChat(content);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void refresh(Object... param) {
		// Callback for results of getData: param[0] is the request code and param[1] its result
		// object.
		int key = (Integer) param[0];
		Object value = param[1];
		switch (key) {
		case 133:// 发送聊天
			String isSuccess = (String) value;
			// Only the string "1" counts as sent; the input box is cleared only then.
			if (isSuccess.equals("1")) {
				showToast(getResources().getString(R.string.sendSuccess));
				editSend.setText("");
			} else {
				showToast(getResources().getString(R.string.sendFail));
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 134:
			// 得到完整数据
			list_chat = (ArrayList<Chat>) value;
			// Skips rebuilding when the count is unchanged or the list is empty, which keeps the
			// scroll position, and jumps to the newest message otherwise.
			if (lastChatSize != list_chat.size()) {
				if (list_chat.size() > 0) {
					lastChatSize = list_chat.size();
					ChatAdapter adapter = new ChatAdapter(mContext,
							list_chat);
					listView.setAdapter(adapter);
					listView.setSelection(list_chat.size() - 1);
				}

			}

			break;

		case 136:
			YanWuChangJinDu jinduData = (YanWuChangJinDu) value;
			num_count = jinduData.getCount();

			tvRoomCount.setText("当前人数：" + jinduData.getCount());
			tvStudentCount.setText(jinduData.getFinish() + "/"
					+ jinduData.getCount());
			num_finish = jinduData.getFinish();
			num_count_ = jinduData.getCount();
			// The float fields make this a real fraction: 3 finished of 4 gives 0.75, so the bar
			// shows 75.
			pbCountStudent.setProgress((int) (num_finish / num_count_ * 100));
			// Everyone finished and the network is up, so the report opens; this 136 data is also
			// what case 304 compares against.
			if (num_finish == num_count_ && NetUtil.isNetworking(YanWuChangWaitActivity.this)) {// 进入排名页面
				Log.i("bug", " finish == count 进入排名 " + num_finish + " "
						+ num_count_);
				openReport();
			}
			break;

		case 304:
			PkJieSuan pkjiesuan = (PkJieSuan) value;
			String dataStr = pkjiesuan.getDataStr();
			Log.i("bug", "271 data:" + dataStr);
			// These codes mean ranking cannot happen: polling stops, exit request 146 is sent
			// here, and dialog 33 returns to the arena.
			if (dataStr.equals("999") || dataStr.equals("998") || dataStr.equals("2")) {
				Log.i(log,
						"999/998监听是否可以排名 异常退出");
				isLeave = true;
				pollTimer.cancel();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userID", userID);
				params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				getData(params, 146);// 退出房间
				showMessageDialog(33);

			} else if (dataStr.equals("1")) {
				// "1" allows ranking, but the report opens only once the last progress data shows
				// everyone finished.
				if (num_finish == num_count_) {// 进入排名页面
					Log.i(log,
							"data=1，finish == count 进入排名页面;监听排名次数 ："
									+ countOneMiao);
					Log.i("bug", "finish:" + num_finish + " count:" + num_count_);
					openReport();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		MainService.clearPending = true;
		// Dialogs 1, 21 and 22 set isLeave to false before finishing, so the exit request 146 is
		// sent here for those paths.
		if (!isLeave) {
			timer.cancel();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			getData(params, 146);// 退出房间
		}
		super.onDestroy();
	}

	private Timer pollTimer;
	private TimerTask pollTask;
	/**
	 * Consecutive offline poll ticks; reset as soon as a poll finds the network.
	 */
	private int pollNetCount = 0;
	/**
	 * Keeps the offline dialog from being shown on every tick while the network stays down.
	 */
	private boolean useDia = false;

	Handler pollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> params = null;
			switch (msg.arg1) {
			case 1010:// 每2秒监听服务器数据
				if (NetUtil.isNetworking(mContext)) {

					pollNetCount = 0;
					useDia = false;
					params = new HashMap<String, Object>();
					params.put("userID", userID);
					params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					// The same params map serves codes 135, 304 and 136, and then gets lastID "0"
					// added for the chat request 134.
					getData(params, 135);

					getData(params, 304);

					getData(params, 136);
					Log.i(log, "Wait 监听心跳");
					params.put("lastID", "0");
					getData(params, 134);

				} else {
					Log.i("PKActivity", "room_ 没有网，请检查设置");
					pollNetCount++;
					// Capped at 91 so the counter stays bounded; at 2 seconds per tick the dialog
					// comes after 91 ticks, about 182 seconds offline.
					if (pollNetCount > 90) {

						pollNetCount = 91;
					}

					if (pollNetCount > 90 && useDia == false) {
						useDia = true;
						showMessageDialog(22);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 聊天
	public void sendChat(String text) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("content", text);
		params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(params, 133);
	}

	/**
	 * Empty on purpose: the hardware back key does nothing, so the title back button with its
	 * confirm dialog is the only manual way out.
	 */
	@Override
	public void onBackPressed() {
	}

	public void showMessageDialog(int type) {
		Activity mActivity = YanWuChangWaitActivity.this; // 获得父类对象
		// Climbs to the top-level activity so the dialog attaches to a window that can show it
		// when this screen is nested in a parent.
		while (mActivity.getParent() != null) {
			mActivity = mActivity.getParent();
			Log.i("RoomActivity", "YanWuChangWaitActivity dialog，activity = "
					+ mActivity);
		}

		try {
			MessageDialog messageDialog = new MessageDialog(mActivity);

			switch (type) {
			case 1:
				messageDialog.setMessage(getResources().getString(
						R.string.areyousureleaveroom));
				messageDialog.setConfirmButton(getResources().getString(
						R.string.comfirm),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// False makes onDestroy send exit request 146 after finish(); CLEAR_TOP
						// returns to an existing arena screen.
						isLeave = false;
						pollTimer.cancel();
						// 停止计时器

						Intent intent = new Intent(
								YanWuChangWaitActivity.this, YanWuChangActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}
				});
				messageDialog.setCancelButton(getResources().getString(
						R.string.cancel),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				break;
			case 17:// 时间到进入排名

				messageDialog.setMessage("等待时间结束，进入排名！");
				messageDialog.hideCancelButton();
				messageDialog.setConfirmButton(getResources().getString(
						R.string.comfirm),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("bug", "Wait 时间结束进入报告页面");
						// openReport cancels both timers and sets isLeave, so no exit request is
						// sent on the way to the report.
						openReport();
					}
				});
				break;

			case 21:// 长时间没动弹，退出房间
				messageDialog.setMessage(getResources().getString(
						R.string.loogtime));
				messageDialog.setConfirmButton(getResources().getString(
						R.string.comfirm),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog requests 141 here, and because isLeave is false, onDestroy
						// sends 146 as well.
						isLeave = false;
						MainService.clearPending = true;
						// 长时间未操作，离开房间
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("userID", userID);
						params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
						getData(params, 141);// 退出房间
						finish();

					}
				});
				messageDialog.hideCancelButton();
				break;

			case 22:// 断网超过90秒，点击退出房间
				messageDialog.setMessage(getResources().getString(
						R.string.nowifi));
				messageDialog.setConfirmButton(getResources().getString(
						R.string.exit),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("PKActivity", "断网超过90秒 ");
						// Both timers are stopped so no tick reaches the finishing screen;
						// onDestroy then sends the exit request.
						isLeave = false;
						timer.cancel();
						pollTimer.cancel();
						finish();
					}
				});
				messageDialog.hideCancelButton();
				break;

			case 33:// 异常无法进入排名，返回演武场
				messageDialog.setMessage("比赛出现异常无法进入排名，您已退出房间");
				messageDialog.setConfirmButton(getResources().getString(
						R.string.comfirm),

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// True because exit request 146 was already sent when status 999, 998 or 2
						// arrived.
						isLeave = true;
						timer.cancel();
						Intent intent = new Intent(YanWuChangWaitActivity.this,
								YanWuChangActivity.class);
						startActivity(intent);
						finish();
					}
				});
				messageDialog.hideCancelButton();
				break;

			default:
				break;
			}
			messageDialog.setMessageTextSize(18f);
			// Not cancelable, so the user must press a button and its handler decides where the
			// screen goes.
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {
			Log.i("RoomActivity", "YanWuChangWaitActivity dialog异常" + type);
		}

	}

	/**
	 * Sets isLeave to true so onDestroy does not send an exit request, stops both timers, and
	 * passes on the score data received in the intent extras.
	 */
	public void openReport() {
		// 调转至结算页面
		isLeave = true;
		// 停止倒计时
		timer.cancel();
		pollTimer.cancel();

		Intent intent = new Intent(YanWuChangWaitActivity.this, YanWuChangReportActivity.class);

		intent.putExtra("start", start_time);
		intent.putExtra("end", end_time);
		intent.putExtra("score", score);
		intent.putExtra("right_count", right_count);
		startActivity(intent);
		finish();
	}
}
