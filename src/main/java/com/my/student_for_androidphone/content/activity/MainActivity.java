/*
 * Home screen of a student app. onCreate picks a layout by screen width, wires the views and asks
 * for the user profile. Each onResume asks for home data, checks the stored login, checks for an
 * update and starts a 7-second timer that polls a task message count. Requests go out through
 * getData and getData_new with a numeric key, and refresh switches on that same key to update
 * labels, badges, shared preferences and static Const fields. Clicks pass a network check and then
 * a permission check in openModuleByCheck before a module activity starts.
 */
package com.my.student_for_androidphone.content.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CamreaActivity;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.FengShenBang.FengShenBangActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidphone.content.activity.Message.MessageActivity;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidphone.content.dto.BaiduPushDto;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.dto.NoTipBean;
import com.my.student_for_androidphone.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.ShoppingUser;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.service.BookDatabaseHelper;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.AgreementDialog;
import com.my.student_for_androidphone.content.view.BadgeView;
import com.my.student_for_androidphone.content.view.FloatApplication;
import com.my.student_for_androidphone.content.view.LuckyDialog;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.TipWebDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onClick below handles every view id in its switch, but of those ids only the profile photo is
 * given this listener in the shown code.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Module buttons and the badge targets; they are looked up in initViews, so both layout
	 * variants chosen in onCreate must contain these ids.
	 */
	private Button guoZiJianButton;// 国子监
	private Button fengShenBangButton;// 封神榜
	private Button dangAnGuanButton;// 档案馆
	private Button huiYiGuanButton;// 会议馆
	private Button lianGongFangButton;// 练功房
	private Button zhuangYuanLouButton;// 状元楼
	private Button yanWuChangButton;// 演武场
	private Button renWuTaButton;// 任务塔
	private Button settingButton;//设置
	private Button messageButton; // 信息
	private ImageView luckyPanImage;// 幸运大转盘
	// 学生信息
	private ImageView personPhoto;//头像
	private TextView nickNameText;
	private TextView levelText;
	private TextView fendouText;
	private TextView huiXueXingText;
	
	private RelativeLayout renWuTaLayout;
	private TextView messageCountText;
	private BadgeView renWuTaBadge;        // 任务塔消息数显示
	private BadgeView messageBadge;
	
	/**
	 * Type codes for showPermissionDialog, whose switch picks the message and the confirm action
	 * from them; openModuleByCheck and case 42 of refresh pass them in.
	 */
	private final int codeOne = 0x01;
	private final int codeTwo = 0x02;
	private final int codeThree = 0x03;
	private final int codeFour = 0x04;
	private final int codeFive = 0x05;
	private final int codeSix = 0x06;
	private final int codeSeven = 0x07;
	private final int codeEight = 0x08;
	
	/**
	 * onBackPressed shows the exit toast on the first press and finishes every activity in
	 * allActivity1 on the second.
	 */
	private int backPressCount = 0 ;

	// 提示框消息
	private String dialogMessage;
	
	/**
	 * Raw task count from the previous key 65 reply. It starts empty, so the first nonzero count
	 * shows the badge without asking again for the key 46 totals.
	 */
	private String lastMessageCount = "";// 上次任务塔消息条数
	
	/**
	 * Created by startPolling in onResume and cancelled in onPause. A cancelled java.util.Timer
	 * cannot schedule new tasks, so every resume needs a new instance.
	 */
	private Timer pollTimer;
	
	/**
	 * Set to true once onCreate has chosen a layout and bound the views.
	 */
	public boolean activityCreated=false;
	
	public String logTag="2015-07-10,MainActivity";
	/**
	 * Both bitmaps are written by toCircleBitmap; circleBitmap is also taken from myLruCache in
	 * case 6. onDestroy recycles both of them.
	 */
	Bitmap scaledBitmap;// 压缩后的bitmap
	
	Bitmap circleBitmap;
	
	private String agreeFlag;

	private String username;
	private String password;
	/**
	 * Reply of the key 391 shop login request; case 391 in refresh stores its shopFlag and mUrl.
	 */
	private ShoppingUser shoppingUser;
	/**
	 * Set only by the shop button, so a key 391 reply caused by fetchHomeData just stores
	 * preferences and opens no shop dialog.
	 */
	private boolean shopRequested;// 是否点击购物车按钮
	
	/**
	 * Static so logoutAndClear can clear the personInfo file through the editor that
	 * loadPersonInfo opened.
	 */
	public static SharedPreferences personInfoPrefs;
	
	public static SharedPreferences.Editor personInfoEditor;
	
	public static Boolean flag_set = false;
	
	/**
	 * Set by the key 358 reply and passed to SettingActivity as the "isNew" extra.
	 */
	private boolean hasUpdate = false;//是否有版本更新
	
	@Override
	public void onProvideAssistData(Bundle data) {
		super.onProvideAssistData(data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause assumes onResume ran first and created pollTimer. Nulling it drops the cancelled
		// timer, which startPolling replaces.
		pollTimer.cancel();
		pollTimer = null;
	}
	/**
	 * Guide flag from the profile reply (case 6); it is passed to TipWebDialog and a value of "0"
	 * opens the help dialog on its own.
	 */
	private String guideFlag;
	private TipWebDialog helpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Const.STARTTIME gets the wall-clock time in milliseconds at which this screen was
		// created.
		Const.STARTTIME = System.currentTimeMillis();
		myLruCache.clearCache();
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels;  
		int screenHeight = dm.heightPixels;  
		float density= dm.density;
		int densityDPI = dm.densityDpi;
		Log.i("bug", "width =" + screenWidth + ";height ="+ screenHeight + ";屏幕密度 =" + density + ";屏幕密度DPI =" + densityDPI);
		// Width is in physical pixels. A 2560 px wide screen gets activity_main and a 1920 px
		// screen gets activity_main2.
		if (screenWidth > 2000) {
			BaseSetContentView(R.layout.activity_main);
		} else {
			BaseSetContentView(R.layout.activity_main2);
		}
		
		
		activityCreated=true;
		
		initViews();
		
		// 获取更新信息
		Constants.UPDATEING = false;
		
		// The profile request (key 6) goes out once per creation, while the home data requests in
		// onResume repeat on every resume.
		fetchUserInfo();
	}
	
	@Override
	public void updateApp() {
		// Runs the same update check as onResume, with key 358, which case 358 of refresh handles.
		checkUpdateNew(358);
	}

	private final int codeNine = 0x09;
	/**
	 * Each tick only posts an empty message. pollHandler then sends the request on the thread that
	 * built the activity, so the timer thread never touches the views.
	 */
	private void startPolling(){
		pollTimer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				try {
					pollHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// First poll runs at once, then every 7000 ms (7 s) until onPause cancels the timer.
		pollTimer.schedule(task, 0, 7000);
	}
	
	/**
	 * The final block of refresh dismisses progressDialog only while this is true. fetchHomeData
	 * clears it before sending key 42 and case 42 sets it again, so earlier replies leave the
	 * dialog up.
	 */
	private boolean showProgress = false;
	@Override
	protected void onResume() {
		// Order on each resume: home data, start polling, login check, then an update check only
		// if Constants.UPDATEING is false.
		Log.d("***======***", "MainActivity--->onResume()");
		super.onResume();
		
		Const.CURRENT_SCREEN_YANWUCHANG = 0;
		
		fetchHomeData();
		// 启动轮询消息数操作
		startPolling();
		
		Constants.RIGHTANSWER = true;
		
		// 校验登录信息，失败则退出登录
		loadPersonInfo();
		
		// 获取更新信息
		if (!Constants.UPDATEING)
			checkUpdateNew(358);
	}
	
	/**
	 * Reopens the "setting_personInfo" file into the static fields, then sends the stored username
	 * and password under key 394. Case 394 logs out when the reply's success is anything but "1".
	 */
	private void loadPersonInfo() {
		personInfoPrefs = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
		personInfoEditor = personInfoPrefs.edit();
		
		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("username", mSharedPreferences.getString("username", ""));
		param.put("password", mSharedPreferences.getString("password", ""));
		getData(param, 394);
	}

	private void initViews() {
		// Clears whatever LianGongFangActivity left in its static preference editor, when that
		// editor exists.
		if (LianGongFangActivity.prefEditor != null) {
			LianGongFangActivity.prefEditor.clear();
			LianGongFangActivity.prefEditor.commit();
		}
		
		guoZiJianButton = (Button) findViewById(R.id.btnGuoZiJian);
		fengShenBangButton = (Button) findViewById(R.id.btnFengShenBang);
		dangAnGuanButton = (Button) findViewById(R.id.btnDangAnGuan);
		huiYiGuanButton = (Button) findViewById(R.id.btnHuiYiGuan);
		lianGongFangButton = (Button) findViewById(R.id.btnLianGongFang);
		zhuangYuanLouButton = (Button) findViewById(R.id.btnZhuangYuanLou);
		yanWuChangButton = (Button) findViewById(R.id.btnYanWuChang);
		renWuTaButton = (Button) findViewById(R.id.btRenWuTa);
		
		hideMrlTitle();
		
		personPhoto = (ImageView) findViewById(R.id.imgPersonPhoto);
		personPhoto.setOnClickListener(this);
		
		nickNameText = (TextView) findViewById(R.id.tvNickName);
		levelText = (TextView) findViewById(R.id.tvLevel);
		fendouText = (TextView) findViewById(R.id.tvFendou);
		huiXueXingText = (TextView) findViewById(R.id.tvHuiXueXing);
		messageCountText = (TextView) findViewById(R.id.tvMessageCount);
		// The plain count label stays hidden; unread totals are shown through messageBadge
		// instead.
		messageCountText.setVisibility(View.GONE);
		
		messageButton = (Button) findViewById(R.id.btnMessage);
		
		renWuTaLayout = (RelativeLayout) findViewById(R.id.rlRenWuTa);
		
		settingButton = (Button) findViewById(R.id.btnSetting);
		luckyPanImage = (ImageView) findViewById(R.id.luckypan);
		// 幸运大转盘
		luckyPanImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("actId", "seven");
				getData_new(param, 387);
				
			}
		});
		
		// 初始化任务塔消息显示
		renWuTaBadge = new BadgeView(this, renWuTaButton);
		// Badges start at "0" and hidden; the offsets move them relative to their target buttons.
		// Case 65 drives renWuTaBadge and case 46 drives messageBadge.
		renWuTaBadge.setText("0");
		renWuTaBadge.setX(-10);
		renWuTaBadge.setY(-8);
		renWuTaBadge.hide();
		
		// 初始化留言消息数显示
		messageBadge = new BadgeView(this, messageButton);
		messageBadge.setText("0");
		messageBadge.setX(5);
		messageBadge.setY(-5);
		messageBadge.hide();
		
		new BookDatabaseHelper(mContext);
		
		// Version the user last saw, read once per creation; case 358 compares it with the
		// server's version_no, and empty is the default.
		tempVersion = mSharedPreferences.getString("TEMP_VERSION", "");
		
		// 显示小提示
		String tip = getIntent().getStringExtra("tips");
		// TextUtils.isEmpty guards against a missing extra, so equals is never called on null.
		if(!TextUtils.isEmpty(tip) && tip.equals("小提示")){
			showHelpDialog();
		}
	}

	private String tempVersion;

	/**
	 * 获取主页数据
	 */
	private void fetchHomeData() {
		// Key 64 with type "6"; case 64 stores the app version, its download address and the push
		// switch.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userID", userID);
		param.put("type", "6");
		getData(param, 64); // 获取版本号
		
		try {
			// 获取已购课本和权限信息
			HashMap<String, String> param1 = new HashMap<String, String>();
			param1.put("userID", userID);
			Log.i("map3_tag", "getgerenxinxi传递的userid:" + userID);
			showProgress = false;
			// The same param1 map, holding only userID, goes out under key 42 (bought books and
			// permissions) and under key 405.
			getData(param1, 42);
			
			getData(param1, 405);
			
			// 获取留言和消息总数
			if (!"".equals(Const.sid)) {
				HashMap<String, String> param2 = new HashMap<String, String>();
				param2.put("userID", userID);
				param2.put("sID", Const.sid);
				param2.put("count", "0");
				getData(param2, 46);
			} else {
				HashMap<String, String> param2 = new HashMap<String, String>();
				param2.put("ip", Utils.getLocalIpAddress());
				param2.put("mac", Utils.getLocalMacAddress(mContext));
				param2.put("userID", userID);
				param2.put("sid", userID);
				param2.put("type", "app");
				getData(param2, 345);
			}
			// 获取商城登录信息
			username = mSharedPreferences.getString("username", "");
			password = mSharedPreferences.getString("password", "");
			// The shop login (key 391) is requested only when a username is stored.
			if (username != null && !"".equals(username)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				getData_new(params, 391);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 获取个人信息
	 */
	private void fetchUserInfo() {
		// Key 6; case 6 of refresh fills the name, level and currency labels and loads the photo.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userID", userID);
		getData(param, 6);
	}

	/**
	 * 打开模块（检查权限）
	 * @param index 	课程模块索引， 国子监 0 封神榜 1 档案馆 2 会议馆 3 练功房 4 演武场 6 任务塔 8
	 * @param ctx 		上下文content
	 * @param target 目标页面(跳转页面名称)
	 */
	private void openModuleByCheck(final int index, final Context ctx, final Class<?> target) {
		// 获取验证类型
		String count = verificationUseful(index);
		// verificationUseful returns a code string, and the switch below handles "0", "1", "2",
		// "3" and "10000". Any other value opens nothing, and a null value makes the String switch
		// throw NullPointerException.
		Log.i("useful", count);
		switch (count) {
		case "0": // 没有权限
			// For user types 1, 2, 11, 12, 13, 14 and 15 a dialog explains the denial: codeSeven
			// for the task module (index 8) and codeFour for any other module. Every other type,
			// empty included, gets the NoInternet toast.
			if(Const.USER_TYPE.equals("1") || Const.USER_TYPE.equals("12") || Const.USER_TYPE.equals("11") || Const.USER_TYPE.equals("2") || Const.USER_TYPE.equals("13") || Const.USER_TYPE.equals("14")
					|| Const.USER_TYPE.equals("15")){
				Log.i("111111111111111", "0");
				if(index == 8)
					showPermissionDialog(codeSeven);
				else
					showPermissionDialog(codeFour);
			} else if (Const.USER_TYPE.equals("")||Const.USER_TYPE==null) {
				this.showToast(this.getResources().getString(R.string.NoInternet));
			} else {
				this.showToast(this.getResources()
						.getString(R.string.NoInternet));
			}
			break;
		case "1": // 不限次数
			Intent intent1 = new Intent(ctx, target);
			Log.i("index", index+"");
			// Indexes 3 and 4 are told they were opened from here through the "activityName"
			// extra. Cases "2" and "3" repeat the same rule.
			if (index == 4 || index == 3) {
				intent1.putExtra("activityName", "MainActivity");
			}
			startActivity(intent1);
			break;
		case "2": // 限制次数
			
			// Integer.parseInt throws NumberFormatException if verificationUsefulCount returns
			// text that is not a number, and nothing in this method catches it.
			saveUserLaveCount(index, Integer.parseInt(verificationUsefulCount(index)));
			
			// 国子监
			if (index == 0) {
				// Opening index 0 also saves the remaining counts for indexes 4 and 3, so those
				// modules get current counts too.
				int usefulCount = Integer.parseInt(verificationUsefulCount(4));
				Log.d("===次数===", "usefulCount2 : " + usefulCount);
				saveUserLaveCount(4, usefulCount);
				
				usefulCount = Integer.parseInt(verificationUsefulCount(3));
				saveUserLaveCount(3, usefulCount);
				Log.d("===次数===", "usefulCount3 : " + usefulCount);
			}
			Intent intent2 = new Intent(ctx, target);
			if (index == 4 || index == 3) {
				intent2.putExtra("activityName", "MainActivity");
			}
			startActivity(intent2);
			break;
		case "3": // 限制时间
			// Opens the module only while verificationUsefulTime passes; otherwise the codeSix
			// expiry dialog shows.
			if (verificationUsefulTime(index) == true) {
				Intent intent = new Intent(ctx, target);
				if (index == 4 || index == 3) {
					intent.putExtra("activityName", "MainActivity");
				}
				startActivity(intent);
			} else {
				showPermissionDialog(codeSix);
			}
			break;
		case "10000":
			
			// Permission data is missing, so key 42 is requested again and the user has to tap
			// once more after the reply.
			showToast("信息获取失败，请再次点击");
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("userID", userID);
			getData(param, 42);
			break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MessageEvent messageEvent) {
		// EventBus delivers on the main thread, so the dialog can be built here; any other message
		// text is ignored.
		if (messageEvent.getMessage().equals("重启应用")) {
			showRestartDialog();

		}
	}
	
	/**
	 * 重启应用
	 */
	public void showRestartDialog() {
		try {
			final MessageDialog dialog = new MessageDialog(this, "重启");
			dialog.setTitle(getResources().getString(R.string.notice));
			dialog.setCancelButton(getResources().getString(R.string.cancel), null);
			dialog.setMessage(getResources().getString(R.string.whether_restart_app));
			// Confirm sets an RTC alarm for 100 ms from now that opens MainActivity, then
			// System.exit(0) ends the process, and the alarm relaunches the app.
			dialog.setConfirmButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface di, int which) {
                            //1.创建一个Intent意图，包含包名信息  
                            Intent intent = new Intent(mContext,MainActivity.class);  
                              
                            //2.设置意图，执行程序会在指定类名重新开始  
                            PendingIntent restartIntent = PendingIntent.getActivity(mContext,123456,intent,Intent.FLAG_ACTIVITY_NEW_TASK);  
                              
                            //3.设置延迟启动项目信息  
                            AlarmManager mgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);  
                            mgr.set(AlarmManager.RTC,System.currentTimeMillis()+100,restartIntent);  
                              
                            //4.杀死当前项目的进程，系统自己杀死  
                            System.exit(0);  
                            
							EventBus.getDefault().post("重启应用");
							EventBus.getDefault().unregister(FloatApplication.getInstance());
							finish();
						}
					});
			// Cancel closes the dialog, posts the text as a plain String event and unregisters the
			// FloatApplication instance from EventBus.
			dialog.setCancelButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface di, int which) {
							dialog.dismiss();
							EventBus.getDefault().post("重启应用");
							EventBus.getDefault().unregister(FloatApplication.getInstance());
						}
					});
			dialog.setMessageTextSize(18f);
			dialog.setCancelable(false);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 新手指导操作
	 */
	 public void showHelpDialog()
	  {
	    try
	    {
	      // Built fresh on each call, so the listener below always refers to the dialog now
	      // showing.
	      this.helpDialog = new TipWebDialog(this, "https://api.quiz.example/app/v2/link/help_main.html",this.guideFlag);
	      this.helpDialog.setTitle(getResources().getString(R.string.notice));
	      this.helpDialog.setOkButtonListener(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener()
	      {
	        public void onClick(DialogInterface dialog, int which)
	        {
	          // With "no tips" checked, the dialog stays open until case 404 of refresh gets
	          // success 1, dismisses it and stores "noTip" under the userID key. Unchecked, it
	          // closes at once and the server is not told.
	          if (MainActivity.this.helpDialog.noTipsCheckBox.isChecked()){
	        	  HashMap<String, String> param = new HashMap<String, String>();
	  			param.put("userID", userID);
	  			param.put("guide", "1");
	        	  getData_new(param, 404);
	        	  helpDialog.noTipsCheckBox.setChecked(true);
	          }else{        	  
	        	  MainActivity.this.helpDialog.dismiss();	        	  
	        	  helpDialog.noTipsCheckBox.setChecked(false);
	          }
	        }
	      });
	      // Not cancelable, so only the OK button closes it.
	      this.helpDialog.setCancelable(false);
	      this.helpDialog.show();
	    }
	    catch (Exception e){
	      e.printStackTrace();
	    }
	  }
	
	// 无网络时点击的次数，大于0时重新获取课本和权限信息
	int networkFailCount = 0;
	
	@Override
	public void onClick(View v) {
		// Offline taps only toast and bump networkFailCount, which is read below once the network
		// is back.
		if (!NetUtil.isNetworking(mContext)) {
			Log.i("MY", "网络异常");
			showToast(this.getResources().getString(R.string.NoInternet));
			networkFailCount++;
			return;
		}
		int id = v.getId();
		
		// The counter is not reset in this method. After one offline tap, every later online tap
		// sends key 42 again before the tapped action runs.
		if(networkFailCount > 0){
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("userID", userID);
			showProgress = false;
			getData(param, 42);
		}
		switch (id) {
		// Each module has a button and often a second view; both ids lead to the same index, and
		// the indexes match the list in openModuleByCheck's doc comment.
		case R.id.btnGuoZiJian:
		case R.id.vGuoZiJian: // 国子监
			openModuleByCheck(0, this, GuoZiJianActivity.class);
			break;
		case R.id.btnFengShenBang:
		case R.id.vFengShenBang: // 封神榜
			openModuleByCheck(1, this, FengShenBangActivity.class);
			break;
		case R.id.btnDangAnGuan:
		case R.id.vDangAnGuan: // 档案馆
			openModuleByCheck(2, this, DangAnGuanActivity.class);
			break;
		case R.id.btnHuiYiGuan:
		case R.id.rlHuiYiGuan: // 会议馆
			openModuleByCheck(3, this, HuiYiGuanActivity.class);
			break;
		case R.id.btnLianGongFang:
		case R.id.vLianGongFang:// 练功房
			openModuleByCheck(4, this, LianGongFangActivity.class);
			break;
		case R.id.btnZhuangYuanLou: // 状元楼
			openModuleByCheck(5, this, ZhuangYuanLouActivity.class);
			break;
		case R.id.btnYanWuChang:
		case R.id.vYanWuChang: // 演武场
			openModuleByCheck(6, this, YanWuChangActivity.class);
			break;
		case R.id.btnMessage: // 留言
			 Intent intent = new Intent(this, MessageActivity.class);
		     startActivity(intent);
			break;
		case R.id.btnSetting:
		case R.id.imgPersonPhoto:// 设置	 
			// A device clock set to a year up to 1993 gets a date warning instead of settings. For
			// example, a clock at 1970 gives 1970 - 1993 = -23, which is 0 or less.
			if (Calendar.getInstance().get(Calendar.YEAR)-1993<=0) {
				alertDialog(getResources().getString(R.string.datetip), false);
			}else{
				intent = new Intent(this, SettingActivity.class);
				intent.putExtra("isNew", hasUpdate);
				startActivity(intent);
			}
			break;
		// Request code 1 is handled by onActivityResult, which checks the scanned text before
		// opening it.
		case R.id.btnCamera:// 调用二维码
			Intent QRIntent = new Intent(this, CamreaActivity.class);
			startActivityForResult(QRIntent, 1);
			break;
		case R.id.btnCustomerService:// 客服
			intent = new Intent(this, KefuActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btRenWuTa: // 任务塔点击事件
		case R.id.vRenWuTa:
			openModuleByCheck(8, this, RenWuTaActivity.class);
			break;
			
		case R.id.btn_shop:
			// Without a stored username the shop button does nothing; with one, case 391 opens the
			// shop dialog once the reply arrives.
			if (username != null && !"".equals(username)) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("username", username);
				getData_new(param, 391);
				shopRequested = true;
			}
			break;
		case R.id.btnTip:
			showHelpDialog();
			// Opened by hand, the help dialog hides its "no tips" box, so only the automatic
			// showing from the profile reply can switch the guide off.
			if(helpDialog != null){
				helpDialog.noTipsCheckBox.setVisibility(View.GONE);
			}
			break;
		}
	}
		
	/**
	 * 退出登录,并清除相关信息
	 */
	public void logoutAndClear(){
		// Clears the session: sid, stored IDs, the two module choice files and the personInfo
		// file. It then cancels notifications, empties the cache folder, finishes the tracked
		// activities, resets the reminder keys and opens LoginActivity.
		Const.sid = "";
		mSharedPreferencesEditor.putString("userID", "");
		mSharedPreferencesEditor.putString("baidu_userId", "");
		mSharedPreferencesEditor.commit();
		
		
		SharedPreferences chooseMap_c = getSharedPreferences(
				"huiyiguan_choose", Activity.MODE_PRIVATE);
		SharedPreferences.Editor choose_c = chooseMap_c.edit();
		choose_c.clear();
		choose_c.commit();
		
		SharedPreferences guozijianMap = getSharedPreferences(
				"guozijian_choose", Activity.MODE_PRIVATE);
		SharedPreferences.Editor guozijianChoose = guozijianMap.edit();
		guozijianChoose.clear();
		guozijianChoose.commit();
		
		if(personInfoEditor != null && !"".equals(personInfoEditor)){
			personInfoEditor.clear();
			personInfoEditor.commit();
		}
			
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		ConfigCacheUtil.clearCache(new File(Constants.ENVIROMENT_DIR_CACHE));
		// Finishes every activity held in MainService.activities, so none of them is left behind
		// the login screen.
		for (int i = 0; i < MainService.activities.size(); i++) {
			MainService.activities.get(i).finish();
		}
		
		SharedPrefsUtil.putString(this, "reminderTime", "");
		SharedPrefsUtil.putValue(mContext,"ischooses60",false);
		SharedPrefsUtil.putValue(mContext,"ischooses30",false);
		SharedPrefsUtil.putValue(mContext,"ischooses45",false);
		
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	
	/**
	 * 处理请求结果
	 */
	@Override
	public void refresh(Object... param) {
		// param[0] is the request key and param[1] the parsed reply. A null reply returns at once
		// and skips the progress dismissal at the end.
		int key = (Integer) param[0];

		final Object object = param[1];

		if (null == object) {
			return;
		}
		switch (key) {
		case 394:// 登录信息校验
			UserInfo userInfo = (UserInfo) object;
			// A null success also counts as a failure here, because "1".equals(null) is false, so
			// the user is logged out.
			if (!"1".equals(userInfo.success)) {
				showToast(userInfo.message);
				logoutAndClear();
			}
			break;
		case 64:
			try {
				ReportDto dto = (ReportDto) object;
				if (dto.success.equals("1")) {
					UpdateManager.getVerName(this);
					mSharedPreferencesEditor.putString("app_version", dto.getA_code());
					mSharedPreferencesEditor.putString("app_version_url", dto.getA_url());
					// A pushon of "0" stores false and any other non-empty value stores true. A
					// missing or empty pushon stores false, but only when true was stored before.
					if (dto.getPushon() != null && !dto.getPushon().equals("")) {
						if (dto.getPushon().equals("0")) {
							mSharedPreferencesEditor.putBoolean("pushon", false);
						} else {
							mSharedPreferencesEditor.putBoolean("pushon", true);
						}
					} else {
						if (Boolean.valueOf(mSharedPreferences
								.getBoolean("pushon", false))) {
							mSharedPreferencesEditor.putBoolean("pushon", false);
						}
					}
					mSharedPreferencesEditor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:// 个人信息
			
			try {
				UserInfo re = (UserInfo) object;
				if ("1".equals(re.success)) {
					nickNameText.setText("昵称：" + re.getNick());
					levelText.setText("等级：Lv." + re.getLevel());
					fendouText.setText("分豆币：" + re.getFendoubi());
					huiXueXingText.setText("慧学星：" + re.getZuanshi());
					
					// A cached round photo is used as is. Otherwise the image is downloaded, and
					// toCircleBitmap makes it 170 by 170 px, caches it as "user_image" and shows
					// it.
					if (myLruCache.getBitmapLruCache("user_image") != null) {
						circleBitmap = myLruCache.getBitmapLruCache("user_image");
						personPhoto.setImageBitmap(circleBitmap);
					} else {
						ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext)
						 						.memoryCacheExtraOptions(480, 800).build();
						ImageLoader.getInstance().init(configuration);
						ImageLoader.getInstance().loadImage(re.getPic(), new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								Bitmap output = toCircleBitmap(loadedImage, 170);
								personPhoto.setImageBitmap(output);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					}
					mSharedPreferencesEditor.putString("student_name", re.getStudent_name());
					mSharedPreferencesEditor.putString("username_ST", re.getUsername());
					mSharedPreferencesEditor.putString("pic_name", re.getPic_name());
					mSharedPreferencesEditor.putString("zuanshi", re.getZuanshi());// 钻石 
					mSharedPreferencesEditor.putString("fendoubi", re.getFendoubi());// 分豆币
					mSharedPreferencesEditor.putString("jingyan", re.getJingyan());// 经验值 
					mSharedPreferencesEditor.putString("level", re.getLevel());// 等级
					mSharedPreferencesEditor.putString("nick", re.getNick());// 昵称
					mSharedPreferencesEditor.putString("xueduan", re.getXueduan());
					// The school stage is also kept in Const.CURRENT_XUEDUAN, which case 42 reads
					// to choose the YuWen book id.
					Const.CURRENT_XUEDUAN = re.getXueduan();
					mSharedPreferencesEditor.commit();
					
					// 是否显示教程
					guideFlag = re.getGuide();
					// A guide flag of "0" opens the help dialog without any tap.
					if(!TextUtils.isEmpty(guideFlag) && guideFlag.equals("0")){
						// 弹出提示信息
						showHelpDialog();
						}	
					SharedPrefsUtil.putString(this, "reminderTime","3600000");
					SharedPrefsUtil.putString(this, "reminderTime2","600000");
					// Both reminder values are stored in preferences and also handed to
					// FloatApplication to schedule.
					FloatApplication.getInstance().scheduleReminder("3600000", "600000");
				} else {
					Log.i("MY", "返回数据失败");
					showToast(re.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 46:// 留言和消息总数
			try {
				ReportDto re = (ReportDto) object;
				// The badge changes only when success and state are both "1". A count of 12 shows
				// "12", 150 shows "99+" and "0" hides the badge. A count that is not a number
				// throws, and the catch below absorbs it.
				if (re.success.equals("1")) {
					if (re.getState().equals("1")) {
						if (!re.getWeiduCount().equals("0")) {
							if (Integer.parseInt(re.getWeiduCount()) > 99) {
								messageBadge.setText("99+");
							} else {									
								messageBadge.setText(re.getWeiduCount());
							}
							messageBadge.show();
						} else {
							messageBadge.hide();
							
						}
					}
				}else if (re.success.equals("0")) {
					showToast(re.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 65:
			// 任务塔消息数
			try {
				RenwutaMessageCountDto re = (RenwutaMessageCountDto) object;
				String zongshu = re.getZongshu();
				if (zongshu != null && !"".equals(zongshu)) {
					// Nothing changes while the count stays the same. Trace: "" then "3" shows 3
					// with no totals request; "5" shows 5 and, since 3 < 5, asks for the key 46
					// totals again; "0" hides the badge.
					if (!lastMessageCount.equals(zongshu)) {
						int msgCount = Integer.parseInt(zongshu);
						if (msgCount > 0) {
							if (msgCount > 99)
								zongshu = "99+";
							renWuTaBadge.setText(zongshu);
							renWuTaBadge.show();
							// 消息总数比上次查询多，刷新留言和消息总数
							if (!TextUtils.isEmpty(lastMessageCount) && Integer.parseInt(lastMessageCount) < msgCount) {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("userID", userID);
								params.put("sID", Const.sid);
								params.put("count", "0");
								getData(params, 46);
							}
						} else {
							renWuTaBadge.setText("");
							renWuTaBadge.hide();
						}
						// This stores the raw count from the reply, even when the badge shows "99+".
						// The next poll compares its raw count with this value.
						lastMessageCount = re.getZongshu();
					}
				} else {
					// A missing or empty count hides the badge but leaves lastMessageCount as it
					// was.
					renWuTaBadge.setText("");
					renWuTaBadge.hide();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 71:
			
			try {
				BaiduPushDto response2 = (BaiduPushDto) object;
				// Only logs success or failure of the push registration.
				if ("1".equals(response2.getSuccess().toString())) {
					Log.w("1", "Task.BAIDUPUSH 成功");
				} else if ("0".equals(response2.getSuccess().toString())) {
					Log.w("0", "Task.BAIDUPUSH失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case 345:// 获取sid
			UserInfo sidInfo = (UserInfo) object;
			if (sidInfo.success != null && sidInfo.success.equals("1")) {
				String sid = sidInfo.getSid();
				// A non-empty sid becomes Const.sid, which stops fetchHomeData asking for a new
				// one, and the totals request follows at once.
				if (!sid.equals("") && sid != null) {
					Log.d("MainActivity", "首界面获取sid成功");
					Const.sid = sid;
					// 获取留言和消息总数
					HashMap<String, String> param2 = new HashMap<String, String>();
					param2.put("userID", userID);
					param2.put("sID", Const.sid);
					param2.put("count", "0");
					getData(param2, 46);
				} else {
					Log.d("MainActivity", "首界面获取sid失败");
				}
			} else {
				Log.d("MainActivity", "首界面获取sid失败");
			}
			break;
			
		case 250:
			Log.i("===xingwei===", "行为添加成功");
			break; 
		case 391:
			shoppingUser = (ShoppingUser) object;
			
			Log.d(logTag, shoppingUser.toString());
			// 登陆正常,记录shopFlag和mUrl
			if (!"".equals(shoppingUser.getShopFlag()) && !"".equals(shoppingUser.getmUrl())) {
				mSharedPreferencesEditor.putString("shopFlag", shoppingUser.getShopFlag());
				mSharedPreferencesEditor.putString("mUrl", shoppingUser.getmUrl());
				mSharedPreferencesEditor.commit();
			} 
			
			// 是否从点击购物车按钮发送的请求
			if (shopRequested ) {
				shopDialog(this);
				shopRequested = false;
			}
			break;
		case 358:// 版本更新检查
			try {
				ReportDto dto = (ReportDto) object;
				if (dto.success.equals("1")) {
					// The inner break skips the hasUpdate = false below, so only a haslatest other
					// than 1 clears the flag.
					if (dto.getHaslatest() == 1) {
						settingButton.setBackgroundResource(R.drawable.setting_icon_new);
						hasUpdate = true;
						// Versions are compared part by part, numerically for numeric parts. "2.0"
						// against "2.1" is negative, so the dialog shows. An empty stored TEMP_VERSION
						// sorts below any non-empty version, so the dialog also shows then.
						if (compareVersions(tempVersion, dto.getVersion_no()) < 0) {
							showDialogUpdate(dto);
						}
						break;
					}
					hasUpdate = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("信息获取失败");
			}
			break;
		case 42:// 已购课本和权限信息
			// Setting this first lets the final block dismiss the progress dialog once this reply
			// is handled.
			showProgress = true;
			try{
				BookAndSubjectBuy re = (BookAndSubjectBuy) object;
				List<BookDto> bookdtolist = re.getBookDtoList();
				List<String> buyedlist = re.getBuyedList();
				// 保存权限
				saveUserRoleData(re.getUserRoleInfo());
				
				if (!"".equals(re.getProduct_out_date()) && re.getProduct_out_date() != null) {
					mSharedPreferencesEditor.putString("product_out_date", re.getProduct_out_date());
					mSharedPreferencesEditor.commit();
				}
				if (!"".equals(re.getCourse_out_date()) && re.getCourse_out_date() != null) {
					mSharedPreferencesEditor.putString("course_out_date",re.getCourse_out_date());
					mSharedPreferencesEditor.commit();
				}
				
				// success "2" shows the codeTwo dialog, which leads to JiaoCaiActivity.
				if (re.success.equals("2") ) {
					showPermissionDialog(codeTwo);
				} else if (re.success.equals("1")) {
					// 获取已购买课本
					for (int i = 0; i < bookdtolist.size(); i++) {
						if (bookdtolist.get(i).getCourseID().equals("02")) {
							Const.Mathbook = bookdtolist.get(i);
						} else if (bookdtolist.get(i).getCourseID()
								.equals("01")) {
							Const.Englishbook = bookdtolist.get(i);
						} else if (bookdtolist.get(i).getCourseID().equals("03")) {
							Const.Physicalbook = bookdtolist.get(i);
						} else if (bookdtolist.get(i).getCourseID().equals("05")) {
							// 生物
							Const.Biologybook = bookdtolist.get(i);
						} else if (bookdtolist.get(i).getCourseID().equals("04")) {
							// 化学
							Const.Chemistrybook = bookdtolist.get(i);
						} else if (bookdtolist.get(i).getCourseID().equals("07")) {
							// 语文
							Const.YuWenBook = bookdtolist.get(i);
						} else if (bookdtolist.get(i).getCourseID().equals("06")) {
							// 科学
							Const.ScienceBook = bookdtolist.get(i);
						}							
					}
					// BUYED is emptied and refilled from this reply, so courses missing from it
					// are dropped.
					Const.BUYED.clear();
					
					for (int i = 0; i < buyedlist.size(); i++) {
						Log.i("yuwen", "Mian buy_sb = " + buyedlist.get(i));
						Const.BUYED.add(buyedlist.get(i));
						// A bought course "07" sets the YuWen book id from the stage saved by case
						// 6 (stage "2" or "3"; other stages keep the id). This needs
						// Const.YuWenBook to exist; if it doesn't, the catch below stops the rest
						// of this case.
						if (buyedlist.get(i).equals("07")) {
							if ("2".equals(Const.CURRENT_XUEDUAN)) {
								// 保存语文课本书id
								Const.YuWenBook.setBookID("430");
							}

							if ("3".equals(Const.CURRENT_XUEDUAN)) {
								Const.YuWenBook.setBookID("429");
							}
							
							Const.YuWenBook.setJiaocai_type("99");
							Const.YuWenBook.setCourseID("07");
						}
					}
					// 保存已购买课本
					String buyedtemp = SceneList2String(Const.BUYED);
					// The "buyed" preference is written only when the joined list differs from the
					// stored one.
					if (!mSharedPreferences.getString("buyed", "").equals(buyedtemp)) {
						mSharedPreferencesEditor.putString("buyed", buyedtemp);
						mSharedPreferencesEditor.commit();
					}

					// isagree 为 0 时弹出用户协议
					agreeFlag = re.getIsagree();
					// An isagree of "0" shows the agreement dialog, which cannot be dismissed
					// without confirming.
					if(!TextUtils.isEmpty(agreeFlag) && agreeFlag.equals("0")){
						showAgreementDialog();
					}						
				
				} else if (re.success.equals("0")) {
					showToast(re.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 404:// 设置不再显示新手指导
			NoTipBean noTipBean = (NoTipBean) object;
			// Only success 1 closes the help dialog; any other value leaves it open, so the user
			// can press OK again.
			if(noTipBean.getSuccess() == 1){
				helpDialog.dismiss();
				SharedPrefsUtil.putString(this, userID, "noTip");
			}
			break;	
		case 387:
			// 获取转盘状态-判断是否进入转盘界面
			UserInfo re = (UserInfo) object;
			// state "true" opens the wheel. Any other non-null state shows the server's message in
			// a LuckyDialog, and a null state does nothing.
			if("true".equals(re.getState())){
				Intent intent = new Intent(this, LuckPanActivity.class);
				startActivity(intent);
			}
			else if (re.getState() != null) {
				LuckyDialog luckyDialog = new LuckyDialog(
						this);
				luckyDialog.hideTitleImage();
				luckyDialog.setConfirmListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				luckyDialog.setMessage(re.getMessage());
				luckyDialog.show();
			}
			break;
		}	
		
		// Runs after every handled or unhandled key, but closes the dialog only once showProgress
		// is true.
		try {
			if (progressDialog != null && progressDialog.isShowing() && showProgress)
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end - refresh method

	/**
	 * 将bitmap缩放并裁剪成圆形
	 * 
	 * @param bitmap
	 * @param pixels
	 *            输出图片的边长
	 * @return 圆形图片，失败时为null
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap, int pixels) {
		// Returns null if anything throws, for example a null bitmap.
		Bitmap output = null;
		try {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			float scaleWidth = 0;
			float scaleHeight = 0;
			// 计算压缩的比率
			if (w < h) {
				scaleWidth = pixels / w;
				scaleHeight = pixels / w;
			} else {
				scaleWidth = pixels / h;
				scaleHeight = pixels / h;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// The source is stretched to pixels by pixels, so the aspect ratio is not kept. A 300
			// by 200 image becomes 170 by 170.
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, pixels, pixels, true);
			circleBitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(circleBitmap);
			// Draws an opaque disc first. With 170 the center is (85, 85) and the radius 85.
			canvas.drawCircle(pixels / 2, pixels / 2, pixels / 2, paint);
			// SRC_IN keeps the photo only where the disc was drawn, which gives a round avatar on
			// a transparent background.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(scaledBitmap, 0, 0, paint);
			// Cached as "user_image", which case 6 of refresh looks up before downloading again.
			myLruCache.addBitmapCache("user_image", circleBitmap);
			output = circleBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * 用户协议
	 */
	public void showAgreementDialog(){
		try {
			 // Not cancelable, so only the confirm button closes it.
			 final AgreementDialog agreementDialog = new AgreementDialog(this, "https://api.quiz.example/app/v2/link/yonghuxieyi.html?rid=7753");
			 agreementDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 设置确认用户协议
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userID", userID);
					params.put("isagree", "1");
					// Sends isagree "1" under key 405 and closes at once; refresh has no case for
					// 405.
					getData_new(params, 405);
					agreementDialog.dismiss();
				}
			});
			agreementDialog.setCancelable(false);
			agreementDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 权限不可用提示
	 * 
	 * @param type
	 */
	public void showPermissionDialog(final int type) {
		// Every type gets one confirm button and no cancel, and the dialog can't be dismissed any
		// other way.
		try {
			final MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle(getResources().getString(R.string.notice));
			dialog.setMessageTextSize(18f);
			dialog.setCancelable(false);
			dialog.hideCancelButton();
			switch (type) {
			case codeOne:
				// codeOne and codeThree both clear the stored password and userID, the huiyiguan
				// choices and the reminder keys, then open LoginActivity. codeThree shows the
				// dialogMessage field as its text.
				dialog.setMessage(getResources().getString(R.string.areyousurekicked));
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int which) {
						
						mSharedPreferencesEditor.putString("password", "");
						mSharedPreferencesEditor.putString("userID", "");
						mSharedPreferencesEditor.commit();
						SharedPreferences chooseMap_c = getSharedPreferences(
								"huiyiguan_choose", Activity.MODE_PRIVATE);
						SharedPreferences.Editor choose_c = chooseMap_c.edit();
						choose_c.clear();
						choose_c.commit();
						SharedPrefsUtil.putString(MainActivity.this, "reminderTime","");		
						SharedPrefsUtil.putValue(mContext,"ischooses60",false);
						SharedPrefsUtil.putValue(mContext,"ischooses30",false);
						SharedPrefsUtil.putValue(mContext,"ischooses45",false);
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
				break;
			case codeTwo: // 没有课本
				dialog.setMessage(getResources().getString(R.string.areyousurekeepregister));
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface di, int which) {
						Intent intent = new Intent(MainActivity.this,
								JiaoCaiActivity.class);
						// Tells JiaoCaiActivity it was opened from here because no textbook
						// exists, then finishes this screen.
						intent.putExtra("MAINACTIVITY_NULL_JIAOCAI", true);
						intent.putExtra("login_type", "02");
						startActivity(intent);
						finish();
					}
				});
				break;
			case codeThree:
				dialog.setMessage(dialogMessage);
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int which) {
						
						mSharedPreferencesEditor.putString("password", "");
						mSharedPreferencesEditor.putString("userID", "");
						mSharedPreferencesEditor.commit();
						SharedPreferences chooseMap_c = getSharedPreferences(
								"huiyiguan_choose", Activity.MODE_PRIVATE);
						SharedPreferences.Editor choose_c = chooseMap_c.edit();
						choose_c.clear();
						choose_c.commit();
						SharedPrefsUtil.putString(MainActivity.this, "reminderTime","");		
						SharedPrefsUtil.putValue(mContext,"ischooses60",false);
						SharedPrefsUtil.putValue(mContext,"ischooses30",false);
						SharedPrefsUtil.putValue(mContext,"ischooses45",false);
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
				break;
			case codeFour:
				// codeFour to codeSeven show a fixed message and only close the dialog.
				dialog.setMessage("权限不可用");
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int which) {
						dialog.dismiss();
					}
				});
				break;
			case codeFive:
				dialog.setMessage("次数已用尽");
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int which) {
						dialog.dismiss();
					}
				});
				break;
			case codeSix:
				dialog.setMessage("时间已到期");
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int which) {
						dialog.dismiss();
					}
				});
				break;
			case codeSeven:
				dialog.setMessage("您还未加入任何班级，无法接收来自教师的任务！快推荐自己班级的老师和同学使用吧，有超大分豆币礼包哟~");
				dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int which) {
						dialog.dismiss();
					}
				});
				break;
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class CloseDialogReceiver extends BroadcastReceiver
	  {
	    CloseDialogReceiver() {}
	    
	    public void onReceive(Context context, Intent intent) {}
	  }
	
	MainActivity.CloseDialogReceiver closeDialogReceiver = new CloseDialogReceiver();
	IntentFilter closeDialogFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
	/**
	 * Built while the activity is constructed, so the Handler is bound to that thread's looper and
	 * handleMessage runs there.
	 */
	Handler pollHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			Log.d("***===!!!===***", "获取任务塔消息数->userID:"+userID);
			// 获取任务塔消息数量
			HashMap<String, String> param3 = new HashMap<String, String>();
			// userID goes in both as userID and as student_id; case 65 of refresh handles the
			// reply.
			param3.put("userID", userID);
			param3.put("student_id", userID);
			param3.put("isKzFlag", "2");
			getData(param3, 65);
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters the FloatApplication instance from EventBus, then frees both avatar bitmaps.
		EventBus.getDefault().unregister(FloatApplication.getInstance());
		super.onDestroy();
		Log.i("======","主界面销毁");
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		// circleBitmap may be the same object held in myLruCache as "user_image".
		if (circleBitmap != null && !circleBitmap.isRecycled()) {
			circleBitmap.recycle();
			circleBitmap = null;
		}
		System.gc();
	}

	@Override
	public void onBackPressed(){
		backPressCount++;
		if(backPressCount == 1){
			Toast.makeText(mContext, this.getResources().getString(R.string.exittip), Toast.LENGTH_SHORT).show();
		}else if(backPressCount == 2){
			for (Activity activity : allActivity1) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1: //扫描二维码				
				// The scanner returns its text in the "result" extra. Only text accepted by
				// isCatalogUrl opens WisdomActivity; anything else gets a toast.
				if (resultCode == RESULT_OK) {
					String text = data.getExtras().getString("result");	
					if (isCatalogUrl(text)){

						Intent intent = new Intent(this,WisdomActivity.class);
						intent.putExtra("url",text);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, "二维码不合法", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			default:
				break;
		}
	}

	private boolean isCatalogUrl(String text) {
		// Pure prefix match against four fixed catalog_detail prefixes, so any query string after
		// a prefix passes too. A null text would throw NullPointerException.
		return text.startsWith("http://192.168.12.176/api/book/catalog_detail")
			|| text.startsWith("https://y-sos.studycloud.example/api/book/catalog_detail?")
			|| text.startsWith("https://sos.studycloud.example/api/book/catalog_detail")
			|| text.startsWith("http://sos.studycloud.example/api/book/catalog_detail");
	}

}
