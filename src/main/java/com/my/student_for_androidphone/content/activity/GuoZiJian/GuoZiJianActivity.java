/*
 * Lets a student choose a subject and browse its videos: "07" goes straight to a flat video list
 * (key 328), and every other subject shows a chooser between topic videos (key 341, an expandable
 * list) and textbook videos (key 54, a grid of books). A subject can only be chosen if its code is
 * in Const.BUYED; the choice is saved under "subject" in the "guozijian_choose" preferences and
 * copied into Const.GUOZIJIAN_SUBJECT. getData requests come back through refresh, keyed by
 * request code. Before a video plays, canPlayVideo may use up a trial count, and then
 * GuoZiJianVideoActivity is started and the start is reported. A stay timer starts in initViews
 * and is reported when the page is left through either back path.
 */
package com.my.student_for_androidphone.content.activity.GuoZiJian;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.SpecialSubjectAdapter;
import com.my.student_for_androidphone.content.adapter.VideoAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.dto.GuozijianVideo;
import com.my.student_for_androidphone.content.dto.SpecialSubjectDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.view.BookLayout;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国子监课程选择页面
 */
public class GuoZiJianActivity extends BaseActivity implements View.OnClickListener,
		SpecialSubjectAdapter.OnItemSelectedListener {
	private RadioButton btnMath, btnPhysical, btnChemistry, btnBiology,
			btnEnglish, btnChinese, btnScience;
	private GridLayout bookGrid;
	private RelativeLayout bookLayout, videoListLayout, videoChooseLayout;
	private ListView videoList;
	private List<GuozijianVideo> videos = new ArrayList<GuozijianVideo>();
	private String subject;
	private SharedPreferences prefs;
	/**
	 * Created from prefs in initViews; every write through it here is followed by commit().
	 */
	public static SharedPreferences.Editor editor;
	private TextView specialTypeText;
	private ExpandableListView expandableList;
	/**
	 * Filled by the 341 response and indexed by group and child position in onItemSelected, so it
	 * must hold the latest topic list.
	 */
	static List<SpecialSubjectDto> specialSubjects;
	private SpecialSubjectAdapter specialAdapter;
	/**
	 * Keeps its last value between calls: canPlayVideo sets it only for status "1", "3", or "2"
	 * with no trials left, so any other case returns the previous result, which starts as true.
	 */
	boolean canWatch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_guo_zi_jian);
		SendXingWei(Const.XINGWEI_IN_GUOZIJIAN, "", null);
		initViews();
		// 恢复之前选中的国子监科目，默认选中第一科
		restoreSubject();

	}

	private void initViews() {
		setMimgTitle(R.drawable.title_guozijian);
		setHelpHtml("https://api.tutor.example/app_dev01/v2/link/help_guozijian.html");
		/*----------------- 停留时间 --------------------*/
		StartTime();
		Log.i("======", "进入国子监开始计时");
		/*----------------- 停留时间 --------------------*/
		
		btnMath = (RadioButton) findViewById(R.id.btnMath);
		btnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		btnBiology = (RadioButton) findViewById(R.id.btnBiology);
		btnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		btnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		btnChinese = (RadioButton) findViewById(R.id.btnChinese);
		btnScience = (RadioButton) findViewById(R.id.btnScience);

		bookLayout = (RelativeLayout) findViewById(R.id.rlBook);
		videoListLayout = (RelativeLayout) findViewById(R.id.rlVideoList);
		videoList = (ListView) findViewById(R.id.videoList);
		videoChooseLayout = (RelativeLayout) findViewById(R.id.rl_video_choose);

		prefs = getSharedPreferences("guozijian_choose", MODE_PRIVATE);
		editor = prefs.edit();

		specialTypeText = (TextView) findViewById(R.id.tv_special_type);

		expandableList = (ExpandableListView) findViewById(R.id.expandableListView);

		bookGrid = (GridLayout) findViewById(R.id.glbook);

		// Replaces the title back button's click handling so that leaving this way also reports
		// the stay time before finishing.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				/*----------------- 停留时间 --------------------*/
				Log.i("======", "国子监计时结束");
				if (NetUtil.isNetworking(mContext)) {
					onSend(Const.XINGWEI_GUOZIJIAN_TIME);
				}
				/*----------------- 停留时间 --------------------*/
				finish();
			}
		});

	}

	/**
	 * Sets up the page by school stage, then with an empty BUYED only shows the buy dialog;
	 * otherwise it restores the saved subject or derives one from the bought list, checks its
	 * button and shows that subject's layout.
	 */
	private void restoreSubject() {
		// 先判断是否是初中生
		if (xueduan.equals("2")) {
			btnBiology.setVisibility(View.GONE);
			specialTypeText
					.setBackgroundResource(R.drawable.zhongkao_special_video);
		} else {
			btnScience.setVisibility(View.GONE);
			specialTypeText
					.setBackgroundResource(R.drawable.gaokao_special_video);
		}
		// 如果有必要的话，用户第一次购买哪一科就跳入哪一科目
		if (Const.BUYED.size() == 0) {
			showBuyDialog();
		} else {
			subject = prefs.getString("subject", "");
			if (subject.equals("")) {
				// 在此引入购买课程集合，利用其第一个元素做判断
				String firstBought = Const.BUYED.size() == 0 ? "02" : Const.BUYED.get(0);
				// A first bought "07" gives way to the second bought subject when there is one;
				// for example, BUYED ["07","03"] checks Physics and sets "03", while ["07"] alone
				// picks Chinese.
				if (firstBought.equals("07") && Const.BUYED.size() > 1) {
					firstBought = Const.BUYED.get(1);
				}
				if (firstBought.equals("07")) {
					btnChinese.setChecked(true);
					subject = "07";
				}

				// The "07" test above stands apart from this chain because "07" matches none of
				// these branches, so the two never both apply.
				if (firstBought.equals("02")) {
					btnMath.setChecked(true);
					subject = "02";
				} else if (firstBought.equals("03")) {
					btnPhysical.setChecked(true);
					subject = "03";
				} else if (firstBought.equals("04")) {
					btnChemistry.setChecked(true);
					subject = "04";
				} else if (firstBought.equals("05")) {
					btnBiology.setChecked(true);
					subject = "05";
				} else if (firstBought.equals("01")) {
					btnEnglish.setChecked(true);
					subject = "01";
				} else if (firstBought.equals("06")) {
					btnScience.setChecked(true);
					subject = "06";
				}
				// Stores the derived subject globally and in preferences so the next visit takes
				// the saved-subject branch.
				Const.GUOZIJIAN_SUBJECT = subject;
				editor.putString("subject", subject);
				editor.commit();
			} else {
				// 再次进入显示这
				if (subject.equals("07")) {
					btnChinese.setChecked(true);
				}
				if (subject.equals("02")) {
					btnMath.setChecked(true);
				} else if (subject.equals("03")) {
					btnPhysical.setChecked(true);
				} else if (subject.equals("04")) {
					btnChemistry.setChecked(true);
				} else if (subject.equals("05")) {
					btnBiology.setChecked(true);
				} else if (subject.equals("01")) {
					btnEnglish.setChecked(true);
				} else if (subject.equals("06")) {
					btnScience.setChecked(true);
				}
				Const.GUOZIJIAN_SUBJECT = subject;
			}

			// Chinese opens its video list at once and hides the chooser, the book grid and the
			// topic list; other subjects wait for the chooser.
			if (subject.equals("07")) {
				videoListLayout.setVisibility(View.VISIBLE);
				bookLayout.setVisibility(View.GONE);
				videoChooseLayout.setVisibility(View.GONE);
				expandableList.setVisibility(View.GONE);
				loadVideoList();
			} else {
				videoChooseLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	// 科目选择
	public void onSubjectClick(View view) {
		if (Const.BUYED.size() == 0) {
			showBuyDialog();
		} else {

			// Every subject gets "09" except English, which overrides it with "08" below.
			Const.whichCome_en = "09";
			switch (view.getId()) {
			case R.id.btnBiology:
				selectSubject("05");
				break;
			case R.id.btnChemistry:
				selectSubject("04");
				break;
			case R.id.btnChinese:
				selectSubject("07");
				// The book id is set even when selectSubject rejects the subject.
				Const.GUOZIJIAN_BOOKID = Const.YuWenBook.getBookID();
				break;
			case R.id.btnEnglish:
				selectSubject("01");
				Const.whichCome_en = "08";
				Const.GUOZIJIAN_BOOKID = Const.Englishbook.getBookID();
				break;
			case R.id.btnMath:
				selectSubject("02");
				break;
			case R.id.btnPhysical:
				selectSubject("03");
				break;
			case R.id.btnScience:
				selectSubject("06");
				break;
			}
			// When the tapped subject is not bought, subject keeps its previous value, so that
			// subject is saved again and its layout shown again.
			editor.putString("subject", subject);
			editor.commit();
			if (subject.equals("07")) {
				videoListLayout.setVisibility(View.VISIBLE);
				bookLayout.setVisibility(View.GONE);
				videoChooseLayout.setVisibility(View.GONE);
				expandableList.setVisibility(View.GONE);
				loadVideoList();
			} else {

				if (xueduan.equals("2")) {
					specialTypeText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.zhongkao_special_video));
				} else {
					specialTypeText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.gaokao_special_video));
				}

				videoChooseLayout.setVisibility(View.VISIBLE);
				videoListLayout.setVisibility(View.GONE);
				bookLayout.setVisibility(View.GONE);
				expandableList.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The topic list becomes visible only when the 341 response arrives; Const.TYPE marks the
		// kind of video (2 here, 1 for textbook videos).
		case R.id.btn_special_video:// 专题视频
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", subject);
			Const.TYPE = 2;
			getData(map, 341);
			videoChooseLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_sync_video:// 同步视频
			// Clears the old books at once, and the 54 response fills the grid again.
			bookGrid.removeAllViews();
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("userID", userID);
			paramMap.put("courseID", subject);
			getData(paramMap, 54);
			bookLayout.setVisibility(View.VISIBLE);
			Const.TYPE = 1;
			videoChooseLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 加载数据完成
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {

		int key = (Integer) param[0];
		Object result = param[1];
		switch (key) {
		case 328:
			// The click handler below reads videos when the click happens, so it always uses the
			// latest list.
			videos = (List<GuozijianVideo>) result;
			VideoAdapter guoZiJianCourseAdapter = new VideoAdapter(mContext,
					videos);
			videoList.setAdapter(guoZiJianCourseAdapter);
			videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 if(canPlayVideo()){
					Intent intent = new Intent(GuoZiJianActivity.this,
							GuoZiJianVideoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.putExtra("cc_id", videos.get(position).getCc_id());
					intent.putExtra("name", videos.get(position).getName());
					intent.putExtra("video_type", "");
					intent.putExtra("courseID", subject);
					intent.putExtra("buttonToGone", true);
					startActivity(intent);
					reportVideoStart(videos.get(position).getCc_id());
					 }

				}
			});

			// 国子监视频行为
			SendXingWei(Const.XINGWEI_COMM_GETMINGSHIBOOKS, "", null);

			break;

		case 341:// 专题视频
			Log.i("======", "国子监高考专题视频");
			expandableList.setVisibility(View.VISIBLE);
			specialSubjects = (List<SpecialSubjectDto>) result;
			specialAdapter = new SpecialSubjectAdapter(
					GuoZiJianActivity.this, specialSubjects,
					GuoZiJianActivity.this);
			expandableList.setAdapter(specialAdapter);

			// Keeps at most one group open by collapsing every other group whenever one expands.
			expandableList
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							int count = expandableList.getExpandableListAdapter()
									.getGroupCount();
							for (int i = 0; i < count; i++) {
								if (groupPosition != i)
									expandableList.collapseGroup(i);
							}
						}
					});
			break;
		case 250:
			Log.i("======", "国子监行为");
			break;
		case 54:// 同步视频
			// Reads the list from param[1], the same object as result.
			List<BookDto> books = (List<BookDto>) param[1];
			bookLayout.setVisibility(View.VISIBLE);

			bookGrid.removeAllViews();
			int len = bookGrid.getWidth();
			// Decodes the book drawable only to read its width; adding 30 leaves room for the
			// cell's 10-pixel margins.
			int cellWidth = BitmapFactory.decodeResource(getResources(),
					R.drawable.ce).getWidth() + 30;

			// Integer division drops the remainder; for example, a 720-pixel grid with a 150-pixel
			// drawable gives 180-pixel cells and 4 columns.
			int columnCount = len / cellWidth;
			Log.i("column", len + "\t" + cellWidth);
			bookGrid.setColumnCount(columnCount);

			if (books.size() >= 1) {
				for (int i = 0; i < books.size(); i++) {
					BookLayout layout = new BookLayout(mContext, books.get(i));

					GridLayout.LayoutParams params = new GridLayout.LayoutParams();
					params.setMargins(10, 10, 10, 10);
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Gets the book back from the tapped BookLayout and sets the global
							// book id and subject before the book page opens.
							BookDto book = ((BookLayout) v).getBookDto();
							Intent intent = new Intent(GuoZiJianActivity.this,
									GuoZiJianSecondActivity.class);
							intent.putExtra("bookID", book.getBookID());
							Const.GUOZIJIAN_BOOKID = book.getBookID();
							intent.putExtra("bookName", book.getBookName());
							intent.putExtra("booktype", book.getJiaocai_type());
							intent.putExtra("courseID", book.getCourseID());
							Const.GUOZIJIAN_SUBJECT = book.getCourseID();
							startActivity(intent);

						}
					});

					bookGrid.addView(layout, params);
				}
			}

			// 国子监视频行为
			SendXingWei(Const.XINGWEI_COMM_GETMINGSHIBOOKS, "", null);

			break;
		default:
			break;
		}

		// The progress dialog is dismissed after every response key, including unknown ones.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}

	/**
	 * verificationUseful(0) decides the outcome: "1" and "3" allow playback, and "2" is a trial in
	 * which each play lowers the stored count, for example 3 left saves 2 and plays, while 0 shows
	 * the purchase alert and blocks playback.
	 */
	public boolean canPlayVideo() {
		 String  status=verificationUseful(0);
		 if(status.equals("1")){//不限制播放
			 canWatch=true;
	       }else if(status.equals("2")){//国子监 使用有体验的则先检测次数
	    	        int   laveCount= getUserLaveCount(0);
	    	        if(laveCount>0){
	    	              laveCount--;
	    	              //再次存入到本地
	    	              saveUserLaveCount(0, laveCount);
	    	              Log.i("XingWei", "国子监语文视频");
	    	        }else{
	    	        	alertDialog("体验次数已用光，请及时购买正式版本", true);
	    	              canWatch=false;
	    	        }
	    	        
	          }else if(status.equals("3")){
	         	 canWatch=true;
	            }
		 return  canWatch;
	    
	}

	// 已购买该科目时才切换，否则提示购买
	public void selectSubject(String subjectNum) {
		// checkBUYED runs before the lookup; the match is an exact string comparison against each
		// bought code.
		checkBUYED();
		boolean hasIt = false;
		for (int i = 0; i < Const.BUYED.size(); i++) {
			if (subjectNum.equals(Const.BUYED.get(i))) {
				hasIt = true;
				break;
			}
		}

		if (hasIt) {
			subject = subjectNum;
		} else {
			// On a miss subject is left unchanged, so callers go on with the previous subject.
			showBuyDialog();
		}
	}

	// 选择第一次购买的科目
	public void selectBoughtSubject() {
		// Callers call this only when BUYED is not empty; it checks the first bought subject's
		// button, sets subject and HUIYIGUAN_BOOKID from the matching Const book, and does not
		// save the choice or change layouts.
		if (Const.BUYED.get(0).equals("02")) {
			btnMath.setChecked(true);
			subject = "02";
			Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(0).equals("07")) {
			btnChinese.setChecked(true);
			subject = "07";
			Const.HUIYIGUAN_BOOKID = Const.YuWenBook.getBookID();
		} else if (Const.BUYED.get(0).equals("03")) {
			btnPhysical.setChecked(true);
			subject = "03";
			Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
		} else if (Const.BUYED.get(0).equals("04")) {
			btnChemistry.setChecked(true);
			subject = "04";
			Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
		} else if (Const.BUYED.get(0).equals("05")) {
			btnBiology.setChecked(true);
			subject = "05";
			Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
		} else if (Const.BUYED.get(0).equals("01")) {
			btnEnglish.setChecked(true);
			subject = "01";
			Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
		} else if (Const.BUYED.get(0).equals("06")) {
			btnScience.setChecked(true);
			subject = "06";
			Const.HUIYIGUAN_BOOKID = Const.ScienceBook.getBookID();
		}
	}

	public void showBuyDialog() {
		// With shopFlag "0" the shop dialog opens and the first bought subject is chosen at once;
		// otherwise a confirm-only dialog that cannot be cancelled appears, and the first bought
		// subject is chosen only on confirm.
		if ("0".equals(mSharedPreferences.getString("shopFlag", ""))) {
			shopDialog(this);//弹出选择购买框
			 if (Const.BUYED.size() != 0)
			selectBoughtSubject();

		} else {
			final MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle(super.getResources().getString(R.string.notice));
			dialog.setMessage(super.getResources().getString(R.string.areyousurebuy));
			dialog.setMessageTextSize(18f);
			dialog.setCancelable(false);
			dialog.setConfirmButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if (Const.BUYED.size() != 0)
								selectBoughtSubject();
						}
					});

			dialog.hideCancelButton();
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		/*----------------- 停留时间 --------------------*/
		if (NetUtil.isNetworking(mContext)) {
			// The stay time is sent only when the network is available, so offline exits do not
			// report it.
			onSend(Const.XINGWEI_GUOZIJIAN_TIME);
		}

		/*----------------- 停留时间 --------------------*/
		finish();
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int mbtnBackWidth = getMbtnBack().getWidth();
		int mbtnBackHeight = getMbtnBack().getHeight();
		super.onWindowFocusChanged(hasFocus);
	}

	// 国子监加载视频列表
	public void loadVideoList() {
		// Asks for book id "99" at the user's school stage through getData_new; the answer comes
		// back to refresh under key 328.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("jiaocai_id", "99");
		map.put("xueduan", xueduan);
		getData_new(map, 328);
	}

	@Override
	public void onItemSelected(int groupPos, int ChildPosl) {
		// groupPos and ChildPosl index into specialSubjects from the latest 341 response.
		if(canPlayVideo()){
		Intent intent = new Intent(GuoZiJianActivity.this,
				GuoZiJianVideoActivity.class);
		intent.putExtra("cc_id", specialSubjects.get(groupPos).getSubjectVideo()
				.get(ChildPosl).getCcid());
		intent.putExtra("name", specialSubjects.get(groupPos).getSubjectVideo()
				.get(ChildPosl).getName());
		intent.putExtra("video_type", "");
		intent.putExtra("courseID", subject);
		intent.putExtra("buttonToGone", true);
		startActivity(intent);
		reportVideoStart(specialSubjects.get(groupPos).getSubjectVideo()
				.get(ChildPosl).getCcid());
		}
	}
	/**
	 * Reports the video id with whatever Const.GUOZIJIAN_BOOKID holds at that moment; if building
	 * the JSON fails, the trace is printed and nothing is sent.
	 */
	private void reportVideoStart(String vid) {
		JSONObject j = new JSONObject();
		try {
			j.put("bookID", Const.GUOZIJIAN_BOOKID);
			j.put("vid", vid);
			SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO, "", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
