/*
 * Runs the textbook-choice screen: it downloads the book catalogue, fills paired spinners per
 * subject (edition, then book within it) and sends the chosen ids back to the server. onCreate
 * reads the launch extras, then requests the catalogue with code 26, and refresh receives each
 * response by that same code. Case 26 rewrites the local book table, queries it per course through
 * queryBanbenList, and seeds the id fields that the spinner listeners later overwrite. Pressing
 * next joins those fields into one string sent with code 39. A success either opens EnterActivity
 * or, for login type "02", asks for a session id (code 332) before opening MainActivity.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.BanbenAdapter;
import com.my.student_for_androidphone.content.adapter.BookAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.dto.Banben;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.service.BookDatabaseHelper;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * refresh is shared by every request this screen makes, so each case must match a code passed to
 * getData.
 */
public class JiaoCaiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * For login type "02" this button starts hidden; refresh shows it again after any response.
	 */
	private Button btnnext;

	/**
	 * Created in loadBooks before the catalogue request, since case 26 and queryBanbenList both
	 * need it.
	 */
	private BookDatabaseHelper bookHelper;
	/**
	 * Launch extra "login_type"; "02" picks the login title and the session-id path after
	 * submitting.
	 */
	private String loginType;
	/**
	 * Each subject has a Book spinner of editions (Banben) and a Ce spinner of the books in the
	 * chosen edition.
	 */
	private Spinner spMathBook;
	private Spinner spMathCe;
	private Spinner spEnglishBook;
	private Spinner spEnglishCe;
	private Spinner spPhyscialBook;
	private Spinner spPhyscialCe;
	private Spinner spChemistryBook;
	private Spinner spChemistryCe;
	private Spinner spBiologyBook;
	private Spinner spBiologyCe;
	private Spinner spChineseBook, spChineseCe;
	private Spinner spScienceBook, spScienceCe;

	/**
	 * Chosen edition and book id per subject; they stay "" until case 26 seeds them from the first
	 * entries, and submitBanben joins them into its string.
	 */
	private String mathBanbenId, mathBookId, physicalBanbenId, physicalBookId,
			chemistryBanbenId, chemistryBookId, biologyBanbenId, biologyBookId,
			englishBanbenId, englishBookId, chineseBanbenId, chineseBookId,
			scienceBanbenId, scienceBookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before loadBooks so the spinner fields are set when the catalogue
		// response fills them.
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		this.BaseSetContentView(R.layout.activity_jiao_cai);

		initViews();
		loadBooks();

	}

	private void initViews() {
		try {
			hideMbtnBack(); // 隐藏返回
			iv_help.setVisibility(android.view.View.GONE);
			btnnext = (Button) findViewById(R.id.btnnext);

			Intent intent = getIntent();

			// When this extra is absent or false the register title is set; a "02" login type then
			// replaces it.
			boolean null_jiaocai = intent.getBooleanExtra(
					"MAINACTIVITY_NULL_JIAOCAI", false);
			loginType = intent.getStringExtra("login_type");

			if (!null_jiaocai) {
				setMimgTitle(R.drawable.title_register);
			}
			if ("02".equals(loginType)) {
				setMimgTitle(R.drawable.title_login);
				btnnext.setBackgroundResource(R.drawable.btnjinru);
				// Hidden so the choice can't be sent before the catalogue arrives; the second try
				// block in refresh makes it visible.
				btnnext.setVisibility(View.GONE);
			} else {
				btnnext.setBackgroundResource(R.drawable.next);
			}
			spMathBook = (Spinner) findViewById(R.id.spMathBook);
			spMathCe = (Spinner) findViewById(R.id.spMathCe);
			 spEnglishBook = (Spinner) findViewById(R.id.spEnglishBook);
			 spEnglishCe = (Spinner) findViewById(R.id.spEnglishCe);
			 spPhyscialBook = (Spinner) findViewById(R.id.spPhyscialBook);
			 spPhyscialCe = (Spinner) findViewById(R.id.spPhyscialCe);
			 spChemistryBook = (Spinner) findViewById(R.id.spChemistryBook);
			 spChemistryCe = (Spinner) findViewById(R.id.spChemistryCe);
			 spBiologyBook = (Spinner) findViewById(R.id.spBiologyBook);
			 spBiologyCe = (Spinner) findViewById(R.id.spBiologyCe);
			 spChineseCe = (Spinner) findViewById(R.id.spChineseCe);
			 spChineseBook = (Spinner) findViewById(R.id.spChineseBook);
			 spScienceBook = (Spinner) findViewById(R.id.spScienceBook);
			 spScienceCe = (Spinner) findViewById(R.id.spScienceCe);
			 LinearLayout llScience = (LinearLayout) findViewById(R.id.llScience);
			 LinearLayout llBiology = (LinearLayout) findViewById(R.id.llBiology);
			 // school stage "2" shows science, "3" shows biology
			 if (Const.CURRENT_XUEDUAN.equals("2")){ 
				 llScience.setVisibility(View.VISIBLE);
			 }
			 else if(Const.CURRENT_XUEDUAN.equals("3"))
				 {
				 llBiology.setVisibility(View.VISIBLE);
				 }
			 // Starting at "" keeps submitBanben from joining the text "null" if it runs before
			 // the books load.
			 mathBanbenId = "";
			 mathBookId = "";
			 physicalBanbenId = "";
			 physicalBookId = "";
			 chemistryBanbenId = "";
			 chemistryBookId = "";
			 biologyBanbenId = "";
			 biologyBookId = "";
			 englishBanbenId = "";
			 englishBookId = "";
			 chineseBanbenId = "";
			 chineseBookId = "";
			 scienceBanbenId = "";
			 scienceBookId = "";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only sends the request; the list comes back to refresh under code 26.
	 */
	private void loadBooks() {
		try {

			bookHelper = new BookDatabaseHelper(mContext);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("userID", userID);
			getData(param, 26);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ===================================================================== 点击事件
	 * =====================================================================
	 */
	@Override
	public void onClick(View v) {
		// Only btnnext is handled; any other view id does nothing.
		switch (v.getId()) {
		case R.id.btnnext:
			submitBanben();
			break;
		}
	}

	/**
	 * Builds entries "course:edition:book" joined by "##". For example, at stage "2" with math
	 * edition "3" and book "15" it begins "02:3:15##01:" and ends with "##06:" plus the science
	 * ids. Only math, English, physics and chemistry are always sent, along with biology or
	 * science by stage.
	 */
	private void submitBanben() {
		try {
			String banben = "";
			banben += "02:" + mathBanbenId + ":" + mathBookId;
			banben += "##01:" + englishBanbenId + ":" + englishBookId;
			banben += "##03:" + physicalBanbenId + ":" + physicalBookId;
			banben += "##04:" + chemistryBanbenId + ":" + chemistryBookId;
			// Biology (05) and science (06) depend on the stage, matching the sections initViews
			// makes visible.
			if (Const.CURRENT_XUEDUAN.equals("3")){
				banben += "##05:" + biologyBanbenId + ":" + biologyBookId;
			
			}
			if (Const.CURRENT_XUEDUAN.equals("2")){
			banben += "##06:" + scienceBanbenId + ":" + scienceBookId;
			}
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("userID", userID);
			paramsMap.put("banben", banben);
			// Code 39 routes the server's reply to the case 39 branch of refresh.
			getData(paramsMap, 39);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh(Object... params) {
		try {
			// params[0] is the request code and params[1] the parsed result, cast per case.
			int state = (Integer) params[0];
			Object object = params[1];
			switch (state) {
			

			case 39:
				UserInfo mUserInfo = (UserInfo) object;
				// Any value other than "1" shows the no-internet message and the screen stays
				// open.
				if (mUserInfo.success.equals("1")) {
					if (("02").equals(loginType)) {

						Log.i("map3_tag", "请求SID啦~~");
						HashMap<String, String> param = new HashMap<String, String>();
						// Both "userID" and "sid" are sent as the user id; the reply is handled
						// under code 332.
						param.put("ip", Utils.getLocalIpAddress());
						param.put("userID", userID);
						param.put("sid", userID);
						param.put("type", "app");
						getData(param, 332);

					} else {
						// finish removes this screen so the flow can't return to it.
						startActivity(new Intent(this, EnterActivity.class));
						finish();
					}
				} else {
					showToast(getResources().getString(R.string.NoInternet));
				}
				break;

			case 332:
				try {
					UserInfo easyLogin = (UserInfo) object;
					// The null check comes first because success is compared by calling equals on
					// it.
					if (easyLogin.success != null
							&& easyLogin.success.equals("1")) {

						String login_sid = easyLogin.getSid();

						// A null sid makes this throw; the inner catch then skips the storing, the
						// cache clearing and the switch to MainActivity.
						if (!login_sid.equals("")) {
							Const.sid = login_sid;
							mSharedPreferencesEditor.putString("sid",
									Const.sid);
							mSharedPreferencesEditor.commit();

						}
						
						/**
						 * 清空个人信息缓存
						 */
					SharedPreferences settings_personinfo = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
						// Wipes every key in the "setting_personInfo" preferences on each login,
						// so later screens start without old personal data.
						SharedPreferences.Editor editor = settings_personinfo.edit();  
				        editor.clear(); //清除所有数据  
				        editor.commit();  
				        Log.i("MY", "//每次登陆清空个人信息");
				
						SendXingWei(Const.XINGWEI_LOGININ, "", null);

						// Reached only on success; otherwise the screen stays and the bottom block
						// just shows btnnext.
						startActivity(new Intent(this, MainActivity.class));
						finish();
						Log.i("map3_tag", "main_sid:" + login_sid
								+ " Const.sid:" + Const.sid);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 26:
				// Unchecked cast; the list for request 26 is trusted to hold BookDto items.
				final List<BookDto> mBookDtoList = (List<BookDto>) object;

				// Clearing before inserting makes the table mirror this response alone, so
				// queryBanbenList never sees books from an earlier load.
				bookHelper.clearBooks();
                    for(int i=0;i<mBookDtoList.size();i++){
                    	bookHelper.insertBook(mBookDtoList.get(i));
                    }
				
				
				// Course codes map as 01 English, 02 math, 03 physics, 04 chemistry, per the
				// submit string; 05 and 06 are fetched below only for their stage.
				final List<Banben> mathList =  queryBanbenList("02");
				final List<Banben> physicslList = queryBanbenList("03");
				final List<Banben> chemistryList = queryBanbenList("04");
				final List<Banben> englishList = queryBanbenList("01");
				final List<Banben> scienceList = queryBanbenList("07");
				// The Chinese spinners are filled from the list for course "07".
				spChineseBook
				.setAdapter(new BanbenAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, scienceList));
				// Each get(0) here throws on an empty list; the outer catch then skips every later
				// subject in this case.
				spChineseCe.setAdapter(new BookAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, scienceList
								.get(0).getBookDtoList()));
				// Seeds the ids with the first edition and its first book, which are the entries
				// the spinners show before any selection.
				chineseBanbenId  = scienceList.get(0).getId();
				
				chineseBookId = scienceList.get(0).getBookDtoList().get(0).getBookID();
				
				spChineseBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The edition id is whatever the adapter's getItemId returns for this
						// position.
						chineseBanbenId = parent.getItemIdAtPosition(position) + "";
						List<BookDto> bookList = 
								((Banben)(parent.getItemAtPosition(position))).getBookDtoList();
						// A fresh BookAdapter replaces the book spinner's list with the books of
						// the newly chosen edition.
						spChineseCe
								.setAdapter(
										new BookAdapter(mContext,
												R.layout.simple_spinner_item,
												R.layout.drop_spinner_item_layout,
												bookList));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				// Keeps chineseBookId in step with the book spinner, using the adapter's item id.
				spChineseCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						chineseBookId = parent.getItemIdAtPosition(position) + "";
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
						
				
				// Math follows the same pattern as the block above: seed the ids from entry 0,
				// then let the two listeners update them.
				spMathBook.setAdapter(new BanbenAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, mathList));
				spMathCe.setAdapter(new BookAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, mathList
								.get(0).getBookDtoList()));
				mathBanbenId  = mathList.get(0).getId();
				
				mathBookId = mathList.get(0).getBookDtoList().get(0).getBookID();
				// Picking an edition rebuilds spMathCe from that edition's books; spMathCe's own
				// listener then records the chosen book id.
				spMathBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mathBanbenId = parent.getItemIdAtPosition(position) + "";
						List<BookDto> bookList = 
								((Banben)(parent.getItemAtPosition(position))).getBookDtoList();
						spMathCe
								.setAdapter(
										new BookAdapter(mContext,
												R.layout.simple_spinner_item,
												R.layout.drop_spinner_item_layout,
												bookList));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				spMathCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mathBookId = parent.getItemIdAtPosition(position) + "";
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				
				
				// Physics, built the same way from the course "03" list.
				spPhyscialBook
				.setAdapter(new BanbenAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, physicslList));
				spPhyscialCe.setAdapter(new BookAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, physicslList
								.get(0).getBookDtoList()));
				physicalBanbenId  = physicslList.get(0).getId();
				physicalBookId = physicslList.get(0).getBookDtoList().get(0).getBookID();
				spPhyscialBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						physicalBanbenId  = parent.getItemIdAtPosition(position) + "";
						List<BookDto> bookList = 
								((Banben)(parent.getItemAtPosition(position))).getBookDtoList();
						spPhyscialCe
								.setAdapter(
										new BookAdapter(mContext,
												R.layout.simple_spinner_item,
												R.layout.drop_spinner_item_layout,
												bookList));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				spPhyscialCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						physicalBookId = parent.getItemIdAtPosition(position) + "";
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				
				
				
				// Chemistry, built the same way from the course "04" list.
				spChemistryBook
				.setAdapter(new BanbenAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, chemistryList));
				spChemistryCe.setAdapter(new BookAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, chemistryList
								.get(0).getBookDtoList()));
				chemistryBanbenId  = chemistryList.get(0).getId();
				chemistryBookId = chemistryList.get(0).getBookDtoList().get(0).getBookID();
				spChemistryBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						chemistryBanbenId = parent.getItemIdAtPosition(position) + "";
						List<BookDto> bookList = 
								((Banben)(parent.getItemAtPosition(position))).getBookDtoList();
						spChemistryCe
								.setAdapter(
										new BookAdapter(mContext,
												R.layout.simple_spinner_item,
												R.layout.drop_spinner_item_layout,
												bookList));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				spChemistryCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						chemistryBookId = parent.getItemIdAtPosition(position) + "";
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				
				// The biology list is queried only at stage "3", so the biology ids stay "" at
				// other stages.
				if (Const.CURRENT_XUEDUAN.equals("3")){
					final List<Banben> biologyList = queryBanbenList("05");
				spBiologyBook
				.setAdapter(new BanbenAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, biologyList));
				spBiologyCe.setAdapter(new BookAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, biologyList
								.get(0).getBookDtoList()));
				biologyBanbenId  = biologyList.get(0).getId();
				biologyBookId = biologyList.get(0).getBookDtoList().get(0).getBookID();
				spBiologyBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						biologyBanbenId = parent.getItemIdAtPosition(position) + "";
						List<BookDto> bookList = 
								((Banben)(parent.getItemAtPosition(position))).getBookDtoList();
						spBiologyCe
								.setAdapter(
										new BookAdapter(mContext,
												R.layout.simple_spinner_item,
												R.layout.drop_spinner_item_layout,
												bookList));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				spBiologyCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						biologyBookId = parent.getItemIdAtPosition(position) + "";
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
					
				}
				
				
				// English, built the same way from the course "01" list.
				spEnglishBook
				.setAdapter(new BanbenAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, englishList));
				spEnglishCe.setAdapter(new BookAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, englishList
								.get(0).getBookDtoList()));
				englishBanbenId  = englishList.get(0).getId();
				englishBookId = englishList.get(0).getBookDtoList().get(0).getBookID();
				
				spEnglishBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						englishBanbenId = parent.getItemIdAtPosition(position) + "";
						List<BookDto> bookList = 
								((Banben)(parent.getItemAtPosition(position))).getBookDtoList();
						spEnglishCe
								.setAdapter(
										new BookAdapter(mContext,
												R.layout.simple_spinner_item,
												R.layout.drop_spinner_item_layout,
												bookList));
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				spEnglishCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						englishBookId = parent.getItemIdAtPosition(position) + "";
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					});
				
				// The science list for course "06" is loaded only at stage "2"; it is separate
				// from the "07" list used for Chinese.
				if (Const.CURRENT_XUEDUAN.equals("2")){
					final List<Banben> scienceLists = queryBanbenList("06");
					spScienceBook
					.setAdapter(new BanbenAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, scienceLists));
					spScienceCe.setAdapter(new BookAdapter(mContext,
							R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, scienceLists
									.get(0).getBookDtoList()));
					scienceBanbenId  = scienceLists.get(0).getId();
					scienceBookId = scienceLists.get(0).getBookDtoList().get(0).getBookID();
					spScienceBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							scienceBanbenId = parent.getItemIdAtPosition(position) + "";
							List<BookDto> bookList = 
									((Banben)(parent.getItemAtPosition(position))).getBookDtoList();
							spScienceCe
									.setAdapter(
											new BookAdapter(mContext,
													R.layout.simple_spinner_item,
													R.layout.drop_spinner_item_layout,
													bookList));
							
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
						});
					spScienceCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							scienceBookId = parent.getItemIdAtPosition(position) + "";
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
						});
					
					
				}
				
				
				
				
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every response code, and even after an exception above, so the progress
		// dialog is always dismissed and btnnext shown.
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			btnnext.setVisibility(android.view.View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
/**
 * Returns one Banben per distinct jiaocai_type of the course, in ascending order. Each holds that
 * type's books sorted by ordertype, with the edition name taken from its first book. On any
 * exception it returns the editions built so far.
 */
public List<Banben> queryBanbenList(String course) {
	// The database is closed at the end of each call, so every call opens it again through the
	// helper.
	SQLiteDatabase database = bookHelper.getWritableDatabase();
	List<Banben> banben_list = new ArrayList<Banben>();
	try {
		// LIKE with % on both sides matches any course value that contains the given code.
		Cursor cursor = database
				.rawQuery(
						"SELECT distinct jiaocai_type FROM book WHERE  course like '%"
								+ course + "%' order by jiaocai_type asc",
						null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int jiaocai_type = cursor.getInt(cursor
					.getColumnIndex("jiaocai_type"));
			Banben mBanben = new Banben();
			List<BookDto> bookDtoList= new ArrayList<BookDto>();
			
			
			// Second query per edition: only that type's books, ordered by ordertype.
			Cursor cursor1 = database
					.rawQuery(
							"SELECT bookid,book_name,jiaocai_name FROM book WHERE course like '%"
									+ course + "%' and jiaocai_type="
									+ jiaocai_type +" order by ordertype asc", null);
			cursor1.moveToFirst();
			while (!cursor1.isAfterLast()) {
				BookDto mBookDto = new BookDto();
				int bookId = cursor1.getInt(cursor1.getColumnIndex("bookid"));
				mBookDto.setBookID(bookId + "");
				mBookDto.setBookName(cursor1.getString(cursor1
						.getColumnIndex("book_name")));
				mBookDto.setJiaocai_type(jiaocai_type+"");
				mBookDto.setCourseID(course);
				mBookDto.setJiaocai_name(cursor1.getString(cursor1
						.getColumnIndex("jiaocai_name")));
				bookDtoList.add(mBookDto);
				cursor1.moveToNext();
			}
			
			
			// The edition id is the numeric jiaocai_type as text, e.g. type 2 gives "2".
			mBanben.setId(jiaocai_type+"");
			// Throws if the type has no books; the catch then returns the list without this
			// edition.
			mBanben.setName(bookDtoList.get(0).getBookName());
			mBanben.setBookDtoList(bookDtoList);
			
			// Advancing before the add doesn't change the result, since the add uses mBanben, not
			// the cursor.
			cursor.moveToNext();
			
			banben_list.add(mBanben);
			if (!cursor1.isClosed()) {
				cursor1.close();
			}
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		if (database.isOpen()) {
			database.close();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return  banben_list;
}


	/**
	 * ================================================================= 返回键
	 * ================================================================
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, including back, so with the back button hidden this
		// screen can only be left through the flows in refresh.
		return true;
	}

}
