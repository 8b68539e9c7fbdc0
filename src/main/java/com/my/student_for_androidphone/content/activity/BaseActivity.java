/*
 * Shared base for the app's screens. onCreate reads the saved login (userID, xueduan) from the
 * user_login_setting preferences. It installs a title-bar frame whose content area receives each
 * screen's layout. It registers the screen with MainService, the static open-screen list and
 * EventBus, and onDestroy undoes all of these. Requests go two ways: getData queues a CountedMap
 * on the one shared MainService, while getData_new and checkUpdateNew run on one background thread
 * and post the parsed result back to refresh(code, result) on the main thread. Subclasses override
 * refresh, getRequestReport and updateApp; the other methods are helpers for dialogs, behaviour
 * logging, module permissions stored as JSON in preferences, and Base64 encoding of files.
 */
package com.my.student_for_androidphone.content.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.dto.UserRoleInfo;
import com.my.student_for_androidphone.content.listener.ActivityRefresher;
import com.my.student_for_androidphone.content.listener.ReportRequestListener;
import com.my.student_for_androidphone.content.service.CountedMap;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.UrlUtil;
import com.my.student_for_androidphone.content.util.HttpQuery;
import com.my.student_for_androidphone.content.util.WritePadDialog;
import com.my.student_for_androidphone.content.view.AudioDialog;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.TipWebDialog;
import com.my.student_for_androidphone.content.view.UpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有页面的基类：标题栏框架、登录信息、网络请求（交给 MainService 或按 UrlUtil 直接请求）、
 * 提示框、行为记录、权限与体验次数。
 */
public class BaseActivity extends Activity implements ActivityRefresher {

	private static final String TAG = "BaseActivity";

	/** 所有打开着的页面，主页面连按两次返回时逐个关闭 */
	public static List<Activity> allActivity1 = new ArrayList<Activity>();

	/** 请求队列的服务对象，第一次用到时在主线程创建，它的 Handler 因此绑在主线程上 */
	private static MainService mainService;

	/** getData_new 的请求按顺序在这一个线程里执行 */
	private static final ExecutorService newRequestExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Set in onCreate; saveUserRoleData and saveUserLaveCount commit through this one shared
	 * editor.
	 */
	public Context mContext;
	public SharedPreferences mSharedPreferences;
	public SharedPreferences.Editor mSharedPreferencesEditor;
	/** 登录用户的 id，没有登录时为 "" */
	public String userID = "";
	/** 学段："2" 初中，"3" 高中 */
	public String xueduan = "";

	/** 请求进行中显示的等待框，页面在 refresh 中关闭它 */
	public ProgressDialog progressDialog;

	/** 报告轮询：httpTimerWork 开始，页面拿到报告后 cancel */
	public Timer httpTimer;
	/** 报告轮询已经过的秒数 */
	public int request_time = 0;

	/** 标题栏 */
	public RelativeLayout mrlTitle;
	public ImageView iv_help;
	public ImageView iv_book;
	private ImageButton mbtnBack;
	private ImageButton mbtnRight;
	private ImageView mimgTitle;
	private ImageView mbtnCaogao;
	private FrameLayout baseContent;
	private String helpHtml = "";

	/** 草稿纸，换题时重新建一张 */
	private WritePadDialog writePadDialog;
	private MessageDialog reportDialog;

	/** 头像等图片的内存缓存 */
	public MyLruCache myLruCache = new MyLruCache();

	/** 停留时间的开始与结束（毫秒） */
	private long startTime = 0, stopTime = 0;

	/**
	 * Bound to the main looper; requestNew and httpTimerWork use it to get from worker threads
	 * back to the UI thread, where refresh and dialogs must run.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 页面在前台 */
	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSharedPreferences = getSharedPreferences("user_login_setting", MODE_PRIVATE);
		mSharedPreferencesEditor = mSharedPreferences.edit();
		// Both default to "" when nothing has been saved, for example before the first login.
		userID = mSharedPreferences.getString("userID", "");
		xueduan = mSharedPreferences.getString("xueduan", "");

		// 标题栏框架，页面的布局由 BaseSetContentView 放到标题栏下面
		setContentView(R.layout.activity_base);
		mrlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		mbtnBack = (ImageButton) findViewById(R.id.btn_title_back);
		mimgTitle = (ImageView) findViewById(R.id.img_title);
		mbtnRight = (ImageButton) findViewById(R.id.btnRight);
		iv_help = (ImageView) findViewById(R.id.iv_help);
		iv_book = (ImageView) findViewById(R.id.iv_book);
		mbtnCaogao = (ImageView) findViewById(R.id.btn_caogao);
		baseContent = (FrameLayout) findViewById(R.id.base_content);

		mbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// helpHtml starts empty, so the help button does nothing until the screen calls
				// setHelpHtml.
				if (!TextUtils.isEmpty(helpHtml)) {
					new TipWebDialog(BaseActivity.this, helpHtml).show();
				}
			}
		});
		mbtnCaogao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pad is created lazily and then kept, so a drawing survives closing and
				// reopening it until getMbtnCaogao(true) drops it.
				if (writePadDialog == null) {
					writePadDialog = new WritePadDialog(BaseActivity.this);
				}
				writePadDialog.show();
			}
		});

		getMainService();
		MainService.addActivity(this);
		allActivity1.add(this);
		// EventBus needs the @Subscribe method below to register this class; onDestroy unregisters
		// so the bus stops delivering to a destroyed screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// 书本按钮只在设置了点击的页面（任务塔）显示
		iv_book.setVisibility(iv_book.hasOnClickListeners() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		// This stops report polling so the timer cannot post getRequestReport for a destroyed
		// screen; the progress dialog is dismissed before the window goes away.
		if (httpTimer != null) {
			httpTimer.cancel();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		MainService.removeActivity(this);
		allActivity1.remove(this);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/** 结果由各页面处理 */
	@Override
	public void refresh(Object... param) {
	}

	/** 学习时间提醒（FloatApplication 发出"弹出提示框"）：只在前台的页面弹出 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MessageEvent messageEvent) {
		if ("弹出提示框".equals(messageEvent.getMessage()) && resumed) {
			alertDialog("您已经连续学习很长时间了，休息一下吧！", false);
		}
	}

	/* ----------------------------- 标题栏 ----------------------------- */

	/** 把页面布局放到标题栏下面 */
	public void BaseSetContentView(int layoutResID) {
		// Clearing first lets a screen replace its layout by calling this again; attachToRoot true
		// adds the inflated tree directly to baseContent.
		baseContent.removeAllViews();
		getLayoutInflater().inflate(layoutResID, baseContent, true);
	}

	/** 页面内容的根视图 */
	public FrameLayout getMyBaseView() {
		return baseContent;
	}

	public void hideMrlTitle() {
		mrlTitle.setVisibility(View.GONE);
	}

	public void ShowMrlTitle() {
		mrlTitle.setVisibility(View.VISIBLE);
	}

	public void setMimgTitle(int resId) {
		mimgTitle.setImageResource(resId);
	}

	public ImageButton getMbtnBack() {
		return mbtnBack;
	}

	public void hideMbtnBack() {
		mbtnBack.setVisibility(View.GONE);
	}

	public ImageButton getMbtnRight() {
		return mbtnRight;
	}

	public void setMbtnRightImg(int resId) {
		mbtnRight.setImageResource(resId);
	}

	/** 帮助按钮打开的说明网页 */
	public void setHelpHtml(String url) {
		helpHtml = url;
	}

	/**
	 * 草稿纸按钮
	 * @param newPad 新的一题：下次点击时换一张空白草稿纸
	 */
	public ImageView getMbtnCaogao(boolean newPad) {
		if (newPad) {
			writePadDialog = null;
		}
		return mbtnCaogao;
	}

	/** 换题前先隐藏草稿纸按钮，需要它的题型再显示 */
	public void isViewEnable() {
		mbtnCaogao.setVisibility(View.GONE);
	}

	/* ----------------------------- 网络请求 ----------------------------- */

	private static MainService getMainService() {
		// The service is created on first use; because the field is static, one instance then
		// serves every screen for the life of the process.
		if (mainService == null) {
			mainService = new MainService();
		}
		return mainService;
	}

	/** 交给 MainService 排队请求，结果按请求号回到 refresh */
	public void getData(Map map, int count) {
		showProgress();
		getMainService().addTask(new CountedMap(count, map));
	}

	/** 按 UrlUtil 的地址与解析直接请求，结果回到本页面的 refresh */
	public void getData_new(Map map, int count) {
		showProgress();
		requestNew(map, count);
	}

	private void requestNew(final Map map, final int count) {
		// Requests from all screens share the single static thread, so a slow request delays every
		// later one, and results arrive in request order.
		newRequestExecutor.execute(new Runnable() {
			@Override
			public void run() {
				UrlUtil urlUtil = new UrlUtil();
				Object result = null;
				try {
					String url = urlUtil.getUrl(count);
					// The URL from UrlUtil is split at its last slash into base and endpoint, for
					// example "a/b/c.php" gives "a/b" and "c.php". A URL with no slash makes cut
					// -1, so substring throws and the catch leaves the result null.
					int cut = url.lastIndexOf('/');
					String response = HttpQuery.httpPostQuest(url.substring(0, cut), url.substring(cut + 1), map);
					result = urlUtil.getJsonResult(count, response);
				} catch (Exception e) {
					// Any failure (URL, network or parse) leaves result null, so refresh receives
					// (count, null) and each screen must check param[1].
					Log.e(TAG, "getData_new " + count, e);
				}
				final Object obj = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The result is dropped if the screen was destroyed while the request ran,
						// so refresh never touches a dead screen's views.
						if (!isDestroyed()) {
							refresh(count, obj);
						}
					}
				});
			}
		});
	}

	private void showProgress() {
		// One dialog is reused per screen. Cancelable lets the user dismiss the wait, but the
		// request still runs and refresh is still called.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(true);
		}
		// No dialog is shown for a screen that is already closing.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	/** 关闭等待框 */
	public void cancleDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 记录用户行为（xitong/xingwei.php），不显示等待框 */
	public void SendXingWei(String xname, String content, JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("sID", Const.sid);
		map.put("xname", xname);
		// Null content or json are sent as empty strings, so the map holds no null values.
		map.put("content", content == null ? "" : content);
		map.put("data", json == null ? "" : json.toString());
		getMainService().addTask(new CountedMap(250, map));
	}

	/** 开始计停留时间 */
	public void StartTime() {
		startTime = System.currentTimeMillis();
	}

	public void StopTime() {
		stopTime = System.currentTimeMillis();
	}

	/** 停留的秒数：开始到结束，还没结束时到现在 */
	public String jisuanTime() {
		// If StopTime has not run since StartTime, stopTime is older and the current time is used
		// instead. Integer division truncates, so 2 999 ms reports "2".
		long end = stopTime >= startTime ? stopTime : System.currentTimeMillis();
		return String.valueOf((end - startTime) / 1000);
	}

	/** 发送停留时间 */
	public void onSend(String xname) {
		// The clock stops first, so the time sent covers the span from the last StartTime up to
		// now.
		StopTime();
		JSONObject json = new JSONObject();
		try {
			json.put("time", jisuanTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		SendXingWei(xname, "", json);
	}

	/** 测评的结果在档案馆的报告中，由服务器记入，这里只留日志 */
	public void sendResultToDangAnGuan() {
		Log.i(TAG, "sendResultToDangAnGuan source=" + Const.CURRENT_SOURCE);
	}

	/** 每 5 秒再要一次报告，页面拿到报告后 cancel httpTimer */
	public void httpTimerWork() {
		// Cancelling any earlier timer keeps at most one polling loop per screen; the elapsed
		// count restarts from 0.
		if (httpTimer != null) {
			httpTimer.cancel();
		}
		request_time = 0;
		httpTimer = new Timer();
		// The first run is 5 s after scheduling and then every 5 s, on the Timer's own thread.
		// request_time goes 5, 10, 15 …, while the request itself is posted to the main thread.
		httpTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				request_time += 5;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The request is skipped once the screen is closing; the timer keeps
						// ticking until it is cancelled, which onDestroy does.
						if (!isFinishing()) {
							getRequestReport();
						}
					}
				});
			}
		}, 5000, 5000);
	}

	/** 再次请求报告，由各页面按自己的参数实现 */
	public void getRequestReport() {
		Log.i(TAG, "getRequestReport " + request_time);
	}

	/** 报告还没有生成：问用户是否再次获取 */
	public void showDialogForRepoet() {
		// Only one report prompt shows at a time; a call while it is showing does nothing.
		if (reportDialog != null && reportDialog.isShowing()) {
			return;
		}
		reportDialog = new MessageDialog(this);
		reportDialog.setTitle(R.string.notice);
		reportDialog.setMessage("报告正在生成，是否重新获取？");
		reportDialog.setMessageTextSize(18f);
		reportDialog.setCancelable(false);
		// Confirm asks for the report again through the screen's override; the cancel button has
		// no listener.
		reportDialog.setConfirmButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getRequestReport();
			}
		});
		reportDialog.setCancelButton("", null);
		reportDialog.show();
	}

	/** 服务器应答的缓存（ConfigCacheUtil），过期或没有时为 null */
	public static String getCache(String fileName) {
		return ConfigCacheUtil.getUrlCache(fileName, ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML);
	}

	public static void setCache(String fileName, String data) {
		ConfigCacheUtil.setUrlCache(data, fileName, "");
	}

	/* ----------------------------- 提示与对话框 ----------------------------- */

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 只有确定按钮的提示框
	 * @param isFinish 确定后关闭本页面
	 */
	public void alertDialog(String message, final boolean isFinish) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(message);
		dialog.setMessageTextSize(18f);
		dialog.setCancelable(false);
		// The dialog is not cancelable and its cancel button is hidden, so confirm is the only way
		// out; with isFinish true, confirm also closes the screen.
		dialog.setConfirmButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (isFinish) {
					finish();
				}
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	/** 任务说明：文字与语音 */
	public void inidialog_renwu() {
		final AudioDialog ad = new AudioDialog(this);
		ad.setTitle(getResources().getString(R.string.notice2));
		ad.setMessageTextSize(18f);
		ad.setCancelable(false);
		ad.setMessage(Const.RENWU_RENWUSHUOMING);
		// Empty text leaves the scroll area hidden. Audio is shown only when the saved audio value
		// is neither empty nor the literal string "null".
		if (!"".equals(Const.RENWU_RENWUSHUOMING)) {
			ad.showMessageScroll();
		}
		if (!"".equals(Const.RENWU_RENWUSHUOMING_AUDIO) && !"null".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
			ad.showAudioContainer();
		}
		ad.setTestListener(getResources().getString(R.string.look), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Playback and the horn animation are stopped only when a player exists, and then
				// the dialog closes.
				if (ad.voicePlayer != null) {
					ad.hornAnimation.stop();
					ad.voicePlayer.stop();
				}
				ad.dismiss();
			}
		});
		ad.show();
	}

	/** 购买：打开商城网页（MainActivity 保存的 mUrl） */
	public void shopDialog(final Activity activity) {
		// The URL is read when the dialog is built. An empty value shows a toast instead of
		// opening a browser.
		final String url = mSharedPreferences.getString("mUrl", "");
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(getResources().getString(R.string.areyousurebuy));
		dialog.setMessageTextSize(18f);
		dialog.setConfirmButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (TextUtils.isEmpty(url)) {
					showToast("商城暂不可用");
					return;
				}
				// The browser is started from the passed activity, which is also the dialog's
				// host.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		dialog.setCancelButton("", null);
		dialog.show();
	}

	/* ----------------------------- 版本更新 ----------------------------- */

	/** 检查新版本，结果以 code 回到 refresh */
	public void checkUpdateNew(int code) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("version", UpdateManager.getVerName(this));
		map.put("terminal", "a");
		// This calls requestNew directly instead of getData_new, so the update check shows no
		// waiting dialog.
		requestNew(map, code);
	}

	/** 再检查一次更新；显示更新框的页面覆盖它 */
	public void updateApp() {
		Log.i(TAG, "updateApp");
	}

	/** 按段比较版本号：两段都是数字时按数值，否则按字符串；空的已存版本排在任何版本之前 */
	protected int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "";
			String q = i < y.length ? y[i] : "";
			// Example: "1.10" against "1.9" has an equal first segment, then 10 > 9 numerically
			// gives a positive result, where plain string order would give a negative one. A
			// missing segment is "", so "1.2" against "1.2.0" compares "" with "0"; these are not
			// both digits, and "" sorts first. BigInteger avoids overflow on long digit runs.
			int c = (p.matches("\\d+") && q.matches("\\d+"))
					? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** 新版本提示框：立即更新时下载安装；强制更新被拒绝时再检查一次 */
	public void showDialogUpdate(final ReportDto dto) {
		// Only isforce 1 means forced; any other value makes the update optional.
		final boolean forced = dto.getIsforce() == 1;
		final ReportRequestListener listener = new ReportRequestListener() {
			@Override
			public void positiveButtonOnClick(android.app.Dialog dialog) {
				// The flag is set while an update is started here and cleared when the user
				// declines.
				Constants.UPDATEING = true;
				UpdateApkInfoDto info = new UpdateApkInfoDto();
				info.setUrl(dto.getA_url());
				info.setMustUpdate(forced);
				new UpdateAppManager(BaseActivity.this, this).checkUpdateInfo(info, BaseActivity.this);
			}

			@Override
			public void negativeButtonOnClick(android.app.Dialog dialog) {
				dialog.dismiss();
				Constants.UPDATEING = false;
				if (forced) {
					updateApp();
				}
			}
		};
		UpdateDialog dialog = new UpdateDialog(this, forced, listener);
		dialog.setVersion("V" + dto.getVersion_no());
		dialog.setMessage(dto.getComment());
		dialog.setCancelable(false);
		dialog.show();
	}

	/* ----------------------------- 输入与键盘 ----------------------------- */

	/** 触摸这个区域时收起键盘 */
	public void touchPinMuCloseJianPan(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return closeJianPan();
			}
		});
	}

	/** 收起键盘，不拦截触摸 */
	public boolean closeJianPan() {
		// With no focused view there is no window token, so nothing is hidden.
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		return false;
	}

	public String editTextGetString(EditText editText) {
		return editText.getText().toString().trim();
	}

	/** 确认密码与密码一致时显示对号，否则显示错号 */
	public void passwordRight(final EditText confirmEdit, final EditText passwordEdit, final TextView stateView) {
		confirmEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the confirm field is watched, and both values are trimmed, so trailing
				// spaces do not count as a difference; an empty confirm field hides the mark.
				String confirm = confirmEdit.getText().toString().trim();
				if (confirm.equals("")) {
					stateView.setVisibility(View.GONE);
				} else {
					boolean same = confirm.equals(passwordEdit.getText().toString().trim());
					stateView.setBackgroundResource(same ? R.drawable.retrieve_right : R.drawable.retrieve_wrong);
					stateView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/* 密码强度：字母、数字、其他符号（"_"）三类 */

	public boolean onlyEng(String s) {
		// Each pattern must match the whole string, so "" matches none of these checks. "Other"
		// means any character that is not an ASCII letter or digit, including spaces and Chinese
		// characters.
		return s.matches("[A-Za-z]+");
	}

	public boolean onlyNum(String s) {
		return s.matches("[0-9]+");
	}

	public boolean EngAnd_(String s) {
		// Needs a letter and a symbol and no digits: "ab_" is true, "ab_1" is false.
		return s.matches("(?=.*[A-Za-z])(?=.*[^A-Za-z0-9])[^0-9]+");
	}

	public boolean NumAnd_(String s) {
		// Needs a digit and a symbol and no letters: "12_" is true, "a12_" is false.
		return s.matches("(?=.*[0-9])(?=.*[^A-Za-z0-9])[^A-Za-z]+");
	}

	public boolean numAndEng(String s) {
		// Needs both letters and digits and nothing else: "a1" is true, "a1_" is false.
		return s.matches("(?=.*[0-9])(?=.*[A-Za-z])[A-Za-z0-9]+");
	}

	public boolean NumAndEng_(String s) {
		// All three kinds must appear, for example "a1_"; "." does not match line breaks.
		return s.matches("(?=.*[0-9])(?=.*[A-Za-z])(?=.*[^A-Za-z0-9]).+");
	}

	/* ----------------------------- 购买与权限 ----------------------------- */

	/** 已购买科目列表存成以逗号分隔的文字 */
	public String SceneList2String(List<String> list) {
		// Entries are joined as-is, so [math, physics] becomes "math,physics", the form checkBUYED
		// splits again.
		return TextUtils.join(",", list);
	}

	/** Const.BUYED 为空时从保存的已购买科目恢复 */
	public void checkBUYED() {
		// Values are restored only when the in-memory list is empty, so saved data never
		// overwrites a list already filled in this process.
		if (Const.BUYED.size() == 0) {
			String buyed = mSharedPreferences.getString("buyed", "");
			if (!"".equals(buyed)) {
				for (String subject : buyed.split(",")) {
					Const.BUYED.add(subject);
				}
			}
		}
	}

	/** 保存服务器给的模块权限（f1..f9 对应模块 0..8） */
	public void saveUserRoleData(UserRoleInfo roleInfo) {
		if (roleInfo != null) {
			// The roles are stored as Gson JSON; roleItem reads the roleList array by position, so
			// the order of that list defines the module index. commit writes synchronously.
			mSharedPreferencesEditor.putString("userRoleInfo", new Gson().toJson(roleInfo));
			mSharedPreferencesEditor.commit();
		}
	}

	/** 模块 index 的权限项，没有保存时为 null */
	private JsonObject roleItem(int index) {
		try {
			String saved = mSharedPreferences.getString("userRoleInfo", "");
			if ("".equals(saved)) {
				return null;
			}
			// Any problem (bad JSON, no roleList, index out of range) is caught and returned as
			// null, the same as nothing saved.
			JsonArray roles = JsonParser.parseString(saved).getAsJsonObject().getAsJsonArray("roleList");
			return roles.get(index).getAsJsonObject();
		} catch (Exception e) {
			Log.e(TAG, "roleItem " + index, e);
			return null;
		}
	}

	private static String roleValue(JsonObject item, String key) {
		// Missing keys and JSON null both read as "", so callers only test for the empty string.
		return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
	}

	/**
	 * 模块的使用权限："0" 没有权限，"1" 不限次数，"2" 限制次数，"3" 限制时间，"10000" 没有权限信息
	 */
	public String verificationUseful(int index) {
		JsonObject item = roleItem(index);
		if (item == null) {
			return "10000";
		}
		String use = roleValue(item, "f_use");
		// An item that exists but has no f_use counts as "0", which is different from "10000" when
		// nothing is saved at all.
		return "".equals(use) ? "0" : use;
	}

	/** 模块可用的次数 */
	public String verificationUsefulCount(int index) {
		JsonObject item = roleItem(index);
		String count = item == null ? "" : roleValue(item, "f_cnt");
		// Missing or non-numeric counts become "0"; for example "5" stays "5", while "" or "-1"
		// becomes "0".
		return count.matches("[0-9]+") ? count : "0";
	}

	/** 今天是否在模块可用的日期之内（yyyy-MM-dd） */
	public boolean verificationUsefulTime(int index) {
		JsonObject item = roleItem(index);
		if (item == null) {
			return false;
		}
		String from = roleValue(item, "f_date_from");
		String to = roleValue(item, "f_date_to");
		if ("".equals(from) || "".equals(to)) {
			return false;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		// yyyy-MM-dd strings sort in calendar order, so plain string comparison gives a range
		// check that includes both ends.
		return today.compareTo(from) >= 0 && today.compareTo(to) <= 0;
	}

	/** 体验版剩余次数 */
	public int getUserLaveCount(int index) {
		// The key is per module, for example laveCount3, and the value is 0 when it was never
		// saved.
		return mSharedPreferences.getInt("laveCount" + index, 0);
	}

	public void saveUserLaveCount(int index, int count) {
		mSharedPreferencesEditor.putInt("laveCount" + index, count);
		mSharedPreferencesEditor.commit();
	}

	/* ----------------------------- 文件上传 ----------------------------- */

	/** 拍的照片压成 jpg 后转 Base64 */
	public String changeImgToBase(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// decodeFile returns null for a missing or undecodable file, which gives "".
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole image is decoded into memory, then re-encoded as JPEG at quality 80; NO_WRAP
		// keeps the Base64 on one line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 文件原样转 Base64 */
	public String changewenjianToBase(String path) {
		try {
			InputStream in = new FileInputStream(new File(path));
			// Bytes are copied unchanged in 8 KB chunks. The inner finally closes the stream even
			// when a read fails, and any error returns "".
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "changewenjianToBase " + path, e);
			return "";
		}
	}

	/** 图片的内存缓存 */
	public static class MyLruCache {
		private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};

		public Bitmap getBitmapLruCache(String key) {
			return cache.get(key);
		}

		public void addBitmapCache(String key, Bitmap bitmap) {
			// A null key or bitmap is ignored, because LruCache.put throws on nulls.
			if (key != null && bitmap != null) {
				cache.put(key, bitmap);
			}
		}

		public void clearCache() {
			cache.evictAll();
		}
	}
}
