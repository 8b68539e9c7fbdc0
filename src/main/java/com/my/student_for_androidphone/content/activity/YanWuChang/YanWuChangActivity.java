/*
 * Lets the student pick a subject, chapter, section, difficulty and question count, then create,
 * join or randomly get a PK room and open the room or match screen. A selection flows from the
 * subject buttons through selectSubject or loadSubjectData, which send a request with key 85;
 * refresh then rebuilds the chapter views with buildChapters, restores the chosen section and
 * level, and saves the choice. The chosen book, chapter, section and difficulty live in static
 * Const fields, which the room requests read. Two preference files keep the choice across visits:
 * one for normal entry and one for entry flagged by Const.GUOZIJIAN_TO_YANWUCHANG. Server replies
 * reach refresh by key: 113 for random matching, 114 for create, 115 for join, and it also handles
 * 147.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.SectionAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.RoomNumberDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation silences the lint warning about editors taken without commit; the editors here
 * are kept in fields and committed in saveState, resetState and saveGuoziState.
 */
@SuppressLint("CommitPrefEdits")
public class YanWuChangActivity extends BaseActivity implements OnClickListener {

	/**
	 * Current subject code such as "02" or "07". The empty string means none is stored yet, and
	 * loadSubjectData turns that into the first bought subject.
	 */
	private String subject;
	private LinearLayout llCharpter;
	private RelativeLayout rl_english;
	private LinearLayout ll_zhenduanneirong;
	/**
	 * Index of the expanded chapter in charpterLinearLayoutArrayList; 100 means none, and the
	 * restore block in refresh runs only when it differs from 100.
	 */
	private int charpter = 100;
	/**
	 * Index of the chosen section inside that chapter's grid; 100 means none, so create and random
	 * start show alert 30 instead of sending a request.
	 */
	private int section = 100;

	/**
	 * Preference file for the normal selection, written by saveState and resetState and read by
	 * restoreState.
	 */
	private SharedPreferences choosePref;
	/**
	 * Preference file for entry flagged by Const.GUOZIJIAN_TO_YANWUCHANG; saveGuoziState writes it
	 * and loadGuoziState reads back only the subject.
	 */
	private SharedPreferences guoziPref;
	private Editor guoziEdit;
	/**
	 * Static, so the editor outlives this instance; initViews takes it again on each create, and
	 * each batch of puts ends with commit.
	 */
	public static Editor chooseEdit;

	private RadioButton btnChinese, btnMath, btnPhysical, btnChemistry,
			btnEnglish, btnBiology, btnScience;
	/**
	 * Chapters from the key 85 reply; buildChapters prunes their section lists in place, so later
	 * index lookups see the pruned lists.
	 */
	private ArrayList<CharpterData> CharpterDataArrayList;
	/**
	 * Chapter views in the same order as llCharpter's children, since buildChapters adds each
	 * layout to both together.
	 */
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
	/**
	 * Built anew on each showJoinRoomDialog call; the key 115 reply either writes error text into
	 * it or cancels it.
	 */
	private RoomNumberDialog joinRoomDialog;

	/**
	 * Question count read from edit_num just before a create or random request.
	 */
	private String questionNum;
	private RelativeLayout rl_tishu;
	private RadioButton btn1, btn2, btn3, btn4, btn5;
	/**
	 * Exam-type buttons read by createRoom and requestRandomRoom: the first gives "1", the second
	 * "2".
	 */
	private RadioButton pk_yuyanzhishi, pk_yuyanyingyong;

	/**
	 * Selected level digit "1" to "5" as a string; empty means none, and the section handlers then
	 * check the first allowed level button.
	 */
	private String df = "";
	/**
	 * The five level buttons in order, so button n sits at index n - 1 and a level string d maps
	 * to listA.get(parseInt(d) - 1).
	 */
	private ArrayList<RadioButton> listA;
	/**
	 * Cleared by showAlert(9) before it calls loadSubjectData again, so that call returns quietly
	 * instead of raising the same alert a second time.
	 */
	private boolean noClick = true;
	/**
	 * Exam type last sent with create or random start, passed on to RoomActivity as an extra.
	 */
	private String kaoshitype = "";

	/**
	 * Static value sent as typeID in chapter requests and as mulutype in room requests; the
	 * English type buttons set "1" or "2", and the other subject buttons set the empty string.
	 */
	public static String typeId = "1";
	/**
	 * Static title of the chosen section, set only while the subject is "01" or "07".
	 */
	public static String sectionTitle = "";

	/** 题数加减 **/
	private Button add_num, sub_num;
	/**
	 * Text field read as the question count for room requests; changeAPButton writes num into it.
	 */
	private EditText edit_num;
	/**
	 * Question count kept between 5 and 10 by the add and subtract handlers.
	 */
	private int num = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseSetContentView(R.layout.activity_yan_wu_chang);

		MainService.clearPending = true;
		SendXingWei(Const.XINGWEI_IN_YANWUCHANG, "", null);

		// initViews must come first: initData reads the preference objects and checks the buttons
		// that initViews looks up.
		initViews();
		initData();

		Log.i("91811111111", "YWC_ onCreate");

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i("918", "YWC_ onResume");
		// Set again each time the screen returns, as in onCreate.
		MainService.clearPending = true;
	}

	/** 初始化控件 **/
	private void initViews() {

		// Any exception from StartTime is printed and swallowed so the rest of setup still runs.
		try {
			StartTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setMimgTitle(R.drawable.title_yanwuchang);
		setHelpHtml("https://docs.example/v2/link/help_yanwuchang.html");
		btnChinese = (RadioButton) findViewById(R.id.btnChinese);
		btnMath = (RadioButton) findViewById(R.id.btnMath);
		btnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		btnBiology = (RadioButton) findViewById(R.id.btnBiology);
		btnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		btnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		btnScience = (RadioButton) findViewById(R.id.btnScience);

		pk_yuyanzhishi = (RadioButton) findViewById(R.id.pk_yuyanzhishi);
		pk_yuyanyingyong = (RadioButton) findViewById(R.id.pk_yuyanyingyong);

		llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
		rl_english = (RelativeLayout) findViewById(R.id.rl_english);
		ll_zhenduanneirong = (LinearLayout) findViewById(R.id.ll_zhenduanneirong);
		rl_tishu = (RelativeLayout) findViewById(R.id.rl_tishu);
		add_num = (Button) findViewById(R.id.add_num);
		sub_num = (Button) findViewById(R.id.sub_num);
		add_num.setOnClickListener(this);
		sub_num.setOnClickListener(this);
		edit_num = (EditText) findViewById(R.id.edit_text);

		btn1 = (RadioButton) findViewById(R.id.btn1);
		btn2 = (RadioButton) findViewById(R.id.btn2);
		btn3 = (RadioButton) findViewById(R.id.btn3);
		btn4 = (RadioButton) findViewById(R.id.btn4);
		btn5 = (RadioButton) findViewById(R.id.btn5);

		// 难度按钮
		listA = new ArrayList<RadioButton>();
		listA.add(btn1);
		listA.add(btn2);
		listA.add(btn3);
		listA.add(btn4);
		listA.add(btn5);

		// The editors are taken once here and reused by every save method below.
		choosePref = getSharedPreferences("yanwuchang_choose", MODE_PRIVATE);
		chooseEdit = choosePref.edit();

		// 首页果子剑过来存放果子剑要求记住位置的先存好
		guoziPref = getSharedPreferences("guozijian_to_yanwuchang",
				MODE_PRIVATE);
		guoziEdit = guoziPref.edit();

		// Only one of biology and science is shown, chosen by the stage value: "2" hides biology,
		// and any other value hides science.
		if (xueduan.equals("2")) {
			btnBiology.setVisibility(View.GONE);
		} else {
			btnScience.setVisibility(View.GONE);
		}

		// Starts empty so code that reads it before the first reply sees no chapters rather than
		// null.
		CharpterDataArrayList = new ArrayList<CharpterData>();

		// The title back button and the hardware back key both go through handleBack.
		getMbtnBack().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});

	}

	/**
	 * Flagged entries reset the normal saved choice to the 100 sentinels but keep the subject,
	 * while other entries save the current choice; the flag is then dropped. For English, a back
	 * press with the type panel hidden shows the panel again, so the user leaves a chapter list
	 * first; otherwise back opens MainActivity and sends the time event.
	 */
	private void handleBack() {// 判断果子剑过来保存和取出来的数据
		if (Const.GUOZIJIAN_TO_YANWUCHANG) {
			resetState();
		} else {
			saveState();
		}
		Const.GUOZIJIAN_TO_YANWUCHANG = false;

		if (Const.whichCome == "01") {
			if (rl_english.getVisibility() == View.GONE) {
				rl_english.setVisibility(View.VISIBLE);
			} else if (rl_english.getVisibility() == View.VISIBLE) {
				startActivity(new Intent(this, MainActivity.class));
				onSend(Const.XINGWEI_YANWUCHANG_TIME);
			}

		} else {
			startActivity(new Intent(this, MainActivity.class));
			onSend(Const.XINGWEI_YANWUCHANG_TIME);
		}
	}

	private void initData() {
		// Exam type defaults to "1" on every entry.
		Const.kaoshitype = "1";

		noClick = true;
		// Normal entry restores the saved subject, chapter, section and level, then loads that
		// subject; flagged entry takes the subject and ids from Const instead.
		if (!Const.GUOZIJIAN_TO_YANWUCHANG) {
			restoreState();
			loadSubjectData();
		} else {
			subject = Const.GUOZIJIAN_SUBJECT;
			Const.YANWUCHANG_SUBJECT = subject;

			// Must follow the subject assignment, since applyGuoziExtras copies subject and picks
			// an empty chapter id for "07" or the flagged chapter id otherwise.
			applyGuoziExtras();

			// loadGuoziState reads the subject from the flagged file and sets Const.whichCome, but
			// the next line puts subject back to Const.GUOZIJIAN_SUBJECT, so the Const value wins.
			loadGuoziState();
			subject = Const.GUOZIJIAN_SUBJECT;
			Const.whichCome = subject;
			// 加载果子剑保存和取出来的数据 重新定位字段
			if (subject.equals("02")) {
				btnMath.setChecked(true);
			} else if (subject.equals("03")) {
				btnPhysical.setChecked(true);
			} else if (subject.equals("04")) {
				btnChemistry.setChecked(true);
			} else if (subject.equals("05")) {
				btnBiology.setChecked(true);
			} else if (subject.equals("06")) {
				btnScience.setChecked(true);
			} else if (subject.equals("01")) {
				btnEnglish.setChecked(true);
			} else if (subject.equals("07")) {
				btnChinese.setChecked(true);
			}

			// Non-English subjects request chapters at once with key 85; English only shows its
			// type panel and waits for a type button.
			if (!subject.equals("01")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("courseID", subject);
				map.put("bookID", Const.YANWUCHANG_BOOKID);
				map.put("fromID", "4");
				map.put("typeID", typeId);
				getData_new(map, 85);
			} else {
				rl_english.setVisibility(View.VISIBLE);
			}

		}

	}

	/** 按钮等点击事件 **/
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Use is checked with code 6 first; result "2" with no remaining count shows an alert and
		// stops, and every other result goes on.
		String ju = verificationUseful(6);// 先验证

		if (ju.equals("1")) {
		} else if (ju.equals("2")) {
			if (getUserLaveCount(6) > 0) {
			} else {
				alertDialog("体验次数已用光，请及时购买正式版本", true);
				return;
			}
		} else if (ju.equals("3")) {
		}
		// boo gates create and random start. Only subject "02" is tested, and each case of the
		// switch amounts to whether BUYED holds "02"; for example BUYED ["03","02"] gives true in
		// case 2. Other subjects keep true.
		boolean boo = true;
		boolean flag;
		int whichId = v.getId();
		if (subject.equals("02")) {
			switch (Const.BUYED.size()) {
			case 0:
				boo = false;
				break;
			case 1:
				if (Const.BUYED.get(0).equals("02")) {
					boo = true;

				} else {
					boo = false;
				}
				break;

			case 2:
				if (Const.BUYED.get(0).equals("02")) {
					boo = true;
				} else if (Const.BUYED.get(1).equals("02")) {
					boo = true;
				} else {
					boo = false;
				}

				break;
			default:
				flag = false;
				for (int index = 0; index < Const.BUYED.size(); index++) {
					if (Const.BUYED.get(index).equals("02")) {
						flag = true;
						break;
					} else {
						flag = false;
					}

				}
				boo = flag;

				break;

			}
		}
		switch (whichId) {

		case R.id.btnCreate:
			// 加武场课程操作处理
			if (boo) {
				// A section still at 100 means none was chosen, so alert 30 asks for one and no
				// request is sent.
				if (section == 100) {
					showAlert(30);
				} else {
					createRoom();
				}
			} else {
				showAlert(9);
			}
			break;
		case R.id.btnJoin:
			showJoinRoomDialog();
			break;
		case R.id.btnRand:
			// 加武场课程操作处理
			if (boo) {
				if (section == 100) {
					showAlert(30);
				} else {
					requestRandomRoom();
				}
			} else {
				showAlert(9);
			}
			break;
		// 英语自己的逻辑
		case R.id.btn_en_tongbu:
			// Resets chapter and section, marks the English list kind as "08" and requests subject
			// "01"; clearing the old chapter views and hiding the panel leaves room for the list
			// that the key 85 reply builds.
			typeId = "1";
			charpter = 100;
			section = 100;
			this.ll_zhenduanneirong.setVisibility(View.VISIBLE);
			LogUtil.print(" Const.YANWUCHANG_SUBJECT:"
					+ Const.YANWUCHANG_SUBJECT);
			Const.whichCome = "01";
			Const.whichCome_en = "08";
			selectSubject("01");

			llCharpter.removeAllViews();
			rl_english.setVisibility(View.GONE);
			break;

		case R.id.btn_en_zhuanti:
			// Same as the button above but with typeId "2" and kind "09"; with that kind, refresh
			// attaches its per-chapter section listener.
			typeId = "2";
			charpter = 100;
			section = 100;
			Const.whichCome = "01";
			Const.whichCome_en = "09";
			selectSubject("01");
			llCharpter.removeAllViews();
			rl_english.setVisibility(View.GONE);
			break;
		// 题数加减
		case R.id.add_num:
			// Worked example: num 9 becomes 10, and changeAPButton then disables add; a further
			// tap at 10 changes nothing.
			if (num < 10) {
				num++;
				changeAPButton(num);
			}
			break;
		case R.id.sub_num:
			// Lower bound 5: from 6 the count drops to 5 and subtract is disabled.
			if (num > 5) {
				num--;
				changeAPButton(num);
			}
			break;
		}

	}

	@SuppressLint({ "UseSparseArrays", "InflateParams", "SetJavaScriptEnabled" })
	@Override
	public void refresh(Object... param) {
		// param[0] is the request key passed to getData or getData_new, and param[1] is the parsed
		// reply, cast here to the type each key expects.
		final int key = (Integer) param[0];
		switch (key) {

		case 85:// 我的武场
			// 题库新加除英语外 ，其他科目的接口
			CharpterDataArrayList = (ArrayList<CharpterData>) param[1];
			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			if (CharpterDataArrayList != null) {
				buildChapters();

				// For kind "08" the English grid listener set in buildChapters stays. In every
				// other case this listener replaces the one buildChapters attached.
				if (!Const.whichCome_en.equals("08")) {
					// 显示章节和对应的节
					for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
						charpterLinearLayoutArrayList.get(i)
								.setCharpterLinearLayoutArrayList(
										charpterLinearLayoutArrayList);
						final List<SectionData> SectionDataArrayList = charpterLinearLayoutArrayList
								.get(i).getSectionDataArrayList();

						// 语言 展开是表格形式
						if (Const.YANWUCHANG_SUBJECT.equals("07")) {
							((CharpterLinearLayout) llCharpter.getChildAt(i))
									.getCharacterView()
									.setVisibility(View.GONE);
							((CharpterLinearLayout) llCharpter.getChildAt(i))
									.getMyGridView().setVisibility(
											View.VISIBLE);
						}

						// Tapping a section repaints every grid cell as normal and the tapped one
						// as pressed, then works out which level buttons show and which one is
						// checked.
						charpterLinearLayoutArrayList.get(i).getMyGridView()
								.setOnItemClickListener(
										new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												for (int i = 0; i < parent
														.getCount(); i++) {
													parent.getChildAt(i)
															.setBackgroundResource(
																	R.drawable.jie_normal);
												}
												view.setBackgroundResource(R.drawable.jie_press);
												if ("01"
														.equals(Const.YANWUCHANG_SUBJECT)
														|| "07".equals(Const.YANWUCHANG_SUBJECT)) {
													sectionTitle = SectionDataArrayList
															.get(position)
															.getTitle();
												}
												// 根据难度值设置5个按钮的显示
												String mDiff = SectionDataArrayList
														.get(position)
														.getDiffi();
												// Worked example: diffi "4,2" splits to ["4","2"]
												// and sorts to ["2","4"], so buttons 2 and 4 show.
												// If df is "3" it is not in the string, so button 2
												// at index 1 is checked and df becomes "2". A diffi
												// of "0" shows all five and checks button 1.
												String[] diffArray = mDiff
														.split("[,]");
												Arrays.sort(diffArray);

												// Visibility uses substring containment, so any
												// digit 1 to 5 that appears anywhere in diffi shows
												// its button.
												for (int i = 1; i <= 5; i++) {
													if (mDiff
															.contains(i + "")
															|| mDiff.equals("0")) {
														listA.get(i - 1)
																.setVisibility(
																		View.VISIBLE);
													} else {
														listA.get(i - 1)
																.setVisibility(
																		View.GONE);
													}
												}

												// The kept level wins when diffi contains it; the
												// empty df is excluded because every string contains
												// the empty string.
												if (mDiff.contains(df) && !df.equals("")) {
													listA.get(
															Integer.parseInt(df)-1)
															.setChecked(true);
												} else if (mDiff.equals("0")) {
													listA.get(
															0).setChecked(true);
													df = "1";
												} else {

													listA.get(
															Integer.parseInt(diffArray[0])-1)
															.setChecked(true);
													df = diffArray[0];
												}
												// Records the section and copies ids and level into
												// Const for the room requests; subject "07" clears
												// the chapter id and keeps only the section value.
												section = position;
												if (Const.YANWUCHANG_SUBJECT
														.equals("07")) {
													Const.YANWUCHANG_CHARPTER_ID = "";
													Const.YANWUCHANG_SECTION_ID = SectionDataArrayList
															.get(position)
															.getValue();
													Const.YANWUCHANG_DF = df;
												} else {
													Const.YANWUCHANG_CHARPTER_ID = SectionDataArrayList
															.get(position)
															.getParentid();
													Const.YANWUCHANG_SECTION_ID = SectionDataArrayList
															.get(position)
															.getValue();
													Const.YANWUCHANG_DF = df;
												}

											}
										});
					}
				}

				// Flagged entry: the flag is cleared first, then the chapter whose value equals
				// GUOZIJIAN_CHARPTER_ID is expanded and its section matching GUOZIJIAN_SECTION_ID
				// is selected; when no section matches, index 0 is used.
				if (Const.GUOZIJIAN_TO_YANWUCHANG) {
					Const.GUOZIJIAN_TO_YANWUCHANG = false;
					for (int i = 0; i < CharpterDataArrayList.size(); i++) {
						if (Const.GUOZIJIAN_CHARPTER_ID
								.equals(CharpterDataArrayList.get(i).getValue())) {
							charpterLinearLayoutArrayList.get(i)
									.collapseOthers();
							charpterLinearLayoutArrayList.get(i)
									.setClickflag(1);
							int guoziSection = 0;
							for (int j = 0; j < CharpterDataArrayList.get(i)
									.getSectionDataList().size(); j++) {
								if (Const.GUOZIJIAN_SECTION_ID
										.equals(CharpterDataArrayList.get(i)
												.getSectionDataList().get(j)
												.getValue())) {
									guoziSection = j;
									break;
								} else {
									guoziSection = 0;
								}
							}
							charpterLinearLayoutArrayList.get(i)
									.setClickflag(1);
							((CharpterLinearLayout) llCharpter.getChildAt(i))
									.getMyGridView().setVisibility(View.VISIBLE);
							((SectionAdapter) charpterLinearLayoutArrayList
									.get(i).getMyGridView().getAdapter())
									.setSelectedPosition(guoziSection);
							final List<SectionData> SectionDataArrayList = charpterLinearLayoutArrayList
									.get(i).getSectionDataArrayList();

							Const.YANWUCHANG_CHARPTER_ID = SectionDataArrayList
									.get(guoziSection).getParentid();
							Const.YANWUCHANG_SECTION_ID = SectionDataArrayList
									.get(guoziSection).getValue();

							if ("01".equals(Const.YANWUCHANG_SUBJECT)
									|| "07".equals(Const.YANWUCHANG_SUBJECT)) {
								sectionTitle = SectionDataArrayList.get(
										guoziSection).getTitle();
							}
							// 根据难度值设置5个按钮的显示
							String mDiff = SectionDataArrayList.get(
									guoziSection).getDiffi();
							String[] diffArray = mDiff.split("[,]");
							Arrays.sort(diffArray);

							// As in the grid click handler, the listed digits decide which
							// buttons show, and "0" shows all five.
							for (int z = 1; z <= 5; z++) {
								if (mDiff.contains(z + "") || mDiff.equals("0")) {
									listA.get(z - 1).setVisibility(View.VISIBLE);
								} else {

									listA.get(z - 1).setVisibility(View.GONE);
								}
							}
							// Same level choice as in the grid handler, so a df kept from before
							// stays checked when the section allows it.
							if (mDiff.contains(df) && !df.equals("")) {
								listA.get(
										Integer.parseInt(df)-1).setChecked(
										true);
							} else if (mDiff.equals("0")) {
								listA.get(0).setChecked(true);
								df = "1";
							} else {

								listA.get(
										Integer.parseInt(diffArray[0])-1).setChecked(
										true);
								df = diffArray[0];
							}

							// section takes the found index, while charpter is left as it was.
							section = guoziSection;
							Const.YANWUCHANG_CHARPTER_ID = SectionDataArrayList
									.get(guoziSection).getParentid();
							Const.YANWUCHANG_SECTION_ID = SectionDataArrayList
									.get(guoziSection).getValue();
							Const.YANWUCHANG_DF = df;
						}
					}
				}

				/*************************** 展开已选的章和节 ********************************/

				if (charpter != 100 && !Const.GUOZIJIAN_TO_YANWUCHANG) {
					// charpter must be a valid index into the rebuilt list; it comes from
					// preferences, from a chapter tap, or from onSubjectClick, which sets 0 for
					// "07".
					charpterLinearLayoutArrayList.get(charpter)
							.collapseOthers();
					charpterLinearLayoutArrayList.get(charpter).advanceState();
					((CharpterLinearLayout) llCharpter.getChildAt(charpter))
							.getMyGridView().setVisibility(View.VISIBLE);
					// With a saved section the same level logic runs against
					// CharpterDataArrayList; without one the saved df is checked, or button 1 when
					// df is empty.
					if (section != 100) {
						((SectionAdapter) charpterLinearLayoutArrayList
								.get(charpter).getMyGridView().getAdapter())
								.setSelectedPosition(section);

						if ("01".equals(Const.YANWUCHANG_SUBJECT)
								|| "07".equals(Const.YANWUCHANG_SUBJECT)) {

							sectionTitle = CharpterDataArrayList.get(charpter)
									.getSectionDataList().get(section)
									.getTitle();
						}
						// 根据难度值设置5个按钮的显示
						String mDiff = CharpterDataArrayList.get(charpter)
								.getSectionDataList().get(section).getDiffi();
						String[] diffArray = mDiff.split("[,]");
						Arrays.sort(diffArray);

						for (int i = 1; i <= 5; i++) {
							if (mDiff.contains(i + "") || mDiff.equals("0")) {
								listA.get(i - 1).setVisibility(View.VISIBLE);
							} else {

								listA.get(i - 1).setVisibility(View.GONE);
							}
						}
						if (mDiff.contains(df) && !df.equals("")) {
							listA.get(
									Integer.parseInt(df)-1).setChecked(
									true);
						} else if (mDiff.equals("0")) {
							listA.get(0)
									.setChecked(true);
							df = "1";
						} else {

							listA.get(
									Integer.parseInt(diffArray[0])-1).setChecked(
									true);
							df = diffArray[0];
						}

						Const.YANWUCHANG_SECTION_ID = CharpterDataArrayList
								.get(charpter).getSectionDataList()
								.get(section).getValue();
					} else {
						if (!df.equals("")) {// 如果是从返回重新返回的，就不需要还定位到第一个章节了
							listA.get(
									Integer.parseInt(df)-1).setChecked(
									true);
						} else {
							listA.get(0).setChecked(true);
							df = "1";

						}

					}

					// Here the chapter id comes from the chapter's own value, not from a section's
					// parent id.
					Const.YANWUCHANG_CHARPTER_ID = CharpterDataArrayList.get(
							charpter).getValue();
					Const.YANWUCHANG_DF = df;
				}

				// Hides the English panel for any other subject.
				if (!subject.equals("01")) {
					rl_english.setVisibility(View.GONE);
				}
				/**************** 把选择保存到偏好 ****************/
				saveState();
				// The progress dialog closes only after the views and state are in place.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} else {
				Log.i("MY", "返回数据失败");
				showToast(getResources().getString(R.string.NoInternet));
			}

			break;

		case 113:// 快速开始
			// Key 113: success "2" shows the server message. Any other reply with at least one
			// knowledge item is stored in Const with count 2 and opens PKSuiJiActivity; an empty
			// item list only closes the progress dialog.
			PK pk = (PK) param[1];

			if (pk != null) {
				if (!"2".equals(pk.getSuccess())) {
					if (pk.getKnowledgeDtoArrayList().size() > 0) {
						Const.YANWUCHANG_PK = pk;
						Const.YANWUCHANG_DUISHOU = pk.getStudent();
						Const.YANWUCHANG_ROOM = new Room();
						Const.YANWUCHANG_PK_COUNT = 2;

						// Flagged entries save to their own preference file, so the normal choice
						// is left untouched.
						if (Const.GUOZIJIAN_TO_YANWUCHANG) {
							saveGuoziState();
						} else {
							saveState();
						}
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("diffID", Const.YANWUCHANG_DF);
							jsonObject.put("jieID",
									Const.YANWUCHANG_SECTION_ID);
							jsonObject.put("zhangID",
									Const.YANWUCHANG_CHARPTER_ID);
							jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Marks when the match screen was opened.
						startTime = System.currentTimeMillis();
						startActivity(new Intent(this, PKSuiJiActivity.class));
					}
				} else {
					showToast(pk.getMessage());

				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			break;

		case 114:

			// Key 114: only success "1" stores the room and its PK, sends the create event with
			// the current ids and opens RoomActivity with request code 1; any other value shows
			// room.message.
			Room room = (Room) param[1];

			// success为1表示创建成功
			if (room.success != null && room.success.equals("1")) {
				Const.YANWUCHANG_PK = room.getPk();
				Const.YANWUCHANG_ROOM = room;
				saveState();

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("diffID", Const.YANWUCHANG_DF);
					jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
					jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
					jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SendXingWei(Const.XINGWEI_YANWUCHANG_CREATE, "", jsonObject);

				Log.i("918", "YWC_ startActivityForResult,PK_CREATEROOM,RoomActivity");
				// onActivityResult answers result code 32 from the child screen with the kicked
				// alert.
				startActivityForResult(new Intent(this, RoomActivity.class)
						.putExtra("kaoshitype", kaoshitype).putExtra(
								"mulutype", typeId), 1);

			} else {
				showToast(room.message);

			}
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			break;

		case 115:

			// Key 115 answers joinRoom. On success the room's diff, section, subject, chapter and
			// book replace the Const values, so later requests follow the joined room, and the
			// join dialog is cancelled.
			room = (Room) param[1];
			if (room != null) {
				if (room.success.equals("1") && room.getPk() != null) {
					Const.YANWUCHANG_PK = room.getPk();
					Const.YANWUCHANG_ROOM = room;
					saveState();

					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("diffID", Const.YANWUCHANG_ROOM
								.getDiff());
						jsonObject.put("jieID", Const.YANWUCHANG_ROOM
								.getCataID());
						jsonObject.put("zhangID", Const.YANWUCHANG_ROOM
								.getCtype());
						jsonObject.put("bookID", Const.YANWUCHANG_ROOM
								.getBookid());

						Const.YANWUCHANG_DF = Const.YANWUCHANG_ROOM.getDiff();
						Const.YANWUCHANG_SECTION_ID = Const.YANWUCHANG_ROOM
								.getCataID();
						Const.YANWUCHANG_SUBJECT = Const.YANWUCHANG_ROOM
								.getCourseid();
						Const.YANWUCHANG_CHARPTER_ID = Const.YANWUCHANG_ROOM
								.getCtype();
						Const.YANWUCHANG_BOOKID = Const.YANWUCHANG_ROOM
								.getBookid();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SendXingWei(Const.XINGWEI_YANWUCHANG_JOIN, "", jsonObject);

					Log.i("918", "YWC_ startActivityForResult,PK_JOINROOM ,RoomActivity");
					startActivityForResult(
							new Intent(this, RoomActivity.class).putExtra(
									"kaoshitype", kaoshitype).putExtra(
									"mulutype", typeId), 1);
					joinRoomDialog.cancel();

				} else if (room != null && room.success.equals("2")) {
					// 房间不可用
					joinRoomDialog.getNoRoomText().setVisibility(View.VISIBLE);
					// Failure "2" keeps the join dialog open and maps the message to text; an
					// unlisted message leaves the text as it was but visible.
					if (room.message.equals("roomnofree")) {
						joinRoomDialog.getNoRoomText().setText(
								getResources().getString(R.string.roomnofree));
					} else if (room.message.equals("noroom")) {
						joinRoomDialog.getNoRoomText().setText(
								getResources().getString(R.string.noroom));
					} else if (room.message.equals("取题失败")) {
						joinRoomDialog.getNoRoomText().setText("取题失败");
					} else if (room.message.equals("roomstart")) {
						joinRoomDialog.getNoRoomText().setText("房间正在比赛，请稍后");
					}

				} else {

					showToast(room.message);
				}

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();

				}

			}
			break;

		case 147:// 随机房间

			// Key 147: success "1" stores the room, saves and opens RoomActivity. Success "2"
			// calls requestRandomRoom, which sends a new key 113 request with the same selection.
			room = (Room) param[1];

			if (room != null) {

				if (room.success.equals("1")) {
					Const.YANWUCHANG_ROOM = room;

					if (Const.GUOZIJIAN_TO_YANWUCHANG) {
						saveGuoziState();
					} else {
						saveState();
					}

					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("diffID", Const.YANWUCHANG_DF);
						jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
						jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
						jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SendXingWei(Const.XINGWEI_YANWUCHANG_SUIJI, "", jsonObject);

					startActivityForResult(new Intent(this,
							RoomActivity.class), 1);
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} else if (room.success.equals("2")) {

					requestRandomRoom();
				} else {

					showToast(room.message);
				}

			}

			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("918", "YWC_ onActivityResult," + resultCode);
		// Only resultCode 32 is handled and the request code is not checked, so any child that
		// returns 32 shows the alert.
		switch (resultCode) {
		case 32:
			showAlert(32);
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Hardware back goes through handleBack instead of super.onBackPressed.
		handleBack();
	}

	/** 从偏好中取数据 **/
	public void restoreState() {
		// Missing keys give "" and the 100 sentinels, so a first visit starts with no subject and
		// loadSubjectData picks one.
		subject = choosePref.getString("subject", "");
		// The English list kind resets to "09" on every restore.
		Const.whichCome_en = "09";
		Const.whichCome = subject;
		charpter = choosePref.getInt("charpter", 100);
		section = choosePref.getInt("section", 100);
		df = choosePref.getString("df", "");
	}

	/** 加载果子剑数据 **/
	public void loadGuoziState() {
		// Only the subject is read back; the chapter, section and level saved in this file are not
		// restored here.
		subject = guoziPref.getString("subject", "");
		Const.whichCome = subject;
	}

	/** 保存到偏好 **/
	public void saveState() {
		// Also publishes subject to Const.YANWUCHANG_SUBJECT, which buildChapters and the grid
		// handlers compare against.
		Const.YANWUCHANG_SUBJECT = subject;
		chooseEdit.putString("subject", subject);
		chooseEdit.putInt("charpter", charpter);
		chooseEdit.putInt("section", section);
		chooseEdit.putString("df", df);
		// commit writes synchronously, so the choice is stored before any screen this method's
		// caller opens next.
		chooseEdit.commit();
	}

	/** 重新设置 **/
	public void resetState() {
		// Keeps the subject but writes the 100 sentinels and an empty level, so the next normal
		// entry loads the subject with nothing expanded.
		chooseEdit.putString("subject", subject);
		chooseEdit.putInt("charpter", 100);
		chooseEdit.putInt("section", 100);
		chooseEdit.putString("df", "");
		chooseEdit.commit();
	}

	public void applyGuoziExtras() {
		// Copies the flagged book id and the current subject and level into the Const fields that
		// the requests read.
		Const.YANWUCHANG_BOOKID = Const.GUOZIJIAN_BOOKID;
		Const.YANWUCHANG_SUBJECT = subject;
		Const.YANWUCHANG_DF = df;
		if (subject.equals("07")) {
			Const.YANWUCHANG_CHARPTER_ID = "";
		} else {
			Const.YANWUCHANG_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
		}
	}

	public void saveGuoziState() {
		// Same keys as saveState, but in the flagged file and without touching Const.
		guoziEdit.putString("subject", subject);
		guoziEdit.putInt("charpter", charpter);
		guoziEdit.putInt("section", section);
		guoziEdit.putString("df", df);
		guoziEdit.commit();
	}

	/**
	 * Checks the button for BUYED[index] and sets its book id; "01" also clears the chapter and
	 * shows the English panel. An unknown code changes nothing.
	 */
	private void selectBoughtSubject(int index) {
		if (Const.BUYED.get(index).equals("02")) {
			btnMath.setChecked(true);
			subject = "02";
			Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(index).equals("03")) {
			btnPhysical.setChecked(true);
			subject = "03";
			Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
		} else if (Const.BUYED.get(index).equals("04")) {
			btnChemistry.setChecked(true);
			subject = "04";
			Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
		} else if (Const.BUYED.get(index).equals("05")) {
			btnBiology.setChecked(true);
			subject = "05";
			Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
		} else if (Const.BUYED.get(index).equals("06")) {
			btnScience.setChecked(true);
			subject = "06";
			Const.YANWUCHANG_BOOKID = Const.ScienceBook.getBookID();
		} else if (Const.BUYED.get(index).equals("01")) {
			btnEnglish.setChecked(true);
			subject = "01";
			charpter = 100;
			Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
			rl_english.setVisibility(View.VISIBLE);
		} else if (Const.BUYED.get(index).equals("07")) {
			btnChinese.setChecked(true);
			subject = "07";
			Const.YANWUCHANG_BOOKID = Const.YuWenBook.getBookID();
		}
	}

	public void loadSubjectData() {
		// With no subject and nothing bought, alert 9 is raised once: showAlert(9) clears noClick
		// and calls back here, which then returns. Trace: BUYED empty and noClick true, then
		// alert, then noClick false, then return.
		if (subject.equals("")) {
			if (Const.BUYED.size() == 0) {
				// 没有课程则退出
				if (noClick) {
					showAlert(9);
				} else {
					return;
				}
				return;
			}

			// Otherwise the first bought subject is chosen and control falls through to the key 85
			// request below.
			selectBoughtSubject(0);

		} else if (subject.equals("02")) {
			// The question-count row shows for subjects "02" to "06" and is hidden for "07" and
			// "01".
			btnMath.setChecked(true);
			Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
			rl_tishu.setVisibility(View.VISIBLE);
		} else if (subject.equals("03")) {
			btnPhysical.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
		} else if (subject.equals("04")) {
			btnChemistry.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
		} else if (subject.equals("05")) {
			btnBiology.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
		} else if (subject.equals("06")) {
			btnScience.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.ScienceBook.getBookID();
		} else if (subject.equals("07")) {
			btnChinese.setChecked(true);
			rl_tishu.setVisibility(View.GONE);
			Const.YANWUCHANG_BOOKID = Const.YuWenBook.getBookID();
		} else if (subject.equals("01")) {
			btnEnglish.setChecked(true);
			rl_tishu.setVisibility(View.GONE);
			Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();

			Const.YANWUCHANG_SUBJECT = subject;

			rl_english.setVisibility(View.VISIBLE);

			// English returns without a request; its chapters load once btn_en_tongbu or
			// btn_en_zhuanti is tapped.
			charpter = 100;
			// 选择英语课程，或加载进来即展示英语
			return;
		}
		// Publishes the subject before the request so the subject checks in refresh and
		// buildChapters match it.
		Const.YANWUCHANG_SUBJECT = subject;
		LogUtil.print("演武场英语存的是：" + Const.whichCome_en);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", subject);
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("fromID", "4");
		map.put("typeID", typeId);
		getData_new(map, 85);
	}

	/** 科目选择 **/
	public void onSubjectClick(View v) {
		// Tapping a subject drops the flagged entry and resets chapter, section and the English
		// panel state before selectSubject; Chinese sets charpter 0 so its first chapter opens
		// once the reply arrives.
		Const.GUOZIJIAN_TO_YANWUCHANG = false;// 修改以果子剑接数据为依据
		int viewId = v.getId();
		ll_zhenduanneirong.setVisibility(View.GONE);
		typeId = "1";
		Const.whichCome = "02";
		charpter = 100;
		section = 100;
		switch (viewId) {
		case R.id.btnMath:
			// Non-English subjects send an empty typeId, while English keeps "1".
			typeId = "";
			selectSubject("02");
			Const.YANWUCHANG_SUBJECT = "02";
			rl_tishu.setVisibility(View.VISIBLE);
			break;
		case R.id.btnChinese:
			typeId = "";
			charpter = 0;
			Const.whichCome = "07";
			Const.YANWUCHANG_SUBJECT = "07";
			rl_tishu.setVisibility(View.GONE);
			selectSubject("07");
			break;
		case R.id.btnPhysical:
			typeId = "";
			Const.YANWUCHANG_SUBJECT = "03";
			rl_tishu.setVisibility(View.VISIBLE);
			selectSubject("03");
			break;
		case R.id.btnChemistry:
			typeId = "";
			Const.YANWUCHANG_SUBJECT = "04";
			rl_tishu.setVisibility(View.VISIBLE);
			selectSubject("04");
			break;
		case R.id.btnBiology:
			typeId = "";
			Const.YANWUCHANG_SUBJECT = "05";
			rl_tishu.setVisibility(View.VISIBLE);
			selectSubject("05");
			break;
		case R.id.btnEnglish:
			Const.YANWUCHANG_SUBJECT = "01";
			rl_tishu.setVisibility(View.GONE);
			charpter = 100;
			Const.whichCome = "01";
			selectSubject("01");
			break;
		case R.id.btnScience:
			typeId = "";
			Const.YANWUCHANG_SUBJECT = "06";
			rl_tishu.setVisibility(View.VISIBLE);
			selectSubject("06");
			break;

		}

		// Every subject tap ends with the English kind set to "09".
		Const.whichCome_en = "09";

	}

	/** 难度选择 **/
	public void onDfClick(View v) {
		// Writes the tapped view's tag straight to Const.YANWUCHANG_DF; the df field itself stays
		// as it was.
		Const.YANWUCHANG_DF = v.getTag().toString();
	}

	/**
	 * Set when the match screen opens from the key 113 reply.
	 */
	private long startTime;

	/** 安卓对话框 **/
	public void showAlert(int type) {
		// Types 9, 30, 31 and 32 set a message and a confirm handler, and the dialog then shows
		// without a cancel button and cannot be dismissed by cancel. Type 9 with shopFlag "0"
		// instead opens the shop dialog, reloads the subject and returns before this dialog is
		// shown.
		MessageDialog messageDialog = new MessageDialog(this);
		switch (type) {
		case 9:// 弹出购买
			if("0".equals(mSharedPreferences.getString("shopFlag", ""))){
				shopDialog(this);
				noClick = false;
				loadSubjectData();
				return;
			}else {
				messageDialog.setMessage(getResources().getString(
						R.string.areyousurebuy));
				messageDialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								noClick = false;
								loadSubjectData();
							}
						});
			}
			break;
		case 30:// 弹出选择章节
			messageDialog.setMessage(getResources().getString(
					R.string.nosection2));
			messageDialog.setConfirmButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case 31:// 房间号错误
			messageDialog.setMessage(getResources()
					.getString(R.string.noroom));
			messageDialog.setConfirmButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case 32:// 被踢出房间
			messageDialog.setMessage(getResources().getString(
					R.string.bekicked));
			messageDialog.setConfirmButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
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

	/***
	 * 弹出加入房间窗口
	 **/
	public void showJoinRoomDialog() {
		// The dialog is rebuilt on every call, so the field points to the latest one, which the
		// key 115 reply later updates.
		joinRoomDialog = new RoomNumberDialog(this);
		joinRoomDialog.setTitleImage(R.drawable.join_room);
		joinRoomDialog.setCancelListener(new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				joinRoomDialog.cancel();
			}
		});
		joinRoomDialog.setOkListener(new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int which) {
				// Empty input shows the null-room text; when getRoomNo returns empty the no-room
				// text shows; otherwise joinRoom sends the request. setDismissRequested(false) is
				// called first in each branch.
				if (!joinRoomDialog.getRoomNoEdit().getText().toString()
						.equals("")) { // 有输入房间号
					if (joinRoomDialog.getRoomNo().equals("")) { // 房间号请求返回为空
						joinRoomDialog.setDismissRequested(false);
						joinRoomDialog.getNoRoomText().setVisibility(
								View.VISIBLE);
						joinRoomDialog.getNoRoomText().setText(
								getResources().getString(R.string.noroom));
					} else {
						joinRoomDialog.setDismissRequested(false);
						joinRoom(joinRoomDialog.getRoomNo());
					}
				} else {
					// 没有输入房间号
					joinRoomDialog.setDismissRequested(false);
					joinRoomDialog.getNoRoomText().setVisibility(View.VISIBLE);
					joinRoomDialog.getNoRoomText().setText(
							getResources().getString(R.string.nullroom));
				}

			}

		});

		// 提示框不可以通过点击区域外消失
		joinRoomDialog.setCancelable(false);
		joinRoomDialog.show();

	}

	/**
	 * Clears both the container and the view list, then builds one layout per non-null chapter and
	 * adds it to both, so their indices match.
	 */
	private void buildChapters() {
		llCharpter.removeAllViews();
		charpterLinearLayoutArrayList.clear();
		for (int i = 0; i < CharpterDataArrayList.size(); i++) {
			if (CharpterDataArrayList.get(i) == null)
				continue;
			// 加载章数据 方法 每个章节加载布局
			@SuppressWarnings("ResourceType")
			final CharpterLinearLayout layout = new CharpterLinearLayout(this,
					CharpterDataArrayList.get(i));

			// English kind "08" shows the section grid at once, and its listener always reads the
			// sections of chapter 0.
			if (Const.YANWUCHANG_SUBJECT.equals("01")) { // 英语，加载自己的布局 当章是空数据的时候
				if (Const.whichCome_en.equals("08")) {
					layout.getCharacterView().setVisibility(View.GONE);
					layout.getMyGridView().setVisibility(View.VISIBLE);
					layout.getMyGridView().setOnItemClickListener(
							new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Const.YANWUCHANG_CHARPTER_ID = CharpterDataArrayList
											.get(0).getValue();
									Const.YANWUCHANG_SECTION_ID = CharpterDataArrayList
											.get(0).getSectionDataList()
											.get(position).getValue();
									sectionTitle = CharpterDataArrayList.get(0)
											.getSectionDataList().get(position)
											.getTitle();
									Log.i("SectionDataList__title", "title= "
											+ sectionTitle);
									for (int i = 0; i < parent.getCount(); i++) {
										parent.getChildAt(i)
												.setBackgroundResource(
														R.drawable.jie_normal);
									}
									view.setBackgroundResource(R.drawable.jie_press);
									section = position;
								}
							});
				} else {
					if (Const.whichCome_en.equals("09")) {
					}
				}
			} else {
				// Drops sections with no orders for every subject except "07"; j-- re-checks the
				// same index after a removal. Example: sections [A empty, B] lose A at 0, j goes
				// to -1 then 0, and B is checked.
				for (int j = 0; j < CharpterDataArrayList.get(i)
						.getSectionDataList().size(); j++) {
					if (!subject.equals("07")) {
						if (CharpterDataArrayList.get(i).getSectionDataList()
								.get(j).getOrderDataList().size() == 0) {
							CharpterDataArrayList.get(i).getSectionDataList()
									.remove(j);
							j--;
						}
					}

				}
				// Non-English chapters start collapsed with the name view showing, while "07"
				// shows its grid at once.
				layout.getCharacterView().setVisibility(View.VISIBLE);
				layout.getMyGridView().setVisibility(View.GONE);

				// 语文单独加载
				if (subject.equals("07")) {
					layout.getCharacterView().setVisibility(View.GONE);
					layout.getMyGridView().setVisibility(View.VISIBLE);
				}

				// refresh replaces this listener whenever the English kind is not "08".
				layout.getMyGridView().setOnItemClickListener(
						new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Log.i("aaass", "我被点击了");
								// This listener reads sections from the chapter whose grid was
								// tapped.
								Const.YANWUCHANG_CHARPTER_ID = layout
										.getSectionDataArrayList()
										.get(position).getParentid();
								Const.YANWUCHANG_SECTION_ID = layout
										.getSectionDataArrayList()
										.get(position).getValue();
								for (int i = 0; i < parent.getCount(); i++) {
									parent.getChildAt(i).setBackgroundResource(
											R.drawable.jie_normal);
								}
								view.setBackgroundResource(R.drawable.jie_press);
								section = position;
							}
						});
			}
			// Const.whichCome is set to the current subject for each chapter built.
			Const.whichCome = subject;
			// 注册点击事件
			final int m = i;
			// Tapping a chapter name opens it, closes the others, stores its index and resets
			// section to 100, so a section must be picked again.
			layout.getMllCharpterName().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							layout.collapseOthers();

							layout.advanceState();

							charpter = m;
							section = 100;

						}
					});
			// 存入章view集合
			charpterLinearLayoutArrayList.add(layout);
			layout.setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
			llCharpter.addView(layout);
		}
	}

	public void requestRandomRoom() {
		Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The count is read from the text field, not from num, so the text is sent as it stands.
		questionNum = edit_num.getText().toString().trim();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("courseID", subject);
		map.put("userID", userID);
		map.put("diff", Const.YANWUCHANG_DF);
		map.put("cataID", Const.YANWUCHANG_SECTION_ID);
		map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);
		map.put("requestUsertype", "2");
		map.put("userIP", Utils.getLocalIpAddress());

		// The exam type comes from the two radio buttons; with neither checked a toast shows and
		// no request is sent.
		if (pk_yuyanzhishi.isChecked()) {
			Const.kaoshitype = "1";
		} else if (pk_yuyanyingyong.isChecked()) {
			Const.kaoshitype = "2";
		} else {

			showToast("请求习题失败");
			return;
		}
		Log.i("diffcult", "" + Const.YANWUCHANG_DF);
		kaoshitype = Const.kaoshitype;
		map.put("kaoshitype", kaoshitype);
		map.put("mulutype", typeId);
		map.put("xueduan", Const.CURRENT_XUEDUAN);
		map.put("queNum", questionNum);

		getData_new(map, 113);
	}

	/** 创建房间 **/
	public void createRoom() {
		MainService.clearPending = true;

		// mulutype, kaoshitype and xueduan are put again below; HashMap keeps the last value, so
		// the final map holds typeId, the chosen exam type and Const.CURRENT_XUEDUAN.
		questionNum = edit_num.getText().toString().trim();
		HashMap<String, String> map = new HashMap<String, String>();
		// 用户于房间相关信息
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("courseID", subject);
		map.put("mulutype", "");
		map.put("kaoshitype", "");
		map.put("xueduan", xueduan);
		// 用户的信息
		map.put("userID", userID);
		map.put("diff", Const.YANWUCHANG_DF);
		map.put("cataID", Const.YANWUCHANG_SECTION_ID);
		map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);
		map.put("userip", Utils.getLocalIpAddress());
		map.put("password", "");

		map.put("xueduan", Const.CURRENT_XUEDUAN);

		if (pk_yuyanzhishi.isChecked()) {
			Const.kaoshitype = "1";
		} else if (pk_yuyanyingyong.isChecked()) {
			Const.kaoshitype = "2";
		} else {
			showToast("请求习题失败");
			return;
		}
		kaoshitype = Const.kaoshitype;
		map.put("kaoshitype", kaoshitype);
		map.put("mulutype", typeId);
		map.put("queNum", questionNum);
		Log.i("room", "map = " + map.toString());
		// The reply arrives in refresh as key 114.
		getData(map, 114);

	}

	/** 加入房间 **/
	public void joinRoom(String roomNO) {
		MainService.clearPending = true;
		// Only user, room number, address and an empty password are sent; the reply arrives as key
		// 115.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("roomNO", roomNO);
		map.put("userip", Utils.getLocalIpAddress());
		map.put("password", "");

		Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		getData(map, 115);
	}

	/** 选择科目 设置科目书ID **/
	public void selectSubject(String k) {
		// checkBUYED runs before the membership test on Const.BUYED.
		checkBUYED();
		boolean flag = false;
		for (int i = 0; i < Const.BUYED.size(); i++) {
			if (k.equals(Const.BUYED.get(i))) {
				flag = true;
				break;
			}
		}
		// A bought subject becomes current, sets its book id and requests chapters with key 85.
		// Otherwise subject stays unchanged and the user sees either a no-network toast or the buy
		// alert.
		if (flag) { // 选择了已购买课程
			subject = k;
			if (k.equals("02")) {
				Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
			} else if (k.equals("01")) {// 英语
				Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
				rl_english.setVisibility(View.VISIBLE);
			} else if (k.equals("03")) {
				Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
			} else if (k.equals("04")) {
				Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
			} else if (k.equals("05")) {
				Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
			} else if (k.equals("07")) {
				Const.YANWUCHANG_BOOKID = Const.YuWenBook.getBookID();
			} else if (k.equals("06")) {
				Const.YANWUCHANG_BOOKID = Const.ScienceBook.getBookID();
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", subject);
			map.put("bookID", Const.YANWUCHANG_BOOKID);
			map.put("fromID", "4");
			map.put("typeID", typeId);
			getData_new(map, 85);
		} else { // 选择请购买课程
			if (!NetUtil.isNetworking(mContext)) {
				Log.i("MY", "网络异常");
				showToast(getResources().getString(R.string.NoInternet));
			} else
				showAlert(9);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void changeAPButton(int index) {
		// 设置加减按钮是否可用
		add_num.setEnabled(index < 10);
		sub_num.setEnabled(index > 5);
		edit_num.setText(String.valueOf(index));
	}

}
