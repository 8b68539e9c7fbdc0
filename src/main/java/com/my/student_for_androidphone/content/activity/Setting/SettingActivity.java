/*
 * Drives the settings screen, where a student edits personal details, picks a textbook version and
 * volume for each purchased subject, toggles push and sound, sets a study reminder interval,
 * changes the password, activates a course, checks for an app update, clears caches and logs out.
 * Button handlers (onClick, onBtnClick, saveJiaocai, savePassword) collect input into a parameter
 * map and pass it, with an integer key, to getData or getData_new. Each answer comes back through
 * refresh with the same key, and refresh updates views, SharedPreferences files and static fields
 * in Const. The selected textbooks live in Const's per-subject BookDto fields: initJiaocai reads
 * them to restore spinner positions, and saveJiaocai overwrites them. showPurchased has to set the
 * per-subject flags before the key 43 answer reaches initJiaocai, because only flagged subjects
 * get spinners and listeners.
 */
package com.my.student_for_androidphone.content.activity.Setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidphone.content.adapter.BanbenAdapter;
import com.my.student_for_androidphone.content.adapter.BookAdapter;
import com.my.student_for_androidphone.content.dto.Banben;
import com.my.student_for_androidphone.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.PushOnDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.listener.PermissionCallback;
import com.my.student_for_androidphone.content.listener.ReportRequestListener;
import com.my.student_for_androidphone.content.service.BookDatabaseHelper;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.PermissionHelper;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.util.UpdateAppManager;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.AgreementDialog;
import com.my.student_for_androidphone.content.view.FloatApplication;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.TextDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click target for the tab buttons. The interface callbacks at the end of the class
 * drive the storage-permission request and the buttons of the update dialog.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		PermissionCallback, ReportRequestListener {

	/**
	 * Static, so the person-info cache editor created by savePersonInfoPrefs stays reachable.
	 * logout clears that cache through settingEditor when it has been set in this process.
	 */
	public static SharedPreferences settingPrefs;
	public static SharedPreferences.Editor settingEditor;
	/**
	 * Editor on the "user_login_setting" file, created in onCreate. refresh (keys 83 and 363) and
	 * logout write through it, so those paths assume onCreate has run.
	 */
	public SharedPreferences.Editor prefEditor;

	private RelativeLayout personInfoLayout, changeVersionLayout,
			systemSettingLayout, activationLayout;
	/**
	 * Holds the four content panels. onClick hides every entry first, so only the panel of the
	 * clicked tab ends up visible.
	 */
	private List<RelativeLayout> menuLayouts;
	private EditText nickEdit, nameEdit, schoolEdit;
	private RadioGroup sexGroup;
	private RadioButton manRadio, womanRadio, secretRadio;
	private Spinner mathBookSpinner, mathCeSpinner, englishBookSpinner,
			englishCeSpinner, physicsBookSpinner, physicsCeSpinner,
			chemBookSpinner, chemCeSpinner, bioBookSpinner, bioCeSpinner,
			yuwenBookSpinner, yuwenCeSpinner, scienceBookSpinner,
			scienceCeSpinner, citySpinner;
	private TextView personInfoText, versionText, birthdayText, gradeText;
	private Button saveInfoButton, pushButton, soundButton;
	/**
	 * Parallel to the R.array.city names: entry i of this array is the code sent for city name i.
	 * The city spinner listener maps a position to a code through it.
	 */
	private String[] cityCodes;
	private String nick = "", studentName = "";
	private BookDatabaseHelper bookDbHelper;
	private List<Banben> mathBanbens, physicsBanbens, chemBanbens,
			bioBanbens, englishBanbens, yuwenBanbens, scienceBanbens;
	/**
	 * Default birthday, used when none is parsed. The month is 1-based after parseBirthday reads a
	 * stored date but 0-based after the date picker sets it. formatBirthday uses Const.SET_MONTH
	 * to decide whether to add one.
	 */
	public int selectedYear = 1995, selectedMonth = 1, selectedDay = 1;
	private int yearNow, monthNow, dayNow;
	/**
	 * Starts at 99. The biology volume spinner sets it to 28, and the key 44 answer in refresh
	 * checks for 28 to clear LianGongFangActivity's stored choices.
	 */
	private int lastSpinnerCode = 99;
	private String birthday = "", sex = "", city = "", schoolName = "",
			grade = "", cityCode;
	private List<BookDto> bookList;
	private UserInfo userInfo;

	/**
	 * Index of the version entry that initJiaocai selected in code. Each version-spinner listener
	 * ignores one callback at that index, then sets the field to -1, so every later pick is
	 * handled, even a pick back to the same index. Chinese and science start at -1, so for them
	 * nothing is ignored until a match is restored.
	 */
	private int mathSelected = 0, physicsSelected = 0, chemSelected = 0,
			englishSelected = 0, bioSelected = 0, yuwenSelected = -1,
			scienceSelected = -1;
	/**
	 * Set by showPurchased from Const.BUYED. initJiaocai builds a subject's spinners only when its
	 * flag is true, and nothing in this class sets a flag back to false.
	 */
	private Boolean hasMath = false, hasPhysics = false,
			hasChem = false, hasBio = false, hasEnglish = false,
			yuwenFlag = false, scienceFlag = false;

	private RelativeLayout soundLayout;
	private RadioButton systemUpdateRadio;

	/**
	 * jiaocaiChanged is computed by saveJiaocai, then read and reset by the key 44 answer.
	 * purchaseLoaded keeps the version tab from requesting key 43 on every click; it is reset
	 * after a successful course activation.
	 */
	private boolean pushOn, soundOn, jiaocaiChanged, purchaseLoaded;
	/**
	 * "1" or "0" string forms of pushOn and soundOn. Every key 83 request sends both, so the
	 * server always receives both flags together.
	 */
	private String pushValue, soundValue;
	/**
	 * Version type and book id chosen per subject. initListeners sets them to "", and they are
	 * filled by initJiaocai's restore step or by the spinner listeners. saveJiaocai substitutes
	 * its own fallback pair for any subject whose type is still "".
	 */
	private String mathType,mathBookId,physicsType,physicsBookId,chemType,chemBookId;
	private String bioType,bioBookId,englishType,englishBookId,scienceType,scienceBookId;
	private String yuwenType = "", yuwenBookId = "", yuwenBookSelected;
	/**
	 * toggleKind tells the key 83 answer which button to repaint: 1 for push, 0 for sound, and 100
	 * (set in initViews) for neither. clickCount only counts taps on the save button, for logging.
	 */
	private int toggleKind,clickCount;
	private Button savePwdButton;
	private RelativeLayout settingRoot;
	private LinearLayout mathLayout, physicsLayout, chemLayout, bioLayout,
			englishLayout, yuwenLayout, scienceLayout,
			systemUpdateLayout;
	private TextView updateNumText,updateTitleText,
			updateMessageText;
	private Button updateButton;
	private RelativeLayout updateTextLayout;
	private String apkUrl, verName;
	private ReportDto reportDto;
	private EditText activationCodeEdit;
	private TextView courseOutText, productOutText;
	private LinearLayout changePwdLayout;
	private EditText oldPwdEdit, confirmPwdEdit;
	private EditText newPwdEdit;

	private RadioGroup reminderGroup;
	private RadioButton radio30, radio45, radio60;
	private Dialog cancelDialog;
	private ImageView cleanCacheImage;
	/**
	 * Starts at 10000 and is set to 2020 just before storage access is requested for an update.
	 * getPermissionsRequestCode reports it, and the permission callbacks act only on 2020.
	 */
	private int permissionRequestCode = 10000;
	public PermissionHelper permissionHelper;

	private SharedPreferences huiyiPrefs, liangongPrefs, yanwuPrefs;
	private SharedPreferences.Editor huiyiEditor, liangongEditor,
			yanwuEditor;
	public TextDialog textDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initListeners, because initListeners fills views that
		// initViews looks up and attaches listeners to them.
		BaseSetContentView(R.layout.activity_setting);
		initViews();
		initListeners();
		permissionHelper = new PermissionHelper(this, this);
		// Current date. Calendar months run from 0 to 11, so one is added; for example, March
		// gives 2 + 1 = 3.
		Calendar calendar = Calendar.getInstance();
		yearNow = calendar.get(Calendar.YEAR);
		monthNow = calendar.get(Calendar.MONTH) + 1;
		dayNow = calendar.get(Calendar.DAY_OF_MONTH);

		// The editor created here is the one that refresh and logout later write through.
		mSharedPreferences = getSharedPreferences("user_login_setting", MODE_PRIVATE);
		prefEditor = mSharedPreferences.edit();
	}
	/**
	 * Looks up every view and chooses the opening panel from the "isNew" extra. It also restores
	 * the reminder interval, the push and sound state and the validity dates from stored
	 * preferences.
	 */
	private void initViews() {
		setMimgTitle(R.drawable.title_setting);
		iv_help.setVisibility(View.GONE);

		// Only these four panels are in the list. The password and update panels are hidden
		// explicitly by the cases that need it.
		menuLayouts = new ArrayList<RelativeLayout>();
		personInfoLayout = (RelativeLayout) findViewById(R.id.rlPersonInfo);
		menuLayouts.add(personInfoLayout);
		changeVersionLayout = (RelativeLayout) findViewById(R.id.rlChangeVersion);
		menuLayouts.add(changeVersionLayout);
		systemSettingLayout = (RelativeLayout) findViewById(R.id.rlSystemSetting);
		menuLayouts.add(systemSettingLayout);
		activationLayout = (RelativeLayout) findViewById(R.id.rlActivationSubject);
		menuLayouts.add(activationLayout);
		settingRoot = (RelativeLayout) findViewById(R.id.setting_rl);

		personInfoText = (TextView) findViewById(R.id.imgPersonInfo);
		saveInfoButton = (Button) findViewById(R.id.btnSaveInfo);
		systemUpdateRadio = (RadioButton) findViewById(R.id.btnSystemUpdate);
		activationCodeEdit = (EditText) findViewById(R.id.editNumber);
		// When the screen is opened with isNew true, it starts on the update check: key 359 is
		// requested, the update tab is checked, and the personal-info panel and its save button
		// are hidden.
		if (getIntent().getBooleanExtra("isNew", false)) {
			checkUpdateNew(359);
			systemUpdateRadio.setChecked(true);
			personInfoLayout.setVisibility(View.GONE);
			personInfoText.setVisibility(View.GONE);
			saveInfoButton.setVisibility(View.GONE);
		} else {
			personInfoLayout.setVisibility(View.VISIBLE);
			personInfoText.setVisibility(View.VISIBLE);
			saveInfoButton.setVisibility(View.VISIBLE);
		}
		nickEdit = (EditText) findViewById(R.id.editNick);
		citySpinner = (Spinner) findViewById(R.id.spCity);
		schoolEdit = (EditText) findViewById(R.id.editSchool);
		nameEdit = (EditText) findViewById(R.id.editRealName);
		sexGroup = (RadioGroup) findViewById(R.id.rgSex);
		manRadio = (RadioButton) findViewById(R.id.rbman);
		womanRadio = (RadioButton) findViewById(R.id.rbwoman);
		secretRadio = (RadioButton) findViewById(R.id.rbsecret);
		gradeText = (TextView) findViewById(R.id.tvXueduan);

		changePwdLayout = (LinearLayout) findViewById(R.id.llChangePwd);
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.qr_pwd);
		savePwdButton = (Button) findViewById(R.id.btn_Save_Pwd);

		// The clean-cache image gets this activity as its listener here, so its taps go through
		// onClick like the tabs.
		cleanCacheImage = (ImageView) findViewById(R.id.iv_clean_cache);
		cleanCacheImage.setOnClickListener(this);

		mathBookSpinner = (Spinner) findViewById(R.id.spMathBook);
		mathCeSpinner = (Spinner) findViewById(R.id.spMathCe);
		englishBookSpinner = (Spinner) findViewById(R.id.spEnglishBook);
		englishCeSpinner = (Spinner) findViewById(R.id.spEnglishCe);
		physicsBookSpinner = (Spinner) findViewById(R.id.spPhyscialBook);
		physicsCeSpinner = (Spinner) findViewById(R.id.spPhyscialCe);
		chemBookSpinner = (Spinner) findViewById(R.id.spChemistryBook);
		chemCeSpinner = (Spinner) findViewById(R.id.spChemistryCe);
		bioBookSpinner = (Spinner) findViewById(R.id.spBiologyBook);
		bioCeSpinner = (Spinner) findViewById(R.id.spBiologyCe);
		yuwenBookSpinner = (Spinner) findViewById(R.id.spYuWenBook);
		yuwenCeSpinner = (Spinner) findViewById(R.id.spYuwenCe);

		scienceBookSpinner = (Spinner) findViewById(R.id.spScienceBook);
		scienceCeSpinner = (Spinner) findViewById(R.id.spScienceCe);

		// The installed version name, later shown in the text of the key 359 answer.
		verName = UpdateManager.getVerName(this);
		versionText = (TextView) findViewById(R.id.tvVersionNum);
		birthdayText = (TextView) findViewById(R.id.daytext);
		soundButton = (Button) findViewById(R.id.btnnewmessagesound);
		pushButton = (Button) findViewById(R.id.btnnewmessagepush);
		soundLayout = (RelativeLayout) findViewById(R.id.rlsound);

		reminderGroup = (RadioGroup) findViewById(R.id.hychooses);
		radio30 = (RadioButton) findViewById(R.id.three);
		radio45 = (RadioButton) findViewById(R.id.firtyfive);
		radio60 = (RadioButton) findViewById(R.id.sixty);
		// Three boolean keys record the reminder choice. The first true one wins, in the order 30,
		// 45, 60; when none is true, the 60-minute option is checked.
		Boolean ischooses30 = SharedPrefsUtil.getValue(mContext,
				"ischooses30", false);
		Boolean ischooses45 = SharedPrefsUtil.getValue(mContext,
				"ischooses45", false);
		Boolean ischooses60 = SharedPrefsUtil.getValue(mContext,
				"ischooses60", false);
		if (ischooses30.equals(true)) {
			radio60.setChecked(false);
			radio45.setChecked(false);
			radio30.setChecked(true);
		} else if (ischooses45.equals(true)) {
			radio60.setChecked(false);
			radio45.setChecked(true);
			radio30.setChecked(false);
		} else if (ischooses60.equals(true)) {
			radio60.setChecked(true);
			radio45.setChecked(false);
			radio30.setChecked(false);
		} else {
			radio60.setChecked(true);
		}

		// Reacts to the checked radio's label text rather than its id. Each interval is minutes
		// times 60000 ms; for example, 45分钟 gives 45 × 60 × 1000 = 2700000. The interval is handed
		// to FloatApplication with the same second value, 600000, in every case and saved as
		// "reminderTime", and exactly one of the three flag keys is set true. The success toast
		// shows whatever the label is.
		reminderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
												 int checkedId) {
						RadioButton cb = (RadioButton) findViewById(checkedId);
						String xiugai = cb.getText().toString();

						if (xiugai.equals("30分钟")) {
							FloatApplication
									.getInstance()
									.scheduleReminder(
											"1800000",
											"600000");
							SharedPrefsUtil.putString(mContext,
									"reminderTime",
									"1800000");

							SharedPrefsUtil.putValue(mContext,
									"ischooses45", false);
							SharedPrefsUtil.putValue(mContext,
									"ischooses60", false);
							SharedPrefsUtil.putValue(mContext,
									"ischooses30", true);

						}
						if (xiugai.equals("45分钟")) {
							FloatApplication
									.getInstance()
									.scheduleReminder(
											"2700000",
											"600000");
							SharedPrefsUtil.putString(mContext,
									"reminderTime",
									"2700000");

							SharedPrefsUtil.putValue(mContext,
									"ischooses45", true);
							SharedPrefsUtil.putValue(mContext,
									"ischooses60", false);
							SharedPrefsUtil.putValue(mContext,
									"ischooses30", false);
						}
						if (xiugai.equals("60分钟")) {
							SharedPrefsUtil.putString(mContext,
									"reminderTime",
									"3600000");
							FloatApplication
									.getInstance()
									.scheduleReminder(
											"3600000",
											"600000");

							SharedPrefsUtil.putValue(mContext,
									"ischooses45", false);
							SharedPrefsUtil.putValue(mContext,
									"ischooses60", true);
							SharedPrefsUtil.putValue(mContext,
									"ischooses30", false);
						}
						ToastUtil.showMessage(mContext, "保存成功");
					}
				});

		// The stored push and sound flags apply only when a "baidu_userId" value is stored.
		// Without one, both start off regardless of what was saved.
		if ("".equals(mSharedPreferences.getString("baidu_userId", ""))) {
			this.soundOn = false;
			this.pushOn = false;
		} else {
			this.soundOn = mSharedPreferences.getBoolean("soundon", false);
			this.pushOn = mSharedPreferences.getBoolean("pushon", false);
		}
		// The button drawable and the "1"/"0" string are kept in step, because later requests send
		// the strings.
		if (soundOn) {
			soundButton.setBackgroundResource(R.drawable.btnsoundon);
			this.soundValue = "1";
		} else {
			soundButton.setBackgroundResource(R.drawable.btnsoundoff);
			this.soundValue = "0";
		}
		if (pushOn) {
			pushButton.setBackgroundResource(R.drawable.btnsoundon);
			this.pushValue = "1";
		} else {
			pushButton.setBackgroundResource(R.drawable.btnsoundoff);
			this.pushValue = "0";
		}
		// 100 matches neither branch of the key 83 answer, so no button is repainted until the
		// user toggles one.
		toggleKind = 100;

		mathLayout = (LinearLayout) findViewById(R.id.llMath);
		physicsLayout = (LinearLayout) findViewById(R.id.llPhysical);
		chemLayout = (LinearLayout) findViewById(R.id.llChemistry);
		bioLayout = (LinearLayout) findViewById(R.id.llBiology);
		englishLayout = (LinearLayout) findViewById(R.id.llEnglish);
		yuwenLayout = (LinearLayout) findViewById(R.id.llYuWen);
		scienceLayout = (LinearLayout) findViewById(R.id.llScience);

		systemUpdateLayout = (LinearLayout) findViewById(R.id.llSystemUpdate);
		updateNumText = (TextView) findViewById(R.id.tv_update_num);
		updateTitleText = (TextView) findViewById(R.id.rl_update_text_title);
		updateMessageText = (TextView) findViewById(R.id.rl_update_text_message);
		updateButton = (Button) findViewById(R.id.btn_update);
		updateTextLayout = (RelativeLayout) findViewById(R.id.rl_update_text);

		courseOutText = (TextView) findViewById(R.id.course_out_date);
		productOutText = (TextView) findViewById(R.id.product_out_date);

		// A validity line is hidden when no date is stored. refresh later writes new dates into
		// the same views when key 363 answers.
		String course_out_date = mSharedPreferences
				.getString("course_out_date", "");
		String product_out_date = mSharedPreferences.getString(
				"product_out_date", "");

		if ("".equals(course_out_date)) {
			courseOutText.setVisibility(View.GONE);
		} else {
			courseOutText.setText("课程有效期：" + course_out_date);
		}
		if ("".equals(product_out_date)) {
			productOutText.setVisibility(View.GONE);
		} else {
			productOutText.setText("产品有效期：" + product_out_date);
		}

		// Only characters 0 to 3, the "提示:" prefix, are drawn red.
		SpannableString msp = new SpannableString("提示:体验版课程序列号只能使用一次");
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1637")), 0, 3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		((TextView) findViewById(R.id.text_tishi)).setText(msp);
	}
	private void initListeners() {
		// Clears every subject's type and book id, so saveJiaocai can tell which subjects were
		// never restored or picked.
		this.mathType = "";
		this.mathBookId = "";
		this.physicsType = "";
		this.physicsBookId = "";
		this.chemType = "";
		this.chemBookId = "";
		this.bioType = "";
		this.bioBookId = "";
		this.englishType = "";
		this.englishBookId = "";
		this.scienceBookId = "";
		this.scienceType = "";
		// Chinese always uses type "99". Its book id depends on the school stage: "429" for stage
		// "3" and "430" for any other stage.
		if ("3".equals(Const.CURRENT_XUEDUAN))
			this.yuwenBookId = "429";
		else {
			this.yuwenBookId = "430";
		}

		this.yuwenType = "99";

		// The cached personal details are used only when all seven fields are non-empty. If any
		// field is "", the details are requested from the server under key 7, and the answer fills
		// the form in refresh.
		loadPersonInfoPrefs();
		if ("".equals(nick) || "".equals(studentName) || "".equals(birthday)
				|| "".equals(sex) || "".equals(city) || "".equals(schoolName)
				|| "".equals(grade)) {
			Log.i("MY222", "252 noon");
			Map map = new HashMap();
			map.put("userID", userID);
			getData(map, 7);
		} else {
			fillPersonInfo();
			Log.i("MY222", "252 bookDtoList = Const.BOOKDTOLIST ");
		}
		// sex keeps the localized label string, which is the same form fillPersonInfo compares
		// against and onBtnClick sends.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbman:
					sex = getResources().getString(R.string.man);
					break;
				case R.id.rbwoman:
					sex = getResources().getString(R.string.woman);
					break;
				case R.id.rbsecret:
					sex = getResources().getString(R.string.secret);
					break;
				}
			}
		});

		touchPinMuCloseJianPan(settingRoot);
	}

	/**
	 * Handles the tab buttons and the clean-cache image; every case ends with the soft keyboard
	 * closed.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Every panel is hidden first, so each case only turns on its own panel.
		for (int i = 0; i < menuLayouts.size(); i++) {
			menuLayouts.get(i).setVisibility(View.GONE);
		}
		switch (id) {
		case R.id.btnPersonInfo:
			// 个人信息
			personInfoLayout.setVisibility(View.VISIBLE);
			personInfoText.setVisibility(View.VISIBLE);
			saveInfoButton.setVisibility(View.VISIBLE);
			systemUpdateLayout.setVisibility(View.GONE);
			changePwdLayout.setVisibility(View.GONE);
			break;
		// Purchased subjects are flagged before the book list can arrive, because initJiaocai,
		// which runs when key 43 answers, only builds spinners for flagged subjects.
		case R.id.btnChangeVersion:
			// 手动切换版本
			showPurchased();
			changeVersionLayout.setVisibility(View.VISIBLE);
			personInfoText.setVisibility(View.GONE);
			saveInfoButton.setVisibility(View.GONE);
			systemUpdateLayout.setVisibility(View.GONE);
			changePwdLayout.setVisibility(View.GONE);
			bookList = Const.BOOKDTOLIST;

			// The request is made only while purchaseLoaded is false. The spinners are therefore
			// rebuilt on the first visit and after a course activation, not on every click.
			if (purchaseLoaded == false) {
				Map map = new HashMap();
				map.put("userID", userID);
				getData(map, 43);
				purchaseLoaded = true;
			}

			break;
		case R.id.btnSystemSetting:
			// 系统设置
			systemSettingLayout.setVisibility(View.VISIBLE);
			personInfoText.setVisibility(View.GONE);
			saveInfoButton.setVisibility(View.GONE);
			systemUpdateLayout.setVisibility(View.GONE);
			changePwdLayout.setVisibility(View.GONE);
			break;

		case R.id.btnChangePwd:
			changePwdLayout.setVisibility(View.VISIBLE);
			systemSettingLayout.setVisibility(View.GONE);

			personInfoText.setVisibility(View.GONE);
			saveInfoButton.setVisibility(View.GONE);
			systemUpdateLayout.setVisibility(View.GONE);
			break;

		// The update panel is made visible by refresh once the key 359 answer arrives.
		case R.id.btnSystemUpdate:
			changePwdLayout.setVisibility(View.GONE);
			checkUpdateNew(359);
			break;
		case R.id.rbActivationSubject:
			// 课程激活
			activationLayout.setVisibility(View.VISIBLE);
			systemUpdateLayout.setVisibility(View.GONE);
			changePwdLayout.setVisibility(View.GONE);
			break;
		// Shows the system-settings panel behind a confirm dialog. The cache is cleared only if
		// that dialog is confirmed.
		case R.id.iv_clean_cache:
			changePwdLayout.setVisibility(View.GONE);
			systemSettingLayout.setVisibility(View.VISIBLE);
			personInfoText.setVisibility(View.GONE);
			saveInfoButton.setVisibility(View.GONE);
			systemUpdateLayout.setVisibility(View.GONE);
			showConfirmDialog(38);

			break;

		default:
			break;
		}
		closeJianPan();
	}
	/**
	 * Receives every network answer. param[0] is the integer key the request was sent with, and
	 * param[1] is the result object, which each case casts to the type its request returns.
	 * Whatever the key, any open progress dialog is dismissed at the end.
	 */
	@Override
	public void refresh(Object... param) {
		super.refresh();

		int key = ((Integer) param[0]).intValue();

		Object obj = param[1];

		switch (key) {

		/* 获取个人信息 */
		case 7:
			// On success "1", the seven personal fields are replaced by the server's values and
			// shown. On any other outcome, the form is filled from the fields as they stand (the
			// cache, possibly empty) and the sex choice is forced to secret.
			userInfo = (UserInfo) obj;
			if (userInfo != null && "1".equals(userInfo.success)) {
				if (userInfo != null) {
					nick = userInfo.getNick();
					studentName = userInfo.getStudent_name();
					birthday = userInfo.getBirthday();
					sex = userInfo.getSex();
					city = userInfo.getCity();
					schoolName = userInfo.getSchoolname();
					grade = userInfo.getXueduan();
					Log.i("MY222", "mUserInfo != null str_birthday="
							+ birthday + ",city=" + city);
					fillPersonInfo();
				}
			} else {
				fillPersonInfo();
				secretRadio.setChecked(true);
			}

			break;

		/* 重置密码 */
		case 8:
			// The server's message is shown whether or not the reset succeeded.
			UserInfo resetPwd = (UserInfo) obj;
			if ("1".equals(resetPwd.success)) {
				Log.i("MY", "重置密码成功");
				showToast(resetPwd.message);
			} else {
				Log.i("MY", "重置密码失败");
				showToast(resetPwd.message);
			}
			break;

		/* 保存个人信息 */
		case 40:
			UserInfo saveInfo = (UserInfo) obj;

			// onBtnClick writes the cache when it sends the request; on success the cache is
			// written again here and the save behavior event is sent.
			if ("1".equals(saveInfo.success)) {
				showToast("保存成功");
				savePersonInfoPrefs();
				Log.i("MY", "sp_personInfo保存成功");

				SendXingWei(Const.XINGWEI_SAVE_SETTING, "", null);
			} else {
				Log.i("MY", "保存失败");
				showToast(saveInfo.message);
			}
			break;

		/* 保存推送和声音 */
		case 83:
			PushOnDto data = (PushOnDto) obj;
			// Both flags are persisted only on success, and the button repainted is the one
			// toggleKind names. The sound button was already repainted when it was tapped, while
			// the push button changes only here. On "2" or "0" the message is shown and nothing is
			// written, so the in-memory flag keeps its toggled value.
			if ("1".equals(data.success)) {
				prefEditor.putBoolean("pushon", pushOn);
				prefEditor.putBoolean("soundon", soundOn);
				prefEditor.commit();

				if (toggleKind == 1) {
					if (pushOn) {
						pushButton
								.setBackgroundResource(R.drawable.btnsoundon);
					} else {
						pushButton
								.setBackgroundResource(R.drawable.btnsoundoff);
					}
				} else if (toggleKind == 0) {
					if (soundOn) {
						soundButton
								.setBackgroundResource(R.drawable.btnsoundon);
					} else {
						soundButton
								.setBackgroundResource(R.drawable.btnsoundoff);
					}
				}
			} else if ("2".equals(data.success) || "0".equals(data.success)) {
				ToastUtil.showMessage(mContext, "" + data.message,
						3000);
			}

			break;

		/* 获取教材 */
		case 43:
			Log.i("MY", "388  case Task.COMM_SETTING_JIAOCAI:");
			// The list is also stored in Const.BOOKDTOLIST, which the version tab reads, before
			// initJiaocai rebuilds the local book table and the spinners.
			bookList = (List<BookDto>) obj;
			Const.BOOKDTOLIST = bookList;
			initJiaocai();
			break;
		case 44:

			UserInfo noticeInfo = (UserInfo) obj;
			// After a version change is saved, cached files and three stored choice files are
			// cleared. Course ids "01" to "04", plus "05" for stage "3", are mapped to the
			// now-current version types. The update event carrying that JSON is sent only when
			// saveJiaocai found a type change, and the flag is reset so the event goes out once.
			if (noticeInfo.success.equals("1")) {
				showToast(
						getResources().getString(R.string.save_successful));
				ConfigCacheUtil.clearCache(new File(
						Constants.ENVIROMENT_DIR_CACHE));

				huiyiPrefs = getSharedPreferences("huiyiguan_choose",
						Context.MODE_PRIVATE);
				huiyiEditor = huiyiPrefs.edit();
				huiyiEditor.clear();
				huiyiEditor.commit();

				liangongPrefs = getSharedPreferences("liangongfang_choose",
						Context.MODE_PRIVATE);
				liangongEditor = liangongPrefs.edit();
				liangongEditor.clear();
				liangongEditor.commit();

				yanwuPrefs = getSharedPreferences("yanwuchang_choose",
						Context.MODE_PRIVATE);
				yanwuEditor = yanwuPrefs.edit();
				yanwuEditor.clear();
				yanwuEditor.commit();

				JSONObject object = new JSONObject();

				try {
					object.put("01", Const.Englishbook.getJiaocai_type());
					object.put("02", Const.Mathbook.getJiaocai_type());
					object.put("03", Const.Physicalbook.getJiaocai_type());
					object.put("04", Const.Chemistrybook.getJiaocai_type());
					if (Const.CURRENT_XUEDUAN.equals("3")) {
						object.put("05", Const.Biologybook.getJiaocai_type());
						Log.i("", "生物版本：" + Const.Biologybook.getJiaocai_type());
					}
					Log.i("", "英语版本：" + Const.Englishbook.getJiaocai_type());
					Log.i("", "数学版本：" + Const.Mathbook.getJiaocai_type());
					Log.i("", "物理版本：" + Const.Physicalbook.getJiaocai_type());
					Log.i("", "化学版本：" + Const.Chemistrybook.getJiaocai_type());

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (jiaocaiChanged) {// 只有教材变化了才会有通知
					SendXingWei(Const.XINGWEI_UPDATE_VERSION, "", object);
					jiaocaiChanged = false;
				}
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			// Regardless of success, once any biology volume has been picked,
			// LianGongFangActivity's stored choices are cleared.
			if (lastSpinnerCode == 28) {
				if (LianGongFangActivity.prefEditor != null) {
					LianGongFangActivity.prefEditor.clear();
					LianGongFangActivity.prefEditor.commit();
				}

			}
			break;
		case 70:
			UserInfo logininfo = (UserInfo) obj;
			// Both "1" and "2" count as logged out. logout() opens the login screen and finishes
			// this activity, but the rest of the case still runs. The stay time is in whole
			// seconds; for example, STARTTIME 1000 and STOPTIME 126500 give 125500 / 1000 = 125.
			if (logininfo.success.equals("1") || logininfo.success.equals("2")) {
				showToast(getResources().getString(
						R.string.loginout_successful));
				logout();

				Const.STOPTIME = System.currentTimeMillis();
				long E_time = (Const.STOPTIME - Const.STARTTIME) / 1000L; // 用秒为单位来表示
				Log.i("======", "一共停留时间：" + E_time);

				JSONObject object = new JSONObject();

				try {
					object.put("time", E_time);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SendXingWei(Const.XINGWEI_OUT, "", object);

				SharedPrefsUtil.putString(this, "reminderTime", "");

			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;
		case 359:
			try {
				// When a newer version exists, the update text and button are shown and its
				// download URL is kept for the permission callback. Otherwise both are hidden and
				// the URL is cleared. A failed cast or a null field lands in the catch with a
				// toast, and the update panel is shown in every case.
				reportDto = (ReportDto) obj;
				if (reportDto.success.equals("1")) {
					if (reportDto.getHaslatest() == 1) {
						updateTextLayout.setVisibility(View.VISIBLE);
						updateButton.setVisibility(View.VISIBLE);
						apkUrl = reportDto.getA_url();
						updateNumText.setText("当前版本号：V" + verName);
						updateTitleText.setText("检测到新版本：V"
								+ reportDto.getVersion_no());
						updateMessageText.setText("更新内容：\n"
								+ reportDto.getComment());
					} else {
						updateTextLayout.setVisibility(View.GONE);
						updateButton.setVisibility(View.GONE);
						updateNumText.setText("当前已是最新版本：V" + verName);
						apkUrl = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("信息获取失败");
			}
			systemSettingLayout.setVisibility(View.GONE);
			personInfoText.setVisibility(View.GONE);
			saveInfoButton.setVisibility(View.GONE);
			systemUpdateLayout.setVisibility(View.VISIBLE);
			break;
		case 362:
			UserInfo activateInfo = (UserInfo) obj;
			if (activateInfo != null) {
				// On success, purchaseLoaded is reset so the next visit to the version tab reloads
				// the book list. Three stored choice files are cleared, and key 363 fetches the
				// new purchase state. A null result is treated as a wrong code.
				if ("1".equals(activateInfo.success)) {
					showToast("恭喜您，课程激活成功");
					purchaseLoaded = false;
					SendXingWei(Const.XINGWEI_ACTIVATIONSUBJECT, "",
							new JSONObject());
					SharedPreferences.Editor huiyiPrefs = getSharedPreferences(
							"huiyiguan_choose", MODE_PRIVATE).edit();
					huiyiPrefs.clear();
					huiyiPrefs.commit();
					SharedPreferences.Editor guoziPrefs = getSharedPreferences(
							"guozijian_choose", MODE_PRIVATE).edit();
					guoziPrefs.clear();
					guoziPrefs.commit();
					SharedPreferences.Editor liangongPrefs = getSharedPreferences(
							"liangongfang_choose", MODE_PRIVATE).edit();
					liangongPrefs.clear();
					liangongPrefs.commit();

					Map map1 = new HashMap();
					map1.put("userID", userID);
					getData(map1, 363);
				} else {
					showToast(activateInfo.message);
				}
			} else {

				showToast("激活码有误，请重新输入！");
			}
			break;

		case 363:

			try {
				// Copies the server's per-course books into Const by course id: "02" math, "01"
				// English, "03" physics, "05" biology, "04" chemistry and "07" Chinese; any other
				// id is skipped. The dates are shown without the label prefix that initViews uses.
				// Any exception is printed and ends the case.
				BookAndSubjectBuy bookdto = (BookAndSubjectBuy) obj;
				List<BookDto> bookDtoList = bookdto.getBookDtoList();
				List<String> list_sb = bookdto.getBuyedList();
				String course_out_date = bookdto.getCourse_out_date();
				String product_out_date = bookdto.getProduct_out_date();
				courseOutText.setText(course_out_date);
				productOutText.setText(product_out_date);
				saveUserRoleData(bookdto.getUserRoleInfo());
				if (bookdto.success.equals("1")) {
					for (int i = 0; i < bookDtoList.size(); i++) {
						if (bookDtoList.get(i).getCourseID().equals("02")) {
							Const.Mathbook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID()
								.equals("01")) {
							Const.Englishbook = bookDtoList.get(i);

						} else if (bookDtoList.get(i).getCourseID()
								.equals("03")) {
							Const.Physicalbook = bookDtoList.get(i);

						} else if (bookDtoList.get(i).getCourseID()
								.equals("05")) {
							Const.Biologybook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID()
								.equals("04")) {
							Const.Chemistrybook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID()
								.equals("07")) {
							Const.YuWenBook = bookDtoList.get(i);
						}

					}
					// Const.BUYED is rebuilt from the answer. When "07" is purchased, the Chinese
					// book is fixed by stage ("430" for "2", "429" for "3") and given type "99"
					// and course "07".
					Const.BUYED.clear();
					for (int i = 0; i < list_sb.size(); i++) {
						Log.i("yuwen", "Mian buy_sb = " + list_sb.get(i));
						Const.BUYED.add(list_sb.get(i));

						if (list_sb.get(i).equals("07")) {
							if ("2".equals(Const.CURRENT_XUEDUAN)) {

								Const.YuWenBook.setBookID("430");

							}
							if ("3".equals(Const.CURRENT_XUEDUAN)) {

								Const.YuWenBook.setBookID("429");
							}

							Const.YuWenBook.setJiaocai_type("99");
							Const.YuWenBook.setCourseID("07");

						}
					}

					// The joined purchase list is written back only when it differs from the
					// stored "buyed" value.
					String buyed_sb = SceneList2String(Const.BUYED);

					String oderBuyed_sb = mSharedPreferences.getString("buyed",
							"");

					if (!oderBuyed_sb.equals(buyed_sb)) {// 如果变了再存储
						prefEditor.putString("buyed", buyed_sb);
						prefEditor.commit();
					}

				} else if (bookdto.success.equals("0")) {
					showToast(bookdto.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 393:
			UserInfo userInfo1 = (UserInfo) obj;
			// A successful password change logs the user out through requestLogout. On failure,
			// only the exact server message "原密码错误" gets the text asking to re-enter the old
			// password.
			if (userInfo1.getSuccess().equals("1")) {
				showToast(userInfo1.getMessage());
				requestLogout();
			} else {
				if (userInfo1.getMessage().equals("原密码错误")) {
					showToast(" 原密码错误，请重新输入！");
				} else {
					showToast("密码修改失败，请重试！");
				}
			}
			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Clears the static preference editors that other screens expose, skipping any not yet
	 * created, then asks the server to log out under key 70. The local sign-out happens when that
	 * answer reaches refresh.
	 */
	private void requestLogout() {
		if (GuoZiJianActivity.editor != null
				&& !GuoZiJianActivity.editor.equals("")) {
			GuoZiJianActivity.editor.clear();
			GuoZiJianActivity.editor.commit();
		}

		if (ZhuangYuanLouActivity.prefsEditor != null
				&& !ZhuangYuanLouActivity.prefsEditor.equals("")) {
			ZhuangYuanLouActivity.prefsEditor.clear();
			ZhuangYuanLouActivity.prefsEditor.commit();
		}

		if (HuiYiGuanActivity.prefsEditor != null
				&& !HuiYiGuanActivity.prefsEditor.equals("")) {
			HuiYiGuanActivity.prefsEditor.clear();
			HuiYiGuanActivity.prefsEditor.commit();
		}

		if (LianGongFangActivity.prefEditor != null
				&& !LianGongFangActivity.prefEditor.equals("")) {
			LianGongFangActivity.prefEditor.clear();
			LianGongFangActivity.prefEditor.commit();
		}

		if (YanWuChangActivity.chooseEdit != null
				&& !YanWuChangActivity.chooseEdit.equals("")) {
			YanWuChangActivity.chooseEdit.clear();
			YanWuChangActivity.chooseEdit.commit();
		}

		// Sends both the account id and the stored push user id, which is "" when none is stored.
		Map map = new HashMap();
		map.put("userID", userID);
		map.put("userid", mSharedPreferences.getString("baidu_userId", ""));
		Log.d("baidu_UserId",
				"= " + mSharedPreferences.getString("baidu_userId", ""));

		getData(map, 70);

	}

	/**
	 * Leaves the spinner alone for "" or the literal text "null". The search stops at the first
	 * matching code, and each non-matching entry before it resets the selection to 0. A code that
	 * matches nothing therefore ends at position 0, and a match at index 3 ends at 3.
	 */
	private void selectCity(String code) {
		Log.i("MY222", " Code =" + code);
		if (code.equals("null") || code.equals("")) {
			return;
		}
		for (int i = 0; i < cityCodes.length; i++) {
			if (cityCodes[i].equals(code)) {
				citySpinner.setSelection(i);
				return;
			}
			citySpinner.setSelection(0);
		}
	}

	/**
	 * Expects "year-month-day". Empty or "null" blanks the text without touching the stored date,
	 * and "0000-00-00" keeps the current selectedYear/Month/Day (1995-1-1 unless set). Otherwise
	 * the three parts are parsed, and the month is also recorded in Const.SET_MONTH for
	 * formatBirthday. A part that is not a number, or fewer than three parts, throws.
	 */
	private void parseBirthday(String str_birthday) {
		Log.i("MY222", "birthday =" + str_birthday);
		if (str_birthday.equals("null") || str_birthday.equals("")) {
			birthdayText.setText("                  ");
			return;
		}
		String[] sArray = str_birthday.split("[-]");
		if (!str_birthday.equals("0000-00-00")) {
			selectedMonth = Integer.parseInt(sArray[1]);
			selectedYear = Integer.parseInt(sArray[0]);
			selectedDay = Integer.parseInt(sArray[2]);
			Const.SET_MONTH = selectedMonth;
		}

		birthdayText.setText(formatBirthday(selectedYear, selectedMonth,
				selectedDay));
	}

	/**
	 * Writes "y-m-d" without zero padding. One is added to the month only when it equals
	 * Const.SET_MONTH. After a date-picker pick both hold the same 0-based month, so choosing 7
	 * March 2005 passes 2 and prints "2005-3-7". Any other month is printed as passed.
	 */
	public String formatBirthday(int y, int m, int d) {
		StringBuffer sb = new StringBuffer();
		sb.append(y).append("-");
		if (m == Const.SET_MONTH) {
			sb.append(m + 1);
		} else {
			sb.append(m);
		}
		sb.append("-").append(d);
		return sb.toString();
	}

	/**
	 * Handles the buttons wired from the layout. Each case checks its own input before any request
	 * is sent.
	 */
	public void onBtnClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btnActivationSubject:
			// The trimmed code must be non-empty; it is sent through getData_new under key 362.
			String code = activationCodeEdit.getText().toString().trim();
			if (!"".equals(code)) {
				Map map = new HashMap();
				map.put("userID", userID);
				map.put("code", code);
				getData_new(map, 362);

			} else {
				showToast("激活码不能为空");
			}

			break;
		case R.id.btnCancellation:
			// Neither back nor an outside tap can dismiss this notice dialog; only its OK button
			// closes it.
			View dialogView = View.inflate(this, R.layout.dialog_tishinew, null);
			cancelDialog = new Dialog(this);
			cancelDialog.setContentView(dialogView);
			Button dialog_button_ok = (Button) dialogView
					.findViewById(R.id.dialog_button_ok);
			TextView tv_reminder = (TextView) dialogView
					.findViewById(R.id.tv_reminder);
			dialog_button_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelDialog.dismiss();
				}
			});
			tv_reminder.setText("如需注销账号请联系客服：400-000-0000\n（周一-周五 8：00-18：00）");
			cancelDialog.setCancelable(false);
			cancelDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			cancelDialog.show();

			break;


		case R.id.btnLoginOut:
			showConfirmDialog(12);
			break;

		case R.id.btnSaveInfo:
			// Counted before the fast-click check, so ignored double taps are counted too.
			clickCount++;
			if (Utils.isFastClick()) {
				Log.i("bug", "单选点击事件N ,click_num= " + clickCount);
				return;
			}
			Log.d("SettingActivity2", "前 " + nick);
			Log.d("SettingActivity2", "前 " + studentName);
			// Spaces are removed everywhere, not only at the ends; for example, " ab  cd " becomes
			// "abcd".
			nick = nickEdit.getText().toString().trim();
			studentName = nameEdit.getText().toString().trim();
			nick = nick.replaceAll(" ", "");
			studentName = studentName.replaceAll(" ", "");
			Log.d("SettingActivity2", "后 " + nick);
			Log.d("SettingActivity2", "后 " + studentName);
			if ("".equals(nick) || "".equals(studentName)) {
				showToast("昵称或真实姓名不能为空");
			} else {
				// Const.SET_MONTH is lowered by one when it is non-negative, before formatting.
				// This decides whether formatBirthday adds one to the month.
				if (Const.SET_MONTH >= 0) {
					Const.SET_MONTH = Const.SET_MONTH - 1;

				}
				birthday = formatBirthday(selectedYear, selectedMonth,
						selectedDay);
				// cityCode is whatever the city spinner listener last stored. grade comes from the
				// inherited xueduan field, not from the form.
				city = cityCode;
				Log.i("MY", "code=" + cityCode);
				schoolName = schoolEdit.getText().toString().trim();
				grade = xueduan;
				Map map = new HashMap();
				map.put("userID", userID);
				map.put("xueduan", grade);
				map.put("student_birthday", birthday);
				map.put("province_name", city);
				map.put("student_name", studentName);
				map.put("student_sex", sex);
				map.put("nick", nick);
				map.put("schoolname", schoolName);

				// The cache is saved right away, before the key 40 answer says whether the server
				// accepted the change.
				getData(map, 40);
				savePersonInfoPrefs();
			}
			break;
		case R.id.btn_Save_Pwd:
			savePassword();
			break;

		case R.id.btnnewmessagepush:
			// Without a stored push user id ("" or a single space), the flip is undone at once:
			// the flag and its string stay as they were and nothing is sent. Otherwise both flags
			// go out under key 83, and refresh repaints the push button on success.
			pushOn = !pushOn;
			if (pushOn) {
				this.pushValue = "1";
			} else {
				this.pushValue = "0";
			}
			toggleKind = 1;
			if ("".equals(mSharedPreferences.getString("baidu_userId", ""))
					|| " ".equals(mSharedPreferences.getString("baidu_userId",
							""))) {
				this.pushOn = !this.pushOn;
				if (this.pushOn) {
					this.pushValue = "1";
				} else {
					this.pushValue = "0";
				}
			} else {
				Map map = new HashMap();
				map.put("userID", userID);
				map.put("userId",
						mSharedPreferences.getString("baidu_userId", ""));
				map.put("pushon", this.pushValue);
				map.put("soundon", this.soundValue);
				getData(map, 83);
			}
			break;
		case R.id.btnnewmessagesound:
			// Unlike push, the sound button is repainted before the request. The request is sent
			// even when no push user id is stored.
			soundOn = !soundOn;
			if (soundOn) {
				soundButton.setBackgroundResource(R.drawable.btnsoundon);
				this.soundValue = "1";
			} else {
				soundButton.setBackgroundResource(R.drawable.btnsoundoff);
				this.soundValue = "0";
			}
			toggleKind = 0;
			Map map = new HashMap();
			map.put("userID", userID);
			map.put("userId",
					mSharedPreferences.getString("baidu_userId", "YOUR_BAIDU_USER_ID"));
			map.put("pushon", this.pushValue);
			map.put("soundon", this.soundValue);
			getData(map, 83);
			break;
		case R.id.editBirthday:
			// The dialog opens on selectedYear/Month/Day, and DatePickerDialog treats the month as
			// 0-based. The callback stores the picked 0-based month in both selectedMonth and
			// Const.SET_MONTH, so formatBirthday adds one.
			DatePickerDialog picker = new DatePickerDialog(this,
					DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,

					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int day) {

							selectedYear = year;
							selectedMonth = month;
							selectedDay = day;
							Log.i("month =", selectedMonth
									+ "；const_month= " + Const.SET_MONTH);
							Const.SET_MONTH = selectedMonth;

							birthdayText.setText(formatBirthday(year,
									month, day));
						}
					}, selectedYear, selectedMonth, selectedDay);
			Calendar cal = Calendar.getInstance();
			DatePicker dp = picker.getDatePicker();
			// The maximum date is now, so a future birthday cannot be picked.
			dp.setMaxDate(cal.getTimeInMillis());
			picker.setTitle("设置生日");
			picker.show();
			break;
		case R.id.btn_update:
			// The code is set before the request so the permission callbacks know this request is
			// for the update download. They use apkUrl and reportDto, both set by the key 359
			// answer.
			this.permissionRequestCode = 2020;
			permissionHelper.requestPermissions(
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
			break;
		case R.id.yhxy:
			// Confirm only closes the agreement dialog. Any exception while building it is printed
			// and ignored.
			try {
				final AgreementDialog agreementDialog = new AgreementDialog(this,
						"https://api.edu-app.example/app/v2/link/yonghuxieyi.html?rid=7753");
				agreementDialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								agreementDialog.dismiss();
							}
						});
				agreementDialog.setCancelable(false);
				agreementDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * Checks run in this order: old password present, new password present, confirmation present
	 * and at least 6 characters, new equals confirmation, old differs from new. A short new
	 * password gets an error mark but no early return; the equality check still blocks it. For
	 * example, new "abc" with confirmation "abcdef" ends at "新密码与确认密码不一致". The account id comes
	 * from stored preferences, and the request goes out under key 393.
	 */
	private void savePassword() {

		if (!TextUtils.isEmpty(editTextGetString(oldPwdEdit))) {

			if (TextUtils.isEmpty(editTextGetString(newPwdEdit))) {
				showToast("新密码不能为空");
			} else {
				if (editTextGetString(newPwdEdit).length() < 6) {
					showToast(getResources().getString(
							R.string.Password_cannot_less6));
					newPwdEdit
							.setError(getResources()
									.getString(
											R.string.Password_cannot_less6));
				}

				if (TextUtils.isEmpty(editTextGetString(confirmPwdEdit))) {
					showToast("确认密码不能为空");
				} else if (editTextGetString(confirmPwdEdit).length() < 6) {
					showToast(getResources().getString(
							R.string.Password_cannot_less6));
					confirmPwdEdit
							.setError(getResources()
									.getString(
											R.string.Password_cannot_less6));
				} else {
					if (editTextGetString(newPwdEdit).equals(
							editTextGetString(confirmPwdEdit))) {

						if (!editTextGetString(oldPwdEdit).equals(
								editTextGetString(confirmPwdEdit))) {
							Map map = new HashMap();
							map.put("userID", mSharedPreferences.getString(
									"userID", ""));
							map.put("newpassword",
									editTextGetString(confirmPwdEdit));
							map.put("originalpassword",
									editTextGetString(oldPwdEdit));
							getData_new(map, 393);
						} else {
							showToast("新旧密码一致，请重新输入！");
						}
					} else {
						showToast("新密码与确认密码不一致");
					}
				}
			}
		} else {
			showToast("原密码不能为空");

		}
	}

	/**
	 * Called from the layout's save button. It sends whatever the type and book id fields hold at
	 * that moment.
	 */
	public void saveJiaocai(View view) {
		Log.i("asd", " 数学:" + this.mathType + "/" + this.mathBookId + " 英语"
				+ this.englishType + "/" + this.englishBookId + " 物理"
				+ this.physicsType + "/" + this.physicsBookId);
		// Subjects never restored or picked still have type "". Each gets a fixed fallback pair of
		// type and book id before sending.
		if (this.bioType.equals("")) {
			this.bioType = "1";
			this.bioBookId = "30";
		}
		if (this.chemType.equals("")) {
			this.chemType = "1";
			this.chemBookId = "28";
		}
		if (this.mathType.equals("")) {
			this.mathType = "1";
			this.mathBookId = "29";
		}
		if (this.englishType.equals("")) {
			this.englishType = "1";
			this.englishBookId = "11";
		}
		if (this.physicsType.equals("")) {
			this.physicsType = "1";
			this.physicsBookId = "4";
		}

		if (this.scienceType.equals("")) {
			this.scienceType = "13";
			this.scienceBookId = "624";
		}

		// Compares the chosen types with those in Const before the setters below overwrite them;
		// placed after the setters, the result would always be false. Only types are compared, so
		// choosing another volume of the same version leaves the flag false. Biology joins the
		// check for stage "3" and science for stage "2".
		this.jiaocaiChanged = (!Const.Mathbook.getJiaocai_type().equals(
				this.mathType))
				|| (!Const.Physicalbook.getJiaocai_type().equals(
						this.physicsType))
				|| (!Const.Chemistrybook.getJiaocai_type().equals(this.chemType))
				|| (!Const.Englishbook.getJiaocai_type().equals(
						this.englishType));

		if ((Const.CURRENT_XUEDUAN.equals("3")) && (!this.jiaocaiChanged))
			this.jiaocaiChanged = !Const.Biologybook.getJiaocai_type().equals(
					this.bioType);
		else if ((Const.CURRENT_XUEDUAN.equals("2")) && (!this.jiaocaiChanged)) {
			this.jiaocaiChanged = !Const.ScienceBook.getJiaocai_type().equals(
					this.scienceType);

		}

		// Builds "course:type:bookId" entries joined by "##", in the order 02, 01, 03, 04, 07,
		// then 05 or 06 depending on stage. For example, stage "2" with every fallback and Chinese
		// 99/430 gives "02:1:29##01:1:11##03:1:4##04:1:28##07:99:430##06:13:624".
		String str = "";
		str = "02:" + this.mathType + ":" + this.mathBookId + "##01:"
				+ this.englishType + ":" + this.englishBookId + "##03:"
				+ this.physicsType + ":" + this.physicsBookId + "##04:"
				+ this.chemType + ":" + this.chemBookId + "##07:"
				+ this.yuwenType + ":" + this.yuwenBookId;
		// Const is updated before the server answers, so other screens see the new books even if
		// key 44 fails.
		Const.Mathbook.setJiaocai_type(this.mathType);
		Const.Mathbook.setBookID(this.mathBookId);

		Const.Physicalbook.setJiaocai_type(this.physicsType);
		Const.Physicalbook.setBookID(this.physicsBookId);

		Const.Chemistrybook.setJiaocai_type(this.chemType);
		Const.Chemistrybook.setBookID(this.chemBookId);

		Const.Englishbook.setJiaocai_type(this.englishType);
		Const.Englishbook.setBookID(this.englishBookId);

		Const.YuWenBook.setBookID(this.yuwenBookId);
		Const.YuWenBook.setJiaocai_type(this.yuwenType);

		if (Const.CURRENT_XUEDUAN.equals("3")) {
			str = str + "##05:" + this.bioType + ":" + this.bioBookId;

			Const.Biologybook.setJiaocai_type(this.bioType);
			Const.Biologybook.setBookID(this.bioBookId);
		}
		if (Const.CURRENT_XUEDUAN.equals("2")) {
			str = str + "##06:" + this.scienceType + ":" + this.scienceBookId;
			Const.ScienceBook.setJiaocai_type(this.scienceType);
			Const.ScienceBook.setBookID(this.scienceBookId);
		}
		Map map = new HashMap();
		map.put("userID", userID);
		map.put("banben", str);
		getData(map, 44);

	}

	/**
	 * Groups the local book table by version. The first query lists the distinct jiaocai_type
	 * values whose course contains the given text, in ascending order; for each one, the second
	 * query lists that version's books in ordertype order. Each Banben gets the type as its id and
	 * its first book's name as its name. That first book always exists, because the type came from
	 * the same rows. Both cursors and the database are closed before returning.
	 */
	public List<Banben> queryBanbens(String course) {
		SQLiteDatabase db = bookDbHelper.getWritableDatabase();
		List<Banben> banbenList = new ArrayList<Banben>();
		String bookid;
		int jc;
		// course is bound as a query argument
		Cursor c2_type = db.rawQuery("SELECT distinct jiaocai_type FROM book"
				+ " WHERE  course like ? order by jiaocai_type asc",
				new String[] { "%" + course + "%" });
		c2_type.moveToFirst();
		while (!c2_type.isAfterLast()) {
			jc = c2_type.getInt(c2_type.getColumnIndex("jiaocai_type"));
			Banben banben = new Banben();
			List<BookDto> bookList = new ArrayList<BookDto>();
			Cursor c2_book = db
					.rawQuery(
							"SELECT bookid,book_name,jiaocai_name FROM book"
									+ " WHERE course like ? and jiaocai_type=" + jc
									+ " order by ordertype asc",
							new String[] { "%" + course + "%" });
			c2_book.moveToFirst();
			while (!c2_book.isAfterLast()) {
				BookDto book = new BookDto();
				// The book id column is read as an integer and turned back into text for BookDto.
				bookid = "" + c2_book.getInt(c2_book.getColumnIndex("bookid"));
				book.setBookID(bookid);

				String bookName = c2_book.getString(c2_book
						.getColumnIndex("book_name"));
				book.setBookName(bookName);
				book.setJiaocai_type(jc + "");
				book.setCourseID(course);
				book.setJiaocai_name(c2_book.getString(c2_book
						.getColumnIndex("jiaocai_name")));
				bookList.add(book);
				c2_book.moveToNext();
			}

			banben.setId(jc + "");
			banben.setName(bookList.get(0).getBookName());
			banben.setBookDtoList(bookList);
			c2_type.moveToNext();
			banbenList.add(banben);

			if (!c2_book.isClosed()) {
				c2_book.close();
			}
		}

		if (!c2_type.isClosed()) {
			c2_type.close();
		}

		if (db.isOpen()) {
			db.close();
		}

		return banbenList;
	}

	/**
	 * Builds a non-cancellable notice dialog whose message and confirm action depend on cmd: 38
	 * clears the cache, 12 starts logout, and 2 only shows a message. Every variant gets a cancel
	 * button, and an unknown cmd shows only the title and the cancel button.
	 */
	public void showConfirmDialog(int cmd) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(getResources().getString(R.string.notice));
		dialog.setMessageTextSize(Float.valueOf(18.0F));
		dialog.setCancelable(false);
		switch (cmd) {
		case 2:
			dialog.setMessage(getResources().getString(
					R.string.failtogetdata));
			break;
		case 38:
			dialog.setMessage(getResources().getString(
					R.string.areyousureaclean));
			dialog.setConfirmButton(
					getResources().getString(R.string.exit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							clearCache();
						}
					});
			break;
		case 12:
			dialog.setMessage(getResources().getString(
					R.string.areyousureaexit));
			dialog.setConfirmButton(
					getResources().getString(R.string.exit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							requestLogout();
						}
					});
			break;
		}

		dialog.setCancelButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}
	/**
	 * The parent of the cache directory is the app's data directory. In its "databases" folder,
	 * only files whose names start with "webview" are removed; then every file under the cache
	 * directory is deleted. The success toast is shown without checking any delete result.
	 */
	public void clearCache() {
		File cacheDir = getCacheDir();
		File appDir = cacheDir.getParentFile();
		File databasesDir = new File(appDir, "databases");
		if ((databasesDir.exists()) && (databasesDir.isDirectory())) {
			System.out.println(databasesDir.getPath());
			File[] files = databasesDir.listFiles();
			if (files != null)
				for (File file : files) {
					String name = file.getName();
					if ((name == null) || (!name.startsWith("webview")))
						continue;
					file.delete();
				}
		}
		deleteDir(cacheDir);
		Toast.makeText(this, "清除缓存成功", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Deletes files recursively but keeps the directories themselves, and returns at once for
	 * null, a missing path or a plain file. When the listing is null, the directory itself is
	 * deleted, which succeeds only if it is empty.
	 */
	public static void deleteDir(File dir) {
		if ((dir == null) || (!dir.exists()) || (!dir.isDirectory()))
			return;
		File[] tmp = dir.listFiles();
		if (tmp == null) {
			dir.delete();
		} else {
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].isDirectory()) {
					deleteDir(tmp[i]);
				} else if (tmp[i].isFile()) {
					tmp[i].delete();
				}
			}
		}
	}
	/**
	 * Clears the session id, the stored account and push user ids, two stored choice files and the
	 * personal-info cache. It then removes all notifications, finishes every activity MainService
	 * tracks and opens the login screen. settingEditor is cleared only if savePersonInfoPrefs or
	 * an earlier path set it in this process.
	 */
	public void logout() {

		Const.sid = "";
		prefEditor.putString("userID", "");
		prefEditor.putString("baidu_userId", "");
		prefEditor.commit();

		SharedPreferences.Editor huiyiPrefs = getSharedPreferences(
				"huiyiguan_choose", MODE_PRIVATE).edit();
		huiyiPrefs.clear();
		huiyiPrefs.commit();

		SharedPreferences.Editor guoziPrefs = getSharedPreferences(
				"guozijian_choose", MODE_PRIVATE).edit();
		guoziPrefs.clear();
		guoziPrefs.commit();

		if (!"".equals(SettingActivity.settingEditor)
				&& SettingActivity.settingEditor != null) {
			SettingActivity.settingEditor.clear();
			SettingActivity.settingEditor.commit();

		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		for (int i = 0; i < MainService.activities.size(); i++) {
			MainService.activities.get(i).finish();
		}
		Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (permissionHelper != null) {
			permissionHelper = null;
		}

	}

	/** 填充所有的控件 */
	private void fillPersonInfo() {
		// The birthday is handled first, so formatBirthday sees the Const.SET_MONTH that
		// parseBirthday sets.
		parseBirthday(birthday);
		// Reset here and filled by the spinner listener once the adapter reports a selection, so
		// saving sends the code of the city shown.
		cityCode = "";
		String cityNames[] = getResources().getStringArray(R.array.city);
		cityCodes = getResources().getStringArray(R.array.code);
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.simple_spinner_item, cityNames);
		adapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
		citySpinner.setAdapter(adapter);
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int location, long id) {
				cityCode = cityCodes[location];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		Log.i("MY222", "1158 city=" + city + "  ,str_birthday " + birthday);
		// Stage "2" shows 初中; any other non-null value shows 高中.
		if (grade != null) {
			if (grade.equals("2")) {
				gradeText.setText("初中");
			} else {
				gradeText.setText("高中");
			}
		}

		// A profile with no nick or birthday gets the nick "真懒" and the city "110000", and the
		// stage label follows Const.CURRENT_XUEDUAN instead of the stored grade.
		if ("".equals(nick) || nick == null || "".equals(birthday)
				|| birthday == null || ("".equals(cityCode) && cityCode == null)) {
			Log.i("MY222", "  //新注册用户，没有填写信息。");
			// 用户如果无昵称或者无生日，默认给到“110000”
			nick = "真懒";
			city = "110000";
			if (Const.CURRENT_XUEDUAN.equals("2")) {
				gradeText.setText("初中");
			} else {
				gradeText.setText("高中");
			}
		}

		nameEdit.setText(studentName);
		// For user types "11", "13" and "16", the real name is shown but cannot be edited.
		if ("11".equals(Const.USER_TYPE) || "13".equals(Const.USER_TYPE)
				|| "16".equals(Const.USER_TYPE)) {
			nameEdit.setEnabled(false);
		}

		nickEdit.setText(nick);

		selectCity(city);

		// An empty or unrecognized sex falls back to the secret option.
		if (sex.equals(getResources().getString(R.string.man))) {
			manRadio.setChecked(true);
		} else if (sex.equals(getResources().getString(R.string.woman))) {
			womanRadio.setChecked(true);
		} else if (sex.equals(getResources().getString(R.string.secret))) {
			secretRadio.setChecked(true);
		} else {
			secretRadio.setChecked(true);
		}

		schoolEdit.setText(schoolName);
		Log.i("MY", "1176返回值set");

	}

	/** 保存用户信息到sp_personInfo */
	private void savePersonInfoPrefs() {
		// The file is cleared, then all seven fields are written under the same keys
		// loadPersonInfoPrefs reads, including the "sp_brithday" spelling; changing a key in only
		// one method loses that field. The static editor kept here is the one logout clears.
		Log.i("MY", "1189返回值存储sp_personInfo");
		settingPrefs = getSharedPreferences("setting_personInfo",
				Context.MODE_PRIVATE);
		settingEditor = settingPrefs.edit();
		settingEditor.clear();
		settingEditor.putString("sp_nick", nick);
		settingEditor.putString("sp_name", studentName);
		settingEditor.putString("sp_brithday", birthday);
		settingEditor.putString("sp_sex", sex);
		settingEditor.putString("sp_city", city);
		settingEditor.putString("sp_schoolname", schoolName);
		settingEditor.putString("sp_grade", grade);
		settingEditor.commit();
	}

	/** 读取sp_personInfo */
	private void loadPersonInfoPrefs() {
		// Missing keys read as "", which initListeners takes as the sign to fetch the profile from
		// the server.
		Log.i("MY", "1206返回值getSp_personInfo");
		settingPrefs = getSharedPreferences("setting_personInfo",
				Context.MODE_PRIVATE);
		nick = settingPrefs.getString("sp_nick", "");
		studentName = settingPrefs.getString("sp_name", "");
		birthday = settingPrefs.getString("sp_brithday", "");
		sex = settingPrefs.getString("sp_sex", "");
		city = settingPrefs.getString("sp_city", "");
		schoolName = settingPrefs.getString("sp_schoolname", "");
		grade = settingPrefs.getString("sp_grade", "");
	}
	/**
	 * Rebuilds the local book table from bookList and shares the helper through
	 * Const.DATABASEHELPER, so queryBanbens reads the list just received. Then, for each purchased
	 * subject, it queries the versions and selects the one matching the Const book's type. That
	 * choice is recorded in the type and book id fields and the Selected index, and the volume
	 * spinner is filled with that version's books with the current book selected. If nothing
	 * matches, the type stays "" for saveJiaocai's fallback.
	 */
	private void initJiaocai() {
		Log.i("MY", "910返回值showJiaoCai");
		bookDbHelper = new BookDatabaseHelper(mContext);
		Const.DATABASEHELPER = bookDbHelper;
		bookDbHelper.clearBooks();
		for (int i = 0; i < bookList.size(); i++) {
			bookDbHelper.insertBook(bookList.get(i));
		}

		if (yuwenFlag) {
			yuwenBanbens = queryBanbens("07");
			yuwenBookSpinner.setAdapter(new BanbenAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, yuwenBanbens));

			// The Chinese restore records yuwenType and yuwenBookSelected. yuwenBookId keeps the
			// stage value set in initListeners.
			for (int i = 0; i < yuwenBanbens.size(); i++) {
				if (Const.YuWenBook.getJiaocai_type().equals(
						yuwenBanbens.get(i).getId())) {
					this.yuwenType = yuwenBanbens.get(i).getId();
					this.yuwenBookSelected = Const.YuWenBook.getBookID();
					this.yuwenSelected = i;
					Log.i("======", "设置语文的默认选择前边：" + yuwenSelected);
					yuwenBookSpinner.setSelection(i, true);
					Log.i("======", "设置语文的默认选择后边：" + mathSelected);
					yuwenCeSpinner.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, yuwenBanbens
									.get(i).getBookDtoList()));
					this.restoreSelection(yuwenBanbens, Const.YuWenBook,
							yuwenCeSpinner);
					Log.i("======", "设置语文的默认选择最后边：" + yuwenSelected);
					break;
				}
			}
			yuwenBookSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parnet,
                                                   View view, int position, long id) {

							// The first callback at the restored index comes from the selection
							// made in code and is ignored, so the volume spinner keeps its
							// restored choice. After that, -1 lets every pick refill the volume
							// list.
							if (yuwenSelected == position) {
								Log.i("======", "走了语文的选择监听判断条件：");
								return;
							}
							yuwenSelected = -1; // 不用时重置

							Log.i("======", "走了语文的选择监听：" + yuwenSelected);

							Log.i("======", "走了语文的选择监听：" + yuwenSelected
									+ " 版本：" + mathType + " 位置：" + position);
							List das = ((Banben) parnet
									.getItemAtPosition(position))
									.getBookDtoList();
							yuwenCeSpinner.setAdapter(new BookAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, das));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			yuwenCeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
							Log.i("======", "走了语文的册的选择监听：位置："
									+ position);
							// The Chinese volume pick is stored in yuwenBookSelected as the
							// adapter's item id at the position.
							yuwenBookSelected = ""
									+ parent.getItemIdAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		}

		if (hasMath) {
			this.mathBanbens = queryBanbens("02");
			mathBookSpinner.setAdapter(new BanbenAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, mathBanbens));

			for (int i = 0; i < mathBanbens.size(); i++) {
				if (Const.Mathbook.getJiaocai_type().equals(
						mathBanbens.get(i).getId())) {
					this.mathType = mathBanbens.get(i).getId();
					this.mathBookId = Const.Mathbook.getBookID();
					mathBookSpinner.setSelection(i, true);
					this.mathSelected = i;

					mathCeSpinner.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, mathBanbens
									.get(i).getBookDtoList()));
					for (int j = 0; j < mathBanbens.get(i).getBookDtoList()
							.size(); j++) {
						if (Const.Mathbook.getBookID().equals(
								mathBanbens.get(i).getBookDtoList().get(j)
										.getBookID())) {
							mathCeSpinner.setSelection(j, true);
							break;
						}
					}
					break;
				}
			}
			Log.i("setting2", "这里是spMathBook.setOnItemSelectedListener前边");
			mathBookSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parnet,
                                                   View view, int position, long id) {
							if (mathSelected == position) {
								return;
							}
							mathSelected = -1; // 不用时重置

							// The type is taken from the adapter's item id at the position. The
							// volume spinner then gets a new adapter with that version's books,
							// and its selection callback sets mathBookId.
							mathType = "" + parnet.getItemIdAtPosition(position);
							Log.i("setting2", "这里是spMathBook.setOnItemSelectedListener里边");
							List das = ((Banben) parnet
									.getItemAtPosition(position))
									.getBookDtoList();
							mathCeSpinner.setAdapter(new BookAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, das));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							Log.i("setting2", "这里是spMathBook.onNothingSelected");
						}
					});

			mathCeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
							Log.i("setting2", "这里是spMathCe.setOnItemSelectedListener");
							// Each volume pick replaces the math book id that saveJiaocai sends.
							mathBookId = ""
									+ parent.getItemIdAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		if (hasPhysics) {
			this.physicsBanbens = queryBanbens("03");
			this.physicsBookSpinner.setAdapter(new BanbenAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, this.physicsBanbens));
			for (int i = 0; i < this.physicsBanbens.size(); i++) {
				if (Const.Physicalbook.getJiaocai_type().equals(
						this.physicsBanbens.get(i).getId())) {
					this.physicsType = ((Banben) this.physicsBanbens.get(i))
							.getId();
					this.physicsBookId = Const.Physicalbook.getBookID();
					this.physicsBookSpinner.setSelection(i, true);
					this.physicsSelected = i;

					this.physicsCeSpinner.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, this.physicsBanbens
									.get(i).getBookDtoList()));
					for (int j = 0; j < ((Banben) this.physicsBanbens.get(i))
							.getBookDtoList().size(); j++) {
						if (Const.Physicalbook.getBookID().equals(
								((BookDto) ((Banben) this.physicsBanbens.get(i))
										.getBookDtoList().get(j)).getBookID())) {

							this.physicsCeSpinner.setSelection(j, true);
							break;
						}
					}

					break;
				}
			}

			this.physicsBookSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parnet, View view,
												   int position, long id) {
							if (physicsSelected == position) {
								return;
							}
							physicsSelected = -1; // 不用时重置

							physicsType = "" + parnet.getItemIdAtPosition(position);
							List das = ((Banben) parnet
									.getItemAtPosition(position)).getBookDtoList();
							physicsCeSpinner.setAdapter(new BookAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, das));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			this.physicsCeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
												   int position, long id) {
							physicsBookId = ""
									+ parent.getItemIdAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		if (hasChem) {
			this.chemBanbens = queryBanbens("04");
			this.chemBookSpinner.setAdapter(new BanbenAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, this.chemBanbens));
			for (int i = 0; i < this.chemBanbens.size(); i++) {
				if (Const.Chemistrybook.getJiaocai_type().equals(
						this.chemBanbens.get(i).getId())) {
					this.chemType = this.chemBanbens.get(i).getId();
					this.chemBookId = Const.Chemistrybook.getBookID();
					this.chemBookSpinner.setSelection(i, true);
					this.chemSelected = i;

					this.chemCeSpinner.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, this.chemBanbens
									.get(i).getBookDtoList()));
					for (int j = 0; j < this.chemBanbens.get(i).getBookDtoList()
							.size(); j++) {
						if (Const.Chemistrybook.getBookID().equals(
								((BookDto) this.chemBanbens.get(i)
										.getBookDtoList().get(j)).getBookID())) {
							this.chemCeSpinner.setSelection(j, true);
							break;
						}
					}
					break;
				}
			}

			this.chemBookSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parnet, View view,
												   int position, long id) {

							if (chemSelected == position) {
								return;
							}
							chemSelected = -1; // 不用时重置

							chemType = "" + parnet.getItemIdAtPosition(position);
							List das = ((Banben) parnet
									.getItemAtPosition(position)).getBookDtoList();
							chemCeSpinner.setAdapter(new BookAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, das));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			this.chemCeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
												   int position, long id) {
							chemBookId = ""
									+ parent.getItemIdAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		if (hasBio) {
			this.bioBanbens = queryBanbens("05");
			this.bioBookSpinner.setAdapter(new BanbenAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, this.bioBanbens));

			for (int i = 0; i < this.bioBanbens.size(); i++) {
				if (Const.Biologybook.getJiaocai_type().equals(
						this.bioBanbens.get(i).getId())) {
					this.bioType = ((Banben) this.bioBanbens.get(i)).getId();
					this.bioBookId = Const.Biologybook.getBookID();
					this.bioBookSpinner.setSelection(i, true);
					this.bioSelected = i;

					this.bioCeSpinner.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, this.bioBanbens
									.get(i).getBookDtoList()));
					for (int j = 0; j < this.bioBanbens.get(i).getBookDtoList()
							.size(); j++) {
						if (Const.Biologybook.getBookID().equals(
								this.bioBanbens.get(i).getBookDtoList().get(j)
										.getBookID())) {

							this.bioCeSpinner.setSelection(j, true);
							break;
						}
					}
					break;
				}
			}

			this.bioBookSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parnet, View view,
												   int position, long id) {
							if (bioSelected == position) {
								return;
							}
							bioSelected = -1; // 不用时重置

							bioType = "" + parnet.getItemIdAtPosition(position);
							List das = ((Banben) parnet
									.getItemAtPosition(position)).getBookDtoList();
							bioCeSpinner.setAdapter(new BookAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, das));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			this.bioCeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
												   int position, long id) {
							bioBookId = ""
									+ parent.getItemIdAtPosition(position);
							// Records that a biology volume was picked, which the key 44 answer
							// checks.
							lastSpinnerCode = 28;

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		if (hasEnglish) {
			this.englishBanbens = queryBanbens("01");
			this.englishBookSpinner.setAdapter(new BanbenAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, this.englishBanbens));

			for (int i = 0; i < this.englishBanbens.size(); i++) {
				if (Const.Englishbook.getJiaocai_type().equals(
						this.englishBanbens.get(i).getId())) {
					this.englishType = ((Banben) this.englishBanbens.get(i))
							.getId();
					this.englishBookId = Const.Englishbook.getBookID();
					this.englishBookSpinner.setSelection(i, true);
					this.englishSelected = i;
					this.englishCeSpinner.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, this.englishBanbens
									.get(i).getBookDtoList()));
					for (int j = 0; j < this.englishBanbens.get(i)
							.getBookDtoList().size(); j++) {
						if (Const.Englishbook.getBookID().equals(
								this.englishBanbens.get(i).getBookDtoList()
										.get(j).getBookID())) {
							this.englishCeSpinner.setSelection(j, true);
							break;
						}
					}
					break;
				}

			}

			this.englishBookSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parnet, View view,
												   int position, long id) {

							if (englishSelected == position) {
								return;
							}
							englishSelected = -1; // 不用时重置

							englishType = ""
									+ parnet.getItemIdAtPosition(position);
							List das = ((Banben) parnet
									.getItemAtPosition(position)).getBookDtoList();
							englishCeSpinner.setAdapter(new BookAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, das));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			this.englishCeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
												   int position, long id) {
							englishBookId = ""
									+ parent.getItemIdAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		// Science is built only when flagged, and its type feeds saveJiaocai's stage "2" branch.
		// Its volume is restored through restoreSelection, as for Chinese.
		if (scienceFlag) {
			this.scienceBanbens = queryBanbens("06");
			this.scienceBookSpinner.setAdapter(new BanbenAdapter(mContext,
					R.layout.simple_spinner_item,
					R.layout.drop_spinner_item_layout, this.scienceBanbens));

			for (int i = 0; i < this.scienceBanbens.size(); i++) {
				if (Const.ScienceBook.getJiaocai_type().equals(
						this.scienceBanbens.get(i).getId())) {
					this.scienceType = ((Banben) this.scienceBanbens.get(i))
							.getId();
					this.scienceBookId = Const.ScienceBook.getBookID();
					this.scienceBookSpinner.setSelection(i, true);
					this.scienceSelected = i;
					this.scienceCeSpinner.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, this.scienceBanbens
									.get(i).getBookDtoList()));
					this.restoreSelection(this.scienceBanbens, Const.ScienceBook,
							this.scienceCeSpinner);
					break;
				}
			}

			this.scienceBookSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parnet, View view,
												   int position, long id) {
							if (scienceSelected == position) {
								return;
							}
							scienceSelected = -1; // 不用时重置

							scienceType = ""
									+ parnet.getItemIdAtPosition(position);
							List das = ((Banben) parnet
									.getItemAtPosition(position)).getBookDtoList();
							scienceCeSpinner.setAdapter(new BookAdapter(mContext,
									R.layout.simple_spinner_item,
									R.layout.drop_spinner_item_layout, das));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			this.scienceCeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
												   int position, long id) {
							scienceBookId = ""
									+ parent.getItemIdAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

	}

	/**
	 * Maps each purchased course id to its flag and makes that subject's section visible. Unknown
	 * ids are skipped, and nothing is hidden or unflagged here.
	 */
	private void showPurchased() {
		for (int i = 0; i < Const.BUYED.size(); i++) {
			String buyed = Const.BUYED.get(i);

			if (buyed.equals("02")) {
				hasMath = true;
				mathLayout.setVisibility(View.VISIBLE);
			} else if (buyed.equals("03")) {
				hasPhysics = true;
				physicsLayout.setVisibility(View.VISIBLE);
			} else if (buyed.equals("04")) {
				hasChem = true;
				chemLayout.setVisibility(View.VISIBLE);
			} else if (buyed.equals("05")) {
				hasBio = true;
				bioLayout.setVisibility(View.VISIBLE);
			} else if (buyed.equals("01")) {
				hasEnglish = true;
				englishLayout.setVisibility(View.VISIBLE);
			} else if (buyed.equals("07")) {
				yuwenFlag = true;
				yuwenLayout.setVisibility(View.VISIBLE);
			} else if (buyed.equals("06")) {
				scienceFlag = true;
				scienceLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 重写系统返回键，点击返回键回到主页面
	 */
	@Override
	public void onBackPressed() {
		// Back always opens MainActivity and finishes this screen, instead of returning to
		// whatever started it.
		startActivity(new Intent(SettingActivity.this, MainActivity.class));
		finish();
	}

	/* 恢复选择Spinner至上一次选择状态 */
	private void restoreSelection(List<Banben> banbenlist, BookDto book,
                                  Spinner spinnerces) {

		// Finds the version whose id equals the book's type, then selects the volume with the
		// book's id. The search ends at the first matching version, whether or not a volume
		// matched.
		for (int i = 0; i < banbenlist.size(); i++) {
			if (book.getJiaocai_type().equals(banbenlist.get(i).getId())) {
				for (int j = 0; j < banbenlist.get(i).getBookDtoList().size(); j++) {
					if (book.getBookID().equals(
							banbenlist.get(i).getBookDtoList().get(j)
									.getBookID())) {
						spinnerces.setSelection(j, true);
						break;
					}
				}
				return;
			}
		}

	}

	@Override
	public int getPermissionsRequestCode() {
		// Reports the code set before the latest permission request.
		return permissionRequestCode;
	}

	@Override
	public void requestPermissionsSuccess() {
		// Only the update download (code 2020) acts here. The update manager receives the kept URL
		// and is told the update is mandatory when the report's isforce equals 1. The URL is
		// cleared afterwards, so a repeated grant hands over "" until key 359 answers again.
		if (permissionRequestCode != 10000 && permissionRequestCode == 2020) {
			UpdateAppManager updateAppManager = new UpdateAppManager(this, this);
			UpdateApkInfoDto updateApkInfoDto = new UpdateApkInfoDto();
			updateApkInfoDto.setUrl(apkUrl);
			updateApkInfoDto.setMustUpdate(reportDto.getIsforce() == 1);
			updateAppManager.checkUpdateInfo(updateApkInfoDto, this);
			apkUrl = "";
		}
	}

	/** 更新框的按钮：这里只关闭对话框 */
	@Override
	public void positiveButtonOnClick(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void negativeButtonOnClick(Dialog dialog) {
		dialog.dismiss();
	}

	@TargetApi(23)
	@Override
	public void requestPermissionsFail() {
		// The storage message is set only for code 2020. Confirming opens the app's system details
		// page, and cancelling only closes the dialog, which back cannot dismiss.
		textDialog = new TextDialog(this);
		textDialog.setTitle(getResources().getString(R.string.notice));
		if (permissionRequestCode != 10000 && permissionRequestCode == 2020) {
			textDialog.messageView.setText("存储权限不可用，请在设置-应用管理-权限中开启");
		}
		textDialog.setOkButton(
				getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openAppSettings();
					}
				});
		textDialog.setCancelButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						textDialog.dismiss();
					}
				});
		textDialog.setCancelable(false);
		textDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
		// PermissionHelper gets the result first. super is called only when the helper reports
		// that it did not handle the result.
		if (!permissionHelper.requestPermissionsResult(requestCode,
				permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}
	private void openAppSettings() {
		// Opens the system details screen for this package, identified by a "package:" URI built
		// from the package name.
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivityForResult(intent, 123);
	}
}
