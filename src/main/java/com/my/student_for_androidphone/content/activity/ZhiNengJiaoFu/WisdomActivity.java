package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuDto;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;
import com.my.student_for_androidphone.content.fragments.KaoDianFragment;
import com.my.student_for_androidphone.content.fragments.LiTiFragment;
import com.my.student_for_androidphone.content.fragments.QiangHuaFragment;
import com.my.student_for_androidphone.content.fragments.VideoFragment;
import com.my.student_for_androidphone.content.service.DataService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the tab RadioGroup's listener in initViews, so every tab check, including
 * programmatic setChecked calls, arrives in onCheckedChanged.
 */
public class WisdomActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds the URL-encoded cid once initViews has run, and is the value sent as "cid" in every
	 * request body built here.
	 */
	public static String cid;
	/**
	 * Stored by submitAnswers and read later by message 3 when it launches ManualReport, because
	 * the response arrives after submitAnswers has returned.
	 */
	private static int reportFromTo = -1;// 报告页面的来源
	/**
	 * This class only reads it: message 7 stops waiting once it equals twice totalQuestions.
	 */
	public static int answeredCount = 0;
	/**
	 * Marks the visible tab; the branches of switchTab that leave kaodian set it to the
	 * destination before asking for confirmation, so the dialog's confirm button can read where to
	 * go.
	 */
	private static Fragment currentFragment;// 当前fragment对象
	/**
	 * Must be set by one of the click handlers before submitAnswer runs, since submitAnswer reads
	 * its result and answer.
	 */
	private EnglishAnswer lastAnswer;// 最后一道答案
	/**
	 * Set when requestKaoDian starts a diagnosis; dtime and the report time are (questionTime -
	 * startTime) / 1000, e.g. 10000 ms and 25500 ms give "15" seconds.
	 */
	private long startTime;// 开始时间
	/**
	 * Refreshed each time a state "1" reply delivers a new kaodian question.
	 */
	private long questionTime;

	private LinearLayout videoLayout;// 视频练习答题的布局
	private LinearLayout litiLayout;// 例题辅导答题的布局
	private LinearLayout qiangHuaLayout;// 强化练习答题的布局
	private LinearLayout kaoDianLayout;// 考点答题的布局
	private String encodedCid; // cid 的utf-8 编码
	public ZhiNengjiaofuDto zhiNengjiaofuDto;// 智能教辅试题数据
	/**
	 * Replaced with an empty array on every tab switch and after each submit dialog, so answers
	 * never carry over between modules.
	 */
	public JSONArray answerArray;// 当前练习的作答记录

	/**
	 * Report page address from the last successful message 5; openReport passes it to
	 * ManualReport.
	 */
	public String htmlUrl;

	private RadioGroup tabGroup;// 控制 四个切换页面的radioGroup
	/**
	 * Begun once in initViews and committed once in commitFragments; a FragmentTransaction can be
	 * committed only once, so all four replace calls must go into this one commit.
	 */
	private FragmentTransaction fragmentTransaction;// Fragment的事务管理对象
	private FragmentManager fragmentManager;// Fragment的管理工具类
	private VideoFragment videoFragment;// 视频练习
	private QiangHuaFragment qiangHuaFragment;// 强化练习
	private KaoDianFragment kaoDianFragment;// 考点答题的对象
	private LiTiFragment liTiFragment;// 例题辅导
	private String url; // 初始化界面的url
	private RadioButton videoButton; // 视频练习按钮
	private RadioButton litiButton; // 例题辅导按钮
	private RadioButton qiangHuaButton; // 强化练习按钮
	private RadioButton kaoDianButton; // 考点答题按钮
	private String submitBody;
	/**
	 * Set true only by a successful message 3; canSwitchTab then lets the user leave without the
	 * submit prompt, and onResume uses it to clear the finished practice.
	 */
	public boolean submitted = false; // 是否已提交作答结果

	/**
	 * Comma-joined ids built in refresh, e.g. kaodian ids 3 and 7 give "3,7"; it is sent unchanged
	 * with every kaodian request.
	 */
	private String kaoDianIds = "";// 考点模块 考点的id 1,2,3,4,5这种格式
	private String kaoDianRequest; // 考点模块 请求的字符串
	private String reportRequest;
	/**
	 * Incremented once per kaodian answer actually sent; the offline early return in submitAnswer
	 * skips it.
	 */
	private int answerCount = 0;// 已经答题的考点数目
	private int clickCount = 0; // 点击次数
	/**
	 * Replaced by each state "1" reply or by refresh key 200; submitAnswer and requestReport read
	 * the question's ids from it.
	 */
	public ZhiNengjiaofuKaodianDto kaoDianDto = new ZhiNengjiaofuKaodianDto();// 当前考点题目
	/**
	 * Counts message-4 replies and is reset when the fragments are committed.
	 */
	private int requestCount = 0; // 考点模块 收到的请求结果数
	public String kaoDianNames = ""; // 考点的名字
	/**
	 * Counts consecutive state "0" replies: the first five raise it from 0 to 5 silently, a sixth
	 * shows the "no questions found" toast, and any state "1" reply resets it.
	 */
	private int retryCount = 0; // 重试的次数
	/******************** 各个模块的开关 ********************/
	private boolean litiEnabled = true; // true表示例题辅导开启 false为关闭
	/**
	 * The four module switches start true; updateTabVisibility only ever clears them, and
	 * commitFragments and message 7 read them.
	 */
	private boolean videoEnabled = true; // true表示视频练习开启 false为关闭
	private boolean kaoDianEnabled = true; // true表示考点开启 false为关闭
	private boolean qiangHuaEnabled = true; // true表示强化开启 false为关闭
	/**
	 * 题目总数
	 */
	private int totalQuestions = 0;
	private boolean finished = false;
	/**
	 * Last tab id the user picked; message 9 replays it after the submit dialog closes.
	 */
	private int checkedId = -1;
	/**
	 * Set by a successful report reply; onResume then swaps the kaodian question view for its
	 * point list.
	 */
	private boolean reportReady = false;
	private boolean kaoDianStarted = false;
	private boolean firstResume = true;
	/**
	 * Set when the user cancels leaving the diagnosis, so the next switch to kaodian keeps the
	 * current question instead of posting message 12 for a new diagnosis.
	 */
	private boolean restoreKaoDian = false;
	/**
	 * Once the server reports state "2", leaving the kaodian tab no longer asks for confirmation.
	 */
	private boolean diagnosisEnded = false;
	/**
	 * Number of kaodian questions received in this diagnosis; leaving asks for confirmation only
	 * when it is above 1.
	 */
	private int questionIndex = 0; // 用来控制提前退出诊断
	/**
	 * Ticks of the message-7 wait; at 15 the progress dialog is dismissed regardless of progress.
	 */
	private int waitTicks = 0;

	// 网络状态 1正常 0无网络
	public int networkState = 1;

	// 处理网络结果与定时检查的消息
	public Handler handler = new Handler() {
		// The handler was built with the no-argument constructor during activity construction, so
		// it is bound to the main looper; worker threads post here so the UI changes run on the
		// main thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 is this class's own message code: 3, 4 and 5 carry worker-thread responses in
			// obj, while 7, 11, 12 and 15 are polling loops that re-post themselves.
			switch (msg.arg1) {
			// Shows the server's message text; a body that does not parse as JSON is dropped
			// without feedback.
			case 2:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					showToast(json.getString("message"));
				} catch (JSONException e) {
				}
				break;
			// Reply to submitAnswers: on state "1" the report opens with the stored reportFromTo
			// and submitted becomes true, otherwise only the server message is shown.
			case 3:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					if ("1".equals(json.getString("state"))) {
						showToast(json.getString("message"));
						Intent intent = new Intent(WisdomActivity.this, ManualReport.class);
						intent.putExtra("html", json.getString("htmljsurl"));
						intent.putExtra("fromTo", reportFromTo);
						startActivity(intent);
						submitted = true;
					} else {
						showToast(json.getString("message"));
					}
				} catch (JSONException e) {
					showToast("操作失败，请稍后重试!");
				}
				break;
			case 4: {
				// Reply to requestKaoDian or submitAnswer; the progress dialog shown by
				// requestKaoDian is dismissed on every reply.
				ZhiNengjiaofuKaodianDto dto = DataService.parseKaodianQuestion(msg.obj.toString());
				requestCount++;
				progressDialog.dismiss();
				Log.e("bug", dto.toString());
				if ("0".equals(dto.getState())) {
					if (retryCount < 5) {
						retryCount++;
					} else {
						showToast("未搜索到试题！");
					}
				}
				// A new question: it becomes kaoDianDto, its arrival time is recorded for dtime,
				// and the break skips the state "2" check below.
				if ("1".equals(dto.getState())) {
					questionIndex++;
					questionTime = System.currentTimeMillis();
					retryCount = 0;
					kaoDianDto = dto;
					kaoDianFragment.showQuestion();
					break;
				}
				// Diagnosis finished: questionIndex returns to 0 and the report request is sent,
				// whose reply arrives as message 5.
				if ("2".equals(dto.getState())) {
					diagnosisEnded = true;
					questionIndex = 0;
					showToast("诊断结束，获取报告中。。。");
					requestReport();
				}
				break;
			}
			// Reply to requestReport; on success the report address is kept in htmlUrl and opened
			// with fromTo 3.
			case 5:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					if ("1".equals(json.getString("state"))) {
						showToast(json.getString("message"));
						reportReady = true;
						htmlUrl = json.getString("htmljsurl");
						openReport();
					} else {
						showToast(json.getString("message"));
					}
				} catch (JSONException e) {
					showToast("操作失败，请稍后重试!");
				}
				break;
			// Started by refresh after the package loads and re-posted each second; it ends when
			// neither kaodian nor liti is enabled, when answeredCount reaches 2 × totalQuestions
			// (8 questions need 16), or on the fifteenth tick, about 14 seconds after the first,
			// which runs at once.
			case 7: {
				if (!kaoDianEnabled && !litiEnabled) {
					progressDialog.dismiss();
					break;
				}
				if (answeredCount == totalQuestions * 2) {
					progressDialog.dismiss();
					break;
				}
				waitTicks++;
				if (waitTicks == 15) {
					progressDialog.dismiss();
					break;
				}
				Message next = Message.obtain();
				next.arg1 = 7;
				Log.e("num", answeredCount + "=======" + totalQuestions);
				handler.sendMessageDelayed(next, 1000L);
				break;
			}
			// Continues the tab change the submit dialog interrupted; it calls switchTab directly
			// because canSwitchTab would prompt again, as submitted is not yet set while the
			// submission is still in flight.
			case 9:
				switchTab(checkedId);
				break;
			// Posted by commitFragments when liti is the first tab; since the commit runs
			// asynchronously the fragment's commit button may not exist yet, so this retries every
			// second until it does.
			case 11: {
				if (liTiFragment != null && liTiFragment.commitButton != null) {
					liTiFragment.updateCommitButton();
					break;
				}
				Message next = Message.obtain();
				next.arg1 = 11;
				handler.sendMessageDelayed(next, 1000L);
				break;
			}
			// Retries each second until the package has loaded, then starts a diagnosis only under
			// the same conditions refresh uses to build kaoDianIds, so the request never goes out
			// with empty ids.
			case 12: {
				if (zhiNengjiaofuDto != null) {
					if (zhiNengjiaofuDto.getKaoDians() != null
							&& zhiNengjiaofuDto.getKaoDians().size() > 0
							&& !"01".equals(zhiNengjiaofuDto.getCourseId())
							&& !"07".equals(zhiNengjiaofuDto.getCourseId())) {
						requestKaoDian();
					}
					break;
				}
				Message next = Message.obtain();
				next.arg1 = 12;
				handler.sendMessageDelayed(next, 1000L);
				break;
			}
			// Started by loadData and repeated every 2 seconds; going offline disables all four
			// tabs and pauses the video, and recovery first re-enables all four, then
			// updateTabVisibility disables again the ones the package does not allow.
			case 15: {
				if (!NetUtil.isNetworking(WisdomActivity.this)) {
					showToast(getString(R.string.NoInternet));
					networkState = 0;
					videoButton.setEnabled(false);
					litiButton.setEnabled(false);
					qiangHuaButton.setEnabled(false);
					kaoDianButton.setEnabled(false);
					if (VideoFragment.getPlayer() != null) {
						VideoFragment.getPlayer().pause();
					}
				} else if (networkState == 0) {
					networkState = 1;
					videoButton.setEnabled(true);
					litiButton.setEnabled(true);
					qiangHuaButton.setEnabled(true);
					kaoDianButton.setEnabled(true);
					updateTabVisibility();
				}
				Message next = Message.obtain();
				next.arg1 = 15;
				handler.sendMessageDelayed(next, 2000L);
				break;
			}
			default:
				break;
			}
		}
	};

	public interface QuestionCallback {
		void onQuestion(ZNJFTiMU question);
	}

	public interface JsonCallback {
		void onJson(JSONObject json);
	}

	/**
	 * Restores the package from the bundle first; the layout must be set before initViews looks up
	 * views, and initViews must set url before loadData reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		if (savedInstanceState != null) {
			//从bundle恢复
			zhiNengjiaofuDto = (ZhiNengjiaofuDto) savedInstanceState.getSerializable("zhiNengjiaofuDto");
		}
		BaseSetContentView(R.layout.activity_wisdom);
		initViews();
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//bundle中需要使用Serializable存储
		outState.putSerializable("zhiNengjiaofuDto", zhiNengjiaofuDto);
	}

	/**
	 * Points the shared Const.GET_ZNJF at this url before requesting with key 188, the key refresh
	 * handles; the network loop starts even when no request is sent.
	 */
	private void loadData() {
		setMimgTitle(R.drawable.zhinengjiaofusmart_title);
		if (NetUtil.isNetworking(this) && !TextUtils.isEmpty(url)) {
			Const.GET_ZNJF = url;
			getData_new(new HashMap<>(), 188);
		}
		Message message = Message.obtain();
		message.arg1 = 15;
		handler.sendMessage(message);
	}

	/**
	 * Creates the fragments, binds views and rewrites url so that its cid part is URL-encoded.
	 */
	private void initViews() {
		answerArray = new JSONArray();
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		tabGroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
		videoButton = (RadioButton) findViewById(R.id.video);
		litiButton = (RadioButton) findViewById(R.id.liti);
		qiangHuaButton = (RadioButton) findViewById(R.id.qianghua);
		kaoDianButton = (RadioButton) findViewById(R.id.kaodian);
		videoLayout = (LinearLayout) findViewById(R.id.ll_video);
		litiLayout = (LinearLayout) findViewById(R.id.ll_liti);
		qiangHuaLayout = (LinearLayout) findViewById(R.id.ll_qianghua);
		kaoDianLayout = (LinearLayout) findViewById(R.id.ll_kaodian);
		videoFragment = new VideoFragment();
		qiangHuaFragment = new QiangHuaFragment();
		kaoDianFragment = new KaoDianFragment();
		liTiFragment = new LiTiFragment();
		currentFragment = videoFragment;
		url = getIntent().getStringExtra("url");
		// The url must contain "=" before "&from", or these substring calls throw; e.g. "a?k=x
		// y&from=1" gives the tail "&from=1" and the cid "x y".
		String af = url.substring(url.indexOf("&from"));
		cid = url.substring(url.indexOf("=") + 1, url.indexOf("&from"));
		try {
			encodedCid = URLEncoder.encode(cid, "UTF-8"); // 编码
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Rebuilt as everything through the first "=", plus the encoded cid, plus the tail, so the
		// example becomes "a?k=x+y&from=1".
		url = url.substring(0, url.indexOf("=") + 1);
		url = url + encodedCid + af;
		cid = encodedCid;
		Log.e("url", url + "cid:" + cid);
		tabGroup.setOnCheckedChangeListener(this);
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});


		// Marks the first load so the first onResume skips its refresh work; onResume then sets
		// the flag back to false.
		mSharedPreferencesEditor.putBoolean("isFirstLoading", true);
		mSharedPreferencesEditor.commit();
	}

	/**
	 * 强制退出
	 */
	private void showExitDialog() {
		// The dialog cannot be dismissed by touching outside it; only confirm finishes the
		// activity, cancel just closes it.
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(getResources().getString(
				R.string.notice));
		dialog.setMessage(getResources().getString(
				R.string.goback));
		dialog.setConfirmButton(
				getResources().getString(
						R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						WisdomActivity.this.finish();
					}
				});
		dialog.setCancelButton(
				getResources().getString(
						R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.setMessageTextSize(18f);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key opens the same exit confirmation as the title-bar back button;
			// super.onKeyDown is not called for any key.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}

	/**
	 * 提交四个模块的fragment
	 */
	private void commitFragments() {
		// Chooses the first enabled module in the order video, liti, qianghua, kaodian; checking a
		// radio button fires onCheckedChanged, which then shows that module's layout.
		if (videoEnabled) {
			fragmentTransaction.replace(R.id.ll_video, videoFragment);
			currentFragment = videoFragment;
		} else if (litiEnabled) {
			litiButton.setChecked(true);
			Message message = Message.obtain();
			message.arg1 = 11;
			handler.sendMessage(message);
			currentFragment = liTiFragment;
		} else if (qiangHuaEnabled) {
			qiangHuaButton.setChecked(true);
			currentFragment = qiangHuaFragment;
		} else if (kaoDianEnabled) {
			kaoDianButton.setChecked(true);
			currentFragment = kaoDianFragment;
		}
		// For course "07" only the video fragment is attached, matching updateTabVisibility hiding
		// the other three buttons for that course.
		if (!"07".equals(zhiNengjiaofuDto.getCourseId())) {
			fragmentTransaction.replace(R.id.ll_liti, liTiFragment);
			fragmentTransaction.replace(R.id.ll_qianghua, qiangHuaFragment);
			fragmentTransaction.replace(R.id.ll_kaodian, kaoDianFragment);
		}
		requestCount = 0;
		fragmentTransaction.commit();
		// With video first, the other practices' commit buttons are disabled if their views
		// already exist; the null checks cover views not yet created because the commit is
		// asynchronous.
		if (currentFragment == videoFragment) {
			if (liTiFragment != null) {
				if (liTiFragment.commitButton != null) {
					liTiFragment.commitButton.setEnabled(false);
				}
			}
			if (qiangHuaFragment != null) {
				if (qiangHuaFragment.commitButton != null) {
					qiangHuaFragment.commitButton.setEnabled(false);
				}
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Saved before any check so message 9 can replay this choice once a submit dialog closes.
		this.checkedId = checkedId;
		if (NetUtil.isNetworking(this)) {
			if (canSwitchTab()) {
				switchTab(checkedId);
			}
		} else {
			showToast(getString(R.string.NoInternet));
		}

	}

	/**
	 * 切换页面: 切换RadioGroup并刷新相应布局
	 * 
	 * @param checkedId
	 */
	private void switchTab(int checkedId) {
		// Leaving kaodian sets currentFragment to the destination first, then either asks for
		// confirmation (diagnosis still running and more than one question received) or calls
		// itself again; the second call no longer sees kaodian as current and takes the normal
		// branch.
		switch (checkedId) {
		/* 视频练习 */
		case R.id.video:
			if (currentFragment == kaoDianFragment) {
				currentFragment = videoFragment;
				if (!diagnosisEnded) {
					if (questionIndex > 1) {
						showConfirmDialog(1, "");
					} else {
						switchTab(R.id.video);
					}
				} else {
					switchTab(R.id.video);
				}
				break;
			}
			currentFragment = videoFragment;
			// Each module starts with an empty answer record.
			answerArray = new JSONArray();
			// 显示当前布局，隐藏其他试卷布局
			if (videoLayout != null) {
				videoLayout.setVisibility(View.VISIBLE);
			}
			if (litiLayout != null) {
				litiLayout.setVisibility(View.GONE);
			}
			if (qiangHuaLayout != null) {
				qiangHuaLayout.setVisibility(View.GONE);
			}
			if (kaoDianLayout != null) {
				kaoDianLayout.setVisibility(View.GONE);;
			}
			// Returning to the video tab resumes playback and shows the pause icon.
			if (VideoFragment.getPlayer() != null) {
				VideoFragment.getPlayer().start();
				videoFragment.getPlayButton().setImageResource(
						R.drawable.btn_pause);
			}

			break;
		case R.id.liti:
			if (currentFragment == kaoDianFragment) {
				currentFragment = liTiFragment;
				if (!diagnosisEnded) {
					if (questionIndex > 1) {
						showConfirmDialog(1, "");
					} else {
						switchTab(R.id.liti);
					}
				} else {
					switchTab(R.id.liti);
				}
				break;
			}
			currentFragment = liTiFragment;
			answerArray = new JSONArray();
			// 显示当前布局，隐藏其他试卷布局
			if (videoLayout != null) {
				videoLayout.setVisibility(View.GONE);
			}
			if (litiLayout != null) {
				litiLayout.setVisibility(View.VISIBLE);
			}
			if (qiangHuaLayout != null) {
				qiangHuaLayout.setVisibility(View.GONE);
			}
			if (kaoDianLayout != null) {
				kaoDianLayout.setVisibility(View.GONE);
			}

			if (liTiFragment != null) {
				if (liTiFragment.commitButton != null) {
					liTiFragment.updateCommitButton();
				}
			}
			if (VideoFragment.getPlayer() != null) {
				VideoFragment.getPlayer().pause();
			}
			// Puts the liti fragment's saved answers back on screen after the switch.
			liTiFragment.restoreAnswers();
			break;
		case R.id.qianghua:
			if (currentFragment == kaoDianFragment) {
				currentFragment = qiangHuaFragment;
				if (!diagnosisEnded) {
					if (questionIndex > 1) {
						showConfirmDialog(1, "");
					} else {
						switchTab(R.id.qianghua);
					}
				} else {
					switchTab(R.id.qianghua);
				}
				break;
			}
			currentFragment = qiangHuaFragment;
			answerArray = new JSONArray();
			// 显示当前布局，隐藏其他试卷布局
			if (videoLayout != null) {
				videoLayout.setVisibility(View.GONE);
			}
			if (litiLayout != null) {
				litiLayout.setVisibility(View.GONE);
			}
			if (qiangHuaLayout != null) {
				qiangHuaLayout.setVisibility(View.VISIBLE);
			}
			if (kaoDianLayout != null) {
				kaoDianLayout.setVisibility(View.GONE);
			}
			if (qiangHuaFragment != null) {
				if (qiangHuaFragment.commitButton != null) {
					qiangHuaFragment.updateCommitButton();
				}
			}
			if (VideoFragment.getPlayer() != null) {
				VideoFragment.getPlayer().pause();
			}
			qiangHuaFragment.restoreAnswers();
			break;
		/* 考点 */
		case R.id.kaodian:
			// A diagnosis left after only its first question is not counted, so the restarted
			// request numbers its first question as 1 again.
			if (questionIndex == 1) {
				questionIndex = 0;
			}
			// Offline, the previously visible tab's button is re-checked so the selection matches
			// what is shown.
			if (!NetUtil.isNetworking(mContext)) {
				showToast("网络异常，请检查设备是否已连接网络"); // 给出错误提示
				if (currentFragment == videoFragment) {
					videoButton.setChecked(true);
				} else if (currentFragment == liTiFragment) {
					litiButton.setChecked(true);
				} else if (currentFragment == qiangHuaFragment) {
					qiangHuaButton.setChecked(true);
				}
				break;
			}
			currentFragment = kaoDianFragment;
			answerArray = new JSONArray();
			// 显示当前布局，隐藏其他试卷布局
			if (videoLayout != null) {
				videoLayout.setVisibility(View.GONE);
			}
			if (litiLayout != null) {
				litiLayout.setVisibility(View.GONE);
			}
			if (qiangHuaLayout != null) {
				qiangHuaLayout.setVisibility(View.GONE);
			}
			if (kaoDianLayout != null) {
				kaoDianLayout.setVisibility(View.VISIBLE);
			}
			if (VideoFragment.getPlayer() != null) {
				VideoFragment.getPlayer().pause();
			}

			// A new diagnosis is requested through message 12 unless this switch comes from
			// cancelling the leave dialog, in which case the flag is consumed and the current
			// question stays.
			if (!restoreKaoDian) {
				Message message1 = Message.obtain();
				message1.arg1 = 12;
				handler.sendMessage(message1);
			} else {
				restoreKaoDian = false;
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps video from playing while the activity is in the background.
		if (VideoFragment.getPlayer() != null) {
			VideoFragment.getPlayer().pause();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops every queued message, which ends the self-rescheduling loops 7, 11, 12 and 15.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 是否 可以切换页面 ，如果有未提交的 弹出Dialog，防止误触直接切换流失
	 * 
	 * @return
	 */
	private boolean canSwitchTab() {
		// Leaving liti or qianghua with answers that are not submitted shows the submit dialog and
		// returns false; the dialog's buttons later finish the switch through message 9.
		if (currentFragment == liTiFragment) {
			if (submitted || liTiFragment.getAnsweredCount() == 0) {
				// 提交过后，就不需要再次提交了
				return true;
			} else {
				showSubmitDialog("您已完成了" + liTiFragment.getAnsweredCount()
						+ "道例题和习题，是否提交您的作答结果？", true);
				return false;
			}
		} else if (currentFragment == qiangHuaFragment) {
			if (submitted || qiangHuaFragment.getAnsweredCount() == 0) {
				// 提交过后，就不需要再次提交了
				return true;
			} else {
				showSubmitDialog("您已完成了" + qiangHuaFragment.getAnsweredCount()
						+ "道强化练习题，是否提交您的作答结果？", false);
				return false;
			}
		} else {
			// From video or kaodian the switch is always allowed, and the practice commit buttons
			// are disabled if they exist.
			if (liTiFragment != null) {
				if (liTiFragment.commitButton != null) {
					liTiFragment.commitButton.setEnabled(false);
				}
			}
			if (qiangHuaFragment != null) {
				if (qiangHuaFragment.commitButton != null) {
					qiangHuaFragment.commitButton.setEnabled(false);
				}
			}
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("AAA","onResume");
		// Skipped on the first resume after initViews; later resumes, such as returning from
		// ManualReport, reload a missing package and reset a practice that has been submitted.
		if (!mSharedPreferences.getBoolean("isFirstLoading",true)) {
			if (zhiNengjiaofuDto==null){
				loadData();
			}
			// After a diagnosis report has been opened, returning shows the kaodian point list
			// instead of the last question.
			if (currentFragment == kaoDianFragment && reportReady == true) {
				kaoDianFragment.rootView.setVisibility(View.GONE);
				kaoDianFragment.submitLayout.setVisibility(View.VISIBLE);
				kaoDianFragment.showKaoDianList();
			}
			if (currentFragment == liTiFragment) {
				// After a submission the practice is cleared so the user can answer it again from
				// scratch.
				if (submitted) {
					answerArray = new JSONArray();
					liTiFragment.answeredCount = 0;
					if (liTiFragment != null) {
						if (liTiFragment.commitButton != null) {
							liTiFragment.updateCommitButton();
						}
					}
					liTiFragment.restoreAnswers();
				}
			} else if (currentFragment == qiangHuaFragment) {
				if (submitted) {
					answerArray = new JSONArray();
					qiangHuaFragment.answeredCount = 0;
					if (qiangHuaFragment != null) {
						if (qiangHuaFragment.commitButton != null) {
							qiangHuaFragment.updateCommitButton();
						}
					}
					qiangHuaFragment.restoreAnswers();
				}
			}
		}
		// Runs on every resume, including the first one.
		videoFragment.reloadVideos();
		firstResume = false;
		mSharedPreferencesEditor.putBoolean("isFirstLoading", false);
		mSharedPreferencesEditor.commit();
	}

	/**
	 * 提交时Dialog
	 * 
	 * @param message
	 * @param liTi
	 *            true为例题辅导 false为强化练习
	 */
	private void showSubmitDialog(String message, final boolean liTi) {
		// Both buttons reset the module's answered count and post message 9 to carry on to the tab
		// in checkedId; only "是" sends the answers first.
		try {
			final MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle(getResources().getString(R.string.notice));
			dialog.setMessageTextSize(18f);
			dialog.setCancelable(false);
			dialog.setMessage(message);
			dialog.setConfirmButton("是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// 提交后，就不需要再次提交了
							if (liTi) {
								// Seconds since the fragment started, e.g. 95400 ms elapsed gives
								// 95; both modules submit with dType "1" and fromTo 1.
								int time = (int) ((System.currentTimeMillis() - liTiFragment
										.getStartTime()) / 1000);
								Log.e("jos", "1:" + answerArray.toString());
								submitAnswers(time, liTiFragment
										.getAnsweredCount(), "1", answerArray, 1);
								liTiFragment.answeredCount = 0;
							} else {
								int time = (int) ((System.currentTimeMillis() - qiangHuaFragment
										.getStartTime()) / 1000);
								submitAnswers(time, qiangHuaFragment
										.getAnsweredCount(), "1", answerArray, 1);
								qiangHuaFragment.answeredCount = 0;
							}
							Message message = Message.obtain();
							message.arg1 = 9;
							handler.sendMessage(message);
							// Safe to replace here because submitAnswers already turned the old
							// array into a string in submitBody.
							answerArray = new JSONArray();
						}
					});
			dialog.setCancelButton("否",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog1, int which) {
							dialog.dismiss();
							if (liTi) {
								liTiFragment.answeredCount = 0;
							} else {
								qiangHuaFragment.answeredCount = 0;
							}
							answerArray = new JSONArray();
							Message message = Message.obtain();
							message.arg1 = 9;
							handler.sendMessage(message);
							answerArray = new JSONArray();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// param[0] is the request key and param[1] the parsed result.
		int key = (Integer) param[0];
		Object object = param[1];
		switch (key) {
		case 188:
			zhiNengjiaofuDto = (ZhiNengjiaofuDto) object;
			// updateTabVisibility must run before commitFragments, since commitFragments picks the
			// first tab from the enabled flags it sets.
			if (zhiNengjiaofuDto != null && zhiNengjiaofuDto.getSuccess().equals("true")) {
				updateTabVisibility();
				commitFragments();
				// Unlike updateTabVisibility, this sum requires all six question lists to be
				// non-null; e.g. sizes 2, 1, 3, 0, 2, 0 give 8.
				totalQuestions = zhiNengjiaofuDto.getqListJDKG().size()
						+ zhiNengjiaofuDto.getqListJDZG().size()
						+ zhiNengjiaofuDto.getqListLXKG().size()
						+ zhiNengjiaofuDto.getqListLXZG().size()
						+ zhiNengjiaofuDto.getqListQHKG().size()
						+ zhiNengjiaofuDto.getqListQHZG().size();
				Message message = new Message();
				message.arg1 = 7;
				handler.sendMessage(message);
				if (zhiNengjiaofuDto.getKaoDians() != null && zhiNengjiaofuDto.getKaoDians().size() > 0 && !"01".equals(zhiNengjiaofuDto.getCourseId())
						&&!"07".equals(zhiNengjiaofuDto.getCourseId())) {
					/*
					 * 本地缓存 考点的名字
					 */
					List<ZNJFTiMU> questionInfos = zhiNengjiaofuDto.getKaoDians();
					for (int i = 0; i < questionInfos.size(); i++) {
						kaoDianNames += questionInfos.get(i).getName() + ",";
					}
					// Names "A" and "B" build "A,B," and cutting at the last comma leaves "A,B";
					// the ids below drop their final character the same way.
					kaoDianNames = kaoDianNames.substring(0,
							kaoDianNames.lastIndexOf(","));
					/*
					 * 拼接考点的id
					 */
					for (int i = 0; i < questionInfos.size(); i++) {
						kaoDianIds += questionInfos.get(i).getId() + ",";
					}
					kaoDianIds = kaoDianIds.substring(0, kaoDianIds.length() - 1);
				}
			} else {
				// On failure the server's message is shown, or the no-internet text when it is
				// empty, and the screen closes; a null result leaves the screen open.
				if (zhiNengjiaofuDto != null) {
					if(!"".equals(zhiNengjiaofuDto.getMsg())){
						
						showToast(zhiNengjiaofuDto.getMsg());
					}else {					
						showToast(getString(R.string.NoInternet));
					}
					finish();
				}
			}
			break;
		case 200:
			kaoDianDto = (ZhiNengjiaofuKaodianDto) object;
			break;
		}
	}

	@SuppressWarnings("static-access")
	private void updateTabVisibility() {
		if (zhiNengjiaofuDto != null) {
			if ("4".equals(zhiNengjiaofuDto.getGradeId())) {
				kaoDianButton.setBackgroundResource(R.drawable.nokaodian);
				kaoDianButton.setEnabled(false);
				kaoDianEnabled = false;
			}
			if ("01".equals(zhiNengjiaofuDto.getCourseId())) {
				kaoDianButton.setVisibility(View.GONE);
			}
			if ("07".equals(zhiNengjiaofuDto.getCourseId())) {
				kaoDianButton.setVisibility(View.GONE);
				litiButton.setVisibility(View.GONE);
				qiangHuaButton.setVisibility(View.GONE);
			}
			if("2".equals(zhiNengjiaofuDto.getIsShowExam())){
				kaoDianButton.setBackgroundResource(R.drawable.nokaodian);
				kaoDianButton.setEnabled(false);
				kaoDianEnabled = false;
			}
			if("2".equals(zhiNengjiaofuDto.getIsShowQH())){
				qiangHuaButton.setBackgroundResource(R.drawable.noqianghua);
				qiangHuaButton.setEnabled(false);
				qiangHuaEnabled = false;
			}
			if("2".equals(zhiNengjiaofuDto.getIsShowVideo())){
				videoButton.setBackgroundResource(R.drawable.novideo);
				videoButton.setEnabled(false);
				videoEnabled = false;
			}
			if("2".equals(zhiNengjiaofuDto.getIsShowXT())){
				litiButton.setBackgroundResource(R.drawable.noliti);
				litiButton.setEnabled(false);
				litiEnabled = false;
			}
			
			// 判断哪些布局可以使用，哪些不可以
			if ((zhiNengjiaofuDto.getqListJDKG() == null || zhiNengjiaofuDto
					.getqListJDKG().size() == 0)
					&& (zhiNengjiaofuDto.getqListLXKG() == null || zhiNengjiaofuDto
							.getqListLXKG().size() == 0)
					&& (zhiNengjiaofuDto.getqListJDZG() == null || zhiNengjiaofuDto
							.getqListJDZG().size() == 0)
					&& (zhiNengjiaofuDto.getqListLXZG() == null || zhiNengjiaofuDto
							.getqListLXZG().size() == 0)) {
				litiEnabled = false;
				litiButton.setBackgroundResource(R.drawable.noliti);
				litiButton.setEnabled(false);
			}
			if ((zhiNengjiaofuDto.getqListQHKG() == null || zhiNengjiaofuDto
					.getqListQHKG().size() == 0)
					&& (zhiNengjiaofuDto.getqListQHZG() == null || zhiNengjiaofuDto
							.getqListQHZG().size() == 0)) {

				qiangHuaButton.setBackgroundResource(R.drawable.noqianghua);
				qiangHuaButton.setEnabled(false);
				qiangHuaEnabled = false;
			}
			if (zhiNengjiaofuDto.getVideos() == null
					|| zhiNengjiaofuDto.getVideos().size() == 0) {
				videoButton.setBackgroundResource(R.drawable.novideo);
				videoButton.setEnabled(false);
				videoEnabled = false;
			}
			if (zhiNengjiaofuDto.getKaoDians() == null
					|| zhiNengjiaofuDto.getKaoDians().size() == 0) {
				kaoDianButton.setBackgroundResource(R.drawable.nokaodian);
				kaoDianButton.setEnabled(false);
				kaoDianEnabled = false;
			}

		}
	}

	/**
	 * 
	 * @param kaoShiShiJian
	 *            答题用时(秒)
	 * @param numberRight
	 *            作答的题数
	 * @param dType
	 *            提交类型
	 * @param answers
	 *            作答记录
	 * @param fromTo
	 *            报告页面的来源
	 */
	public void submitAnswers(int kaoShiShiJian, int numberRight,
			String dType, JSONArray answers, int fromTo) {
		// The response arrives later as message 3, so the report source is kept in a field rather
		// than passed along.
		reportFromTo = fromTo;
		JSONObject json = new JSONObject();
		Log.e("jos", "2:" + answers.toString());
		try {
			json.put("userID",
					userID);
			json.put("courseID", zhiNengjiaofuDto.getCourseId());
			json.put("gradeFlag", zhiNengjiaofuDto.getGradeId());
			json.put("topicnum", numberRight + "");
			json.put("timecnt", kaoShiShiJian + "");
			json.put("zhangname", zhiNengjiaofuDto.getCatalogName());
			json.put("cid", cid);
			json.put("dtype", dType);
			json.put("quesInfo", answers);
			Log.e("jos", "3:" + answers.toString());
			Log.e("jos", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is frozen as a string here; the thread reads submitBody when it runs.
		submitBody = json.toString();
		// The HTTP post cannot run on the main thread, so it runs on a new thread and only the raw
		// result string crosses back through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (submitBody != null) {
					String result = HttpQuery.httpPostQuestinfo(Const.html,
							Const.htmlOk, submitBody.toString());
					Log.i("httpGetQuery", "结果:" + result);
					Message message = Message.obtain();
					message.obj = result;
					message.arg1 = 3;
					handler.sendMessage(message);
				} else {
					showToast("操作失败，请稍后重试!");
					progressDialog.dismiss();
				}
			}
		}).start();
	}

	public String getUserID() {
		return userID;
	}

	public String getCid() {
		return cid;
	}

	/**
	 * Opens the report with the fixed source value 3, whereas message 3 passes the value given to
	 * submitAnswers.
	 */
	public void openReport() {
		Intent intent = new Intent(this, ManualReport.class);
		intent.putExtra("html", htmlUrl);
		intent.putExtra("fromTo", 3);
		startActivity(intent);
	}

	/**
	 * The report is identified by the did of the last kaodian reply, with the time from diagnosis
	 * start to the last question's arrival in seconds; the reply is message 5.
	 */
	private void requestReport() {
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("did", kaoDianDto.getDid());
			json.put("time", (questionTime - startTime) / 1000 + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		reportRequest = json.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (reportRequest != null) {
					String result = HttpQuery.httpPostQuestinfo(Const.html,
							Const.GET_ZNJFREPORT, reportRequest);
					Log.i("httpGetQuery", "网址:" + Const.GET_ZNJFREPORT + "参数："
							+ kaoDianRequest);
					Log.i("httpGetQuery", "结果:" + result);
					Message message = Message.obtain();
					message.obj = result;
					message.arg1 = 5;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	private void requestKaoDian() {
		// Starting a diagnosis resets the timer, clears the fragment's previous state and shows
		// the progress dialog that message 4 dismisses.
		startTime = System.currentTimeMillis();
		kaoDianStarted = true;
		kaoDianFragment.clearState();
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("courseID", zhiNengjiaofuDto.getCourseId());
			json.put("gradeFlag", zhiNengjiaofuDto.getGradeId());
			json.put("kaodianID", kaoDianIds);
			json.put("cid", cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		kaoDianRequest = json.toString();
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (kaoDianRequest != null) {
					String result = HttpQuery.httpPostQuestinfo(Const.html,
							Const.GET_ZNJFKDZM, kaoDianRequest);
					Log.i("httpGetQuery", "网址:" + Const.GET_ZNJFKDZM + "参数："
							+ kaoDianRequest);
					// Parsed here on the worker thread for the log, then parsed again by message 4
					// on the main thread.
					ZhiNengjiaofuKaodianDto parsed = DataService.parseKaodianQuestion(result);
					Log.i("httpGetQuery", "结果:" + parsed.toString());
					Message message = Message.obtain();
					message.obj = result;
					message.arg1 = 4;
					handler.sendMessage(message);
				} else {
					showToast("操作失败，请稍后重试!");
					progressDialog.dismiss();
				}
			}
		}).start();
	}

	public void submitAnswer() {
		// Offline, the answer is dropped before answerCount changes and no request is made.
		if (!NetUtil.isNetworking(mContext)) {
			showToast("网络异常，请检查设备是否已连接网络"); // 给出错误提示
			return;
		}
		// Sends the current question's identifiers and the user's answer; the message-4 reply
		// carries the next question or state "2" to end the diagnosis.
		answerCount++;
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("courseID", zhiNengjiaofuDto.getCourseId());
			json.put("gradeFlag", zhiNengjiaofuDto.getGradeId());
			json.put("kaodianID", kaoDianIds);
			json.put("cid", cid);
			json.put("qtype", kaoDianDto.getQuestion_type());
			json.put("kid", kaoDianDto.getKid());
			json.put("answer", kaoDianDto.getAnswer());
			// dtime measures from diagnosis start to this question's arrival, not to the moment of
			// answering.
			json.put("dtime", (questionTime - startTime) / 1000 + "");
			json.put("df", kaoDianDto.getDf());
			json.put("examCode", kaoDianDto.getExamCode());
			json.put("lastQid", kaoDianDto.getLastQid());
			json.put("lastType", lastAnswer.getResult());
			json.put("did", kaoDianDto.getDid());
			json.put("last_answer", lastAnswer.getAnswer());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		kaoDianRequest = json.toString();
		Log.i("第二次", kaoDianRequest.toString());
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (kaoDianRequest != null) {
					String result = HttpQuery.httpPostQuestinfo(Const.html,
							Const.GET_ZNJFKDZM, kaoDianRequest);
					Log.i("httpGetQuery", "网址:" + Const.GET_ZNJFKDZM + "参数："
							+ kaoDianRequest);
					Log.i("httpGetQuery", "结果:" + result);
					Message message = Message.obtain();
					message.obj = result;
					message.arg1 = 4;
					handler.sendMessage(message);
				} else {
					showToast("操作失败，请稍后重试!");
					progressDialog.dismiss();
				}
			}
		}).start();
	}

	/**
	 * Only type 1 does anything beyond closing the dialog; types 2 and 6 are notices with one
	 * button, and any other type shows a dialog with only the title.
	 */
	public void showConfirmDialog(int type, String msg) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(getResources().getString(R.string.notice));
		switch (type) {
			case 1:// 退出考点
				dialog.setMessage("确定退出诊断？");
				dialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// switchTab already set currentFragment to the chosen destination,
								// so these checks re-run that switch; it now takes the normal
								// branch.
								if (currentFragment == videoFragment) {
									switchTab(R.id.video);
								}
								if (currentFragment == liTiFragment) {
									switchTab(R.id.liti);
								}
								if (currentFragment == qiangHuaFragment) {
									switchTab(R.id.qianghua);
								}
								questionIndex = 0;
							}
						});
				dialog.setCancelButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Going back to kaodian with restoreKaoDian set makes the
								// resulting switchTab keep the current question instead of
								// starting a new diagnosis.
								dialog.cancel();
								currentFragment = kaoDianFragment;
								restoreKaoDian = true;
								kaoDianButton.setChecked(true);
							}
						});
				break;
		case 2:// 没有答题
			if (msg.equals("")) {
				dialog.setMessage(getResources().getString(R.string.areyousurenodata));
			} else {
				dialog.setMessage(msg);
			}
			dialog.hideCancelButton();
			dialog.setConfirmButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			break;
		case 6:// 答案为“”不提交答案
			dialog.setMessage(getResources().getString(
					R.string.areyousuresubmitnoanswer));
			dialog.hideCancelButton();
			dialog.setConfirmButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			break;
		}

		dialog.setMessageTextSize(18f);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * A too-fast tap resets the options and sends nothing; otherwise a missing answer is replaced
	 * by result "1" with an empty answer so submitAnswer always has a lastAnswer.
	 */
	public void onSingleClick(View v) {
		clickCount++;
		if (Utils.isFastClick()) {
			Log.i("bug", "单选点击事件NO ,click_num= " + clickCount);
			showToast("请不要过快点击!");
			SingleSelect select = (SingleSelect) kaoDianFragment.questionContainer
					.findViewWithTag("singleSelect");
			select.resetOptions();
		} else {
			SingleSelect select = (SingleSelect) kaoDianFragment.questionContainer
					.findViewWithTag("singleSelect");
			lastAnswer = new EnglishAnswer();
			lastAnswer = select.onClick(v);
			if (lastAnswer == null) {
				lastAnswer = new EnglishAnswer();
				lastAnswer.setResult("1");
				lastAnswer.setAnswer("");
			}
			submitAnswer();
			Log.i("bug", "单选点击事件Y ,click_num= " + clickCount);
		}
	}

	/**
	 * Unlike single choice, an empty multi-choice answer is not sent; it shows notice 6 instead,
	 * and too-fast taps are ignored silently.
	 */
	public void onMultSubmitClick(View v) {
		clickCount++;
		if (Utils.isFastClick()) {
			Log.i("bug", "单选点击事件N ,click_num= " + clickCount);
		} else {
			MultiSelectSubmit select = (MultiSelectSubmit) kaoDianFragment.questionContainer
					.findViewWithTag("multiSelectSubmit");
			lastAnswer = new EnglishAnswer();
			lastAnswer = select.onMultSubmitClick();
			if (lastAnswer == null || lastAnswer.getAnswer() == null
					|| "".equals(lastAnswer.getAnswer())) {
				showConfirmDialog(6, "");
			} else {
				submitAnswer();
				Log.i("bug", "单选点击事件Y ,click_num= " + clickCount);
			}

		}
	}

	/**
	 * A null answer from the fill-in view is replaced by result "1" with an empty answer and still
	 * sent, like single choice.
	 */
	public void onBlankSubmitClick(View v) {
		clickCount++;
		if (Utils.isFastClick()) {
			Log.i("bug", "单选点击事件N ,click_num= " + clickCount);
		} else {
			BlankBaseSubmit select = (BlankBaseSubmit) kaoDianFragment.questionContainer
					.findViewWithTag("blankBaseSubmit");
			lastAnswer = new EnglishAnswer();
			lastAnswer = select.getEnglishAnswer();
			if (lastAnswer == null) {
				lastAnswer = new EnglishAnswer();
				lastAnswer.setResult("1");
				lastAnswer.setAnswer("");
			}
			submitAnswer();
			Log.i("bug", "单选点击事件Y ,click_num= " + clickCount);
		}
	}

	/**
	 * An empty judgement answer shows notice 6 instead of being sent.
	 */
	public void onJudgeSubmitClick(View v) {
		clickCount++;
		if (Utils.isFastClick()) {
			Log.i("bug", "单选点击事件N ,click_num= " + clickCount);
		} else {
			JudgeBase judge = (JudgeBase) kaoDianFragment.questionContainer
					.findViewWithTag("judgeBase");
			lastAnswer = new EnglishAnswer();
			lastAnswer = judge.getEnglishAnswer();
			if ("".equals(lastAnswer.getAnswer())) {
				showConfirmDialog(6, "");
			} else {
				submitAnswer();
				Log.i("bug", "单选点击事件Y ,click_num= " + clickCount);
			}

		}
	}

	public static Fragment getCurrentFragment() {
		return currentFragment;
	}
}
