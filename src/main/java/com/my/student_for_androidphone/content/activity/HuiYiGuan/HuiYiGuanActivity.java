/*
 * Lets the user pick one of their bought subjects and then a study mode, loads that subject's
 * chapter and section tree through getData_new, and starts the matching exercise screen with the
 * chosen IDs left in static Const fields. Results come back through refresh, keyed by the tag
 * passed with each request: 9 builds expandable chapters whose sections carry knowledge-point
 * checkboxes, 15 builds chapters whose sections become checkboxes or, for English, a section grid,
 * and 254 enables or greys the two English parts. The last subject, mode, chapter and English
 * section are kept in the "huiyiguan_choose" preferences so initSelection can reopen the same
 * screen on the next start. Back navigation steps from the chapter panel to the subject panel
 * before leaving for MainActivity, driven by atSubjectList and Const.CURRENT_SOURCE. initViews
 * must run before initSelection, because the latter reads prefs and touches the views the former
 * looks up.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.OrderData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone.content.util.ConfigCacheUtil;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuiYiGuanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Saved under "source"; 0 means no mode is chosen and the subject panel is shown, while any
	 * other value is one of the Const.SOURCE_* modes and makes initSelection fetch the chapter
	 * list straight away.
	 */
	private int sourceType = 0;
	/**
	 * 100 means no remembered chapter; refresh case 9 only reopens a chapter when the value
	 * differs from 100 and is below the number of chapter views. It is read from "charpter" in
	 * initSelection and reset to 100 on subject or English switches.
	 */
	private int charpterIndex = 100;
	/**
	 * Static, so it outlives this activity instance; onEnglishClick sets it to true and nothing in
	 * this class sets it back.
	 */
	public static boolean englishEntered = false;
	private RadioButton mathRadio;
	private RadioButton physicalRadio;
	private RadioButton chemistryRadio;
	private RadioButton biologyRadio;
	private RadioButton englishRadio;
	private RadioButton languageKnowledgeRadio; // 语言知识
	private RadioButton languageApplyRadio; // 语言应用
	private RadioButton yuWenRadio;
	private RadioButton scienceRadio;

	/**
	 * Two-digit subject code taken from Const.BUYED; in this class "02" pairs with mathRadio, "03"
	 * with physicalRadio, "04" with chemistryRadio, "05" with biologyRadio, "06" with
	 * scienceRadio, "07" with yuWenRadio and "01" with englishRadio. It stays empty until a
	 * subject is picked, and the mode buttons refuse to act while it is empty.
	 */
	private String subjectCode = "";
	/**
	 * Taken from the launching intent and set to "" when the extra is null, so the equals checks
	 * below cannot throw. "guozijian" swaps in Const.GUOZIJIAN_BOOKID; starting a subject "07"
	 * exam overwrites the field with "HuiYiGuanActivity".
	 */
	private String activityName;

	/**
	 * Two-step flag read by refresh case 250: the first such result only sets it, a second one
	 * while it is set finishes the activity. onResume clears it and handleBack sets it before
	 * leaving for MainActivity.
	 */
	private boolean resumeFlag = false;

	/**
	 * Backs the static prefsEditor. The keys used are "subject", "source", "charpter" and
	 * "en_section"; the start paths call clear() and then keep only "subject", so the next launch
	 * opens at the subject panel.
	 */
	private SharedPreferences prefs;
	// 记录上次浏览课程
	public static SharedPreferences.Editor prefsEditor;
	/**
	 * handleBack reads it for non-English subjects: true leaves for MainActivity, false only swaps
	 * back from the chapter panel to the subject panel. Subject "07" keeps it true, so back from
	 * its chapter list leaves at once.
	 */
	private boolean atSubjectList = true; // 是否在科目切换页
	private Button startZhenduanButton; // 开始按钮
	private Button startZhenduanENButton; // 英语开始按钮
	/**
	 * Captured in initViews before refresh case 254 can replace the button background with start2,
	 * so that the enabled state can be restored with the original drawable.
	 */
	private Drawable startENBackground;
	/**
	 * Raw result of the last chapter request. In the case 15 path every entry gets a view, so
	 * index i here matches index i of charpterViews; showCharpterList skips null entries, so in
	 * the case 9 path the indexes can differ.
	 */
	private ArrayList<CharpterData> charpterList;
	private ArrayList<CharpterLinearLayout> charpterViews;
	private TextView chooseTitleView;
	private RelativeLayout zhenduanLayout;
	private RelativeLayout zhangJieMuLayout; // 章节目
	private RelativeLayout orderLayout;
	private LinearLayout orderENContainer; // 英语
	private LinearLayout orderContainer;
	private LinearLayout charpterContainer; // 章节目列表
	/**
	 * Knowledge points of the last section tapped in the case 9 grid; refresh removes the entries
	 * it will not show, and onClick compares its size with selectedCount.
	 */
	private List<OrderData> orderDataList; // 知识点列表
	/**
	 * Rebuilt on every chapter or section tap; each box's tag holds the ID that onClick joins with
	 * commas into Const.HUIYIGUAN_ORDER_ID or Const.HUIYIGUAN_SECTION_ID.
	 */
	private ArrayList<CheckBox> checkBoxes; // 知识点选择框
	private CheckBox allChooseBox; // 全选
	/**
	 * Set true by result 15 (English included) and false by result 9; while true, onClick skips
	 * the empty knowledge-point check, since orderDataList is only filled by section taps in the
	 * case 9 list.
	 */
	private boolean kaodianMode = false; // 考点模式
	/**
	 * Reset to 0 whenever a section's boxes are built; with it at 0, the comparisons against
	 * orderDataList.size() hold exactly when that list is empty after filtering.
	 */
	private int selectedCount = 0;
	// 英语所选位置
	private int enSectionPosition;

	/**
	 * Last result of the usage query (tag 254); its Part1 and Part2 values decide which English
	 * radio stays clickable.
	 */
	private ShiFoKeYong usageInfo;
	private TextView nextTimeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks views up, and initViews must run before
		// initSelection, which reads prefs and checks the radios.
		super.onCreate(savedInstanceState);

		// 初始化整个界面
		BaseSetContentView(R.layout.activity_hui_yi_guan);
		SendXingWei(Const.XINGWEI_IN_HUIYIGUAN, "", null);
		initViews();
		initSelection();
	}

	private void initViews() {
		Const.YUWEN_WHERE_FROM = "HYG";
		// StartTime pairs with the onSend(Const.XINGWEI_HUIYIGUAN_TIME) call that handleBack makes
		// when the user leaves for MainActivity.
		StartTime();
		Log.i("======", "慧医馆开始计时");
		setMimgTitle(R.drawable.title_huiyiguan);
		setHelpHtml("https://api.example/v2/link/help_huiyiguan.html");

		// 科目radio
		//数学
		mathRadio = (RadioButton) findViewById(R.id.btnMath);
		//物理
		physicalRadio = (RadioButton) findViewById(R.id.btnPhysical);
		//生物
		biologyRadio = (RadioButton) findViewById(R.id.btnBiology);
		//英语
		englishRadio = (RadioButton) findViewById(R.id.btnEnglish);
		//化学
		chemistryRadio = (RadioButton) findViewById(R.id.btnChemistry);
		//语文
		yuWenRadio = (RadioButton) findViewById(R.id.btnYuWen);
		//科学
		scienceRadio = (RadioButton) findViewById(R.id.btnScience);
		// 英语
		languageKnowledgeRadio = (RadioButton) findViewById(R.id.huiyiguan_yuyanzhishi);
		languageApplyRadio = (RadioButton) findViewById(R.id.huiyiguan_yuyanyingyong);

		// 记录上次选择
		prefs = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		charpterList = new ArrayList<CharpterData>();
		zhenduanLayout = (RelativeLayout) findViewById(R.id.rlZhenduan);
		zhangJieMuLayout = (RelativeLayout) findViewById(R.id.rlZhangJieMu);
		orderLayout = (RelativeLayout) findViewById(R.id.rlOrder);
		orderENContainer = (LinearLayout) findViewById(R.id.rlOrderEN);
		orderContainer = (LinearLayout) findViewById(R.id.llOrder);
		charpterContainer = (LinearLayout) findViewById(R.id.llCharpter);
		//全选CheckBox
		allChooseBox = (CheckBox) findViewById(R.id.cbAllChoose);
		//设置allChooseBox的文字样式
		allChooseBox.setTextAppearance(mContext, R.style.MuTextView);

		if (getIntent().getStringExtra("activityName") != null) {
			activityName = getIntent().getStringExtra("activityName");
		} else {
			activityName = "";
		}

		// 按钮
		checkBoxes = new ArrayList<CheckBox>();
		// startZhenduanButton drives the non-English start flow in onClick; startZhenduanENButton
		// is hidden by every setPanelMode call and shown only after a tap in the English section
		// grid.
		startZhenduanButton = (Button) findViewById(R.id.btnStartZhenduan);
		startZhenduanENButton = (Button) findViewById(R.id.btnStartZhenduanEN);
		startENBackground = startZhenduanENButton.getBackground();

		nextTimeView = (TextView) findViewById(R.id.huiyiguan_nexttime);

		// The title-bar back button and the system back key (onBackPressed) both go through
		// handleBack, so both follow the same panel-then-exit order.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleBack();
				
			}
		});
	}

	private void initSelection() {
		// 界面初始化 --科目
		if (xueduan.equals("2")) {
			// When the base-class xueduan value is "2" the biology button is hidden, otherwise the
			// science button is, so only one of "05" and "06" can be tapped.
			biologyRadio.setVisibility(View.GONE);
		} else {
			scienceRadio.setVisibility(View.GONE);
		}

		setPanelMode(1);

		// With no bought subjects nothing is restored or requested; showNoticeDialog(9) offers the
		// shop dialog or the purchase notice instead.
		if (Const.BUYED.size() == 0) {
			showNoticeDialog(9);
		} else {

			//所选中的科目编码
			subjectCode = prefs.getString("subject", "");
			//所选中的章节目
			charpterIndex = prefs.getInt("charpter", 100);
			//选中的模式
			sourceType = prefs.getInt("source", 0);
			// Missing keys fall back to "" for subject, 100 for chapter and 0 for source, which is
			// also the state a first start or a completed start path (prefs cleared) leaves
			// behind.
			Log.i("HuiYiGuanActivity", "之前记录的课程 科目："+subjectCode+" 章节："+charpterIndex+" 知或考："+sourceType);

			// 首次进入，默认选中第一个已购科目
			if (subjectCode.equals("")) {

				// On a first start the radio and book follow the first entry of Const.BUYED.
				// Example: BUYED ["04","02"] checks chemistryRadio, sets subjectCode "04" and the
				// Chemistrybook ID, then saves "04". For "01" or "07" none of these branches
				// match, so "" is saved here and the two checks below take over.
				if (Const.BUYED.get(0).equals("02")) {
					mathRadio.setChecked(true);
					subjectCode = "02";
					Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
				} else if (Const.BUYED.get(0).equals("03")) {
					physicalRadio.setChecked(true);
					subjectCode = "03";
					Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
				} else if (Const.BUYED.get(0).equals("04")) {
					chemistryRadio.setChecked(true);
					subjectCode = "04";
					Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
				} else if (Const.BUYED.get(0).equals("05")) {
					biologyRadio.setChecked(true);
					subjectCode = "05";
					Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
				} else if (Const.BUYED.get(0).equals("06")) {
					scienceRadio.setChecked(true);
					subjectCode = "06";
					Const.HUIYIGUAN_BOOKID = Const.ScienceBook.getBookID();
				}

				Const.HUIYIGUAN_SUBJECT = subjectCode;
				prefsEditor.putString("subject", subjectCode);
				prefsEditor.commit();
				zhenduanLayout.setVisibility(View.VISIBLE);
				zhangJieMuLayout.setVisibility(View.GONE);

				// English is handled after the save so that onEnglishClick can itself store
				// subject "01" with SOURCE_ENGLISH and request the section grid.
				if (Const.BUYED.get(0).equals("01")) {
					englishRadio.setChecked(true);
					subjectCode = "01";
					Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
					zhenduanLayout.setVisibility(View.GONE);
					zhangJieMuLayout.setVisibility(View.VISIBLE);
					// 显示英语数据
					onEnglishClick(null);
				}

				// loadYuWenData sets subjectCode to "07" and requests that subject's chapter list
				// with tag 9.
				if (Const.BUYED.get(0).equals("07")) {
					yuWenRadio.setChecked(true);
					loadYuWenData(); // 语文
				}

			}

			// From here the remembered or just chosen subject decides the panel: "07" goes
			// straight to its chapter list, the others check their radio and set
			// Const.HUIYIGUAN_BOOKID.
			if (subjectCode.equals("07")) {
				setPanelMode(1);
				yuWenRadio.setChecked(true);
				loadYuWenData();
			} else {
				// 显示不同的科目
				if (subjectCode.equals("02")) {
					setPanelMode(1);
					mathRadio.setChecked(true);
					Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
				} else if (subjectCode.equals("03")) {
					setPanelMode(1);
					physicalRadio.setChecked(true);
					Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
				} else if (subjectCode.equals("04")) {
					setPanelMode(1);
					chemistryRadio.setChecked(true);
					Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
				} else if (subjectCode.equals("05")) {
					setPanelMode(1);
					biologyRadio.setChecked(true);
					Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
				} else if (subjectCode.equals("06")) {
					setPanelMode(1);
					scienceRadio.setChecked(true);
					Const.HUIYIGUAN_BOOKID = Const.ScienceBook.getBookID();
				} else if (subjectCode.equals("01")) {
					// English always restores into SOURCE_ENGLISH, whatever "source" held, and
					// copies the saved "en_section" into enSectionPosition and
					// Const.EN_SECTION_POSITION so refresh case 15 can preselect that grid
					// section.
					setPanelMode(2);
					englishRadio.setChecked(true);
					sourceType = Const.SOURCE_ENGLISH;
					Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
					Const.whichCome_en = "08";
					enSectionPosition = prefs.getInt("en_section", 0);
					Const.EN_SECTION_POSITION = enSectionPosition;
				}

				// 国子监标识
				if (activityName.equals("guozijian")) {
					// Runs after the per-subject book ID so that a launch with activityName
					// "guozijian" always ends up with Const.GUOZIJIAN_BOOKID.
					Const.HUIYIGUAN_BOOKID = Const.GUOZIJIAN_BOOKID;
				}

				// refresh and the click handlers branch on Const.CURRENT_SOURCE, so it must hold
				// the restored mode before any request is sent.
				Const.CURRENT_SOURCE = sourceType;
				Const.HUIYIGUAN_SUBJECT = subjectCode;

				// 显示不同模式
				if (Const.CURRENT_SOURCE != 0) {
					// Any nonzero source skips the subject panel and refetches the chapter list
					// directly. Example: a saved SOURCE_KAODIAN sends typeID "2" with tag 15, so
					// refresh builds chapters whose sections become checkboxes; English uses the
					// same typeID and tag, and refresh tells the two apart by
					// Const.CURRENT_SOURCE.
					atSubjectList = false;
					zhangJieMuLayout.setVisibility(View.VISIBLE);
					zhenduanLayout.setVisibility(View.GONE);
					orderLayout.setVisibility(View.GONE);
					startZhenduanButton.setVisibility(View.GONE);

					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("userID", userID);
					map2.put("courseID", subjectCode);
					map2.put("bookID", Const.HUIYIGUAN_BOOKID);
					map2.put("fromID", "1");

					if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
						map2.put("typeID", "1");
						setMimgTitle(R.drawable.title_zhishidian);
						getData_new(map2, 9);
					} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
						map2.put("typeID", "2");
						setMimgTitle(R.drawable.title_kaodian);
						getData_new(map2, 15);
					} else if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
						map2.put("typeID", "2");
						setMimgTitle(R.drawable.title_huiyiguan);
						getData_new(map2, 15);
					}

				} else {
					zhenduanLayout.setVisibility(View.VISIBLE);
					zhangJieMuLayout.setVisibility(View.GONE);
				}

			}

			// 查询权限
			HashMap<String, String> map1 = new HashMap<String, String>();
			// This request carries tag 51 and is sent whenever at least one subject is bought,
			// whatever mode was restored.
			map1.put("userID", userID);
			map1.put("power", "4");
			getData(map1, 51);

		}
	}

	/**
	 * Every action here needs the network; without it only a toast is shown. The four handled IDs
	 * are the common start button, the select-all box and the two mode buttons.
	 */
	@Override
	public void onClick(View v) {
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			switch (v.getId()) {
			case R.id.btnStartZhenduan:

				// verificationUseful(3) returns a string code: "2" additionally requires
				// getUserLaveCount(3) to be above 0, and any value other than "1" or "2" runs the
				// same start steps as "1".
				String useful = verificationUseful(3);
				if (useful.equals("1")) {
					// Subject "07" skips the checkbox handling and opens YuWenStartExamActivity,
					// passing activityName "HuiYiGuanActivity".
					if (subjectCode.equals("07")) {
						activityName = "HuiYiGuanActivity";
						startActivity(new Intent(HuiYiGuanActivity.this,// 开始重难章节考试页面
								YuWenStartExamActivity.class).putExtra(
								"activityName", activityName));
					} else {

						// Only the knowledge-point mode needs this check. With selectedCount at 0
						// it stops when orderDataList is empty, for example for a section whose
						// every entry was filtered out by refresh case 9.
						if (!kaodianMode) {
							Log.i("bug", "1nochoose= " + selectedCount
									+ ",orderDataArrayList= "
									+ orderDataList.size());
							if (selectedCount == orderDataList.size()) {
								showToast("该章节下暂无知识点");
								Log.i("bug", "nochoose= " + selectedCount
										+ ",orderDataArrayList= "
										+ orderDataList.size());
								return;
							}
						}

						// Joins the tags of the checked boxes and drops the trailing comma.
						// Example: boxes tagged "11", "12", "15" with the middle one unchecked
						// give "11,15," and then "11,15"; with nothing checked the value stays "".
						if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
							Const.HUIYIGUAN_ORDER_ID = "";
							for (int i = 0; i < checkBoxes.size(); i++) {
								if (checkBoxes.get(i).isChecked()) {
									Const.HUIYIGUAN_ORDER_ID += checkBoxes
											.get(i).getTag().toString() + ",";
								}
							}
							if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
								Const.HUIYIGUAN_ORDER_ID = Const.HUIYIGUAN_ORDER_ID
										.substring(
												0,
												Const.HUIYIGUAN_ORDER_ID
														.length() - 1);
							}

							Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
							// Clears this subject's cache folder before the new session starts;
							// both mode branches clear the folder named with
							// Constants.HUIYIGUAN_ZHISHIDIAN.
							ConfigCacheUtil.clearCache(new File(
									Constants.ENVIROMENT_DIR_CACHE
											+ Constants.HUIYIGUAN_ZHISHIDIAN
											+ subjectCode)); // 清除历史信息
							// 把所选的存到缓存中去
							prefsEditor.clear();
							// clear() first drops "source", "charpter" and "en_section", so only
							// the subject is remembered and the next launch opens at the subject
							// panel.
							prefsEditor.putString("subject", subjectCode);
							prefsEditor.commit();

							// An empty ID list means every box was unchecked; a toast is shown and
							// no screen starts.
							if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
								Intent startZhenduanINtent = new Intent(this,
										// 开始重难知识页面
										ZhishidianActivity.class).putExtra(
										"activityName", activityName);
								startActivity(startZhenduanINtent);
							} else {
								showToast(getResources().getString(
										R.string.noZhishidian));
							}
						} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
							// Exam-point mode: the checked boxes carry section IDs built by
							// refresh case 15, and the joined result goes to
							// Const.HUIYIGUAN_SECTION_ID instead.
							Const.HUIYIGUAN_SECTION_ID = "";
							for (int i = 0; i < checkBoxes.size(); i++) {
								if (checkBoxes.get(i).isChecked()) {
									Const.HUIYIGUAN_SECTION_ID += checkBoxes
											.get(i).getTag().toString() + ",";
								}
							}
							if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
								Const.HUIYIGUAN_SECTION_ID = Const.HUIYIGUAN_SECTION_ID
										.substring(
												0,
												Const.HUIYIGUAN_SECTION_ID
														.length() - 1);
							}

							Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
							ConfigCacheUtil.clearCache(new File(
									Constants.ENVIROMENT_DIR_CACHE
											+ Constants.HUIYIGUAN_ZHISHIDIAN
											+ subjectCode)); // 清除历史信息
							// 把所选的存到缓存中去
							prefsEditor.clear();
							prefsEditor.putString("subject", subjectCode);
							prefsEditor.commit();

							if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
								Intent startZhenduanINtent = new Intent(this,
										// 开始重难知识页面
										ZhishidianActivity.class).putExtra(
										"activityName", activityName);
								startActivity(startZhenduanINtent);
							} else {
								showToast(getResources().getString(
										R.string.noKaodian));
							}
						}
					}

				} else if (useful.equals("2")) {
					// Same steps as the "1" branch, reached only while getUserLaveCount(3) is
					// positive; at 0 or below an alert is shown and nothing starts.
					int laveCount = getUserLaveCount(3);
					if (laveCount > 0) {
						if (subjectCode.equals("07")) {
							activityName = "HuiYiGuanActivity";
							startActivity(new Intent(HuiYiGuanActivity.this,
									// 开始重难章节考试页面
									YuWenStartExamActivity.class).putExtra(
									"activityName", activityName));
						} else {

							if (!kaodianMode) {
								Log.i("bug", "1nochoose= " + selectedCount
										+ ",orderDataArrayList= "
										+ orderDataList.size());
								if (selectedCount == orderDataList.size()) {
									showToast("该章节下暂无知识点");
									Log.i("bug", "nochoose= " + selectedCount
											+ ",orderDataArrayList= "
											+ orderDataList.size());
									return;
								}
							}

							if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
								Const.HUIYIGUAN_ORDER_ID = "";
								for (int i = 0; i < checkBoxes.size(); i++) {
									if (checkBoxes.get(i).isChecked()) {
										Const.HUIYIGUAN_ORDER_ID += checkBoxes
												.get(i).getTag().toString()
												+ ",";
									}
								}
								if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
									Const.HUIYIGUAN_ORDER_ID = Const.HUIYIGUAN_ORDER_ID
											.substring(
													0,
													Const.HUIYIGUAN_ORDER_ID
															.length() - 1);
								}

								Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
								ConfigCacheUtil
										.clearCache(new File(
												Constants.ENVIROMENT_DIR_CACHE
														+ Constants.HUIYIGUAN_ZHISHIDIAN
														+ subjectCode)); // 清除历史信息
								// 把所选的存到缓存中去
								prefsEditor.clear();
								prefsEditor.putString("subject", subjectCode);
								prefsEditor.commit();

								if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
									Intent startZhenduanINtent = new Intent(
											this,
											ZhishidianActivity.class).putExtra(
											"activityName", activityName);
									startActivity(startZhenduanINtent);
								} else {
									showToast(getResources().getString(
											R.string.noZhishidian));
								}
							} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
								Const.HUIYIGUAN_SECTION_ID = "";
								for (int i = 0; i < checkBoxes.size(); i++) {
									if (checkBoxes.get(i).isChecked()) {
										Const.HUIYIGUAN_SECTION_ID += checkBoxes
												.get(i).getTag().toString()
												+ ",";
									}
								}
								if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
									Const.HUIYIGUAN_SECTION_ID = Const.HUIYIGUAN_SECTION_ID
											.substring(
													0,
													Const.HUIYIGUAN_SECTION_ID
															.length() - 1);
								}

								Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
								ConfigCacheUtil
										.clearCache(new File(
												Constants.ENVIROMENT_DIR_CACHE
														+ Constants.HUIYIGUAN_ZHISHIDIAN
														+ subjectCode)); // 清除历史信息
								// 把所选的存到缓存中去
								prefsEditor.clear();
								prefsEditor.putString("subject", subjectCode);
								prefsEditor.commit();

								if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
									Intent startZhenduanINtent = new Intent(
											this,
											ZhishidianActivity.class).putExtra(
											"activityName", activityName);
									startActivity(startZhenduanINtent);
								} else {
									showToast(getResources().getString(
											R.string.noKaodian));
								}
							}
						}
					} else {
						alertDialog("体验次数已用光，请及时购买正式版本", true);
					}
				} else {
					// Any other result code runs the same start steps with no count check.
					if (subjectCode.equals("07")) {
						activityName = "HuiYiGuanActivity";
						startActivity(new Intent(HuiYiGuanActivity.this,
								// 开始重难章节考试页面
								YuWenStartExamActivity.class).putExtra(
								"activityName", activityName));
					} else {

						if (!kaodianMode) {
							Log.i("bug", "1nochoose= " + selectedCount
									+ ",orderDataArrayList= "
									+ orderDataList.size());
							if (selectedCount == orderDataList.size()) {
								showToast("该章节下暂无知识点");
								Log.i("bug", "nochoose= " + selectedCount
										+ ",orderDataArrayList= "
										+ orderDataList.size());
								return;
							}
						}

						if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
							Const.HUIYIGUAN_ORDER_ID = "";
							for (int i = 0; i < checkBoxes.size(); i++) {
								if (checkBoxes.get(i).isChecked()) {
									Const.HUIYIGUAN_ORDER_ID += checkBoxes
											.get(i).getTag().toString() + ",";
								}
							}
							if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
								Const.HUIYIGUAN_ORDER_ID = Const.HUIYIGUAN_ORDER_ID
										.substring(
												0,
												Const.HUIYIGUAN_ORDER_ID
														.length() - 1);
							}

							Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
							ConfigCacheUtil.clearCache(new File(
									Constants.ENVIROMENT_DIR_CACHE
											+ Constants.HUIYIGUAN_ZHISHIDIAN
											+ subjectCode)); // 清除历史信息
							// 把所选的存到缓存中去
							prefsEditor.clear();
							prefsEditor.putString("subject", subjectCode);
							prefsEditor.commit();

							if (!Const.HUIYIGUAN_ORDER_ID.equals("")) {
								Intent startZhenduanINtent = new Intent(this,
										// 开始重难知识页面
										ZhishidianActivity.class).putExtra(
										"activityName", activityName);
								startActivity(startZhenduanINtent);
							} else {
								showToast(getResources().getString(
										R.string.noZhishidian));
							}
						} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
							Const.HUIYIGUAN_SECTION_ID = "";
							for (int i = 0; i < checkBoxes.size(); i++) {
								if (checkBoxes.get(i).isChecked()) {
									Const.HUIYIGUAN_SECTION_ID += checkBoxes
											.get(i).getTag().toString() + ",";
								}
							}
							if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
								Const.HUIYIGUAN_SECTION_ID = Const.HUIYIGUAN_SECTION_ID
										.substring(
												0,
												Const.HUIYIGUAN_SECTION_ID
														.length() - 1);
							}

							Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
							ConfigCacheUtil.clearCache(new File(
									Constants.ENVIROMENT_DIR_CACHE
											+ Constants.HUIYIGUAN_ZHISHIDIAN
											+ subjectCode)); // 清除历史信息
							// 把所选的存到缓存中去
							prefsEditor.clear();
							prefsEditor.putString("subject", subjectCode);
							prefsEditor.commit();

							if (!Const.HUIYIGUAN_SECTION_ID.equals("")) {
								Intent startZhenduanINtent = new Intent(this,
										// 开始重难知识页面
										ZhishidianActivity.class).putExtra(
										"activityName", activityName);
								startActivity(startZhenduanINtent);
							} else {
								showToast(getResources().getString(
										R.string.noKaodian));
							}
						}
					}
				}

				break;
			case R.id.cbAllChoose:
				// Checking select-all only ticks boxes that are clickable; unchecking clears every
				// box. Each setChecked fires that box's listener, which recomputes allChooseBox
				// from all boxes.
				if (allChooseBox.isChecked()) {
					for (int i = 0; i < checkBoxes.size(); i++) {
						if (checkBoxes.get(i).isClickable()) {
							checkBoxes.get(i).setChecked(true);
						}
					}
				} else {
					for (int i = 0; i < checkBoxes.size(); i++) {
						checkBoxes.get(i).setChecked(false);
					}
				}

				break;

			case R.id.btnZhishidian:
				// Knowledge-point mode: saves the source, clears the chapter list and requests
				// typeID "1" with tag 9 so refresh case 9 rebuilds it. Without a subject the
				// purchase notice is shown instead.
				if (!subjectCode.equals("")) {
					kaodianMode = false;
					atSubjectList = false;
					setMimgTitle(R.drawable.title_zhishidian);

					sourceType = Const.SOURCE_ZHISHIDIAN;
					prefsEditor.putInt("source", sourceType);
					prefsEditor.commit();
					Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;

					orderLayout.setVisibility(View.GONE);
					setPanelMode(1);
					startZhenduanButton.setVisibility(View.GONE);

					charpterContainer.removeAllViews();

					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("userID", userID);
					map1.put("courseID", subjectCode);
					map1.put("bookID", Const.HUIYIGUAN_BOOKID);
					map1.put("fromID", "1");
					map1.put("typeID", "1");
					Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
					getData_new(map1, 9);

				} else {
					showNoticeDialog(9);
				}

				break;
			case R.id.btnKaodian:
				// Exam-point mode: same steps as the knowledge-point button, but with typeID "2"
				// and tag 15, handled by refresh case 15.
				if (!subjectCode.equals("")) {
					kaodianMode = true;
					atSubjectList = false;
					setPanelMode(1);
					setMimgTitle(R.drawable.title_kaodian);
					sourceType = Const.SOURCE_KAODIAN;
					prefsEditor.putInt("source", sourceType);
					prefsEditor.commit();
					Const.CURRENT_SOURCE = Const.SOURCE_KAODIAN;

					orderLayout.setVisibility(View.GONE);
					startZhenduanButton.setVisibility(View.GONE);

					charpterContainer.removeAllViews();

					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("userID", userID);
					map1.put("courseID", subjectCode);
					map1.put("bookID", Const.HUIYIGUAN_BOOKID);
					map1.put("fromID", "1");
					map1.put("typeID", "2");
					Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
					getData_new(map1, 15);
				} else {
					showNoticeDialog(9);
				}
				break;
			default:
				break;
			}
		}

	}

	// 具体科目点击监听
	public void onSubjectClick(View v) {
		// Handles the six non-English subject buttons; selectBoughtSubject switches subjectCode
		// and the book ID, or shows the notice and this method stops. An unmatched view ID keeps
		// the current subject and still resets the panel.
		setMimgTitle(R.drawable.title_huiyiguan);
		//查看是否购买过该科目
		boolean buyedFlag = false;
		
		//判断该科目参数
		switch (v.getId()) {
		case R.id.btnBiology:
			buyedFlag = selectBoughtSubject("05");
			if(!buyedFlag){
				return;
			}
			break;
		case R.id.btnChemistry:
			buyedFlag = selectBoughtSubject("04");
			if(!buyedFlag){
				return;
			}
			break;
		case R.id.btnMath:
			buyedFlag = selectBoughtSubject("02");
			if(!buyedFlag){
				return;
			}
			break;
		case R.id.btnPhysical:
			buyedFlag = selectBoughtSubject("03");
			if(!buyedFlag){
				return;
			}
			break;
		case R.id.btnScience:
			buyedFlag = selectBoughtSubject("06");
			if(!buyedFlag){
				return;
			}
			break;
		case R.id.btnYuWen:
			buyedFlag = selectBoughtSubject("07");
			if(!buyedFlag){
				return;
			}
			break;
		default:
			break;
		}
		
		
		// Any subject change drops back to the subject panel with no mode and no chapter, and
		// saves that state so a restart also opens there.
		zhenduanLayout.setVisibility(View.VISIBLE);
		atSubjectList = true;
		setPanelMode(1);
		sourceType = 0;
		zhangJieMuLayout.setVisibility(View.GONE);
		charpterIndex = 100;
		Const.HUIYIGUAN_SUBJECT = subjectCode;
		Const.CURRENT_SOURCE = sourceType;
		
		prefsEditor.putString("subject", subjectCode);
		prefsEditor.putInt("source", sourceType);
		prefsEditor.putInt("charpter", charpterIndex);
		prefsEditor.commit();
	}

	// 判断是否购买过该科目
	public boolean selectBoughtSubject(String subject){
		// checkBUYED is called before Const.BUYED is scanned. A match updates subjectCode and
		// Const.HUIYIGUAN_BOOKID, and "07" also hides the subject panel and requests its chapters.
		// A miss leaves subjectCode unchanged, shows notice 9 and returns false; duplicates in
		// BUYED make no difference because the loop stops at the first match.
		boolean flag = false;
		checkBUYED();
		
		for(int i = 0; i < Const.BUYED.size(); i++){
			if(subject.equals(Const.BUYED.get(i))){
				flag = true;
				break;
			}
		}
		
		if(flag){
			subjectCode = subject;
			// 科目获取相应ID
			if (subjectCode.equals("02")) {
				Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
			} else if (subjectCode.equals("01")) {
				Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
			} else if (subjectCode.equals("03")) {
				Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
			} else if (subjectCode.equals("04")) {
				Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
			} else if (subjectCode.equals("05")) {
				Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
			} else if (subjectCode.equals("06")) {
				Const.HUIYIGUAN_BOOKID = Const.ScienceBook.getBookID();
			} else if (subjectCode.equals("07")) {
				Const.HUIYIGUAN_BOOKID = Const.YuWenBook.getBookID();
				zhenduanLayout.setVisibility(View.GONE);
				loadYuWenData();
			}
		}else{
			showNoticeDialog(9);
		}
		
		return flag;
	}
	
	//默认显示第一个已购科目
	public void selectDefaultSubject(){
		// Falls back to the first bought subject, re-checking its radio and setting its book;
		// notice 9 calls it after a tap on a subject that is not bought. "07" sets the subject but
		// leaves panel visibility alone, and "01" goes through onEnglishClick, which requests the
		// English grid. Nothing happens when BUYED is null or empty.
		if (Const.BUYED != null && Const.BUYED.size() > 0) {
			if (Const.BUYED.get(0).equals("07") ) {
				yuWenRadio.setChecked(true);
				subjectCode = "07";
				Const.HUIYIGUAN_BOOKID = Const.YuWenBook.getBookID();
			} 
			if (Const.BUYED.get(0).equals("02")) {
				mathRadio.setChecked(true);
				subjectCode = "02";
				Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();

				zhenduanLayout.setVisibility(View.VISIBLE);
				zhangJieMuLayout.setVisibility(View.GONE);
			} else if (Const.BUYED.get(0).equals("03")) {
				physicalRadio.setChecked(true);
				subjectCode = "03";
				Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();

				zhenduanLayout.setVisibility(View.VISIBLE);
				zhangJieMuLayout.setVisibility(View.GONE);
			} else if (Const.BUYED.get(0).equals("04")) {
				chemistryRadio.setChecked(true);
				subjectCode = "04";
				Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();

				zhenduanLayout.setVisibility(View.VISIBLE);
				zhangJieMuLayout.setVisibility(View.GONE);
			} else if (Const.BUYED.get(0).equals("05")) {
				biologyRadio.setChecked(true);
				subjectCode = "05";
				Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();

				zhenduanLayout.setVisibility(View.VISIBLE);
				zhangJieMuLayout.setVisibility(View.GONE);
			} else if (Const.BUYED.get(0).equals("06")) {
				scienceRadio.setChecked(true);
				subjectCode = "06";
				Const.HUIYIGUAN_BOOKID = Const.ScienceBook.getBookID();

				zhenduanLayout.setVisibility(View.VISIBLE);
				zhangJieMuLayout.setVisibility(View.GONE);
			} else if (Const.BUYED.get(0).equals("01")) {
				englishRadio.setChecked(true);
				subjectCode = "01";
				Const.whichCome_en = "08";
				Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();

				onEnglishClick(null);
			}
		}
	}
	

	
	// 显示提示框
	public void showNoticeDialog(int what) {
		// Only what 9 and 2 set a message; any other value shows a dialog with just the title. The
		// dialog cannot be cancelled and its cancel button is hidden.
		MessageDialog messageDialog = new MessageDialog(this);
		messageDialog
				.setTitle(getResources().getString(R.string.notice));
		switch (what) {
		case 9:
			
			// A shopFlag of "0" replaces the message dialog with shopDialog and returns before
			// show(), after reselecting the first bought subject.
			String shopFlag = mSharedPreferences.getString("shopFlag", "");

			if ("0".equals(shopFlag)) {
				shopDialog(HuiYiGuanActivity.this);
				selectDefaultSubject();
				return;
			}

			messageDialog
					.setMessage(getResources().getString(
							R.string.areyousurebuy));
			// Confirming hides both start buttons and then reselects the first bought subject.
			messageDialog.setConfirmButton("",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int j) {
							dialogInterface.cancel();
							startZhenduanButton.setVisibility(View.GONE);
							startZhenduanENButton.setVisibility(View.GONE);
							// 显示第一个科目
							selectDefaultSubject();
						}
					});

			break;
		case 2:
			// Used when the usage query (tag 254) returns null; the confirm listener adds no
			// action of its own.
			messageDialog.setMessage(getResources().getString(R.string.failtogetdata));
			messageDialog.setConfirmButton("",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int j) {

						}
					});
			break;
		default:
			break;
		}

		messageDialog.setMessageTextSize(18f);
		messageDialog.setCancelable(false);
		messageDialog.hideCancelButton();
		messageDialog.show();
	}

	// 点击英语监听
	public void onEnglishClick(View v) {
		//是否购买英语科目
		boolean buyedFlag = false;
		// The View argument is not read, so initSelection and selectDefaultSubject call this with
		// null. A subject that is not bought stops here after the notice.
		buyedFlag = selectBoughtSubject("01");
		//直接退出
		if(!buyedFlag){
			return;
		}
		
		englishEntered = true;
		// setPanelMode(2) shows the English part selector and hides the common start button before
		// the chapter panel is revealed.
		setPanelMode(2);
		setMimgTitle(R.drawable.title_huiyiguan);
		subjectCode = "01";

		zhangJieMuLayout.setVisibility(View.VISIBLE);
		zhenduanLayout.setVisibility(View.GONE);
		orderLayout.setVisibility(View.GONE);
		startZhenduanButton.setVisibility(View.GONE);

		charpterContainer.removeAllViews();
		charpterIndex = 100;
		Const.HUIYIGUAN_SUBJECT = subjectCode;


		// SOURCE_ENGLISH is saved as "source", which is what sends initSelection down the English
		// route on the next start.
		Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
		Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
		prefsEditor.putString("subject", subjectCode);
		prefsEditor.putInt("source", Const.CURRENT_SOURCE);
		prefsEditor.commit();

		Const.whichCome_en = "08";

		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userID);
		map1.put("courseID", subjectCode);
		map1.put("bookID", Const.HUIYIGUAN_BOOKID);
		map1.put("fromID", "1");
		map1.put("typeID", "2");
		Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
		// Same typeID and tag as exam-point mode; refresh case 15 checks Const.CURRENT_SOURCE to
		// build the English grid instead of checkboxes.
		getData_new(map1, 15);

	}

	// 点击英语开始监听
	public void onENClick(View v) {
		// Starts the English part chosen by the two radios. The usage gate matches onClick: "2"
		// needs a positive count, and every other code continues.
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			String useful = verificationUseful(3);
			Log.i("laveCount", "useful：" + useful);
			if (useful.equals("1")) {

			} else if (useful.equals("2")) {
				int laveCount = getUserLaveCount(3);
				Log.i("laveCount", "laveCount:" + laveCount);
				if (laveCount > 0) {

				} else {
					alertDialog("体验次数已用光，请及时购买正式版本", true);
					return;
				}
			} else {

			}

			// 保存英语章节父ID
			SharedPreferences sharedPrefs_en = getSharedPreferences(
					"newEnglish", 0);
			// Stores Const.HUIYIGUAN_PARENTID in the "newEnglish" preferences before either part
			// starts.
			SharedPreferences.Editor prefsEditor_en = sharedPrefs_en.edit();
			prefsEditor_en.putString("parent_id", Const.HUIYIGUAN_PARENTID);
			prefsEditor_en.commit();

			// The radio states come from refresh case 254; if neither radio is checked nothing
			// starts. Only the knowledge part clears its cache folder, the one named with
			// Constants.HUIYIGUAN_KAODIAN.
			if (languageKnowledgeRadio.isChecked()) {
				Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
				ConfigCacheUtil.clearCache(new File(
						Constants.ENVIROMENT_DIR_CACHE
								+ Constants.HUIYIGUAN_KAODIAN + subjectCode)); // 清除历史信息
				// 把所选的存到缓存中去
				prefsEditor.putInt("en_section", enSectionPosition);
				// "en_section" is written only here and in the apply branch, when a part actually
				// starts, so a grid tap without starting is not remembered across launches.
				prefsEditor.commit();

				Intent intent = new Intent(this, EnZhiShiActivity.class);
				startActivity(intent);
			} else if (languageApplyRadio.isChecked()) {
				Intent intent = new Intent(this, EnYingYongActivity.class);
				Const.HUIYIGUAN_SUBJECT = subjectCode; // 记录科目
				prefsEditor.putInt("en_section", enSectionPosition);
				prefsEditor.commit();
				startActivity(intent);
			}
		}
	}

	@Override
	public void refresh(Object... params) {
		// params[0] is the Integer tag passed with the request and params[1] the result, cast
		// according to that tag. Tags 15, 9, 250 and 254 are handled; any other tag does nothing
		// here.
		int what = ((Integer) params[0]).intValue();
		Object result = params[1];

		Log.i("refresh>>>>>", "obj= " + result);

		switch (what) {
		case 15:

			// Tag 15 serves both exam-point and English requests; a null list leaves the current
			// views in place and only calls cancleDialog.
			kaodianMode = true;
			atSubjectList = false;
			zhenduanLayout.setVisibility(View.GONE);
			zhangJieMuLayout.setVisibility(View.VISIBLE);

			charpterList = (ArrayList<CharpterData>) result;
			charpterViews = new ArrayList<CharpterLinearLayout>();

			Const.whichCome = subjectCode;

			if (charpterList != null) {
				charpterContainer.removeAllViews();
				charpterViews.clear();
				Log.e("显示章节", "list长度：" + charpterList.size());
				for (int i = 0; i < charpterList.size(); i++) {
					final CharpterLinearLayout charpterView = new CharpterLinearLayout(
							this, charpterList.get(i));

					// English shows each chapter as its section grid rather than as a title.
					if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
						charpterView.getCharacterView().setVisibility(View.GONE);
						charpterView.getMyGridView().setVisibility(View.VISIBLE);
						// On first display the English section comes from the saved
						// enSectionPosition, looked up in the first chapter's section list only.
						// A position past the end of that list falls back to the first section.
						List<SectionData> enSections = charpterList.get(0).getSectionDataList();
						if (enSectionPosition >= enSections.size()) {
							enSectionPosition = 0;
						}
						if (!enSections.isEmpty()) {
							Const.HUIYIGUAN_CHARPTER_ID = enSections.get(enSectionPosition)
									.getValue();
						}

						// 查询英语两部分是否可用
						requestUsageInfo();

						// Grid taps always index the first chapter's section list and write the
						// same section value to both the chapter and section IDs. Every visible
						// item is reset to jie_normal before the tapped one gets jie_press.
						charpterView
								.getMyGridView()
								.setOnItemClickListener(
										new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int pos, long id) {
												Const.HUIYIGUAN_CHARPTER_ID = charpterList
														.get(0)
														.getSectionDataList()
														.get(pos).getValue();
												Const.HUIYIGUAN_SECTION_ID = charpterList
														.get(0)
														.getSectionDataList()
														.get(pos).getValue();
												for (int i = 0; i < parent
														.getCount(); i++) {
													View gridView = parent
															.getChildAt(i);
													gridView.setBackgroundResource(R.drawable.jie_normal);
												}

												view.setBackgroundResource(R.drawable.jie_press);

												// The parent ID is cleared and the usage of the
												// newly chosen section is queried, which resets the
												// two part radios; the English start button becomes
												// visible only now.
												Const.HUIYIGUAN_PARENTID = "";
												requestUsageInfo();

												startZhenduanENButton
														.setVisibility(View.VISIBLE);

												// Kept in memory only; onENClick writes it to
												// "en_section" when a part starts.
												enSectionPosition = pos;
											}
										});
					}

					// Copies the loop index into a final local so each listener keeps its own
					// chapter position.
					final int pos = i;
					charpterView.getMllCharpterName().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {

									// In this path charpterViews holds one view per chapter, so
									// the chapter-list bounds fit it too. Every view's flag goes
									// to 0 and the tapped one's to 2.
									for (int i = 0; i < charpterList.size(); i++) {
										charpterViews.get(i).setClickflag(0);
									}
									charpterView.setClickflag(2);

									// The chapter position is saved, while the charpterIndex field
									// itself is only read from prefs in initSelection.
									prefsEditor.putInt("charpter", pos);
									prefsEditor.commit();
									Const.HUIYIGUAN_CHARPTER_ID = charpterList
											.get(pos).getValue();
									Log.i("=======",
											"所选章节的id："
													+ charpterList.get(pos)
															.getValue());
									Log.i("=======",
											"所选章节的标题："
													+ charpterList.get(pos)
															.getTitle());

									if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {

									} else {
										// Non-English: each section of the tapped chapter becomes
										// a checked box tagged with the section value, and
										// select-all starts checked.
										orderLayout.setVisibility(View.VISIBLE);
										chooseTitleView = (TextView) findViewById(R.id.huiyiguan_tv_choose);
										chooseTitleView.setText("考点选择");
										allChooseBox.setChecked(true);
										startZhenduanButton
												.setVisibility(View.VISIBLE);
										orderContainer.removeAllViews();
										// A fresh list, so boxes from the previously tapped
										// chapter are not collected by onClick.
										checkBoxes = new ArrayList<CheckBox>();
										checkBoxes.clear();
										for (int i = 0; i < charpterList.get(
												pos).getSectionDataList()
												.size(); i++) {
											CheckBox checkBox = new CheckBox(
													HuiYiGuanActivity.this);
											checkBox.setText(charpterList
													.get(pos)
													.getSectionDataList()
													.get(i).getTitle());
											checkBox.setButtonDrawable(R.drawable.btnorder);
											checkBox.setTag(charpterList
													.get(pos)
													.getSectionDataList()
													.get(i).getValue()); // 存各个考点ID
											checkBox.setChecked(true);
											//设置CheckBox在界面上的样式
											checkBox.setTextAppearance(
													mContext,
													R.style.MuTextView);
											orderContainer.addView(checkBox);
											checkBoxes.add(checkBox);
										}
									}
									// Each box gets a listener that leaves allChooseBox checked
									// only while every box is checked. Calling setChecked on
									// allChooseBox does not fire its click listener, so this
									// cannot loop back into onClick.
									for (int i = 0; i < checkBoxes.size(); i++) {
										checkBoxes
												.get(i)
												.setOnCheckedChangeListener(
														new CompoundButton.OnCheckedChangeListener() {

															@Override
															public void onCheckedChanged(
																	CompoundButton arg0,
																	boolean arg1) {
																boolean allChooseFlag = true; // 判断是否全部选中
																for (int i = 0; i < checkBoxes
																		.size(); i++) {
																	if (checkBoxes
																			.get(i)
																			.isChecked()) {

																	} else {
																		allChooseFlag = false;
																		break;
																	}
																}
																if (allChooseFlag) {
																	allChooseBox
																			.setChecked(true);
																} else {
																	allChooseBox
																			.setChecked(false);
																}

															}
														});
									}
								}
							});

					charpterViews.add(charpterView);

					charpterContainer.addView(charpterView);
				}
				
				Log.i("MY","返回数据成功");
			}
			cancleDialog();
			break;
		case 9:

			// Tag 9 serves the knowledge-point mode and subject "07"; "07" keeps atSubjectList
			// true so back leaves the activity directly.
			kaodianMode = false;

			if (!subjectCode.equals("07")) {
				atSubjectList = false;
			}

			zhenduanLayout.setVisibility(View.GONE);
			zhangJieMuLayout.setVisibility(View.VISIBLE);
			charpterList = (ArrayList<CharpterData>) result;
			charpterViews = new ArrayList<CharpterLinearLayout>();
			if (charpterList != null) {

				// showCharpterList needs the fresh, empty charpterViews created just above.
				showCharpterList();

				for (int i = 0; i < charpterViews.size(); i++) {
					// Every chapter view is handed the whole list of chapter views.
					charpterViews.get(i).setCharpterLinearLayoutArrayList(
							charpterViews);

					final List<SectionData> sectionList = charpterViews.get(i)
							.getSectionDataArrayList();
					charpterViews.get(i).getMyGridView()
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int pos, long id) {
									for (int i = 0; i < parent.getCount(); i++) {
										View gridView = parent.getChildAt(i);
										gridView.setBackgroundResource(R.drawable.jie_normal);
									}

									view.setBackgroundResource(R.drawable.jie_press);

									// Here the chapter ID comes from the section's parent ID, not
									// from its value as in the English grid.
									Const.HUIYIGUAN_CHARPTER_ID = sectionList
											.get(pos).getParentid();
									Const.HUIYIGUAN_SECTION_ID = sectionList
											.get(pos).getValue();
									Log.i("yuwen", "hyg 章id = "
											+ Const.HUIYIGUAN_CHARPTER_ID
											+ " ; 节id = "
											+ Const.HUIYIGUAN_SECTION_ID);
									orderDataList = sectionList.get(pos)
											.getOrderDataList();
									startZhenduanButton
											.setVisibility(View.VISIBLE);

									if (!subjectCode.equals("07")) { // 如果为语文科目不显示知识点
										orderLayout.setVisibility(View.VISIBLE);
										chooseTitleView = (TextView) findViewById(R.id.huiyiguan_tv_choose);
										chooseTitleView.setText("知识点选择");
										allChooseBox.setChecked(true);
										orderContainer.removeAllViews();
										checkBoxes = new ArrayList<CheckBox>();
										checkBoxes.clear();

										// selectedCount is reset per section; the loop below
										// filters orderDataList in place while adding one checked
										// box per remaining entry.
										selectedCount = 0;
										for (int i = 0; i < orderDataList
												.size(); i++) {
											// Entries with a null knowledge_time or a knowledge_id
											// of "1284" are removed, and i is stepped back so the
											// entry that slides into that slot is examined next.
											// Example: [A, B with null time, C] removes B at i=1,
											// i drops to 0, the loop raises it to 1, and C is
											// examined there.
											if (orderDataList.get(i)
													.getKnowledge_time() != null
													&& !orderDataList.get(i)
															.getKnowledge_id()
															.equals("1284")) {
												// Empty and non-empty knowledge_time both give a
												// checked box tagged with knowledge_id; the second
												// branch also sets clickable explicitly and applies
												// the text style before the tag.
												if (orderDataList.get(i)
														.getKnowledge_time()
														.equals("")) {
													CheckBox checkBox = new CheckBox(
															HuiYiGuanActivity.this);
													checkBox.setText(orderDataList
															.get(i).getTitle());
													checkBox.setButtonDrawable(R.drawable.btnorder);
													checkBox.setTag(orderDataList
															.get(i)
															.getKnowledge_id());
													checkBox.setChecked(true);
													//设置CheckBox在界面上的样式
													checkBox.setTextAppearance(
															mContext,
															R.style.MuTextView);
													orderContainer
															.addView(checkBox);
													checkBoxes.add(checkBox);
												} else {
													CheckBox checkBox = new CheckBox(
															HuiYiGuanActivity.this);
													checkBox.setText(orderDataList
															.get(i).getTitle());
													checkBox.setButtonDrawable(R.drawable.btnorder);
													checkBox.setTextAppearance(
															mContext,
															R.style.MuTextView);
													checkBox.setTag(orderDataList
															.get(i)
															.getKnowledge_id());
													checkBox.setChecked(true);
													checkBox.setClickable(true);
													Log.i("bug", "722 user_type = "+Const.USER_TYPE);
													orderContainer
															.addView(checkBox);
													checkBoxes.add(checkBox);
												}
											} else {
												orderDataList.remove(i);
												i--;
												continue;
											}
										}

										// With selectedCount at 0 this holds only when filtering
										// removed every entry; select-all is then unchecked and
										// disabled, and onClick will stop with a toast.
										if (selectedCount == orderDataList
												.size()) {
											allChooseBox.setChecked(false);
											allChooseBox.setClickable(false);
										} else {
											allChooseBox.setChecked(true);
											allChooseBox.setClickable(true);
										}

										for (int i = 0; i < checkBoxes.size(); i++) {
											checkBoxes
													.get(i)
													.setOnCheckedChangeListener(
															new CompoundButton.OnCheckedChangeListener() {

																@Override
																public void onCheckedChanged(
																		CompoundButton arg0,
																		boolean arg1) {
																	boolean allChooseFlag = true; // 判断是否全部选中
																	for (int i = 0; i < checkBoxes
																			.size(); i++) {
																		if (checkBoxes
																				.get(i)
																				.isChecked()) {

																		} else {
																			allChooseFlag = false;
																			break;
																		}
																	}
																	if (allChooseFlag) {
																		allChooseBox
																				.setChecked(true);
																	} else {
																		allChooseBox
																				.setChecked(false);
																	}

																}
															});
										}
									}

								}
							});
				}
				
				Log.i("MY","返回数据成功");
				
			} else {
				Log.i("MY","返回数据失败");
				showToast(getResources().getString(R.string.NoInternet));
			}
			// Reopens the remembered chapter once the list is rebuilt. With a null result
			// charpterViews is empty, so the bounds test skips it; 100 means no chapter is
			// remembered.
			if (charpterIndex != 100 && charpterIndex < charpterViews.size()) {
				charpterViews.get(charpterIndex).collapseOthers();
				charpterViews.get(charpterIndex).advanceState();
			}
			cancleDialog();
			break;

		case 250:
			// Tag 250: the first result after a resume only sets the flag, a second one while it
			// is set finishes the activity; handleBack also sets it before leaving.
			if (!resumeFlag) {
				Log.i("======", "1");
				resumeFlag = true;
			} else {
				Log.i("======", "I慧医馆停留结束刷新");
				resumeFlag = false;
				finish();
			}

			cancleDialog();
			break;
		case 254:
			// Tag 254: a null result shows notice 2, otherwise the two part flags decide the
			// radios. Example: Part1 "1" and Part2 "0" grey out and disable the knowledge radio,
			// check the apply radio, and save zhishi true, yingyong false.
			usageInfo = (ShiFoKeYong) result;
			if (usageInfo == null) {
				showNoticeDialog(2);
			} else {
				Const.NEWENGLISHTAG_YINGYONG_PID = usageInfo.getParent_id();

				// 判断能否点击
				Log.i("yiguan_yuyanyingyong",
						"_PID Parent_id=" + usageInfo.getParent_id()
								+ ",Part1=" + usageInfo.getPart1() + ",Part2="
								+ usageInfo.getPart2());

				SharedPreferences sharedPrefs_en = getSharedPreferences(
						"newEnglish", 0);

				// Both parts done: both radios and the English start button are disabled, start2
				// replaces the button background and the next-time text from the result is shown.
				if (usageInfo.getPart1().equals("1")
						&& usageInfo.getPart2().equals("1")) {
					languageKnowledgeRadio.setClickable(false);
					languageApplyRadio.setClickable(false);
					languageKnowledgeRadio.setTextColor(Color.GRAY);
					languageApplyRadio.setTextColor(Color.GRAY);
					nextTimeView.setVisibility(View.VISIBLE);
					nextTimeView.setText(usageInfo.getNexttime());
					startZhenduanENButton.setClickable(false);
					startZhenduanENButton
							.setBackgroundResource(R.drawable.start2);
					languageKnowledgeRadio.setClickable(false);
					languageApplyRadio.setClickable(false);
					languageKnowledgeRadio.setTextColor(Color.GRAY);
					languageApplyRadio.setTextColor(Color.GRAY);
				} else {
					// Otherwise the start button gets its original background back; both "0"
					// enables both radios with knowledge checked, else the part marked "1" is
					// disabled and the other one checked.
					nextTimeView.setVisibility(View.GONE);
					startZhenduanENButton.setClickable(true);
					startZhenduanENButton.setBackgroundDrawable(startENBackground);
					// 两部分都未做过，默认知识
					if (usageInfo.getPart1().equals("0")
							&& usageInfo.getPart2().equals("0")) {
						languageKnowledgeRadio.setClickable(true);
						languageKnowledgeRadio
								.setTextColor(this.getResources().getColor(
										R.color.light_yellow));
						languageApplyRadio.setTextColor(this.getResources()
								.getColor(R.color.light_yellow));
						languageKnowledgeRadio.setChecked(true);
						languageApplyRadio.setClickable(true);
					} else {
						// 知识被点过
						if (usageInfo.getPart1().equals("1")) {
							languageKnowledgeRadio.setClickable(false);
							languageKnowledgeRadio.setTextColor(Color.GRAY);
							languageApplyRadio.setClickable(true);
							languageApplyRadio.setChecked(true);
							languageApplyRadio.setTextColor(this
									.getResources().getColor(
											R.color.light_yellow));
						}
						// 运用被点过
						if (usageInfo.getPart2().equals("1")) {
							languageApplyRadio.setClickable(false);
							languageApplyRadio.setTextColor(Color.GRAY);
							languageKnowledgeRadio.setClickable(true);
							languageKnowledgeRadio.setChecked(true);
							languageKnowledgeRadio
									.setTextColor(this.getResources().getColor(
											R.color.light_yellow));
						}
					}
				}

				SharedPreferences.Editor prefsEditor_en = sharedPrefs_en
						.edit();
				// Saved as booleans in "newEnglish": only "0" counts as false, any other value as
				// true.
				if (usageInfo.getPart1().equals("0")) {
					prefsEditor_en.putBoolean("zhishi", false);
				} else {
					prefsEditor_en.putBoolean("zhishi", true);
				}
				if (usageInfo.getPart2().equals("0")) {
					prefsEditor_en.putBoolean("yingyong", false);
				} else {
					prefsEditor_en.putBoolean("yingyong", true);
				}
				prefsEditor_en.commit();
				cancleDialog();
			}
			break;
		default:
			break;
		}
	}

	// 显示章节列表，点击章节展开
	private void showCharpterList() {
		// Builds one expandable view per non-null chapter for the case 9 path; the caller must
		// have set charpterViews to a list first. Tapping a chapter name hides the order panel and
		// start button, collapses the others, advances this one and saves its list index as
		// "charpter".
		charpterContainer.removeAllViews();
		charpterViews.clear();
		Log.e("显示章节", "list长度：" + charpterViews.size());
		Const.whichCome = subjectCode;
		Log.e("yuwen", "showCharpter： Const.whichCome = " + Const.whichCome);
		for (int i = 0; i < charpterList.size(); i++) {
			if (charpterList.get(i) != null) {
				final CharpterLinearLayout charpterView = new CharpterLinearLayout(
						this, charpterList.get(i));
				final int pos = i;
				charpterView.getMllCharpterName().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								orderLayout.setVisibility(View.GONE);
								startZhenduanButton.setVisibility(View.GONE);

								charpterView.collapseOthers();
								charpterView.advanceState();

								prefsEditor.putInt("charpter", pos);
								prefsEditor.commit();
							}
						});

				charpterViews.add(charpterView);
				charpterContainer.addView(charpterView);
			}
		}
	}

	@Override
	protected void onResume() {
		// Cleared on every resume, so the two-step count for tag 250 starts again each time the
		// activity comes back.
		resumeFlag = false;
		super.onResume();
		// 从上层页面返回要重新获取数据
		if (!"".equals(Const.HUIYIGUAN_CHARPTER_ID)) {
			// A set chapter ID means a section was chosen earlier; its usage is re-queried so that
			// returning from a started part shows the current state. requestUsageInfo ignores
			// subjects other than "01".
			Const.HUIYIGUAN_PARENTID = "";
			requestUsageInfo();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	// 科目模式切换 -- 1 其他科目， 2 英语
	public void setPanelMode(int way) {
		// Mode 1 hides the English part selector; mode 2 shows it and hides the common order panel
		// and start button. Either way the English start button ends hidden and only reappears
		// after a tap in the English grid.
		switch (way) {
		case 1:
			orderENContainer.setVisibility(View.GONE);
			startZhenduanENButton.setVisibility(View.GONE);
			break;
		case 2:
			orderENContainer.setVisibility(View.VISIBLE);
			orderLayout.setVisibility(View.GONE);
			startZhenduanButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// 隐藏英语开始按钮
		startZhenduanENButton.setVisibility(View.GONE);
	}

	public void loadYuWenData() {
		// Subject "07" uses its own book and an empty typeID, and its result (tag 9) builds
		// chapters without knowledge-point boxes. atSubjectList stays true so back leaves the
		// activity.
		atSubjectList = true;
		zhenduanLayout.setVisibility(View.GONE);
		startZhenduanButton.setVisibility(View.GONE);
		orderLayout.setVisibility(View.GONE);
		zhangJieMuLayout.setVisibility(View.VISIBLE);

		subjectCode = "07";
		Const.HUIYIGUAN_SUBJECT = subjectCode;
		Const.HUIYIGUAN_BOOKID = Const.YuWenBook.getBookID();

		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userID);
		map1.put("courseID", "07");
		map1.put("bookID", Const.YuWenBook.getBookID());
		map1.put("fromID", "1");
		map1.put("typeID", "");
		Log.i("yuwen", "hyg huiyiguan_bookid = " + Const.HUIYIGUAN_BOOKID);
		getData_new(map1, 9);
	}
	
	// 返回处理
	private void handleBack(){
		// English always leaves for MainActivity; other subjects leave only from the subject panel
		// and otherwise just return to it.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
			// 发送停留时间
			onSend(Const.XINGWEI_HUIYIGUAN_TIME);
			startActivity(new Intent(HuiYiGuanActivity.this,
					MainActivity.class));
			finish();
		} else {
			if(atSubjectList == true){
				resumeFlag = true;
				// 发送停留时间
				onSend(Const.XINGWEI_HUIYIGUAN_TIME);
				startActivity(new Intent(HuiYiGuanActivity.this,
						MainActivity.class));
				finish();
			}else{
				atSubjectList = true;
				zhenduanLayout.setVisibility(View.VISIBLE);
				zhangJieMuLayout.setVisibility(View.GONE);
			}
		}

	}

	private void requestUsageInfo(){
		// Only subject "01" sends the query; it always uses the Englishbook ID with
		// Const.HUIYIGUAN_CHARPTER_ID as zhangID, and the result arrives as tag 254.
		if (subjectCode != null && subjectCode.equals("01")) {
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			map1.put("bookID", Const.Englishbook.getBookID());
			map1.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
			Log.i("EnZhenduanReport","YIGUAN_SHIFOUKEYONG传递的userid："+userID+" bookid："+Const.Englishbook.getBookID()+" 章节id："+Const.HUIYIGUAN_CHARPTER_ID);
			getData_new(map1, 254);
		} 
	}
	
	/**
	 * Only calls super, so getIntent() still returns the first intent and activityName is not
	 * re-read for a new one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
