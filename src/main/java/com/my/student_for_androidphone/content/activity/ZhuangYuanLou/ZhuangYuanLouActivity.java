/*
 * Runs the exam paper screen, which pages through papers filtered by subject, school and page
 * number. onCreate finds the views and then runs initSubject, which picks the subject from saved
 * preferences or from the first entry of Const.BUYED, requests the school list and loads the first
 * page. onResume also runs initSubject, either at once or, when no row height is stored yet, after
 * polling until the llsc layout has a height. Subject buttons, paging buttons and the school
 * spinner change the shared fields subject, currentPage and schoolId, and loadShiJuan sends all
 * three with each request. Responses come back through refresh, which fills the spinner or the
 * paper list and the page counter. Tapping a paper checks the user's usage state before opening
 * ShiJuanActivity1 with the paper's PDF paths.
 */
package com.my.student_for_androidphone.content.activity.ZhuangYuanLou;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.School;
import com.my.student_for_androidphone.content.dto.ShiJuan;
import com.my.student_for_androidphone.content.dto.ShiJuanAll;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 状元楼界面
 */
public class ZhuangYuanLouActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both request codes are passed to getData, and refresh switches on param[0] against them to
	 * tell the school list response from the paper list response.
	 */
	private static final int REQUEST_GET_SCHOOL_LIST = 88;
	private static final int REQUEST_GET_SHIJUAN_ALL = 89;

	private ListView examListView;
	private List<ShiJuan> shiJuans;
	private ShiJuanAll shiJuanAll;
	private TextView setCountText, pageInfoText, noPushNote;
	private SharedPreferences prefs;
	/**
	 * Edits the "zhuangyuanlou_choose" preferences, which hold the chosen subject and the spinner
	 * position. It is static, so it holds the editor of the most recently set up instance.
	 */
	public static SharedPreferences.Editor prefsEditor;
	private RadioButton btnMath, btnPhysical, btnChemistry, btnEnglish,
			btnBiology, btnOther, btnChinese, btnScience;
	private Button prevButton, nextButton;
	private EditText pageInput;
	/**
	 * cellHeight is the measured llsc height that sets the page size in loadShiJuan, and
	 * selectedIndex is the last tapped row, read by openShiJuanPdf. schoolId is the sid sent as
	 * school_id and stays 0 until a spinner item is resolved.
	 */
	private int totalSets, pageCount, schoolId, cellHeight, savedCellCount,
			selectedIndex, schoolIndex;
	/**
	 * Page numbers start at 1, and the prev button is disabled whenever currentPage is 1.
	 */
	private int currentPage = 1;
	private String subject;
	private boolean itemClicked;
	private Spinner spSelectSchool;
	private LinearLayout llsc;
	private RelativeLayout rlParent;
	private Timer timer;
	private List<School> schools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhuang_yuan_lou2);

		itemClicked = false;
		SendXingWei(Const.XINGWEI_IN_ZHUANGYUANLOU, "", null);

		initViews();
		initSubject();
	}

	private void initViews() {
		setMimgTitle(R.drawable.zhuangyuanlou);
		setHelpHtml("https://api.tutor.example/app_dev01/v2/link/help_zhuangyuanlou.html");
		// A failure here is only printed, so the screen still opens.
		try {
			StartTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("======", "进入状元楼开始计时");
		btnMath = (RadioButton) findViewById(R.id.zyl_btnMath);
		btnPhysical = (RadioButton) findViewById(R.id.zyl_btnPhysical);
		btnBiology = (RadioButton) findViewById(R.id.zyl_btnBiology);
		btnEnglish = (RadioButton) findViewById(R.id.zyl_btnEnglish);
		btnChemistry = (RadioButton) findViewById(R.id.zyl_btnChemistry);
		btnOther = (RadioButton) findViewById(R.id.zyl_btnOther);
		btnScience = (RadioButton) findViewById(R.id.zyl_btnScience);
		btnChinese = (RadioButton) findViewById(R.id.zyl_btnChinese);

		spSelectSchool = (Spinner) findViewById(R.id.zyl_selectSchool);
		examListView = (ListView) findViewById(R.id.zyl_xlv);
		noPushNote = (TextView) findViewById(R.id.tvNoPushNote);
		setCountText = (TextView) findViewById(R.id.zyl_taoShuCount);
		pageInfoText = (TextView) findViewById(R.id.zyl_pageHowMuch);
		pageInput = (EditText) findViewById(R.id.zyl_selectPage);
		prevButton = (Button) findViewById(R.id.zyl_beforeBtn);
		nextButton = (Button) findViewById(R.id.zyl_nextBtn);

		rlParent = (RelativeLayout) findViewById(R.id.zhuangyuanlou_rl);

		// In a new instance currentPage is still 1 at this point, so the previous button starts
		// disabled.
		if (currentPage == 1) {
			prevButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
		}
		pageInput.setText("" + currentPage);

		prefs = getSharedPreferences("zhuangyuanlou_choose", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// When nothing is stored yet, spinner position 1 is used.
		schoolIndex = prefs.getInt("whichSchool", 1);
		// The timing event is sent only when the network is up, but the screen finishes either
		// way. The page in the input is then stored under "page" in mSharedPreferences, not in the
		// zhuangyuanlou preferences.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("======", "状元楼计时结束");
				// 判断网络状态
				if (NetUtil.isNetworking(mContext)) {
					onSend(Const.XINGWEI_ZHUANGYUANLOU_TIME);
					finish();
				} else {
					finish();
				}

				if (!pageInput.getText().toString().equals(""))
					currentPage = Integer.parseInt(pageInput.getText().toString());
				mSharedPreferencesEditor.putInt("page", currentPage);
				mSharedPreferencesEditor.commit();
			}
		});

		llsc = (LinearLayout) findViewById(R.id.llsc);

	}

	/**
	 * Puts the caret after the last digit so typing in the page box adds to the number. Nothing
	 * happens if the text is not Spannable.
	 */
	private void moveCursorToEnd() {
		CharSequence text = pageInput.getText();
		if (text instanceof Spannable) {
			Spannable spText = (Spannable) text;
			Selection.setSelection(spText, text.length());

		}
	}

	private void initSubject() {
		touchPinMuCloseJianPan(rlParent);
		// The stored llsc height becomes cellHeight. When none is stored, cellHeight keeps its
		// earlier value, so loadShiJuan does not ask for 8 items.
		savedCellCount = mSharedPreferences.getInt("cell_count", 0);
		if (savedCellCount != 0) {
			cellHeight = savedCellCount;
		}
		if (xueduan.equals("2"))
			btnBiology.setVisibility(View.GONE);
		if (xueduan.equals("3"))
			btnScience.setVisibility(View.GONE);
		subject = prefs.getString("subject", "");
		// With no saved subject, the first purchased subject is chosen and saved. For example,
		// BUYED ["03","02"] checks btnPhysical and stores "03".
		if (subject.equals("")) {
			if (Const.BUYED.size() != 0) {
				if (Const.BUYED.get(0).equals("07")) {
					btnChinese.setChecked(true);
					subject = "07";
				} else if (Const.BUYED.get(0).equals("02")) {
					btnMath.setChecked(true);
					subject = "02";
				} else if (Const.BUYED.get(0).equals("03")) {
					btnPhysical.setChecked(true);
					subject = "03";
				} else if (Const.BUYED.get(0).equals("04")) {
					btnChemistry.setChecked(true);
					subject = "04";
				} else if (Const.BUYED.get(0).equals("05")) {
					btnBiology.setChecked(true);
					subject = "05";
				} else if (Const.BUYED.get(0).equals("01")) {
					btnEnglish.setChecked(true);
					subject = "01";
				} else if (Const.BUYED.get(0).equals("06")) {
					btnScience.setChecked(true);
					subject = "06";
				}
				Const.GUOZIJIAN_SUBJECT = subject;
				saveSubject(subject);
			} else {
				// With no purchases the list is hidden and "99" is used with btnOther, and this
				// choice is not saved.
				examListView.setVisibility(View.GONE);
				subject = "99";
				btnOther.setChecked(true);
			}
		} else {
			if (subject.equals("07"))
				// 选择语文模块
				btnChinese.setChecked(true);
			else if (subject.equals("02"))
				// 选择数学模块
				btnMath.setChecked(true);
			else if (subject.equals("03"))
				// 选择物理模块
				btnPhysical.setChecked(true);
			else if (subject.equals("04"))
				// 选择化学模块
				btnChemistry.setChecked(true);
			else if (subject.equals("05"))
				// 选择生物模块
				btnBiology.setChecked(true);
			else if (subject.equals("01"))
				// 选择英语模块
				btnEnglish.setChecked(true);
			else if (subject.equals("06"))
				// 选择科学模块
				btnScience.setChecked(true);
			else
				btnOther.setChecked(true);
			Const.ZHUANGYUANLOU_SUBJECT = subject;
		}
		// The list is enabled only if the subject appears in BUYED. A non-empty BUYED without a
		// match leaves the enabled state as it was.
		if (Const.BUYED.size() != 0) {
			for (int i = 0; i < Const.BUYED.size(); i++) {
				if (Const.BUYED.get(i).equals(subject)) {
					examListView.setEnabled(true);
				}
			}
		} else {
			examListView.setEnabled(false);
		}
		
		// The school list request and the paper request are both sent here, so the first paper
		// request uses schoolId 0.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		getData(params, REQUEST_GET_SCHOOL_LIST);
		loadShiJuan();
	}

	/**
	 * Only a subject found in Const.BUYED after checkBUYED is applied: its book id goes into
	 * Const.ZHUANGYUANLOU_BOOKID, and saveSubject stores it and resets the page to 1. Otherwise
	 * this.subject keeps the earlier subject, the list is hidden and confirmPurchase lets the
	 * previous button be checked again.
	 */
	public void selectSubject(String subject) {
		boolean isBuy = false;
		checkBUYED();
		// 判断用户是否购买该科目的书
		for (int i = 0; i < Const.BUYED.size(); i++) {
			if (subject.equals(Const.BUYED.get(i))) {
				isBuy = true;
				break;
			} else {
				isBuy = false;
			}
		}
		if (isBuy) {
			this.subject = subject;
			if (subject.equals("02")) {
				// 选择数学模块
				Const.ZHUANGYUANLOU_BOOKID = Const.Mathbook.getBookID();
				saveSubject("02");
			} else if (subject.equals("01")) {
				// 选择英语模块
				Const.ZHUANGYUANLOU_BOOKID = Const.Englishbook.getBookID();
				saveSubject("01");
			} else if (subject.equals("03")) {
				// 选择物理模块
				Const.ZHUANGYUANLOU_BOOKID = Const.Physicalbook.getBookID();
				saveSubject("03");
			} else if (subject.equals("04")) {
				// 选择化学模块
				Const.ZHUANGYUANLOU_BOOKID = Const.Chemistrybook.getBookID();
				saveSubject("04");
			} else if (subject.equals("05")) {
				// 选择生物模块
				Const.ZHUANGYUANLOU_BOOKID = Const.Biologybook.getBookID();
				saveSubject("05");
			} else if (subject.equals("07")) {
				Const.ZHUANGYUANLOU_BOOKID = Const.YuWenBook.getBookID();
				saveSubject("07");
			} else if (subject.equals("06")) {
				Const.ZHUANGYUANLOU_BOOKID = Const.ScienceBook.getBookID();
				saveSubject("06");
			}
		} else {
			confirmPurchase();
			examListView.setVisibility(View.INVISIBLE);
		}
	}

	public void confirmPurchase() {
		// A shopFlag of "0" opens the shop dialog and at once checks the previous subject button
		// again. Otherwise a dialog that can't be cancelled waits for the only button, confirm,
		// before doing that.
		if ("0".equals(mSharedPreferences.getString("shopFlag", ""))) {
			shopDialog(this);
			// 将相应的科目取消选中状态
			checkSubjectRadio();
		} else {
			MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle(getResources().getString(R.string.notice));
			dialog.setMessage(getResources().getString(R.string.areyousurebuy));
			dialog.setMessageTextSize(18f);
			dialog.setCancelable(false);
			dialog.setConfirmButton(
					getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// 将相应的科目取消选中状态
							checkSubjectRadio();
						}
					});
			dialog.hideCancelButton();
			dialog.show();

		}
	}

	/**
	 * 将相应的科目取消选中状态
	 */
	public void checkSubjectRadio() {
		// Because a refused purchase leaves this.subject unchanged, this checks the previously
		// selected button again instead of the one just tapped.
		if (subject.equals("02"))
			btnMath.setChecked(true);
		else if (subject.equals("07"))
			btnChinese.setChecked(true);
		else if (subject.equals("03"))
			btnPhysical.setChecked(true);
		else if (subject.equals("04"))
			btnChemistry.setChecked(true);
		else if (subject.equals("05"))
			btnBiology.setChecked(true);
		else if (subject.equals("01"))
			btnEnglish.setChecked(true);
		else if (subject.equals("06"))
			btnScience.setChecked(true);
		else
			btnOther.setChecked(true);
		loadShiJuan();

	}

	@Override
	public void onClick(View v) {

		int btnId = v.getId();
		switch (btnId) {
		case R.id.zyl_btnChinese:
			// 选择语文模块
			selectSubject("07");
			// The input shows 1 to match the page reset that saveSubject makes.
			pageInput.setText("1");
			break;
		case R.id.zyl_btnMath:
			// 选择数学模块
			selectSubject("02");
			pageInput.setText("1");
			break;
		case R.id.zyl_btnChemistry:
			// 选择化学模块
			selectSubject("04");
			pageInput.setText("1");
			break;
		case R.id.zyl_btnBiology:
			// 选择生物模块
			selectSubject("05");
			pageInput.setText("1");
			break;
		case R.id.zyl_btnEnglish:
			// 选择英语模块
			selectSubject("01");
			pageInput.setText("1");
			break;
		case R.id.zyl_btnScience:
			// 选择科学模块
			selectSubject("06");
			pageInput.setText("1");
			break;
		case R.id.zyl_btnOther:
			// 选择其他模块
			saveSubject("99");
			examListView.setEnabled(true);
			pageInput.setText("1");
			break;
		case R.id.zyl_btnPhysical:
			// 选择物理模块
			selectSubject("03");
			pageInput.setText("1");
			break;
		// Next and previous apply no bounds here. The bounds come from the enabled states: refresh
		// disables next on the last page and loadShiJuan disables previous on page 1.
		case R.id.zyl_nextBtn:
			currentPage++;
			pageInput.setText("" + currentPage);
			break;
		case R.id.zyl_beforeBtn:
			currentPage--;
			pageInput.setText("" + currentPage);
			break;
		case R.id.zyl_goToPage:
			if (pageInput.getText().toString().equals("")
					|| pageInput.getText().toString().equals(null)) {
				Toast.makeText(this, "请输入页数", Toast.LENGTH_SHORT).show();
			} else {
				int page = Integer.parseInt(pageInput.getText().toString());
				Log.i("a", "" + page);
				// The typed page is clamped. With pageCount 5, input 9 becomes page 5, input 0 or
				// less becomes 1, and 3 stays 3. With no pages an alert is shown and the method
				// returns before loading.
				if (pageCount == 0) {
					alertDialog("亲，对不起，已经没有试卷了～～～", false);
					return;
				} else if (page > pageCount) {
					pageInput.setText("" + pageCount);
					currentPage = pageCount;
				} else if (page <= 0) {
					currentPage = 1;
				} else {
					currentPage = Integer.parseInt(pageInput.getText()
							.toString());
				}
				pageInput.setText("" + currentPage);
			}

			break;
		}
		moveCursorToEnd();
		loadShiJuan();
	}

	/**
	 * Callers must reset the page input to "1" themselves, because this changes only currentPage.
	 */
	public void saveSubject(String subject) {
		prefsEditor.putString("subject", subject);
		prefsEditor.commit();
		this.subject = subject;
		// 初始化页码赋值为1
		currentPage = 1;
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] is the parsed response for that request.
		int key = (Integer) param[0];
		Log.i("111111111111", "" + key);
		Object ret = param[1];
		switch (key) {
		case REQUEST_GET_SHIJUAN_ALL:
			// 状元楼获取试卷列表

			shiJuans = new ArrayList<ShiJuan>();
			shiJuanAll = (ShiJuanAll) ret;

			// 试卷页数
			pageCount = shiJuanAll.getPagecount();
			// 总套数
			totalSets = shiJuanAll.getNum();

			setCountText.setText("总数：" + totalSets + "套");

			// The counter reads current/total. For example, with pageCount 3 and currentPage 3 it
			// shows "3/3" and next is disabled, and with no pages it shows "0/0".
			if (pageCount == 0) {
				pageInfoText.setText("0/" + pageCount);
				nextButton.setEnabled(false);
			} else {
				if (currentPage == pageCount) {
					pageInfoText.setText(currentPage + "/" + pageCount);
					nextButton.setEnabled(false);
				} else {
					pageInfoText.setText(currentPage + "/" + pageCount);
					nextButton.setEnabled(true);
				}
			}
			shiJuans = shiJuanAll.getList();
			// The adapter gets copies holding only name and type. Order is kept, so a row position
			// also indexes shiJuans and shiJuanAll.getList() when the paper is opened.
			List<ShiJuan> listShiJuan = new ArrayList<ShiJuan>();
			if (shiJuans != null && shiJuans.size() > 0) {
				examListView.setVisibility(View.VISIBLE);
				noPushNote.setVisibility(View.GONE);
				for (int i = 0; i < shiJuans.size(); i++) {
					ShiJuan shiJuan = new ShiJuan();
					shiJuan.setName(shiJuans.get(i).getName());
					shiJuan.setType(shiJuans.get(i).getType());
					listShiJuan.add(shiJuan);
				}
				ShiJuanAdapter adapter = new ShiJuanAdapter(this, listShiJuan);
				examListView.setAdapter(adapter);
				examListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								selectedIndex = position;
								itemClicked = true;
								Log.i("======", "传过去的shijuan_name:"
										+ shiJuans.get(position).getName());
								// A result of "1" opens the paper. A result of "2" spends one
								// trial use, so with 2 left it opens the paper and stores 1, and
								// with 0 left it shows an alert. A result of "3" does nothing.
								String retVer = verificationUseful(5);
								if (retVer.equals("1")) {
									Log.i("XingWei", "zhuangyuanluo>>>>");
									openShiJuanPdf();
								} else if (retVer.equals("2")) {
									int uselaves = getUserLaveCount(5);
									if (uselaves > 0) {
										openShiJuanPdf();
										uselaves--;
										saveUserLaveCount(5, uselaves);
									} else {
										alertDialog("体验次数已用光，请及时购买正式版本",
												true);
									}
								} else if (retVer.equals("3")) {

								}
							}
						});
			} else {
				examListView.setVisibility(View.GONE);
				noPushNote.setVisibility(View.VISIBLE);
			}
			break;
		case REQUEST_GET_SCHOOL_LIST:
			// 状元楼加载学校列表
			schools = (List<School>) ret;
			Log.i("-----a-----", "listS的长度：" + schools.size());
			// Any school named "全部" is moved to the front. For example, schools [A, 全部, B] give
			// names [全部, A, B], so spinner positions differ from schools indices and are matched
			// back by name.
			final List<String> names = new ArrayList<String>();
			for (int i = 0; i < schools.size(); i++) {
				if (schools.get(i).getSname().equals("全部")) {
					names.add(0, schools.get(i).getSname());
				} else {
					names.add(schools.get(i).getSname());
				}
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, names);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spSelectSchool.setAdapter(dataAdapter);
			spSelectSchool.setSelection(schoolIndex);
			spSelectSchool
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							// The position is saved as whichSchool. schoolId is then found by
							// name, giving 0 with no match and the last match when names repeat,
							// and the page from the input is reloaded.
							schoolIndex = position;
							prefsEditor.putInt("whichSchool", schoolIndex);
							prefsEditor.commit();

							schoolId = 0;
							int num = schools.size();
							for (int i = 0; i < num; i++) {
								if (names.get(position).equals(
										schools.get(i).getSname())) {
									schoolId = schools.get(i).getSid();
									pageInput.setText("" + currentPage);
								}
							}
							currentPage = Integer.parseInt(pageInput.getText()
									.toString());
							pageInput.setText("" + currentPage);
							loadShiJuan();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			break;
		}
		// 关闭进度对话框
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Sends the shared page, subject and school state with userID and "apad". A cellHeight above
	 * 520 asks for 8 papers per page.
	 */
	public void loadShiJuan() {
		// 状元楼加载试卷列表
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", currentPage);
		params.put("course", subject);
		params.put("school_id", schoolId);
		params.put("userID", userID);
		params.put("pad", "apad");
		if (cellHeight > 520) {
			params.put("num", "8"); // 一页加载8个Item
		} else {
			params.put("num", "");
		}

		getData(params, REQUEST_GET_SHIJUAN_ALL);

		if (currentPage == 1) {
			prevButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
		}

		moveCursorToEnd();
	}

	@Override
	public void onResume() {
		super.onResume();

		savedCellCount = mSharedPreferences.getInt("cell_count", 0);

		Log.d("%%%===%%%", savedCellCount + "");
		// With no stored height, a timer posts to the main-thread Handler every second, the first
		// after 10 ms, until llsc has a height. That height is committed before initSubject runs,
		// so initSubject reads it as cellHeight for its first load.
		if (savedCellCount == 0) {
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						if (llsc.getHeight() != 0) {
							Log.d("%%%===%%%", llsc.getHeight() + "");
							mSharedPreferencesEditor.putInt("cell_count",
									llsc.getHeight());
							mSharedPreferencesEditor.commit();
							timer.cancel();
							initSubject();
							itemClicked = false;
							cellHeight = llsc.getHeight();

						}
						break;

					default:
						break;
					}
				}
			};

			// Cancels any earlier timer so that repeated resumes do not leave two pollers running.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}

			};
			timer.schedule(task, 10, 1000);
		} else {
			Log.d("%%%===%%%", "1233211234567");
			initSubject();
			itemClicked = false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the back key is handled: it does the same as the title back button and then passes
		// the event on. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 判断网络状态
			if (NetUtil.isNetworking(mContext)) {
				onSend(Const.XINGWEI_ZHUANGYUANLOU_TIME);
				finish();
			} else {
				finish();
			}

			if (!pageInput.getText().toString().equals(""))
				currentPage = Integer.parseInt(pageInput.getText().toString());
			mSharedPreferencesEditor.putInt("page", currentPage);
			mSharedPreferencesEditor.commit();

			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void openShiJuanPdf() {
		Log.i("XingWei", "zhuangyuanluo>>>>");
		String shijuaPdf = "";
		// A failed lookup leaves the path empty, so a missing paper leads to the alert below
		// instead of an exception.
		try {
			shijuaPdf = shiJuanAll.getList().get(selectedIndex).getExam_pdf_src();
		} catch (Exception e) {

		}
		String daanPdf = "";
		try {
			daanPdf = shiJuanAll.getList().get(selectedIndex).getAnswer_pdf_src();
		} catch (Exception e) {

		}
		if (shijuaPdf.equals("")) {
			alertDialog("没有检测到当前试卷", false);
		} else {

			Intent intent = new Intent(ZhuangYuanLouActivity.this,
					ShiJuanActivity1.class);
			Bundle bundle = new Bundle();
			bundle.putString("html", shijuaPdf);
			bundle.putString("answer", daanPdf);
			bundle.putString("shijuan_name",
					shiJuans.get(selectedIndex).getName());
			bundle.putString("id", shiJuans.get(selectedIndex).getId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

}
