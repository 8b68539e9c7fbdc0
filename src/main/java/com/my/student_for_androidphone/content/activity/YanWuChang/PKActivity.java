/*
 * Runs one timed head-to-head quiz round. Questions are taken in order from the shared
 * Const.YANWUCHANG_PK list and shown one at a time in the container ll; each submitted answer
 * becomes a JSON entry in exercise_array_result and also updates the score, the right-answer
 * lookup resultMap and the report list myAnswer. Three java.util.Timer loops post to main-thread
 * Handlers: a one-second countdown, a ten-second progress poll, and a 29-second heartbeat that
 * onResume starts and onPause cancels. The round ends through a dialog that calls submitPk or
 * submitRemaining; these fill in the unanswered questions as wrong, send the list and then call
 * sendReport, and refresh reacts to the numbered replies, opening the report screen. exitPk, the
 * long-pause path in onResume and onDestroy send request 146 on leaving, and isFinishedSubmit
 * stops onDestroy from sending it a second time.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.YanWuChangJinDu;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit_ForYanWuChang;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Comma-separated positions "0,1,...,n-1" for the questions answered so far. refresh rebuilds
	 * it from each 128 reply, and the next 1011 progress request sends it; it stays empty until
	 * the first reply.
	 */
	private String qids;// 刷新进度用的题号
	/**
	 * Maps an exercise id, parsed as an int, to the result code recorded for it. Single-answer
	 * types store their own result, compound types store one entry per sub-question taken from
	 * sqids, and countRight reads the map back. It is created in initData only when the PK has a
	 * time value.
	 */
	private SparseArray<String> resultMap;// 记录做题的
	/**
	 * Sub-question results of the current video, audio or blank question, in the form
	 * "id:result,id:result"; submit parses it into resultMap.
	 */
	private String sqids;// 视频/音频/完型题的小题结果
	private String[] sq_ids_array;
	/**
	 * Each onResume creates a new heartbeat timer and each onPause cancels it, so the heartbeat
	 * runs only while the screen is in the foreground.
	 */
	private Timer heartTimer;
	private TimerTask heartTask;
	/**
	 * Progress poll started once in onCreate; exitPk, onDestroy and the 125 reply cancel it.
	 */
	private Timer xintiaoTimer;
	private TimerTask xintiaoTask;
	private ProgressBar pb, pb2;
	private TextView pk_count_down_textview;
	private LinearLayout ll;
	/**
	 * The KnowledgeDto now on screen, set by showQuestion; saveAnswerAndNext and Next take its
	 * exercise id, score and knowledge id from here.
	 */
	private KnowledgeDto element;// 类
	/**
	 * Answer from the latest single-answer submission; saveAnswerAndNext reads it, and submitPk
	 * overwrites it while padding.
	 */
	private EnglishAnswer english;// 当前答案
	private long startTime;// 开始时间
	private long endTime;// 结束时间
	private String course_id, bookid, zhangid, jieid;
	private TextView numberText;
	private int current_question = 0;// 当前题目
	/**
	 * startCountDown replaces this timer rather than rescheduling it, because a cancelled
	 * java.util.Timer rejects new tasks.
	 */
	private Timer countTimer = new Timer();
	/**
	 * Seconds left. It drops by one each tick and can go below zero; totalTime - countTime gives
	 * the elapsed seconds used by the ten-second checks.
	 */
	private int countTime = 0;// 剩余做题时间
	private int totalTime = 0;// 总共做题时长
	/**
	 * Float question count, read from the shared list when the activity is constructed and read
	 * again in submitPk, where it bounds the padding loop.
	 */
	private float total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();// 总共的题目
	/**
	 * Number of questions that have an entry in exercise_array_result. Padding in submitPk and
	 * submitRemaining starts at this index, and refresh builds qids from it.
	 */
	private int my_complete_count = 0;// 我做好几道了
	/**
	 * Sum of getScore() over questions answered RESULT_RIGHT through saveAnswerAndNext; compound
	 * answers handled by Next add nothing here.
	 */
	private int totalScore_PK = 0;// 总共的PK分数
	/**
	 * Minimum elapsed seconds before finishing. Finishing after 8 seconds (totalTime - countTime =
	 * 8) shows dialog 13 or 19 instead of submitting.
	 */
	private final int countTimePK = 10;// 必须做题时间
	/**
	 * Set when the 125 reply arrives; it keeps the opponent-left dialog from appearing after this
	 * side has already submitted.
	 */
	private Boolean RatePK = false;// 已收到提交结果
	/**
	 * True once any exit or submit path has run; onDestroy checks it before cancelling timers and
	 * sending 146.
	 */
	private boolean isFinishedSubmit = false;
	/**
	 * Makes dialog 18 appear only once, even though the 128 polls keep arriving every ten seconds.
	 */
	private boolean forceSubmitShown = false;// 强制交卷框已弹出
	/**
	 * Ticks since the countdown started; the timeout check needs more than one tick.
	 */
	private int currentTime = 0;// 倒计时已走的次数
	/**
	 * Set by onPause so the next onResume knows it is returning from the background rather than
	 * starting fresh.
	 */
	private boolean onStop = false;
	/**
	 * Type code of the question on screen. submitPk and submitRemaining overwrite it while
	 * looping, so after they run it holds the last padded question's type.
	 */
	private String question_type = "";// 题目类型
	/**
	 * One JSON object per question, at the question's position. saveAnswerAndNext writes by index
	 * while Next and the padding loops append, so entries must stay in question order for the
	 * index lookups to hit the right slot.
	 */
	private JSONArray exercise_array_result = new JSONArray();
	/**
	 * Set on countdown expiry. The 125 reply then skips opening the report and leaves that to
	 * dialog 17's button.
	 */
	private boolean time_up = false;
	/**
	 * Right-answer count from countRight; it is sent as total_right and passed to the report as
	 * right_count.
	 */
	private int remember = 0;// 对了几道
	/**
	 * Passed to getMbtnCaogao each time a question is shown.
	 */
	private boolean draft_view_visibility = true;
	/**
	 * Sub-answers of the current compound question. Next stores this list on the question's
	 * KnowledgeDto, where countRight finds it.
	 */
	private List<EnglishAnswer> myAnswerList = new ArrayList<EnglishAnswer>();
	/**
	 * One EnglishAnswer per question in submission order, serialized into the report Intent. On a
	 * resubmission, saveAnswerAndNext drops the last entry before the caller adds the new one.
	 */
	private List<EnglishAnswer> myAnswer = new ArrayList<EnglishAnswer>();
	private List<String> mysqids = new ArrayList<String>();

	/**
	 * Built on the main thread while the activity is constructed, so ticks posted from
	 * countTimer's background thread run here, where views may be updated.
	 */
	Handler countDownHandler = new Handler()
	{// 倒计时handle

		@Override
		public void handleMessage(Message msg)
		{
			// With a 2-minute PK, totalTime is 120. The first tick fires at once and shows 119,
			// and the 120th tick brings countTime to 0 with currentTime at 120, which triggers the
			// timeout.
			currentTime++;
			countTime--;
			pb.setProgress(countTime);

			// With a time of 0 minutes, countTime becomes -1 on the first tick, so the label is
			// hidden and the zero test below never matches.
			if (countTime >= 0)
			{// 显示剩余时间
				pk_count_down_textview.setVisibility(View.VISIBLE);
				pk_count_down_textview.setText(ParamsUtil.millsecondsToStr(countTime * 1000));
			}
			else
			{// 剩余时间为负，隐藏剩余时间
				pk_count_down_textview.setVisibility(View.GONE);

			}

			// The timer is cancelled first so no more ticks arrive. Dialog 17 computes remember
			// when it is built, then submitPk pads and sends the results, and time_up tells the
			// 125 handler to leave navigation to the dialog.
			if (currentTime > 1 && countTime == 0)
			{// 超时，弹框提示超时和提交答案
				countTimer.cancel();
				Log.i("PKActivity", "PKActivity currentTime==0; 17;timecount=" + currentTime);
				showMessageDialog(17);
				submitPk();
				time_up = true;// 超时

			}
		}

	};

	int totalcount = 1;

	// ************************************************************************
	// 重写Handler
	// ************************************************************************
	Handler callHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Dispatches on arg1, not what, matching the arg1 values set by initHeartTask and
			// initProgressTask.
			switch (msg.arg1)
			{
			// Heartbeat: sends user and room id under code 123; refresh's 123 branch only
			// dismisses the progress dialog.
			case 1010:// 发心跳包
			{
				HashMap<String, Object> params1 = new HashMap<String, Object>();
				params1.put("userID", userID);
				params1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				getData(params1, 123);
				Log.d("pkjindu", "----Task发心跳包 ");
				break;
			}
			// Sends the qids built from the previous 128 reply together with the pksai id;
			// refresh's 128 branch updates the head-count bar.
			case 1011:// 发刷新进度条请求
			{
				HashMap<String, Object> params1 = new HashMap<String, Object>();
				params1.put("userID", userID);
				params1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				params1.put("qids", qids);
				params1.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
				getData(params1, 128);
				break;
			}
			default:
				break;
			}
		}
	};

	private void startCountDown()
	{// 启动倒计时器
		// Cancelling before replacing means repeated calls never leave two countdowns running. The
		// first tick runs at once, then one every 1000 ms.
		countTimer.cancel();
		countTimer = new Timer();
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					countDownHandler.sendEmptyMessage(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		countTimer.schedule(task, 0, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initData must run before startCountDown because it sets countTime and the bar maximum.
		// The heartbeat is started in onResume, not here.
		BaseSetContentView(R.layout.activity_pk);
		initView();
		initData();
		startCountDown();// 开始计时
		initProgressTask();// 10秒刷新一次进度
	}

	@Override
	protected void onResume()
	{

		super.onResume();
		Log.i("918", "PK_ onResume");
		// Coming back from onPause: the value from jisuanTime, parsed as an integer, decides the
		// outcome. At 90 or more the round is abandoned: the countdown stops, 146 is sent and
		// dialog 21 offers only exitPk. Below 90 the heartbeat restarts.
		if (onStop)
		{
			onStop = false;
			StopTime();
			int s = Integer.parseInt(jisuanTime());
			Log.i("time", " pause PK 时长 =：" + s);
			if (s >= 90)
			{
				isFinishedSubmit = true;
				countTimer.cancel();
				HashMap<String, Object> params1 = new HashMap<String, Object>();
				params1.put("userID", userID);
				params1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
				getData(params1, 146);
				showMessageDialog(21);
			}
			else
			{
				// 主页心跳移除
				MainService.clearPending = true;
				// 再次启动心跳
				initHeartTask();
			}
		}
		else
		{
			// 移除主页心跳
			MainService.clearPending = true;
			// 再次启动心跳
			initHeartTask();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.i("918", "PK_ onPause");
		// Only the heartbeat stops here; the countdown and progress timers keep running while the
		// activity is in the background.
		onStop = true;
		heartTimer.cancel();
	}

	@Override
	protected void onDestroy()
	{
		Log.i("918", "PK_ onDestroy");
		// 移除主页心跳
		MainService.clearPending = true;
		callHandler.removeCallbacksAndMessages(null);
		// Audio is found by its tag, so this stops playback only when an audio question is the one
		// on screen.
		if (question_type.equals("21"))
		{
			Audio audio = (Audio) ll.findViewWithTag("audio");
			if (audio != null)
			{
				audio.getPlayer().stop();
			}
		}
		// 没有退出PK，结束计时器
		if (!isFinishedSubmit)
		{
			countTimer.cancel();
			xintiaoTimer.cancel();
			HashMap<String, Object> params1 = new HashMap<String, Object>();
			params1.put("userID", userID);
			params1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			getData(params1, 146);
		}

		super.onDestroy();
	}

	private void initView()
	{
		setMimgTitle(R.drawable.title_yanwuchang);
		setHelpHtml("https://api.example/v2/link/help_yanwuchang.html");

		pb = (ProgressBar) findViewById(R.id.pbCountDown);
		pb2 = (ProgressBar) findViewById(R.id.pbCountStudent);
		pk_count_down_textview = (TextView) findViewById(R.id.tvTime);
		ll = (LinearLayout) findViewById(R.id.rlPKContent);
		numberText = (TextView) findViewById(R.id.tv_count);
		// The title bar's back button and onBackPressed share dialog 1, so both ask for
		// confirmation before exitPk.
		getMbtnBack().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showMessageDialog(1);
			}
		});
	}

	// 做pk的题目
	private void initData()
	{
		try
		{

			Const.CURRENT_SCREEN_YANWUCHANG = 25530;
			// When the room's student id equals this user, the ids come from the selection in
			// Const; otherwise they come from the room. A null student id throws, which the catch
			// turns into dialog 20.
			if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID))
			{
				course_id = Const.YANWUCHANG_SUBJECT;
				bookid = Const.YANWUCHANG_BOOKID;
				zhangid = Const.YANWUCHANG_CHARPTER_ID;
				jieid = Const.YANWUCHANG_SECTION_ID;
			}
			else
			{
				course_id = Const.YANWUCHANG_ROOM.getCourseid();
				bookid = Const.YANWUCHANG_ROOM.getBookid();
				zhangid = Const.YANWUCHANG_ROOM.getCtype();
				jieid = Const.YANWUCHANG_ROOM.getCataID();
			}

			if (Const.YANWUCHANG_PK.getTime() != null && !("").equals(Const.YANWUCHANG_PK.getTime()))
			{// 获取PK时间
				// The PK time is in minutes: "3" gives 180 seconds for both the countdown and the
				// bar maximum. A non-numeric value throws and leads to dialog 20.
				totalTime = Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60;
				countTime = totalTime;
				pb.setMax(totalTime);
				Log.i("PKActivity", "countTime =" + totalTime);
				qids = "";
				exercise_array_result = new JSONArray();
				current_question = 0;// 当前题目为0
				showQuestion(current_question);
				startTime = System.currentTimeMillis();
				resultMap = new SparseArray<String>();
			}

		}
		catch (Exception e)
		{
			Log.i("PKActivity", "273 //异常退出");
			showMessageDialog(20);// 异常

		}
	}

	/**
	 * 加载一道PK题目
	 * 
	 * @param index 题目序号
	 */
	public void showQuestion(int index)
	{
		try
		{
			// Replaces ll's content with a view for the question type. Each view gets a tag so the
			// answer handlers can find it with findViewWithTag. Integer.parseInt runs before the
			// switch, so a non-numeric type ends in dialog 20, while an unknown numeric type
			// leaves ll empty.
			element = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(index);// 单机题
			question_type = element.getQuestion_type();
			ll.removeAllViews();
			Const.CURRENT_QUESTION_TYPE = Integer.parseInt(question_type);
			switch (question_type)
			{
			case "1":
			{
				MySingleParent singleParent = new MySingleParent(mContext, element, "1", "0", "");
				singleParent.setTag("mysingleparent");
				ll.addView(singleParent);
				getMbtnCaogao(draft_view_visibility).setVisibility(android.view.View.VISIBLE);
				break;
			}
			case "3":
			{
				JudgeParent judgeParent = new JudgeParent(mContext, element);
				judgeParent.setTag("judgeparent");
				ll.addView(judgeParent);
				getMbtnCaogao(draft_view_visibility).setVisibility(android.view.View.VISIBLE);
				break;
			}
			case "2":
			{
				final MultFillSubmit_ForYanWuChang multFillSubmit = new MultFillSubmit_ForYanWuChang(mContext, element, "");
				multFillSubmit.setTag("multfillsubmit");
				ll.addView(multFillSubmit);
				getMbtnCaogao(draft_view_visibility).setVisibility(android.view.View.VISIBLE);
				break;
			}
			case "4":
			{
				MyBlankParent myBlankParent = new MyBlankParent(mContext, element, "4", "0", "");
				myBlankParent.setTag("myblankparent");
				// On the last question the confirm button shows the submit background, otherwise
				// the next one; with 5 questions only index 4 gets submit.
				if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1)
				{
					myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
				}
				else
				{
					myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnnext);
				}
				getMbtnCaogao(draft_view_visibility).setVisibility(android.view.View.VISIBLE);
				ll.addView(myBlankParent);
				break;
			}
			case "13":
			case "14":
			case "32":
			{
				All_Blank all_blank = new All_Blank(mContext, element, index, "", userID, "");
				all_blank.setTag("all_blank");
				ll.addView(all_blank);
				getMbtnCaogao(draft_view_visibility).setVisibility(android.view.View.VISIBLE);
				break;
			}
			// 视频类
			case "20":
			{
				Video video = new Video(mContext, element, "");
				// Video and audio views carry their own next button; it is hidden, and their
				// submit button is routed to onSubmitClick so the answer goes through Next.
				final Button btnSubmit = (Button) video.findViewById(R.id.btnSubmit);
				final Button button = (Button) video.findViewById(R.id.btnNext);
				btnSubmit.setVisibility(android.view.View.VISIBLE);
				button.setVisibility(android.view.View.GONE);
				if (current_question == Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1)
				{
					btnSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
				}
				else
				{
					btnSubmit.setBackgroundResource(R.drawable.btnnext);
				}
				btnSubmit.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onSubmitClick(v);
					}
				});
				video.setTag("video");
				ll.addView(video);
				getMbtnCaogao(draft_view_visibility).setVisibility(android.view.View.VISIBLE);
				break;
			}
			// 音频类
			case "21":
			{
				final Audio audio = new Audio(mContext, element, "");
				final Button btnSubmit = (Button) audio.findViewById(R.id.btnSubmit);
				final Button button = (Button) audio.findViewById(R.id.btnNext);
				btnSubmit.setVisibility(android.view.View.VISIBLE);
				button.setVisibility(android.view.View.GONE);
				if (current_question == Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1)
				{
					btnSubmit.setBackgroundResource(R.drawable.btnsubmit_answer);
				}
				else
				{
					btnSubmit.setBackgroundResource(R.drawable.btnnext);
				}
				btnSubmit.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onSubmitClick(v);
					}
				});
				audio.setTag("audio");
				ll.addView(audio);
				getMbtnCaogao(draft_view_visibility).setVisibility(android.view.View.VISIBLE);
				break;
			}
			default:
				break;
			}
		}
		catch (Exception e)
		{
			Log.i("PKActivity", "312 //异常退出");
			showMessageDialog(20);// 异常
		}
	}

	/***************** 单项选择 题 提交事件 *********************/
	public void onSingleClick(View view)
	{
		// Every submit handler first checks the network and stops with a toast, so nothing is
		// recorded while offline.
		if (!NetUtil.isNetworking(mContext))
		{
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}
		try
		{
			MySingleParent mSingleParent = (MySingleParent) ll.findViewWithTag("mysingleparent");
			english = new EnglishAnswer();
			english = mSingleParent.handleAnswerClick(view);
			// 记录题号和结果
			resultMap.put(Integer.parseInt(english.getExerciseId()), english.getResult());

			Log.i("PKActivity", "current_question = " + current_question);
			if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size())
			{
				// saveAnswerAndNext runs before the add because, on a resubmission of the last
				// question, it removes the previous last entry of myAnswer, which this add then
				// replaces.
				saveAnswerAndNext();
				myAnswer.add(english);
			}
		}
		catch (Exception e)
		{
			Log.i("PKActivity", "330 //异常退出 ");
			showMessageDialog(20);// 异常
		}
	}

	/***************** 多项 题 提交事件 *********************/
	public void onMultSubmitClick(View view)
	{
		if (!NetUtil.isNetworking(mContext))
		{
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}
		try
		{
			MultFillSubmit_ForYanWuChang mMultFillSubmit = (MultFillSubmit_ForYanWuChang) ll.findViewWithTag("multfillsubmit");
			english = new EnglishAnswer();
			english = mMultFillSubmit.onMultSubmitClick();
			// A null answer means the view refused the submission, so nothing is recorded and the
			// question does not advance.
			if (english != null)
			{
				// 记录题号和结果
				resultMap.put(Integer.parseInt(english.getExerciseId()), english.getResult());
				saveAnswerAndNext();
				myAnswer.add(english);
			}
		}
		catch (Exception e)
		{
			Log.i("PKActivity", "347 //异常退出");
			showMessageDialog(20);// 异常
		}
	}

	/***************** 完型 题 提交事件 *********************/
	public void onBlankSubmitClick(View view)
	{
		if (!NetUtil.isNetworking(mContext))
		{
			showToast(getString(R.string.NoInternet));
			return;
		}
		try
		{
			MyBlankParent mBlankParent = (MyBlankParent) ll.findViewWithTag("myblankparent");
			english = new EnglishAnswer();
			english = mBlankParent.getEnglishAnswer();
			// 记录题号和结果
			resultMap.put(Integer.parseInt(english.getExerciseId()), english.getResult());

			// 没有全部作答时提示
			if (!english.getComplete())
			{
				showMessageDialog(6);
			}
			else
			{
				saveAnswerAndNext();
				myAnswer.add(english);
			}
		}
		catch (Exception e)
		{
			Log.i("PKActivity", "366 //异常退出");
			showMessageDialog(20);// 异常

		}
	}

	/***************** 判断 题 提交事件 *********************/
	public void onJudgeSubmitClick(View view)
	{
		if (!NetUtil.isNetworking(mContext))
		{
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}
		try
		{
			JudgeParent mJudgeParent = (JudgeParent) ll.findViewWithTag("judgeparent");
			english = new EnglishAnswer();
			english = mJudgeParent.getEnglishAnswer();
			// 记录题号和结果
			resultMap.put(Integer.parseInt(english.getExerciseId()), english.getResult());

			// An empty judge answer is rejected with dialog 6 and the question stays on screen.
			if (english.getAnswer().equals(""))
			{
				showMessageDialog(6);
			}
			else
			{
				saveAnswerAndNext();
				myAnswer.add(english);
			}
		}
		catch (Exception e)
		{
			Log.i("PKActivity", "384 //异常退出");
			showMessageDialog(20);// 异常

		}
	}

	/**
	 * Handles compound types. The answers and sqids are read from the view before Next, because
	 * Next may replace the view with the next question; submit then uses the values already read.
	 * Video and blank questions pass if any one sub-answer is complete, audio if the view reports
	 * complete.
	 */
	public void onSubmitClick(View v)
	{
		if (!NetUtil.isNetworking(mContext))
		{
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}
		boolean answer_complete = false;
		int i;
		switch (question_type)
		{
		case "20":
		{

			Video video = (Video) ll.findViewWithTag("video");
			myAnswerList = video.getEnglishAnswerList();
			sqids = video.getQids();
			for (i = 0; i < myAnswerList.size(); i++)
			{
				if (myAnswerList.get(i).getComplete())
				{
					answer_complete = true;
					break;
				}
			}
			draft_view_visibility = true;
			if (!answer_complete)
			{
				showMessageDialog(6);// 没有答案不能提交
			}
			else
			{// 只要有一个大题有答案就认为全部大题都已作答
				Next();
				submit(sqids);
			}

			break;
		}
		case "21":
		{// 音频类
			Audio audio = (Audio) ll.findViewWithTag("audio");
			if (audio != null)
			{
				AudioPlayer2 audioPlayer = audio.getPlayer();
				myAnswerList = audio.getEnglishAnswerList();
				sqids = audio.getQids();
				answer_complete = audio.getComplete();
				if (!answer_complete)
				{
					showMessageDialog(6);// 没有答案不能提交
				}
				else
				{
					draft_view_visibility = true;
					audioPlayer.stop();
					Next();
					submit(sqids);
				}
			}
			break;
		}
		case "13":
		case "14":
		case "32":
		{
			All_Blank all_blank = (All_Blank) ll.findViewWithTag("all_blank");
			draft_view_visibility = true;
			myAnswerList = all_blank.getEnglishAnswerList();
			sqids = all_blank.getQids();
			for (i = 0; i < myAnswerList.size(); i++)
			{
				if (myAnswerList.get(i).getComplete())
				{
					answer_complete = true;
					break;
				}
			}
			if (!answer_complete)
			{
				showMessageDialog(6);// 没有答案不能提交
			}
			else
			{
				Next();
				submit(sqids);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 视频/音频 添加到mylist
	 */
	private void submit(String qids)
	{
		// Joins the sub-answers with no separator into one report entry keyed by the first
		// sub-answer's exercise id. The completeness checks in onSubmitClick guarantee at least
		// one entry for video and blank types.
		EnglishAnswer englishAnswer_video = new EnglishAnswer();
		StringBuilder sb = new StringBuilder();
		for (EnglishAnswer en : myAnswerList)
		{
			sb.append(en.getAnswer());
		}

		englishAnswer_video.setExerciseId(myAnswerList.get(0).getExerciseId());
		englishAnswer_video.setAnswer(sb.toString());
		myAnswer.add(englishAnswer_video);

		// 格式为 题号:结果,题号:结果
		sq_ids_array = qids.split(",");
		for (int j = 0; j < sq_ids_array.length; j++)
		{
			String[] split = sq_ids_array[j].split(":");
			resultMap.put(Integer.parseInt(split[0]), split[1]);
		}
	}

	public void Next()
	{
		List<KnowledgeDto> Knowledges = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
		if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size())
		{
			// Keeps the sub-answers on the question so countRight can later look up each
			// sub-question's result.
			Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setEnglishAnswerList(myAnswerList);

		}
		if (current_question < Knowledges.size())
		{ // 判断多题，选择题是否全部做完
			JSONObject json = new JSONObject();
			try
			{
				json.put("exerciseId", Knowledges.get(current_question).getExerciseId());
				json.put("ended", "");
				json.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				json.put("userID", userID);
				json.put("jieid", jieid);
				json.put("answer", "");
				json.put("type", "1");
				json.put("kids", element.getKnowledge_id());
				JSONArray sub_list = new JSONArray();
				String result = "1";
				// The parent result stays "1" only if every sub-result is "1": sub-results
				// "1","1","0" give "2".
				for (int j = 0; j < myAnswerList.size(); j++)
				{
					JSONObject sub = new JSONObject();
					sub.put("fenlei", Knowledges.get(current_question).getFenlei());
					sub.put("kids", Knowledges.get(current_question).getKnowledge_id());
					// Assumes the question's sub list has at least as many entries as
					// myAnswerList, pairing them by position.
					String exerciseId = ((EnglishSub) Knowledges.get(current_question).getEnglishSubList().get(j)).getId();
					sub.put("exerciseId", exerciseId);
					sub.put("score", 0);
					sub.put("result", myAnswerList.get(j).getResult());
					if (!(myAnswerList.get(j).getResult().equals("1")))
					{
						result = "2";
					}
					sub.put("parent_id", Knowledges.get(current_question).getExerciseId());
					sub.put("answer", myAnswerList.get(j).getAnswer());
					sub_list.put(sub);
				}

				json.put("sub_list", sub_list);
				json.put("result", result);
				json.put("bookid", bookid);
				json.put("zhangid", zhangid);
				json.put("course_id", course_id);
				json.put("started", "");
				json.put("parent_id", "0");
				exercise_array_result.put(json);
				my_complete_count++;
				Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setResult(result);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// Unlike saveAnswerAndNext, this advances past the last question, so my_complete_count
		// reaches the list size and dialog 16's submitRemaining has nothing left to pad.
		current_question++;
		if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size())
		{
			// PK结束
			if ((totalTime - countTime) > countTimePK)
			{
				showMessageDialog(16);
			}
			else
			{
				showMessageDialog(19);// 确保PK在十秒之后
			}
		}
		else
		{
			showQuestion(current_question);// 加载PK下一题
		}
	}

	public void saveAnswerAndNext()
	{
		// Builds the entry for a single-answer question and counts its score, then either advances
		// or, on the last question, offers submission.
		Log.i("sb", "i=" + totalcount + " ';cu= " + current_question);
		if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size())
		{
			totalcount++;
			JSONObject json = new JSONObject();
			try
			{
				json.put("zhangid", zhangid);
				json.put("exerciseId", element.getExerciseId());
				json.put("userID", userID);
				json.put("started", "");
				json.put("bookid", bookid);
				json.put("ended", "");
				json.put("sub_list", "");
				json.put("parent_id", "0");
				json.put("answer", english.getAnswer());
				json.put("type", "1");
				json.put("result", english.getResult());
				json.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				json.put("course_id", course_id);
				json.put("kids", element.getKnowledge_id());
				json.put("jieid", jieid);
				Log.i("PKActivity", "result = " + english.getResult() + "; PK size = " + Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() + "; current_question = " + current_question);

				// If this position already has an entry, the last question is being resubmitted.
				// Its count, report entry and score are undone before the new entry replaces it at
				// the same index, so the count and score each end with one contribution for the
				// question.
				JSONObject previous = exercise_array_result.optJSONObject(current_question);
				if (previous != null)
				{// 同一题再次提交，撤销上一次的计数、分数和答案
					my_complete_count--;
					myAnswer.remove(myAnswer.size() - 1);
					if (Const.RESULT_RIGHT.equals(previous.optString("result")))
					{
						totalScore_PK = totalScore_PK - Integer.parseInt(element.getScore());
					}
				}
				Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setResult(english.getResult());
				// JSONArray.put(index, value) overwrites that slot and pads with nulls if the
				// index is past the end.
				exercise_array_result.put(current_question, json);
				my_complete_count++;
				if (english.getResult().equals(Const.RESULT_RIGHT))
				{
					totalScore_PK = totalScore_PK + Integer.parseInt(element.getScore());
				}

			}
			catch (JSONException e)
			{
				Log.i("PKActivity", "437 //异常退出");
				showMessageDialog(20);// 异常
			}
		}

		// The last question does not advance current_question, which is what lets a resubmission
		// land on the same slot. After more than 10 seconds dialog 15 offers submitPk; otherwise
		// dialog 19 asks the user to wait.
		if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1)
		{
			// PK结束
			if ((totalTime - countTime) > countTimePK)
			{
				showMessageDialog(15);
			}
			else
			{
				showMessageDialog(19);// 确保PK在十秒之后
			}
		}
		else
		{
			current_question++;
			showQuestion(current_question);// 加载PK下一题
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnCompletePK:// 完成PK
		{
			// Types 13, 14, 20 and 21 use dialog 16 and submitRemaining, which reads their
			// sub-answers; type 32 and single-answer types fall through to dialog 14 and submitPk.
			if ((totalTime - countTime) < countTimePK)
			{
				showMessageDialog(13);// 做题时间不足
			}
			else if ("13".equals(question_type) || "14".equals(question_type) || "20".equals(question_type) || "21".equals(question_type))
			{// 完型、视频、音频题提交剩余题目
				showMessageDialog(16);
			}
			else
			{
				showMessageDialog(14);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... obj)
	{
		try
		{
			// obj[0] carries the numeric code and obj[1] the payload; a bad cast or missing
			// element is caught and shows dialog 20.
			int what = (Integer) obj[0];
			Object obj_j = obj[1];
			switch (what)
			{
			case 125:// 向服务器发送做题结果，并发送成功

				// Submission accepted: all flags are set and the remaining timers stopped. Unless
				// time ran out, the report opens with the answers, score, right count and
				// remaining seconds.
				RatePK = true;
				isFinishedSubmit = true;
				countTimer.cancel();
				xintiaoTimer.cancel();
				MainService.clearPending = true;
				Const.is_YanWuChangWaitActivity = true;
				if (!time_up)
				{// 不是时间到跳转 - 分数界面
					Intent intent = new Intent(PKActivity.this, YanWuChangReportActivity.class);
					intent.putExtra("start", startTime);
					intent.putExtra("end", endTime);
					intent.putExtra("myanswer", (Serializable) myAnswer);
					intent.putExtra("score", totalScore_PK);
					intent.putExtra("right_count", "" + remember);
					intent.putExtra("counttime", countTime);
					startActivity(intent);
					finish();
				}
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}

				break;

			case 128:// 请求服务器刷新答题人数
			{
				YanWuChangJinDu my = (YanWuChangJinDu) obj_j;
				// With finish 3 and count 4 the bar gets 75 and the label "3/4". The division is
				// done in float, so a count of 0 gives NaN or infinity instead of throwing.
				float ower_fenzhi = my.getFinish();
				float total_fenzhi = my.getCount();
				Const.YANWUCHANG_PK_COUNT = my.getCount();
				pb2.setProgress((int) (ower_fenzhi / total_fenzhi * 100));
				numberText.setText((int) ower_fenzhi + "/" + (int) total_fenzhi);
				Const.YANWUCHANG_PK_COUNT = (int) (total_fenzhi);
				qids = "";
				for (int n = 0; n < my_complete_count; n++)
				{
					qids = qids + n + ",";// 存放刷新的qid
				}
				if (qids.length() != 0)
				{
					qids = qids.substring(0, qids.length() - 1);// 存放的最终qid
				}
				// The break skips the progress-dialog dismissal, so the forced-submit dialog is
				// shown only once and only while this side has not submitted.
				if (my.getDuishou_leave() == 1 && !RatePK && !forceSubmitShown)
				{
					// 对方提交完毕，请尽快提交
					forceSubmitShown = true;
					Log.i("huang", "强制交卷");
					showMessageDialog(18);
					break;
				}
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				break;
			}
			case 123:// 请求服务器发送心跳包
				Log.d("PKActivity", "PKActivity 心跳监听");
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			Log.i("PKActivity", "555 //异常退出");
			showMessageDialog(20);// 异常

		}
	}

	public void showMessageDialog(int type)
	{
		// 找到最顶层的activity
		Activity activity = this;
		// Walks up getParent() to the outermost activity and uses it as the dialog's context when
		// this activity is embedded in a parent.
		while (true)
		{
			if (null == activity.getParent())
			{
				break;
			}
			else
			{
				activity = activity.getParent();
				Log.i("PKActivity", "PKActivity dialog，activity = " + activity);
			}
		}
		try
		{
			final MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitle(getResources().getString(R.string.notice));
			// Every type builds a non-cancelable dialog. Types 6, 13 and 19 only inform; 1, 20 and
			// 21 lead to exitPk; 14, 15 and 18 to submitPk; 16 to submitRemaining; 17 to the
			// report screen.
			switch (type)
			{
			case 6:// 没有作答
				dialog.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
				dialog.hideCancelButton();
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog2, int which)
					{
					}
				});
				break;
			case 20:// 异常
				dialog.setMessage(getResources().getString(R.string.hasexception));
				dialog.hideCancelButton();
				dialog.setConfirmButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog2, int which)
					{
						exitPk();
					}
				});
				break;
			case 1:
				dialog.setMessage(getResources().getString(R.string.areyousurestoppk));
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						exitPk();
					}
				});
				dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				break;
			case 13:// 做题时间不足
				dialog.setMessage(getResources().getString(R.string.notonemintue));
				dialog.hideCancelButton();
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				break;
			case 19:// 确保PK至少十秒
				dialog.setMessage(getResources().getString(R.string.completeinonemintue));
				dialog.hideCancelButton();
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				break;
			case 14:// 确定提交PK
				dialog.setMessage(getResources().getString(R.string.areyousureconfirmpk));
				dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						submitPk();
					}
				});
				break;
			case 15:// 确定提交PK
				dialog.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
				dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						submitPk();
					}
				});
				break;
			case 16:// 确保PK已完成
				dialog.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
				dialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// PK结束
						submitRemaining();
					}
				});
				break;
			case 17:// 超时
				// Counted when the dialog is built. The button reads the fields again when tapped,
				// so it gets the remember and endTime values that submitPk set afterwards.
				remember = countRight();
				dialog.setMessage(getResources().getString(R.string.time_over));
				dialog.hideCancelButton();
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(PKActivity.this, YanWuChangReportActivity.class);
						intent.putExtra("start", startTime);
						intent.putExtra("end", endTime);
						intent.putExtra("myanswer", (Serializable) myAnswer);
						intent.putExtra("score", totalScore_PK);
						intent.putExtra("right_count", "" + remember);
						intent.putExtra("counttime", countTime);
						startActivity(intent);
						finish();
					}
				});
				break;
			case 18:// 强制交卷
				dialog.setMessage(getResources().getString(R.string.areyousureforceover));
				dialog.hideCancelButton();
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						submitPk();

					}
				});
				break;

			case 21:// 暂停时间过长
				dialog.setMessage(getResources().getString(R.string.loogtime));
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Log.i("PKActivity", "PKActivity  my.show();LOOGTIME");
						exitPk();
					}
				});
				dialog.hideCancelButton();
				break;
			default:
				break;
			}

			dialog.setMessageTextSize((float) 18);
			dialog.setCancelable(false);

			try
			{
				dialog.show();
			}
			catch (Exception e)
			{
				Log.i("PKActivity", "PKActivity  my.show(); dialog异常" + type);
			}

		}
		catch (Exception e)
		{
			Log.i("PKActivity", "953 PKActivity dialog异常" + type);
		}
	}

	@Override
	public void onBackPressed()
	{
		showMessageDialog(1);
	}

	public void submitPk()
	{
		// Pads every question from my_complete_count onward, sends the whole list under 124, then
		// computes the right count and sends the report under 125.
		total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
		List<KnowledgeDto> Knowledges = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
		try
		{
			Log.i("PKActivity", "my_complete_count = " + my_complete_count + ";total_question_count = " + total_question_count);
			MainService.clearPending = true;
			for (int j = my_complete_count; j < total_question_count; j++)
			{
				question_type = Knowledges.get(j).getQuestion_type();
				mysqids.add(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(j).getExerciseId());
				Log.i("question_type语文", "Sendexerciseresultlist: " + question_type);
				english = new EnglishAnswer();
				if (question_type.equals("4") || question_type.equals("1"))
				{
					// This loop starts at my_complete_count, so j == 0 only when nothing was
					// answered; that question is the one on screen, and its answer is read without
					// replacing an empty answer.
					if (j == 0)
					{
						if (question_type.equals("4"))
						{
							MyBlankParent mBlankParent = (MyBlankParent) ll.findViewWithTag("myblankparent");
							english = mBlankParent.getEnglishAnswer();
						}
						else if (question_type.equals("1"))
						{
							MySingleParent mSingleParent = (MySingleParent) ll.findViewWithTag("mysingleparent");
							english = mSingleParent.getEnglishAnswer();
						}
					}
					else
					{
						// Because each save advances both counters together, index
						// my_complete_count is normally the question on screen; its partial answer
						// is read, with an empty answer shown as "空".
						if (my_complete_count == j)
						{
							if (question_type.equals("4"))
							{
								MyBlankParent mBlankParent = (MyBlankParent) ll.findViewWithTag("myblankparent");
								english = mBlankParent.getEnglishAnswer();
								if (TextUtils.isEmpty(english.getAnswer()))
								{
									english.setAnswer("空");
								}
							}
							else if (question_type.equals("1"))
							{
								MySingleParent mSingleParent = (MySingleParent) ll.findViewWithTag("mysingleparent");
								english = mSingleParent.getEnglishAnswer();
								if (TextUtils.isEmpty(english.getAnswer()))
								{
									english.setAnswer("空");
								}
							}
						}
						else
						{
							// Later single-choice or blank questions were never shown and get "空";
							// other types keep an empty EnglishAnswer.
							english.setAnswer("空");
						}
					}
				}
				myAnswer.add(english);
				JSONObject json = new JSONObject();
				try
				{
					json.put("zhangid", zhangid);
					json.put("exerciseId", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(j).getExerciseId());
					json.put("userID", userID);
					json.put("started", "");
					json.put("bookid", bookid);
					json.put("ended", "");
					json.put("sub_list", "");
					json.put("parent_id", "0");
					// Each padded entry is sent with an empty answer and RESULT_WRONG whatever was
					// on screen; the on-screen answer only reaches myAnswer for the report.
					json.put("answer", "");
					json.put("type", "1");
					json.put("result", Const.RESULT_WRONG);
					json.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
					json.put("course_id", course_id);
					json.put("kids", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(j).getKnowledge_id());
					json.put("jieid", jieid);
					Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(j).setResult(Const.RESULT_WRONG);
					Log.i("PKActivity", "send,result= " + Const.RESULT_WRONG);

					exercise_array_result.put(json);// JSON对象存放List

				}
				catch (JSONException e)
				{
				}
			}

			// 准备发往服务器的Json
			String userid = userID;
			HashMap<String, Object> params1 = new HashMap<String, Object>();
			params1.put("list", exercise_array_result);
			params1.put("userID", userid);
			getData_new(params1, 124);
			endTime = System.currentTimeMillis();
			// 计算正确题目数量
			remember = countRight();
			Log.i("rightCount=========", "" + remember);

			sendReport();
		}
		catch (Exception e)
		{
			Log.i("PKActivity", "598 //异常退出");
			showMessageDialog(20);// 异常

		}
	}

	private int countRight()
	{
		// Counts sub-answers whose resultMap entry equals SQIDS_RIGHT, plus questions whose own
		// entry equals RESULT_RIGHT. A video with three sub-questions, two of them right, plus one
		// right single question gives 3. Non-numeric ids throw.
		int right = 0;
		List<KnowledgeDto> knowledges = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
		for (int i = 0; i < knowledges.size(); i++)
		{
			List<EnglishAnswer> english = knowledges.get(i).getEnglishAnswerList();
			if (english != null && english.size() > 0)
			{
				for (int j = 0; j < english.size(); j++)
				{
					String key = english.get(j).getExerciseId();
					String value = resultMap.get(Integer.parseInt(key));
					if (Const.SQIDS_RIGHT.equals(value))
						right++;
				}
			}
			String key = knowledges.get(i).getExerciseId();
			String value = resultMap.get(Integer.parseInt(key));
			if (Const.RESULT_RIGHT.equals(value))
				right++;
		}
		return right;
	}

	public void submitRemaining()
	{
		// Pads the remaining questions after a compound question was submitted, sends them under
		// 322, then counts and reports like submitPk.
		JSONObject json = new JSONObject();
		if (question_type.equals("13") || question_type.equals("14"))
		{
			total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(0).getEnglishSubList().size();
		}
		List<KnowledgeDto> Knowledges = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
		for (int j = my_complete_count; j < Knowledges.size(); j++)
		{
			question_type = Knowledges.get(j).getQuestion_type();
			EnglishAnswer englishAnswer = new EnglishAnswer();
			if (question_type.equals("13") || question_type.equals("14") || "20".equals(question_type) || "21".equals(question_type))
			{

				String answerResult;
				if (question_type.equals("13") || question_type.equals("14"))
				{
					All_Blank all_blank = (All_Blank) ll.findViewWithTag("all_blank");
					// The on-screen blank view supplies answers for the current index, for index
					// 0, or when the preceding question was not a blank type; otherwise the list
					// is cleared so no view's answers are reused.
					if (my_complete_count == j)
					{
						if (null != all_blank)
						{
							myAnswerList = all_blank.getEnglishAnswerList();
						}
						else
						{
							myAnswerList.clear();
						}
					}
					else
					{
						if (j == 0)
						{
							if (null != all_blank)
							{
								myAnswerList = all_blank.getEnglishAnswerList();
							}
							else
							{
								myAnswerList.clear();
							}
						}
						else
						{
							if (!((Knowledges.get(j - 1)).getQuestion_type().equals("14") || (Knowledges.get(j - 1)).getQuestion_type().equals("13")))
							{
								if (null != all_blank)
								{
									myAnswerList = all_blank.getEnglishAnswerList();
								}
								else
								{
									myAnswerList.clear();
								}
							}
							else
							{
								myAnswerList.clear();
							}
						}
					}
				}
				else if ("20".equals(question_type))
				{
					Video video = (Video) ll.findViewWithTag("video");
					if (my_complete_count == j)
					{
						if (null != video)
						{
							myAnswerList = video.getEnglishAnswerList();
						}
						else
						{
							myAnswerList.clear();
						}
					}
					else if (j == 0)
					{
						if (null != video)
						{
							myAnswerList = video.getEnglishAnswerList();
						}
						else
						{
							myAnswerList.clear();
						}
					}
					else
					{
						// For video and audio the view is used unless the preceding question has
						// the same type, in which case the list is cleared.
						if (!(Knowledges.get(j - 1)).getQuestion_type().equals(question_type))
						{
							if (null != video)
							{
								myAnswerList = video.getEnglishAnswerList();
							}
							else
							{
								myAnswerList.clear();
							}
						}
						else
						{
							myAnswerList.clear();
						}
					}
				}
				else if ("21".equals(question_type))
				{
					// 音频类
					Audio audio = (Audio) ll.findViewWithTag("audio");
					if (my_complete_count == j)
					{
						if (null != audio)
						{
							myAnswerList = audio.getEnglishAnswerList();
						}
						else
						{
							myAnswerList.clear();
						}
					}
					else if (j == 0)
					{
						if (null != audio)
						{
							myAnswerList = audio.getEnglishAnswerList();
						}
						else
						{
							myAnswerList.clear();
						}
					}
					else
					{
						if (!(Knowledges.get(j - 1)).getQuestion_type().equals(question_type))
						{
							if (null != audio)
							{
								myAnswerList = audio.getEnglishAnswerList();
							}
							else
							{
								myAnswerList.clear();
							}
						}
						else
						{
							myAnswerList.clear();
						}
					}
				}

				// Sub-answers are joined with commas and empty ones shown as "空": "A","","C" gives
				// "A,空,C". With no sub-answers, the no-answer string is stored instead.
				StringBuilder sbb = new StringBuilder();
				if (myAnswerList.size() != 0)
				{
					for (int i = 0; !(i >= myAnswerList.size()); i++)
					{
						EnglishAnswer englishAnswer1 = myAnswerList.get(i);
						if (TextUtils.isEmpty(englishAnswer1.getAnswer()))
						{
							answerResult = "空";
						}
						else
						{
							answerResult = englishAnswer1.getAnswer();
						}
						sbb.append(answerResult);

						// 忽略最后一项，不添加逗号
						if (i != myAnswerList.size() - 1)
						{
							sbb.append(",");
						}
						else
						{
							sbb.append("");
						}
					}
					String answer_blank = sbb.toString();
					englishAnswer.setExerciseId(myAnswerList.get(0).getExerciseId());
					englishAnswer.setAnswer(answer_blank);
				}
				else
				{
					englishAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(j).getExerciseId());
					englishAnswer.setAnswer(getString(R.string.no_answer_user));
				}
			}
			else
			{
				englishAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(j).getExerciseId());
				englishAnswer.setAnswer(getString(R.string.no_answer_user));
			}
			myAnswer.add(englishAnswer);
			json = new JSONObject();
			try
			{
				json.put("exerciseId", Knowledges.get(j).getExerciseId());
				json.put("ended", "");
				json.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				json.put("userID", userID);
				json.put("jieid", jieid);
				// Like submitPk, every padded entry is sent as RESULT_WRONG with an empty answer
				// and an empty sub_list.
				json.put("result", Const.RESULT_WRONG);
				json.put("answer", "");
				json.put("fenlei", Knowledges.get(j).getFenlei());
				json.put("type", "1");
				json.put("kids", Knowledges.get(j).getKnowledge_id());
				JSONArray sub_list = new JSONArray();
				json.put("sub_list", sub_list);
				json.put("bookid", bookid);
				json.put("zhangid", zhangid);
				json.put("course_id", course_id);
				json.put("started", "");
				json.put("parent_id", "0");
				exercise_array_result.put(json);// JSON对象存放List
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// 准备发往服务器的Json
		String user = userID;
		HashMap<String, Object> params1 = new HashMap<String, Object>();
		params1.put("list", exercise_array_result);
		params1.put("userID", user);
		getData_new(params1, 322);

		endTime = System.currentTimeMillis();
		remember = countRight();
		sendReport();
	}

	// 发送报告
	public void sendReport()
	{
		try
		{
			// Times are sent as local "yyyy-MM-dd HH:mm:ss" strings, with total_time in whole
			// seconds: a 94,500 ms round gives 94.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String start_time = sdf.format(new Date(startTime));
			String end_time = sdf.format(new Date(endTime));
			long total_time = (endTime - startTime) / 1000L;
			HashMap<String, Object> params1 = new HashMap<String, Object>();
			params1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
			params1.put("total", totalScore_PK + "");
			params1.put("requestUsertype", "1");
			params1.put("cataID", jieid);
			params1.put("result", "");
			params1.put("total_right", remember + "");
			Log.d("PKActivity", "right_count:" + remember);
			params1.put("userID", userID);
			params1.put("list", exercise_array_result);
			params1.put("start_time", start_time);
			params1.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
			params1.put("end_time", end_time);
			params1.put("total_time", total_time + "");
			// Sent under 125, the code whose reply in refresh stops the timers and opens the
			// report.
			getData(params1, 125);

		}
		catch (Exception e)
		{
			Log.i("PKActivity", "631 //异常退出");
			showMessageDialog(20);// 异常

		}
	}

	/**
	 * 29秒一次的心跳
	 */
	private void initHeartTask()
	{
		// First heartbeat at once, then every 29000 ms. The Timer thread only posts arg1 1010, and
		// the request itself is made by callHandler on the main thread.
		heartTimer = new Timer();
		heartTask = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					Message message = new Message();
					message.arg1 = 1010;
					callHandler.sendMessage(message);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		heartTimer.schedule(heartTask, 0, 29000);
	}

	/**
	 * 10秒一次刷新答题进度
	 */
	private void initProgressTask()
	{
		// First poll at once, then every 10000 ms, posting arg1 1011 to callHandler.
		xintiaoTimer = new Timer();
		xintiaoTask = new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					Message message = new Message();
					message.arg1 = 1011;
					callHandler.sendMessage(message);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		xintiaoTimer.schedule(xintiaoTask, 0, 10000);
	}

	/******************** 退出PK事件 *****************/
	private void exitPk()
	{
		// Set before finish so that onDestroy, which runs afterwards, neither cancels again nor
		// sends a second 146.
		isFinishedSubmit = true;
		countTimer.cancel();
		heartTimer.cancel();
		xintiaoTimer.cancel();
		MainService.clearPending = true;

		// 告诉svr退出pk界面
		HashMap<String, Object> params1 = new HashMap<String, Object>();
		params1.put("userID", userID);
		params1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(params1, 146);
		finish();
	}
}
