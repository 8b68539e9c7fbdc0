/*
 * Runs a practice session of mixed question types, one question at a time. loadData requests the
 * question list under request code 94. refresh receives it, and showQuestion builds the current
 * question's view in the middle container, chosen by question_type. Layout click handlers find
 * that view by its tag, append its answer to answerList and its score code to currentScores, then
 * advance currentIndex. After the last question, confirmSubmit or submitResults sends three
 * requests (222, 223, 224), and refresh opens the report only after all three replies arrive.
 * Self-graded questions go through rating dialogs, which set the static score and the rated flag
 * that the submit path checks first.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.YuWenPingFenActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank_YuWen;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.XieZuoSubmit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 理科练功房界面  */
public class ChallengeLKActivity extends BaseActivity implements OnClickListener {
	/**
	 * Read once in initViews from the display metrics; the rating dialogs size themselves from
	 * these values.
	 */
	private int screenWidth, screenHeight;
	private String difficulty;
	/**
	 * totalCount comes from the loaded list's size. currentIndex is 1-based and reaches totalCount
	 * + 1 once the last answer has been recorded.
	 */
	private int totalCount = 0;
	private int currentIndex = 0;
	/**
	 * showQuestion resets this to 3. onScoreClick stores rating + 3, landing in the 3 to 13 range
	 * used in scoreResults, while onCScoreClick stores a percentage share instead.
	 */
	public static int score;    //自我评分的分数
	private String category;   //填空题的分类
	/**
	 * refresh dismisses the progress dialog only while this is true, so it stays up during retries
	 * and until every submit reply is in.
	 */
	private boolean loadDone = false;
	/**
	 * Parsed from the current question in showQuestion; it picks both the view that is built and
	 * the branch taken in onSubmitClick.
	 */
	private int questionType = 0;
	/**
	 * Set when the first question is shown; submitResults formats it with endTime and takes the
	 * difference as the answering time.
	 */
	public static long startTime;
	private long endTime;
	private Button nextButton;  //下一题按钮
	public final int answerMode = 1;

	private List<KnowledgeDto> knowledgeList;
	private List<EnglishAnswer> answerList;
	private EnglishAnswer currentAnswer;
	private EnglishAnswer multAnswer;
	/**
	 * confirmSubmit, onSingleClick and onBlankSubmitClick add the currentScores list here at
	 * submit time. calculateScore reads it back.
	 */
	private ArrayList<ArrayList<String>> scoreResults; //用于记录每一道题的分数 1 正确 2 错误 3~13 主观分
	private ArrayList<String> currentScores; //记录当前题目的分数
	/**
	 * Serialized into the report activity's intent. submitResults fills its score, analysis and
	 * student-answer lists.
	 */
	private En_Intent resultIntent;
	private RelativeLayout container = null;
	private String resultAnswer = "";
	private boolean submitEnabled = true;
	/**
	 * Copy of the last load request's parameters and code, so refresh can resend the same request
	 * when the reply list is empty; retryCount limits those resends.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	private int requestCode = 0;
	private int retryCount = 0;
	/**
	 * Set from the tapped blank's tag in onInputAnswerClick and read back in onActivityResult to
	 * store that blank's answer.
	 */
	private int blankIndex;
	private String typedAnswer;
	private EditText answerInput;

	private String chapterId;
	private String sectionId;
	/**
	 * Comma-joined exercise ids built in submitResults; postAnswers and onDestroy reset it to
	 * empty.
	 */
	private String exerciseIds = "";
	private ArrayList<String> studentAnswers;
	/**
	 * Counts replies to the three submit requests; the report screen opens when it reaches 3.
	 */
	private int finishCount = 0;

	private RadioButton selectedRadio;
	private Button confirmButton;
	private Button pingfenButton;
	private Dialog ratingDialog;
	private RadioGroup ratingGroup;
	/**
	 * checkedRadioId remembers the chosen rating button so a reopened rating dialog can show it
	 * checked and locked; rated gates submission of self-graded questions.
	 */
	private int checkedRadioId;
	private Boolean rated = false;
	private Button closeButton;
	private double gradeValue;
	/**
	 * Set once the last written question has been submitted, so a repeated submit replaces that
	 * entry instead of adding a second one.
	 */
	private boolean lastQuestionAdded = false;

	/**
	 * initViews must run before loadData, because the reply path into showQuestion needs container
	 * and the screen size.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initViews();
		loadData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_liangongfang);
		setHelpHtml("https://help.school.example/dev01/v2/link/help_liangongfang.html");
		//拿到选择的难易度
		difficulty = Const.LIANGONGFANG_DF;
		Log.i("==========", "接收到的难易度：" + difficulty);
		container = (RelativeLayout) this.findViewById(R.id.rlMiddle);
		getMbtnBack().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showExitDialog(1);
			}
		});
		// Screen size in pixels, later used to scale the rating dialogs.
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Created once per activity; every handler appends to this same list for the whole
		// session.
		currentScores = new ArrayList<String>();
	}
	/**  加载数据  */
	private  void  loadData(){
		// Created only if absent, so calling loadData again keeps the same result holder and score
		// list.
		if (resultIntent == null) {
			resultIntent = new En_Intent();
		}
		if (scoreResults == null) {
			scoreResults = new ArrayList<ArrayList<String>>();
		}
		chapterId = Const.LIANGONGFANG_CHARPTER_ID;
		sectionId = Const.LIANGONGFANG_SECTION_ID;
		loadDone = false;
		// The two requests differ: other subjects send the chosen difficulty and pass the chapter
		// as "ctype", while subject code "07" always sends difficulty_level "1" and passes the
		// chapter as "zhangID".
		if (!"07".equals(Const.LIANGONGFANG_SUBJECT)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userID", userID);
			params.put("courseID", Const.LIANGONGFANG_SUBJECT);
			params.put("difficulty_level", Const.LIANGONGFANG_DF);
			params.put("catalogID", sectionId);
			params.put("ctype", chapterId);
			params.put("qtype", "0");
			// Saved before sending so an empty reply can be re-requested unchanged; retryCount
			// restarts at 0 for each fresh load.
			copyMap(requestParams,params);
			requestCode = 94;
			retryCount = 0;
			getData(params, 94);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userID", userID);
			params.put("courseID", "07");
			params.put("difficulty_level", "1");
			params.put("catalogID", sectionId);
			params.put("zhangID", chapterId);
			params.put("qtype", "0");
			copyMap(requestParams,params);
			requestCode = 94;
			retryCount = 0;
			getData(params, 94);
		}
	}

	@Override
	public void onClick(View v) {
		// No view id is handled, so every click falls through to default.
		switch (v.getId()) {
			default:
				break;
		}
	}

	/**
	 * 自我评分
	 */
	public void onScoreClick(View view) {
		switch (view.getId()) {
			case R.id.ziwo_score_0:
				score = 0;
				break;
			case R.id.ziwo_score_1:
				score = 1;
				break;
			case R.id.ziwo_score_2:

				score = 2;
				break;
			case R.id.ziwo_score_3:

				score = 3;
				break;
			case R.id.ziwo_score_4:

				score = 4;
				break;
			case R.id.ziwo_score_5:

				score = 5;
				break;
			case R.id.ziwo_score_6:
				score = 6;
				break;
			case R.id.ziwo_score_7:

				score = 7;
				break;
			case R.id.ziwo_score_8:

				score = 8;
				break;
			case R.id.ziwo_score_9:

				score = 9;
				break;
			case R.id.ziwo_score_10:

				score = 10;
				break;
		}
		// A tag of "10" marks the top rating and sets is_right to "1"; any other tag sets "2".
		if ((view.getTag().toString()).equals("10")) {
			Const.is_right = "1";
		} else {
			Const.is_right = "2";
		}
		// Offset by 3 so self ratings never collide with the right/wrong codes 1 and 2. For
		// example, a tap on ziwo_score_7 stores 10, and calculateScore later turns 10 back into 7
		// tenths of a question's share.
		score+=3;
	}
	/**
	 * 自我评分
	 */
	public void onCScoreClick(View view) {
		// gradeValue is the chosen points as a fraction of full marks; pingfen_num is set from the
		// question's score in showSelfRatingDialog before these buttons appear.
		switch (view.getId()) {
			case R.id.ziwo_grade_0:
				gradeValue = 0;
				break;
			case R.id.ziwo_grade_1:
				gradeValue = 1.0/Const.pingfen_num;
				break;
			case R.id.ziwo_grade_2:
				gradeValue = 2.0/Const.pingfen_num;
				break;
			case R.id.ziwo_grade_3:
				gradeValue = 3.0/Const.pingfen_num;
				break;
			case R.id.ziwo_grade_4:
				gradeValue = 4.0/Const.pingfen_num;
				break;
			case R.id.ziwo_grade_5:
				gradeValue = 5.0/Const.pingfen_num;
				break;
			case R.id.ziwo_grade_6:
				gradeValue = 6.0/Const.pingfen_num;
				break;
			case R.id.ziwo_grade_7:
				gradeValue = 7.0/Const.pingfen_num;
				break;
			case R.id.ziwo_grade_8:
				gradeValue = 8.0/Const.pingfen_num;
				break;
		}
		// Choosing the button whose tag equals pingfen_num means full marks, so is_right becomes
		// "1".
		if ((view.getTag().toString()).equals(Const.pingfen_num+"")) {
			Const.is_right = "1";
		} else {
			Const.is_right = "2";
		}
		// Converts the fraction into this question's share of 100 points. With pingfen_num 4,
		// grade 3 and 5 questions: 0.75 * 100 / 5 = 15, truncated to int.
		score = (int) (gradeValue*100/knowledgeList.size());
		Log.i("score",":" + score + " isright" + Const.is_right);
	}
	/**
	 * 显示模式对话框
	 */
	public void showNoticeDialog(String message, final Dialog dialog, final Boolean ding) {
		// Callers pass a null dialog with ding false; the passed dialog is only dismissed when
		// ding is true, which closes both at once.
		MessageDialog dg = new MessageDialog(this);
		dg.setTitle(getResources().getString(R.string.notice));
		dg.setMessage(message);
		dg.setConfirmButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog2, int which) {
						dialog2.dismiss();
						if (ding){
							dialog.dismiss();
						}
					}
				});
		dg.hideCancelButton();
		dg.setMessageTextSize(18f);
		dg.setCancelable(false);
		dg.show();
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] the reply payload.
		final int what = (Integer) param[0];
		Object obj = param[1];
		Log.i("理科练功房obj", " " + obj);
		switch (what) {
			case 94:
				loadDone = true;
				try {
					if (knowledgeList == null) {
						knowledgeList = new ArrayList<KnowledgeDto>();
					}
					knowledgeList = (List<KnowledgeDto>) obj;
					// Static id lists are cleared and refilled so they line up one-to-one with the
					// new question list.
					Const.LIANGONGFANG_LIST_KNOWID.clear();
					Const.cuoti_id.clear();
					Const.knowledgeDtos = knowledgeList;
					if (knowledgeList.size() > 0){
						for (int i = 0; i < knowledgeList.size(); i++) {
							Const.LIANGONGFANG_LIST_KNOWID.add(knowledgeList.get(i).getKnowledge_id());
							Const.cuoti_id.add(knowledgeList.get(i).getExerciseId());
						}
						answerList = new ArrayList<EnglishAnswer>();
						totalCount = knowledgeList.size();
						// Questions are numbered from 1, since showQuestion reads
						// knowledgeList.get(i - 1).
						currentIndex = 1;
						startTime = System.currentTimeMillis();
						showQuestion(currentIndex);
					} else {
						// 没有数据时重新请求，最多 5 次
						retryCount++;
						// retryCount restarts at 0 in loadData, so five resends are made; the
						// sixth empty reply shows the no-data exit dialog.
						if (retryCount > 5) {
							showExitDialog(2);
						} else {
							loadDone = false;
							getData(requestParams, requestCode);
						}
					}

				} catch (Exception ex) {
					showExitDialog(2);
				}
				break;

			// Codes 222, 223 and 224 each answer one of the three requests sent at submit; only
			// the third reply, in any order, opens the report.
			case 222:
				++finishCount;
				// Keeps the progress dialog showing until finishCount reaches 3.
				loadDone = false;
				if (finishCount == 3) {
					loadDone = true;
					try {
						endTime = System.currentTimeMillis();
						Intent intent = new Intent(this, LianGongFangReportActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("en_result_intent_key", resultIntent);
						intent.putExtras(bd);
						startActivity(intent);
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 223:
				++finishCount;
				loadDone = false;
				if (finishCount == 3) {
					loadDone = true;
					try {
						endTime = System.currentTimeMillis();
						Intent intent = new Intent(this, LianGongFangReportActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("en_result_intent_key", resultIntent);
						intent.putExtras(bd);
						startActivity(intent);
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 224:
				++finishCount;
				loadDone = false;
				if (finishCount == 3) {
					loadDone = true;
					try {
						endTime = System.currentTimeMillis();
						Intent intent = new Intent(this, LianGongFangReportActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("en_result_intent_key", resultIntent);
						intent.putExtras(bd);
						startActivity(intent);
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
		}
		// Runs for every request code and dismisses the progress dialog only once loadDone is
		// true.
		try {
			if ((null != progressDialog) && progressDialog.isShowing() && loadDone) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示问题
	 *
	 * @param i 题目序号，从 1 开始
	 */
	public void showQuestion(final int i) {
		try {
			// Per-question reset: the rating is cleared and score returns to 3, the code for a
			// zero self rating.
			rated = false;
			score = 3;
			questionType = Integer.parseInt(knowledgeList
					.get(i - 1).getQuestion_type());
			// Static copy of the type; calculateScore later chooses its branch from it, so it
			// holds the type of the last question shown.
			Const.LIANGONGFANG_EN_TIMU_YUEDU = questionType+"";
			Log.i("current_question_type"," " + questionType);
			Const.subjectID = knowledgeList
					.get(i - 1).getCourse_id();
			category = knowledgeList.get(i - 1).getFenlei();
			// Only one question view lives in the container at a time, and handlers find it again
			// by the tag set below.
			container.removeAllViews();
			switch (questionType) {
				case 1:
					// 单选题
					MySingleParent mysingleParent = new MySingleParent(
							mContext, knowledgeList.get(i - 1), "1", "0", "");
					mysingleParent.setTag("mysingleparent");
					container.addView(mysingleParent);
					getMbtnCaogao(submitEnabled).setVisibility(View.VISIBLE);
					break;
				case 2:
				case 19:
				case 22:
					Const.CURRENT_QUESTION_TYPE = 2;
					MultFillSubmit2 multFragment = new MultFillSubmit2(
							mContext, knowledgeList.get(i - 1),"");
					multFragment.setTag("MultFillSubmit2");
					container.addView(multFragment);
					getMbtnCaogao(submitEnabled).setVisibility(View.VISIBLE);
					break;
				case 3:
					// 判断题
					Const.CURRENT_QUESTION_TYPE = 3;
					JudgeParent judgeParent = new JudgeParent(mContext,
							knowledgeList.get(i - 1));
					judgeParent.setTag("judgeparent");
					container.addView(judgeParent);
					getMbtnCaogao(submitEnabled).setVisibility(View.VISIBLE);
					break;
				case 4:
					Log.i("======","填空题的分类："+category);
					// For type 4, category "2" builds a self-graded written view and category "1"
					// a blank-filling view; any other category adds no view.
					if (category != null && category.equals("2")){
						Log.i("======","填空题2.1：");
						final KnowledgeDto knowledge=knowledgeList.get(i-1);
						final XieZuoSubmit xiezuosubmit1 = new XieZuoSubmit(mContext,
								knowledgeList.get(i - 1));
						xiezuosubmit1.setTag("XieZuoSubmit");
						container.removeAllViews();
						container.addView(xiezuosubmit1);
						String score=knowledge.getScore();
						pingfenButton= (Button)container.findViewById(R.id.btn_PingFen_Self);
						Log.i("XieZuo", ">>>>>" + Const.subjectID + "score " + score);
						//接收控件
						if(Const.subjectID.equals("07")) {
							nextButton = (Button)container.findViewById(R.id.btn_Next_Self);
							nextButton.setVisibility(View.GONE);
							pingfenButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showAnswerInputDialog(knowledge);
								}
							});
						}else{
							pingfenButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showStandardAnswerDialog(knowledge);
								}
							});
						}
						// On the last question the next button takes the submit drawable, so the
						// same button ends the session.
						if (currentIndex == totalCount) {
							if (nextButton == null) {
								nextButton= (Button)container.findViewById(R.id.btn_Next_Self);
							}
							nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
						}
					} else if (category!=null && category.equals("1")){
						MyBlankParent blankParent = new MyBlankParent(mContext,
								knowledgeList.get(i - 1), "4", "0", "");
						blankParent.setTag("myblankparent");
						// The next background is set first and replaced by the submit background
						// when this is the last question.
						blankParent.setbtnConfirmBlankBackground(R.drawable.btnnext);
						if (currentIndex == totalCount) {
							blankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
						}
						container.removeAllViews();
						container.addView(blankParent);
					}
					getMbtnCaogao(submitEnabled).setVisibility(View.VISIBLE);
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 12:
					// These types share the self-graded written view under a separate tag, and
					// their rating always uses the standard-answer dialog.
					final KnowledgeDto knowledge=knowledgeList.get(i-1);
					final XieZuoSubmit xiezuosubmit1 = new XieZuoSubmit(mContext,
							knowledgeList.get(i - 1));
					xiezuosubmit1.setTag("XieZuoSubmit5678");
					Log.i("chinese", "sss ");
					container.addView(xiezuosubmit1);
					Button btnpingfen= (Button)container.findViewById(R.id.btn_PingFen_Self);
					btnpingfen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showStandardAnswerDialog(knowledge);
						}
					});
					if (currentIndex == totalCount) {
						if (nextButton == null) {
							nextButton= (Button)container.findViewById(R.id.btn_Next_Self);
						}
						nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
					}
					getMbtnCaogao(submitEnabled).setVisibility(View.VISIBLE);
					break;
				case 13:
					// Sub-questions are kept statically so onInputAnswerClick and onActivityResult
					// can reach each blank by index.
					Const.tempEngSubList = knowledgeList.get(i - 1).getEnglishSubList();
					All_Blank_YuWen all_blank = new All_Blank_YuWen(mContext,
							knowledgeList.get(i - 1));
					all_blank.setTag("all_blank");
					// 接收控件
					container.addView(all_blank);
					Log.i("hahahah", "ChangeContent: " + all_blank);
					getMbtnCaogao(submitEnabled).setVisibility(View.VISIBLE);
					break;
				default:
					// An unhandled type ends the session through the no-data exit dialog.
					showExitDialog(2);
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onInputAnswerClick(View view) {
			// The tapped view's tag is the blank's index into Const.tempEngSubList.
			blankIndex = (Integer) view.getTag();
			Intent intent = new Intent();
			intent.setClass(this, InputAnswerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("html",Const.tempEngSubList.get(blankIndex).getHtml());
			bundle.putString("tempAnswer", Const.tempAnswerMap.get(blankIndex));
			intent.putExtras(bundle);
			// Request code 1 is passed, but onActivityResult switches on the result code that
			// InputAnswerActivity returns.
			startActivityForResult(intent,1);
	}

	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Only result code 1 carries an answer; other results leave the blank unchanged.
		switch (resultCode) {
			case 1:
				Bundle bundle = data.getExtras();
				resultAnswer = bundle.getString("answer");
				Const.tempAnswerMap.put(blankIndex, resultAnswer);
				Const.tempEngSubList
						.get(blankIndex).setUser_answer(resultAnswer);
				// An empty answer is still stored, but the blank's background is only changed when
				// something was typed.
				if (!"".equals(resultAnswer)) {
					All_Blank_YuWen allBlankYuWen = (All_Blank_YuWen) container
							.findViewWithTag("all_blank");
					allBlankYuWen.setBackGround(blankIndex);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 提交单选的点击事件
	 */
	public void onSingleClick(View v) {
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));
			} else {
				MySingleParent temp = (MySingleParent) container
						.findViewWithTag("mysingleparent");
				// A click that comes too fast resets the options instead of recording an answer.
				if (Utils.isFastClick()) {
					showToast("请不要过快点击!");
					temp.resetOptions();
				} else {
					currentAnswer = temp.handleAnswerClick(v);
					currentAnswer.setUserID(userID);
					answerList.add(currentAnswer);
					currentIndex++;
					currentScores.add(currentAnswer.getResult());
					// Single-choice answers submit at once after the last question, with no
					// confirm dialog, so currentScores is added to scoreResults here.
					if (currentIndex > totalCount) {
						scoreResults.add(currentScores);
						submitResults(answerList);
					} else {
						showQuestion(currentIndex);
					}
				}
			}
	}
	/**
	 * 提交填空的点击事件
	 */
	public   void onBlankSubmitClick(View v){
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));
			} else {
				MyBlankParent blank_temp = (MyBlankParent) container
						.findViewWithTag("myblankparent");
				currentAnswer = blank_temp.getEnglishAnswer();
				currentAnswer.setUserID(userID);
				answerList.add(currentAnswer);
				currentScores.add(currentAnswer.getResult());
				currentIndex++;
				// Like single choice, blank answers submit immediately after the last question.
				if (currentIndex <= totalCount) {
					showQuestion(currentIndex);
				} else {
					scoreResults.add(currentScores);
					submitResults(answerList);
				}
			}
	}

	/** 理科的点击事件 */
	public void onSubmitClick(View v) {
		Log.i("sssaaa","ssssss");
		// Refreshed on every submit so calculateScore sees the type of the question submitted
		// last.
		Const.LIANGONGFANG_EN_TIMU_YUEDU = questionType+"";
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			switch (questionType) {
					case 2:
					case 19:
					case 22:
					try {
						MultFillSubmit2 multFillSubmit2;
						multFillSubmit2 = (MultFillSubmit2) container.findViewWithTag("MultFillSubmit2");
						currentAnswer = multFillSubmit2.getEnglishAnswer();
						currentAnswer.setUserID(userID);
						// An answer that is not complete is recorded as wrong ("2").
						if(!currentAnswer.getComplete()){
							currentAnswer.setResult("2");
						}
						// Must run before the add, so a resubmit after a cancelled confirm
						// replaces the earlier entry instead of adding another.
						dropAnswerOfARepeatedLastSubmit();
						answerList.add(currentAnswer);
						currentScores.add(currentAnswer.getResult());
						submitEnabled = true;
						currentIndex++;
						if (currentIndex > totalCount) {
							confirmSubmit(answerList, 1);
						} else {
							showQuestion(currentIndex);
						}
							} catch (Exception e) {
								e.printStackTrace();
							}
						break;
					case 3:
						// 判断
					try {
						JudgeParent judgeparent = (JudgeParent) container
								.findViewWithTag("judgeparent");
						currentAnswer = judgeparent.getEnglishAnswer();
						// An empty judgement answer shows the not-answered notice and records
						// nothing.
						if ("".equals(currentAnswer.getAnswer())) {
							showExitDialog(3);
						} else {
							currentAnswer.setUserID(userID);
							answerList.add(currentAnswer);
							submitEnabled = true;
							currentIndex++;
							currentScores.add(currentAnswer.getResult());
							showQuestion(currentIndex);
							if (currentIndex > totalCount) {
								confirmSubmit(answerList, 1);
							} else {
								showQuestion(currentIndex);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
						break;
					case 4:
						Log.i("=====", "fenlei:" + category);
						final XieZuoSubmit xiezuoSubmit = (XieZuoSubmit) container
								.findViewWithTag("XieZuoSubmit");
						currentAnswer = xiezuoSubmit.getEnglishAnswer();
						// A self-graded question cannot advance until a rating has been confirmed
						// in one of the rating dialogs.
						if (!rated) {
							showNoticeDialog(getResources().getString(R.string.no_pingjia), null, false);
						} else {
							currentAnswer.setUserID(userID);
							dropAnswerOfARepeatedLastSubmit();
							answerList.add(currentAnswer);
							submitEnabled = true;
							currentIndex++;
							// Subject "07" points below 3 get a leading zero so they are not read as the
							// right/wrong codes 1 and 2.
							currentScores.add((Const.subjectID.equals("07") && score < 3 ? "0" : "") + score);
							if (currentIndex <= totalCount){
								showQuestion(currentIndex);
							}else{
								confirmSubmit(answerList, 2);
							}
						}
						break;
					case 5:
				    case 6:
					case 7:
					case 8:
					case 12:
					try {
						XieZuoSubmit xiezuo4 = (XieZuoSubmit) container
								.findViewWithTag("XieZuoSubmit5678");
						submitEnabled = true;
						currentAnswer = xiezuo4.getEnglishAnswer();
						if (!rated) {
							showNoticeDialog(getResources().getString(R.string.no_pingjia), null, false);
						} else {
							// Replaces the entry from an earlier submit of the last question,
							// because this branch does not advance currentIndex past totalCount.
							if (lastQuestionAdded) {
								answerList.remove(answerList.size() - 1);
								currentScores.remove(currentScores.size() - 1);
							}
							currentAnswer.setUserID(userID);
							answerList.add(currentAnswer);
							currentScores.add(score + "");
							// Unlike the other types, the last question keeps currentIndex at
							// totalCount here and relies on lastQuestionAdded to detect a
							// resubmit.
							if (currentIndex+1 > totalCount) {
								if (nextButton == null) {
									nextButton= (Button)container.findViewById(R.id.btn_Next_Self);
								}
								nextButton.setBackgroundResource(R.drawable.btnsubmit_answer);
								lastQuestionAdded = true;
								confirmSubmit(answerList, 2);
							} else {
								currentIndex++;
								// rated is cleared before showing the next question so the next
								// one also needs its own rating.
								rated = false;
								showQuestion(currentIndex);
							}
						}
					} catch (Exception e){
						e.printStackTrace();
					}
						break;
					// Type 13 records no answer here; after the last question the session moves on
					// to YuWenPingFenActivity.
					case 13:
						All_Blank_YuWen all_blank = (All_Blank_YuWen) container
								.findViewWithTag("all_blank");
						submitEnabled = true;
						currentIndex++;
						if (currentIndex > totalCount) {
							startActivity(new Intent(this,
									YuWenPingFenActivity.class));
							finish();
						} else {
							showQuestion(currentIndex);
						}
						break;
					default:
						break;
			}
		}
	}
	/**
	 * 填空的多选的提交
	 */
	public void onMultSubmitClick(View view){
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));
			} else {
				MultFillSubmit2 temp = null;
				try {
					temp = (MultFillSubmit2) container
							.findViewWithTag("MultFillSubmit2");
					// A null result from the view's own submit counts the question as wrong.
					multAnswer = new EnglishAnswer();
					multAnswer = temp.onMultSubmitClick();
					currentAnswer = temp.getEnglishAnswer();
					if(multAnswer == null ){
						currentAnswer.setResult("2");
					}
					currentAnswer.setUserID(userID);
					dropAnswerOfARepeatedLastSubmit();
					answerList.add(currentAnswer);
					currentScores.add(currentAnswer.getResult());
					currentIndex++;
					if (currentIndex > totalCount) {
						confirmSubmit(answerList,1);
					} else {
						showQuestion(currentIndex);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

	}
	public void onJudgeSubmitClick(View v) {
		try {
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));
			} else {
				JudgeParent judgeparent = (JudgeParent)container.findViewWithTag("judgeparent");
				currentAnswer = judgeparent.getEnglishAnswer();
				// An empty judgement shows the not-answered notice and records nothing.
				if("".equals(currentAnswer.getAnswer())){
					showExitDialog(3);
				}else{
					currentAnswer.setUserID(userID);
					dropAnswerOfARepeatedLastSubmit();
					answerList.add(currentAnswer);
					currentIndex++;
					currentScores.add(currentAnswer.getResult());
					if(currentIndex > totalCount){
						confirmSubmit(answerList,1);
					}else{
						showQuestion(currentIndex);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void confirmSubmit(final List<EnglishAnswer> answers,final int order) {
		MessageDialog md = new MessageDialog(this);
		md.setTitle(getResources().getString(R.string.notice));
		try {
			md.setMessage(getResources().getString(R.string.score_commit));
			md.setConfirmButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// scoreResults gets currentScores only on confirm. Cancelling leaves
							// answerList and currentScores ready for a resubmit, which the drop
							// method trims first.
							scoreResults.add(currentScores);
							submitResults(answers);
						}
					});
			md.setCancelButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		md.setMessageTextSize(18f);
		md.setCancelable(false);
		md.show();
	}

	/**
	 * 所有题在提交成绩到服务器
	 *
	 * @param answers
	 */

	public void submitResults(final List<EnglishAnswer> answers) {
		try {
			// Joins ids with a trailing comma and then trims it: ids "a" and "b" become "a,b". An
			// empty list makes substring throw, and the catch below stops all sending.
			for (int i = 0; i < answers.size(); i++) {
				String s = answers.get(i).getExerciseId();
				exerciseIds += s + ",";
			}
			exerciseIds = exerciseIds
					.substring(0, exerciseIds.length() - 1);
			// Computed from scoreResults and the static type; the result is sent as "qinfo".
			int score = calculateScore();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userID", userID);
			// Book, chapter, section and course are taken from the first answer only.
			params.put("bookID",
					answers.get(0).getBookid());
			params.put("difficult_level", Const.LIANGONGFANG_DF);
			params.put("zhangID",
					answers.get(0).getZhangid());
			params.put("jieId",
					answers.get(0).getJieid());
			params.put("courseID", answers.get(0)
					.getCourse_id());
			params.put("qinfo", score + "");
			params.put("kid", exerciseIds);
			getData(params, 222);

			endTime = System.currentTimeMillis();

        /* 时间的显示 */
			String start_time = "";
			String end_time = "";
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			start_time = formatter.format(new Date(startTime));
			end_time = formatter.format(new Date(endTime));
			Log.d("ChallengeENActivity", "练功房答题开始时间：" + start_time);
			Log.d("ChallengeENActivity", "练功房答题结束时间：" + end_time);

			// Counts answers whose result equals Const.RESULT_RIGHT for the "total_right" field.
			int i = 0;
			for (int j = 0; j < answers.size(); j++) {
				if (Const.RESULT_RIGHT.equals(answers.get(j).getResult())) {
					++i;
				}
			}
			Log.i("理科练功房", "total_right =  " + i);
			// Whole seconds by integer division: 95,400 ms becomes "95".
			String total_time = String.valueOf((endTime-startTime) / 1000);  //总答题时长

			HashMap params1 = new HashMap();
			params1.put("total", totalCount);
			params1.put("userID", userID);
			params1.put("start_time", start_time);
			params1.put("end_time", end_time);
			params1.put("qid", exerciseIds);
			params1.put("total_right", i);
			params1.put("total_time", total_time);
			getData(params1, 223);

			// Third request, code 224; a JSONException from it is caught below and skips the
			// result-holder updates.
			postAnswers(start_time, end_time);

			/**
			 * 设置传递参数信息
			 */
			if (resultIntent.getScoreResultAL() != null) {
				resultIntent.getScoreResultAL().clear();
			}
			if (resultIntent.getQuestion_analysis_ResultAL() != null) {
				resultIntent.getQuestion_analysis_ResultAL().clear();
			}
			ArrayList<Map<String, String>> question_analysisAL = new ArrayList<Map<String, String>>();
			// One question/analysis pair per loaded question, in list order, for totalCount
			// entries.
			if (knowledgeList != null) {
				int size = totalCount;
				if (size > 0) {
					for (int k = 0; k < size; k++) {
						String question_html = knowledgeList.get(k).getHtml();
						String analysis_html = knowledgeList.get(k)
								.getAnalysis_html();
						Map<String, String> sigleQuestionAnalysis = new HashMap<String, String>();
						sigleQuestionAnalysis.put("question_html_key",
								question_html);
						sigleQuestionAnalysis.put("analysis_html_key",
								analysis_html);
						question_analysisAL.add(sigleQuestionAnalysis);
					}
				}
			}
			studentAnswers = new ArrayList<String>();
			for (int k = 0; k < answers.size(); k++) {
				studentAnswers.add(answers.get(k).getAnswer());
				resultIntent.setStudent_Answer(studentAnswers);
				Log.i("en_intent", "SendSingleMapToList: " +studentAnswers.size());
			}
			// The holder is filled after the requests are sent; the report activity reads it when
			// refresh sees the third reply.
			resultIntent.setScoreResultAL(scoreResults);
			resultIntent.setQuestion_analysis_ResultAL(question_analysisAL);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	private void postAnswers(String start_time, String end_time)
			throws JSONException {
		JSONArray arr = new JSONArray();
		// Reads the answerList field rather than the method's answers argument, one JSON object
		// per recorded answer.
		for (int i = 0; i < answerList.size(); i++) {
			JSONObject obj = new JSONObject();
			obj.put("jieid", Const.LIANGONGFANG_SECTION_ID);
			obj.put("answer", answerList.get(i)
					.getAnswer());
			obj.put("fenlei", answerList.get(i)
					.getFenlei());
			obj.put("zhangid",
					Const.LIANGONGFANG_CHARPTER_ID);
			obj.put("bookid", Const.LIANGONGFANG_BOOKID);
			obj.put("course_id", Const.LIANGONGFANG_SUBJECT);
			obj.put("type", "2");
			obj.put("result", answerList.get(i).getResult());
			obj.put("userID", userID);
			obj.put("kids", answerList.get(i).getKids());
			obj.put("type_id", "");
			obj.put("exerciseId", answerList.get(i)
					.getExerciseId());
			obj.put("started", start_time);
			obj.put("ended", end_time);
			arr.put(i, obj);
		}
		HashMap postParams = new HashMap();
		postParams.put("userID", userID);
		postParams.put("list", arr);
		getData(postParams, 224);
		// Reset so a later submit builds its id list from empty.
		exerciseIds = "";
	}
	/**
	 * 弹出对话框窗口显示正确答案
	 */
	public void showStandardAnswerDialog(final KnowledgeDto knowledge) {
		try {
			Log.i("2015.6.20", "对话框里的dddto：" + knowledge);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.activity_ziwopingjia, null);
			// The dialog is created once and reused, so its window keeps the size set on first
			// show.
			if (ratingDialog == null){
				ratingDialog = new Dialog(mContext, R.style.MyDialog);
			}
			WebView mywebView = (WebView) layout.findViewById(R.id.webview_answer);
			mywebView.getSettings().setSupportZoom(true);
			mywebView.getSettings().setBuiltInZoomControls(true);
			ratingGroup = (RadioGroup) layout.findViewById(R.id.rg_btn);
			TextView noyouranwser = (TextView) layout.findViewById(R.id.noWeb_answer);
			closeButton= (Button) layout.findViewById(R.id.btn_close);
			confirmButton = (Button)layout.findViewById(R.id.btn_ok);
			// When already rated, the confirm button and all rating buttons are locked and the
			// earlier choice, stored in checkedRadioId, is checked again.
			if (rated){
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundResource(R.drawable.queding_enbale);
				selectedRadio = (RadioButton) layout.findViewById(checkedRadioId);
				selectedRadio.setChecked(true);
				for (int i = 0; i < ratingGroup.getChildCount(); i++) {
					((RadioButton)ratingGroup.getChildAt(i)).setEnabled(false);
				}
			}
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no button checked, the notice leaves the rating dialog open because
					// ding is false.
					if (ratingGroup.getCheckedRadioButtonId() < 0) {
						rated = false;
						showNoticeDialog(getResources().getString(R.string.no_pingjia), ratingDialog, false);
					} else {
						// This dialog records only which button is checked; the static score comes
						// from onScoreClick or onCScoreClick.
						rated = true;
						confirmButton.setEnabled(false);
						checkedRadioId = ratingGroup.getCheckedRadioButtonId();
						confirmButton.setBackgroundResource(R.drawable.queding_enbale);
						showNoticeDialog(getResources().getString(R.string.has_pingjia), ratingDialog, true);
						for (int i = 0; i < ratingGroup.getChildCount(); i++) {
							((RadioButton) ratingGroup.getChildAt(i)).setEnabled(false);
						}
					}
				}
			});
			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ratingDialog.dismiss();
				}
			});
			WebSettings settings = mywebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
			Log.i("======", "要加载的网页是：" + knowledge.getAnswer_biaozhun_html());
			String html = knowledge.getAnswer_biaozhun_html();
			// An empty answer URL hides the web view and shows the fallback text view instead.
			if (!"".equals(html)) {
				mywebView.loadUrl(html);
				mywebView.setWebViewClient(new SelfLoadWebViewClient());
			} else {
				mywebView.setVisibility(View.GONE);
				noyouranwser.setVisibility(View.VISIBLE);
			}
			ratingDialog.setContentView(layout);
			ratingDialog.show();
			ratingDialog.setCancelable(false);
			getWindowManager();
			WindowManager.LayoutParams layoutParams = ratingDialog.getWindow().getAttributes();
			// Set after show. A 1080 x 1920 screen gives 1080 * 4 / 5 + 100 = 964 wide and 1920 *
			// 3 / 4 - 50 = 1390 tall.
			layoutParams.width = screenWidth * 4 / 5 + 100;
			layoutParams.height = screenHeight * 3 / 4 - 50;
			ratingDialog.getWindow().setAttributes(layoutParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears any id list left over from a submit that did not finish.
		if (!exerciseIds.equals("")) {
			exerciseIds = "";
		}
	}
	/**
	 * 弹出对话框窗口输入答案
	 */
	public void showAnswerInputDialog(final KnowledgeDto knowledge) {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.inputanswer_pingfen_chinese, null);
			final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
			// ADJUST_PAN moves the dialog up for the soft keyboard instead of resizing it.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			WebView mywebView = (WebView) layout.findViewById(R.id.wbContent);
			mywebView.getSettings().setSupportZoom(true);
			mywebView.getSettings().setBuiltInZoomControls(true);
			answerInput = (EditText) layout.findViewById(R.id.et_answer);
			confirmButton = (Button) layout.findViewById(R.id.confirm);
			closeButton = (Button) layout.findViewById(R.id.btn_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			WebSettings settings = mywebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
			Log.i("======", "要加载的网页是：" + knowledge.getAnswer_biaozhun_html());
			String html = knowledge.getTopic_html();
			if (!"".equals(html)) {
				mywebView.loadUrl(html);
				mywebView.setWebViewClient(new SelfLoadWebViewClient());
			} else {
				mywebView.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			dialog.show();
			dialog.setCancelable(false);
			getWindowManager();
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = screenWidth;
			layoutParams.height = screenHeight;
			dialog.getWindow().setAttributes(layoutParams);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trimmed first, so an answer of only spaces counts as empty and shows the
					// no-answer notice.
					typedAnswer = answerInput.getText().toString().trim();
					if (typedAnswer.length() == 0) {
						Log.i("length"," " + typedAnswer);
						showNoticeDialog(getResources().getString(R.string.no_answer), dialog, false);
					} else {
						confirmButton.setEnabled(false);
						// The typed answer is stored in the question object so
						// showSelfRatingDialog can display it next to the standard answer.
						knowledge.setAnswer(typedAnswer);
						showSelfRatingDialog(knowledge);
						confirmButton.setBackgroundResource(R.drawable.queding_enbale);
						dialog.dismiss();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出对话框窗口完成自我评分
	 */
	public void showSelfRatingDialog(final KnowledgeDto knowledge) {
		try {
			Log.i("2015.12.15", "对话框里的dddto：" + knowledge);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.item_pingfen_chinese, null);
			final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
			String score = knowledge.getScore();
			// Full marks for this question; a non-numeric score throws, the catch swallows it, and
			// no rating dialog appears.
			Const.pingfen_num = Integer.parseInt(knowledge.getScore());
			Log.i("numscore", " " + Const.pingfen_num);
			WebView answerWeb = (WebView) layout.findViewById(R.id.wbAnswer);
			answerWeb.getSettings().setSupportZoom(true);
			answerWeb.getSettings().setBuiltInZoomControls(true);
			WebView subjectWeb = (WebView) layout.findViewById(R.id.wbTopic);
			subjectWeb.getSettings().setSupportZoom(true);
			subjectWeb.getSettings().setBuiltInZoomControls(true);
			ratingGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
			TextView textView_myAnswer = (TextView) layout.findViewById(R.id.tv_myAnswer);
			textView_myAnswer.setText(knowledge.getAnswer());
			ImageButton completeButton = (ImageButton) layout.findViewById(R.id.btn_complete_Pingfen);
			if (rated){
				completeButton.setEnabled(false);
				completeButton.setBackgroundResource(R.drawable.queding_enbale);
				selectedRadio = (RadioButton) layout.findViewById(checkedRadioId);
				selectedRadio.setChecked(true);
				// Children 0 through pingfen_num are shown, one for each possible point value from
				// 0 to full marks, so the group needs at least pingfen_num + 1 children.
				for (int i = 0; i <= Const.pingfen_num; i++) {
					((RadioButton)ratingGroup.getChildAt(i)).setEnabled(false);
					((RadioButton)ratingGroup.getChildAt(i)).setVisibility(View.VISIBLE);
				}
			} else {
				for (int i = 0; i <= Const.pingfen_num; i++) {
					((RadioButton)ratingGroup.getChildAt(i)).setVisibility(View.VISIBLE);
				}
			}
			WebSettings settings = answerWeb.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
			Log.i("======", "要加载的网页是：" + knowledge.getAnswer_biaozhun_html());
			String answerhtml = knowledge.getAnswer_biaozhun_html();
			subjectWeb.loadUrl(knowledge.getTopic_html());
			if (!"".equals(answerhtml)) {
				answerWeb.loadUrl(answerhtml);
				answerWeb.setWebViewClient(new SelfLoadWebViewClient());
			} else {
				answerWeb.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			dialog.show();
			dialog.setCancelable(false);
			getWindowManager();
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = screenWidth;
			layoutParams.height = screenHeight;
			dialog.getWindow().setAttributes(layoutParams);
			completeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ratingGroup.getCheckedRadioButtonId() < 0) {
						rated = false;
						showNoticeDialog(getResources().getString(R.string.no_pingjia), dialog, false);
					} else {
						// rated must be true before onSubmitClick, which refuses unrated
						// self-graded questions; that call records the score and advances.
						pingfenButton.setEnabled(false);
						pingfenButton.setBackgroundResource(R.drawable.input_answer_unclickable);
						rated = true;
						checkedRadioId = ratingGroup.getCheckedRadioButtonId();
						onSubmitClick(completeButton);
						dialog.dismiss();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 链接在 webview 内部打开
	private class SelfLoadWebViewClient extends WebViewClient {

		/**
		 * Returning true after loading the URL keeps followed links inside this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return true;
		}
	}
	/**
	 * 计算直接做对的题所得总分
	 */
	public int calculateScore() {
		int score = 0;
		int index = 0;
		int fineCount = 0;
		try {
			// First counts every score entry across all recorded lists.
			for (int i = 0; i < scoreResults.size(); i++) {
				for (int j = 0; j < scoreResults.get(i).size(); j++) {
					index++;
				}

			}
			// Share per entry: 5 entries give 100 / 5 = 20. With no entries, 20 is used.
			if (index != 0) {
				index = 100 / index;
			} else {
				index = 20;
			}
			Log.i("bug","Const.LIANGONGFANG_EN_TIMU_YUEDU:" + Const.LIANGONGFANG_EN_TIMU_YUEDU);
			// The branch depends on the static type of the last question submitted.
			if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21") || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20")) {
				for (int j = 0; j < scoreResults.size(); j++) {
					if (j < resultIntent.getQuestion_analysis_ResultAL().size()) {
						ArrayList<String> test = scoreResults.get(j);
						int i = 0;
						for (int k = 0; k < test.size(); k++) {
							if (test.get(k).equals("1")) {
								i += index;
							}
						}
						// A list made entirely of "1" entries counts as fully right.
						if (i == scoreResults.get(j).size() * index) {
							fineCount++;
						}
						score += i;
					}
				}
				if (fineCount == scoreResults.size()) {
					// 这里设置的是静态的自我评分分数，返回值不变
					ChallengeLKActivity.score = 100;
				}
			} else if (Const.subjectID.equals("07")){
				// Share per question, such as 25 for 4 entries. "1" adds the share, "2" adds
				// nothing, and any other value is parsed as points and added. With "1", "2",
				// "015", "25" the score is 25 + 15 + 25 = 65.
				index = 100 / scoreResults.get(0).size();
				int i = 0;
				for (int k = 0; k < scoreResults.get(0).size(); k++) {
					if (scoreResults.get(0).get(k).equals("1")) {
						i++;
						score += index;
					} else if (!scoreResults.get(0).get(k).equals("2")) {
						score += Integer.parseInt(scoreResults.get(0).get(k));
						if (Integer.parseInt(scoreResults.get(0).get(k)) == index) {
							i++;
						}
					}
				}
				// When every entry earned its full share the score becomes exactly 100, which
				// hides truncation such as 3 * 33 = 99.
				if (i == scoreResults.get(0).size()) {
					score = 100;
				}
			} else {
				double score2;
				index = 100 / scoreResults.get(0).size();
				score2 = index;
				int i = 0;
				for (int k = 0; k < scoreResults.get(0).size(); k++) {
					if (scoreResults.get(0).get(k).equals("1")) {
						i++;
						score += index;
					} else if (!scoreResults.get(0).get(k).equals("2")) {
						if(Integer.parseInt(scoreResults.get(0).get(k)) >= 3) {
							// Self-rating codes 3 to 13 add tenths of the share. With a share of
							// 20, code 10 adds 2 * 7 = 14, and the compound assignment truncates
							// to int. Codes below 3 add nothing.
							score += (score2/10)*(Integer.parseInt(scoreResults.get(0).get(k))-3);
							if(Integer.parseInt(scoreResults.get(0).get(k))-3 == 10){
								i++;
							}
						}
					}
				}
				if (i == scoreResults.get(0).size()) {
					score = 100;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return score;
	}
	/**
	 * 1、确认退出；2、没有数据时退出；3、未作答提示
	 *
	 * @param type
	 */
	public void showExitDialog(final int type) {
		MessageDialog dg = new MessageDialog(this);
		dg.setTitle(getResources().getString(R.string.notice));
		try {
			// Type 1 asks to confirm leaving, type 2 reports no data and can only exit, and type 3
			// is the not-answered notice.
			switch (type) {
				case 1:
					dg.setMessage(getResources().getString(R.string.areyousurestop));
					dg.setConfirmButton(getResources().getString(R.string.comfirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Audio questions, tagged "audio", have their timer and player
									// stopped before the activity finishes.
									if (questionType == 21) {
										Audio enAudioFragment = (Audio) container.findViewWithTag("audio");
										AudioPlayer2 player = enAudioFragment.getPlayer();
										enAudioFragment.timer.cancel();
										player.stop();
									}
									finish();
								}
							});
					dg.setCancelButton(getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					break;

				case 2:
					dg.setMessage(getResources().getString(R.string.areyousurenodatalgf));
					dg.setConfirmButton(getResources().getString(R.string.comfirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (questionType == 21) {
										Audio enAudioFragment = (Audio) container.findViewWithTag("audio");
										AudioPlayer2 player = enAudioFragment.getPlayer();
										enAudioFragment.timer.cancel();
										player.stop();
									}
									finish();
								}
							});
					dg.hideCancelButton();
					break;

				case 3:
					// The message depends on the position. If currentIndex is already past
					// totalCount, no message is set.
					if (currentIndex == totalCount) {
						dg.setMessage(getResources().getString(R.string.lastquestionnocomplete));
					} else if (currentIndex < totalCount) {
						dg.setMessage(getResources().getString(R.string.areyousuregonull));
					}
					dg.setConfirmButton(getResources().getString(R.string.comfirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dg.hideCancelButton();
					break;

				default:
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		dg.setMessageTextSize(18f);
		dg.setCancelable(false);
		dg.show();
	}


	/**
	 * On the last question the handlers advance currentIndex before the confirm dialog, so a
	 * submit after cancelling it finds currentIndex past totalCount: the answer and score that the
	 * first submit added are taken back, and the question's index restored.
	 */
	private void dropAnswerOfARepeatedLastSubmit() {
		if (currentIndex > totalCount) {
			answerList.remove(answerList.size() - 1);
			currentScores.remove(currentScores.size() - 1);
			currentIndex--;
		}
	}

	/*  监听 返回按键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first back press opens the exit dialog; auto-repeats are still consumed so
			// the activity does not close.
			if (0 == event.getRepeatCount())
				showExitDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/** 复制HashMap 用于保存 网络连接的参数，用于重新请求 */
	public void copyMap(HashMap<String,String> map1, HashMap<String,String> map2){
		// map1 is emptied first so it ends as an exact copy of map2, as loadData needs for later
		// resends.
		if(map1.size() > 0){
			map1.clear();
		}
		for (Object o : map2.keySet()) {
			String key = o.toString();
			map1.put(key, map2.get(key));
		}
	}
}
