/*
 * Runs one PK practice room: it polls the server for the room's student list, keeps the connection
 * alive, lets the host start a PK, and sends chat messages. Two Timers post arg1 messages to
 * uiHandler, which issues network requests by type number; each response comes back through
 * refresh() keyed by the same number. The room list response (117) updates the shared counters and
 * the list, then changeOperation() decides whether to wait, show the destroyed-room dialog or jump
 * into PKActivity. The finishing flag is shared by every exit path so that onDestroy only sends
 * the leave request (141) when the activity is closed without one of those paths.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.StudentAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.Chat;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.PkCheckPkStart;
import com.my.student_for_androidphone.content.dto.PkSetStatusStu;
import com.my.student_for_androidphone.content.dto.Student;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * PK房间
 */
public class RoomActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Holds the most recently created dialog; each showMessageDialog call replaces it, and
	 * leaveRoom dismisses it.
	 */
	private MessageDialog dialog;
	private TextView roomNoView;// 房间号
	private TextView roomCountView;// 房间人数
	private TextView waitView;// 等待View
	private Button pkButton;// PK按钮
	private EditText sendInput;// 发送内容
	private ListView studentList;// 参加PK的学生列表
	private ListView chatList;// 聊天列表
	private ArrayList<Student> students;// 学生列表数据
	private ArrayList<Chat> chats;// 聊天列表数据
	private int pendingCount = 0;
	Timer refreshTimer;// 刷新房间列表定时器
	TimerTask refreshTask;// 刷新房间列表任务
	private int studentCount = 0;// 房间人数
	private StudentAdapter studentAdapter;
	/**
	 * Read from the launching Intent in initData and forwarded unchanged as "kaoshitype" and
	 * "mulutype" in the startPk request.
	 */
	public static String examType;
	public static String catalogType;
	private Boolean readyFlag = false;
	private Boolean startFlag = false;
	/**
	 * Recomputed from scratch on every room list response, so it reflects only the latest server
	 * snapshot.
	 */
	private int readyCount = 0;// 准备状态的学生数
	private int waitingCount = 0;// 等待状态的学生数
	private Boolean pkPending = false;
	private ImageView statusImage;
	private TimerTask heartbeatTask;
	private Timer heartbeatTimer;
	/**
	 * Set by every path that closes the activity itself; onDestroy checks it to avoid a second
	 * leaveRoom call.
	 */
	private boolean finishing = false;
	private int idleCount = 0;
	/**
	 * Counts consecutive non-empty room list responses in which the user was not found; reset to 0
	 * whenever a matching entry appears.
	 */
	private int requestCount = 0;
	/**
	 * Incremented once per 10-second refresh tick without network and capped at 61; nothing here
	 * resets it when the network returns.
	 */
	private int offlineCount = 0;// 本地无网计数
	private boolean timeoutShown = false;// 本地无网超时
	/**
	 * Lets onResume tell a return from the background apart from the first resume after onCreate.
	 */
	private boolean pausedFlag = false;// 暂停标识
	/**
	 * Guards case 301 so the question set is stored and status 6 is requested only once, even if
	 * several successful responses arrive.
	 */
	private boolean questionLoaded = false;
	private boolean roomStarted = false;
	private boolean leaving = false;
	private boolean resumedFlag = false;
	/**
	 * Ensures the room-destroyed dialog (27) is shown at most once although every 10-second
	 * refresh may report status "0".
	 */
	private boolean dialogShown = false;
	private String roomStatus = "";
	private String playerStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_room);
		initViews();
		initData();
		Log.i("918", "room_ onCreate");
		startRefreshTimer();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_yanwuchang);
		setHelpHtml("https://docs.example/dev01/v2/link/help_yanwuchang.html");
		roomNoView = (TextView) findViewById(R.id.tvRoomNO);
		roomCountView = (TextView) findViewById(R.id.tvRoomCount);
		studentList = (ListView) findViewById(R.id.listStudent);
		chatList = (ListView) findViewById(R.id.listChat);
		waitView = (TextView) findViewById(R.id.tvWait);
		pkButton = (Button) findViewById(R.id.btnPK);
		sendInput = (EditText) findViewById(R.id.editSend);
		statusImage = (ImageView) findViewById(R.id.ivRoomStatus);
		// The title bar back button asks for confirmation the same way onBackPressed does, rather
		// than closing directly.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("918", "room_ 返回键 finish");
				showMessageDialog(1);

			}
		});

	}

	private void initData() {
		examType = getIntent().getStringExtra("kaoshitype");
		catalogType = getIntent().getStringExtra("mulutype");
		roomNoView.setText("房间号：" + Const.YANWUCHANG_ROOM.getRoomNO());
		// Initial PK button visibility comes from the stored room; it is recalculated on every
		// room list response once the server names the host.
		if (Const.YANWUCHANG_ROOM.getStudent_type().equals("1")) {
			pkButton.setVisibility(View.VISIBLE);
			waitView.setVisibility(View.GONE);
		} else {
			pkButton.setVisibility(View.INVISIBLE);
			waitView.setVisibility(View.VISIBLE);
		}
		students = new ArrayList<Student>();
		chats = new ArrayList<Chat>();
		studentAdapter = new StudentAdapter(mContext, students);
		studentList.setAdapter(studentAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("918", "room_ onResume");
		if (pausedFlag) {
			pausedFlag = false;
			// jisuanTime comes from the base class; a value of 60 or more shows dialog 21, whose
			// confirm closes the room, and in that case the heartbeat is not restarted.
			int time = Integer.parseInt(jisuanTime());
			Log.i("time", " pause room 时长 =：" + time);
			if (time >= 60) {
				showMessageDialog(21);
			} else {
				startHeartbeatTimer();
			}

		} else {
			startHeartbeatTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("918", "room_ onPause");
		pausedFlag = true;
		// Each start creates a new Timer, so cancelling here and starting again in onResume is
		// safe; the refresh timer keeps running while paused.
		heartbeatTimer.cancel();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPK:
			try {
				if (!NetUtil.isNetworking(mContext)) {
					showToast(getResources().getString(R.string.NoInternet));
				} else if (studentCount >= 2 && readyCount >= 2) {
					int readyNum = 0;
					for (int i = 0; i < studentCount; i++) {
						if (students.get(i).getStudent_status().equals("1")) {
							readyNum = readyNum + 1;
						}
					}
					if (readyNum >= 2) {
						startPk();
					} else {
						showMessageDialog(26);
					}

				} else {
					showMessageDialog(24);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.btnSend:
			String content = sendInput.getText().toString().trim();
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

	// 处理各种网络返回的结果
	@SuppressWarnings({ "unchecked", "incomplete-switch" })
	@Override
	public void refresh(Object... params) {
		// params[0] is the request type passed to getData and params[1] the parsed response
		// object, whose class depends on the type.
		int type = (Integer) params[0];
		Object obj = params[1];
		switch (type) {

		case 117:

			// An empty or null list changes nothing except zeroing the ready and waiting counters.
			ArrayList<Student> list = (ArrayList<Student>) obj;
			readyCount = 0;
			waitingCount = 0;
			if (list != null && list.size() > 0) {
				Boolean exist = false;
				// Incremented before the loop and cleared inside it when the user or any entry
				// with a non-empty game player status is found, so it only grows while the user is
				// absent.
				requestCount++;
				for (int i = 0; i < list.size(); i++) {
					if (!"".equals(list.get(i).getGame_player_status())
							|| list.get(i).getStudent_id().equals(userID)) {
						exist = true;
						requestCount = 0;
					}
					if (list.get(i).getStudent_status().equals("1")) {
						readyCount++;
					}
					if (list.get(i).getStudent_status().equals("2")) {
						waitingCount++;
					}
					if (list.get(i).getStudent_type() != null
							&& !list.get(i).getStudent_type().equals("")) {
						if (list.get(i).getStudent_type().equals("1")) {
							// The entry with student_type "1" supplies the id stored in
							// Const.YANWUCHANG_ROOM, which later decides PK button visibility and
							// who enters PK in changeOperation.
							boolean isSidNull = true;
							try {
								String sid = list.get(i).getStudent_id();
								// A null id makes equals throw a NullPointerException; the catch
								// treats that the same as an empty id.
								if (!sid.equals("") && sid != null) {
									isSidNull = false;
								} else {
									isSidNull = true;
								}
							} catch (Exception e) {
								isSidNull = true;
							}
							// With no id for that entry, both timers are stopped and the activity
							// closes with result code 4.
							if (isSidNull) {
								Log.i("PKActivity", " isSidNull ，退出");
								finishing = true;
								heartbeatTimer.cancel();
								refreshTimer.cancel();
								setResult(4);
								finish();
							} else {
								Const.YANWUCHANG_ROOM.setStudent_id(list
										.get(i).getStudent_id());
							}

						}
					}

				}
				Log.i("PKActivity", "exist:" + exist + " studentcount:"
						+ studentCount + " request_num:" + requestCount);
				// studentCount still holds the previous response's size here, so the very first
				// response can never trigger this; with 10-second polling the fifth consecutive
				// absent response, about 50 seconds, closes the room with result 4.
				if (!exist && studentCount != 0 && requestCount == 5) {
					Log.i("PKActivity", " exist = false;user不在此房间 请求次数 = "
							+ requestCount);
					finishing = true;
					heartbeatTimer.cancel();
					refreshTimer.cancel();
					Log.i("918", "room_ 不在房间直接退出 finish");
					setResult(4);
					finish();
				} else {
					// Only the user whose id matches the stored host id sees the PK button;
					// everyone else sees the waiting text.
					if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)) {
						this.pkButton.setVisibility(View.VISIBLE);
						waitView.setVisibility(View.GONE);
					} else {
						this.pkButton.setVisibility(View.INVISIBLE);
						waitView.setVisibility(View.VISIBLE);
					}
					try {
						// Room and player status are taken from the first entry only; a null value
						// or a failed read becomes an empty string so changeOperation can call
						// equals safely.
						roomStatus = list.get(0).getRoom_status();
						if (roomStatus == null) {
							roomStatus = "";
						}
					} catch (Exception e) {
						roomStatus = "";
					}
					try {
						playerStatus = list.get(0).getGame_player_status();
						if (playerStatus == null) {
							playerStatus = "";
						}
					} catch (Exception e) {
						playerStatus = "";
					}
					// studentCount is updated only after the exit check above, which is why that
					// check compares against the previous size.
					studentCount = list.size();
					students.clear();
					students.addAll(list);
					studentAdapter.notifyDataSetChanged();
					roomCountView.setText("当前人数：" + studentCount);
					changeOperation(roomStatus, playerStatus);

				}

			}
			break;
		case 118:
			// A result of "1" means the chat was accepted, so the input is cleared; any other
			// value keeps the text for another try.
			if (((String) obj).equals("1")) {
				showToast(getResources().getString(R.string.sendSuccess));
				sendInput.setText("");
			} else {
				showToast(getResources().getString(R.string.sendFail));
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 129:
		case 323:// 开始pk
			// Setting finishing before finish() keeps onDestroy from sending the leave request;
			// the heartbeat timer stops in onPause as the activity leaves the foreground.
			try {
				finishing = true;
				refreshTimer.cancel();
				finishing = true;
				MainService.clearPending = true;
				startActivity(new Intent(this, PKActivity.class));
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 141:// 离开房间
			break;
		case 301: {
			PK pkinfo = (PK) obj;

			// Stores the PK data globally and then asks the server to set this user's status to 6
			// through request 302.
			if (pkinfo.success.equals("1") && questionLoaded == false) {
				questionLoaded = true;
				Log.i("PKActivity", "room_ GETROOMQ 取题成功 is_getQ= "
						+ questionLoaded);
				Const.YANWUCHANG_PK = pkinfo;
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("userID", userID);
				params2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				params2.put("status", "6");
				getData(params2, 302);
			}

			break;
		}
		case 302: {
			PkSetStatusStu status6 = (PkSetStatusStu) obj;

			// Results 1000 and 1001 resend the same status-6 request; there is no retry limit, so
			// it repeats as long as the server answers with those codes.
			if (status6.getSuccess().equals("1000")
					|| status6.getSuccess().equals("1001")) {
				MainService.clearPending = true;
				Log.i("PKActivity", " room_  设置学生状态为 6 时出现异常");
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("userID", userID);
				params2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				params2.put("status", "6");
				getData(params2, 302);
			}

			break;
		}
		case 303:// 检查用户状态是否为可以进入pk状态
			PkCheckPkStart pkStart = (PkCheckPkStart) obj;
			// Only logs the outcome; no branch here changes state or starts the PK.
			if (pkStart.getSuccess().equals("1")) {
				String data = pkStart.getData();
				if (data.equals("0")) {
					Log.i("PKActivity", " room_ 用户状态（6）,请求检查，data=0.继续请求检查 ");
				} else if (data.equals("1")) {
					if (pkPending == false) {
					}
				} else if (data.equals("2")) {
					Log.i("PKActivity", " room_ 用户状态（6）,检查进入PK，出现异常2");
				}
			} else {
				Log.i("PKActivity", "检查进入PK，返回数据失败，继续请求 ");
			}

			break;

		case 306: {
			PkSetStatusStu status = (PkSetStatusStu) obj;

			// Same retry pattern as 302 but for status 1: results 1000 and 1001 resend the request
			// with no limit.
			if (status.getSuccess().equals("1000")
					|| status.getSuccess().equals("1001")) {
				Log.i("PKACtivity", "room_ 设置用户状态为1,1000 异常");
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("userID", userID);
				params2.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				params2.put("status", "1");
				getData(params2, 306);
			}
			break;
		}

		// Any unlisted response type, including the heartbeat 116, only dismisses the progress
		// dialog if it is showing.
		default:
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("918", "room_ onDestroy");
		// Reached when the activity is destroyed by other means, such as the system, so the server
		// is still told that the user left.
		if (finishing == false) {
			leaveRoom();// 离开此房间
		}
		super.onDestroy();
	}

	// 发送聊天信息
	public void sendChat(String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("content", content);
		params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(params, 118);
	}

	// 开始pk
	public void startPk() {
		// getData_new is used here instead of getData; the response arrives as type 129, which
		// moves the host into PKActivity.
		MainService.clearPending = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		params.put("diff",Const.YANWUCHANG_DF);
		params.put("cataID",Const.YANWUCHANG_SECTION_ID);
		params.put("courseID",Const.YANWUCHANG_SUBJECT);
		params.put("ctype",Const.YANWUCHANG_CHARPTER_ID);
		params.put("bookID",Const.YANWUCHANG_BOOKID);
		params.put("userip",Utils.getLocalIpAddress());
		params.put("xueduan",Const.CURRENT_XUEDUAN);
		params.put("mulutype", catalogType);
		params.put("kaoshitype", examType);
		getData_new(params, 129);
	}

	// 离开房间
	public void leaveRoom() {
		// Setting finishing first means the finish() at the end leads to an onDestroy that does
		// not call leaveRoom again.
		finishing = true;
		refreshTimer.cancel();
		MainService.clearPending = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(params, 141);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}

		finish();
	}

	public void showMessageDialog(int type) {
		Activity act = this;
		// Climbs to the top-level parent Activity so the dialog gets a window even when this
		// activity is hosted inside another.
		while (act.getParent() != null) {
			act = act.getParent();
			Log.i("PKActivity", "room_ dialog，activity = " + act);
		}
		try {
			// A new dialog is created on every call, so this isShowing check applies to the fresh
			// instance; any earlier dialog is only replaced in the field, not dismissed.
			dialog = new MessageDialog(act);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (type) {
			case 1:
				dialog.setMessage(getResources().getString(
						R.string.areyousureleaveroom));
				dialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								leaveRoom();
							}
						});
				dialog.setCancelButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				break;
			// Shown after a long pause; confirming closes the room without sending the leave
			// request, since finishing is set.
			case 21:
				dialog.setMessage(getResources().getString(R.string.loogtime));
				dialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finishing = true;
								refreshTimer.cancel();
								dialog.dismiss();
								finish();
							}
						});
				dialog.hideCancelButton();
				break;
			case 22:
				dialog.setMessage(getResources().getString(R.string.nowifi));
				dialog.setConfirmButton(
						getResources().getString(R.string.exit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("PKActivity", "断网超过90秒 ");
								dialog.dismiss();
								finishing = true;
								refreshTimer.cancel();
								MainService.clearPending = true;
								finish();
							}
						});
				dialog.hideCancelButton();
				break;
			case 27:
				dialog.setMessage(getResources().getString(
						R.string.roomdistroied));
				dialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								leaveRoom();
							}
						});
				dialog.hideCancelButton();
				break;

			// Replaces the dialog content with a full-size white text view instead of setting a
			// message and buttons.
			case 29:
				LinearLayout.LayoutParams scrParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				TextView view2 = new TextView(getApplicationContext());
				view2.setText("准备开始比赛……");
				view2.setTextSize(19);
				view2.setTextColor(Color.WHITE);
				dialog.setContentView(view2, scrParams);
				break;

			case 24:
				dialog.setMessage(getResources().getString(R.string.needmore));
				dialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				dialog.hideCancelButton();
				break;
			case 28:
				dialog.setMessage(getResources().getString(R.string.roomnofree));
				dialog.setConfirmButton(
						getResources().getString(R.string.exit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("PKActivity",
										"一分半计时结束，比赛出现异常，等待下次PK,取消计时 ");
								finishing = true;
								MainService.clearPending = true;
								finish();
								dialog.dismiss();
							}
						});
				dialog.hideCancelButton();
				break;
			case 26:
				dialog.setMessage(getResources()
						.getString(R.string.needwaitmore));
				dialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				dialog.hideCancelButton();
				break;
			case 25:
				dialog.setMessage(getResources().getString(
						R.string.roomnocontent));
				dialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				dialog.hideCancelButton();
				break;
			default:
				break;
			}
			dialog.setMessageTextSize(18f);
			// Every dialog type is non-cancelable, so only its own buttons can close it; types 24,
			// 25 and 26 have empty confirm handlers and just close.
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			Log.i("PKActivity", "room_ dialog异常" + type);

		}
	}

	// 监听返回键
	@Override
	public void onBackPressed() {
		// Back never closes the room directly; leaving requires confirming dialog 1, which calls
		// leaveRoom.
		showMessageDialog(1);
	}

	/**
	 * 根据房间状态改变操作：0 房间已销毁，1 等待，2 非房主进入PK
	 */

	public void changeOperation(String roomStatus, String userStatus) {
		Log.d("PKActivity", "room_ changeOperation RoomStatus =" + roomStatus
				+ "; UserStatus = " + userStatus);

		// Status "0" means the room is gone; the shown dialog's confirm runs leaveRoom.
		if (roomStatus.equals("0")) {
			if (!dialogShown) {
				dialogShown = true;
				showMessageDialog(27);
			}

		} else if (roomStatus.equals("1")) {
			statusImage.setImageResource(R.drawable.room_dengdai);

		}
		// Status "2" sends only non-host users into PKActivity; the host gets there through the
		// response to its own startPk request.
		if (roomStatus.equals("2")) {
			if (!Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)) {
				finishing = true;
				refreshTimer.cancel();
				MainService.clearPending = true;
				Intent intent = new Intent(this, PKActivity.class);// 进入PK
				startActivity(intent);
				finish();
			}
		}

	}

	private void startRefreshTimer() {
		refreshTimer = new Timer();
		refreshTask = new TimerTask() {
			public void run() {
				try {
					Message ms = new Message();
					ms.arg1 = 2;
					uiHandler.sendMessage(ms);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Runs immediately and then every 10 seconds; the TimerTask runs on the Timer's thread, so
		// it only posts a message for uiHandler to act on.
		refreshTimer.schedule(refreshTask, 0, 10 * 1000);
	}

	// 开始心跳定时器
	private void startHeartbeatTimer() {
		// Called from onResume each time, replacing the Timer that onPause cancelled.
		heartbeatTimer = new Timer();
		heartbeatTask = new TimerTask() {
			public void run() {
				try {
					Message ms = new Message();
					ms.arg1 = 1;
					uiHandler.sendMessage(ms);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Fires immediately and then every 29 seconds while the activity is in the foreground.
		heartbeatTimer.schedule(heartbeatTask, 0, 29 * 1000);
	}

	// 处理心跳和房间列表刷新的定时消息
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {

			case 1:
				// 心跳
				if (NetUtil.isNetworking(mContext)) {
					Log.i("PKActivity", "room_ 心跳监听 ");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userID", userID);
					params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					getData(params, 116);
				}
				break;
			case 2:
				// 请求房间列表
				if (!NetUtil.isNetworking(mContext)) {
					Log.i("PKActivity", "room_ 没有网，请检查设置");
					// With 10-second ticks, the 61st offline tick, about ten minutes of
					// accumulated offline time, shows the no-network dialog.
					offlineCount++;
					if (offlineCount > 60) {
						offlineCount = 61;
					}
					// timeoutShown keeps the dialog from being shown again on later offline ticks,
					// since the capped counter stays above 60.
					if ((offlineCount > 60) && (timeoutShown == false)) {
						timeoutShown = true;
						showMessageDialog(22);
					}
				} else {
					Log.i("PKActivity", "room_房间列表刷新 ");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userID", userID);
					params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
					getData(params, 117);
				}
				break;
			default:
				break;
			}
		}
	};
}
