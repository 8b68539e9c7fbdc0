/*
 * Runs a redo session over a list of previously missed questions. It reads filter values from the
 * launching Intent and sends a request with code 399; when refresh receives that list, it shows
 * question 1 in the rlMiddle container. showQuestion builds one view per question_type and tags
 * it, and the click handlers later find that view by tag. Each handler takes the view's
 * EnglishAnswer, appends it to answers and resultList (or, for grouped types 13, 14, 20, 21 and
 * 32, to allBlankAnswers and resultLists), and advances the 1-based currentIndex. Self-rated types
 * must first pass through a rating dialog that sets rated and selfScore. Once currentIndex passes
 * totalCount, submitAllAnswers sends two JSON lists with codes 400 and 322, and refresh turns the
 * 400 result into a success or failure notice that closes the activity.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.WrongQuestionInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.All_Blank;
import com.my.student_for_androidphone.content.view.All_Blank_YuWen;
import com.my.student_for_androidphone.content.view.Audio;
import com.my.student_for_androidphone.content.view.AudioPlayer2;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit2;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;
import com.my.student_for_androidphone.content.view.Video;
import com.my.student_for_androidphone.content.view.XieZuoSubmit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses userID, mContext, progressDialog, getData and getData_new from BaseActivity; the fields
 * below hold one session's progress and are filled as questions are answered.
 */
public class WrongQuestionRedoActivity extends BaseActivity {
	/**
	 * Answers recorded so far, in question order. The list is created in refresh when the
	 * questions arrive, replaced by the current question's sub-answer list in the grouped branches
	 * of onSubmitClick, and cleared at the end of submitAllAnswers.
	 */
	private List<EnglishAnswer> answers;
	
	/**
	 * totalCount is the number of loaded questions and currentIndex the 1-based position of the
	 * one on screen; a value above totalCount means every question is answered. For example, with
	 * 3 questions the third answer raises currentIndex to 4, and 4 > 3 starts submission.
	 */
	private int totalCount = 0;
	private int currentIndex = 0;
	/**
	 * Category of the current question, from getFenlei. Type 4 uses "2" for a self-rated view and
	 * "1" for a blank view, and types 13, 14 and 32 build a view only for "1".
	 */
	private String category;

	private List<KnowledgeDto> knowledgeDtos; //考题题目列表
	private RelativeLayout rl; //布局
	/**
	 * Parsed in showQuestion from the current question's question_type; onSubmitClick and
	 * submitAllAnswers branch on it, so it must match the view currently in rl.
	 */
	private int questionType = 0; //考题类型
		
//------------------所需要提交的考题信息-------------------//
	private String course, questionId, chapterId, sectionId, knowledgeId,
	questionTypeParam, difficulty, qType, chapterConstId, sectionConstId;

	/**
	 * Screen size in pixels, read once in initViews and used to size the rating and answer
	 * dialogs.
	 */
	private int screenWidth, screenHeight;
//--------------------------------------------------//
	public static int selfScore;
	/**
	 * Fraction of the full mark picked in onCScoreClick. The static selfScore declared above is
	 * reset to 3 for each question, changed by onScoreClick or onCScoreClick, and recorded as text
	 * in resultList for self-rated types.
	 */
	private double scoreRatio;
	/**
	 * Return value of MultFillSubmit2.onMultSubmitClick; only a null value is acted on, forcing
	 * the answer's result to "2".
	 */
	private EnglishAnswer multAnswer;
	
	/**
	 * Created lazily by showSelfRating and reused on later calls, with a newly inflated content
	 * view each time.
	 */
	private Dialog myDialog;
	/**
	 * Created in loadData; its score and analysis lists are cleared after each submission.
	 */
	private En_Intent intent;
	private boolean loading = false;

	public final int initialMode = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before loadData, because loadData sends the course, qId and other
		// values that initViews copies from the launching Intent.
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initViews();
		loadData();
	}

	/**
	 * Answer of the most recently handled question, taken from the question view by the click
	 * handlers.
	 */
	private EnglishAnswer currentAnswer;

	/**
	 * Tag of the blank clicked in onInputAnswerClick; onActivityResult uses it to know which
	 * sub-question the returned text belongs to.
	 */
	private int answerIndex;

	/***
	 * 初始化界面控制
	 */
	private void initViews() {
		
		setMimgTitle(R.drawable.title_danganguan);
		// 设置帮助--使用说明
		setHelpHtml("https://api.help.example/app_dev01/v2/link/help_danganguan.html");
		
		// Container that holds the current question view; showQuestion clears and refills it, and
		// every handler finds the view by tag inside it.
		rl = (RelativeLayout) findViewById(R.id.rlMiddle);

		// Missing extras leave these fields null; loadData still puts most of them into the
		// request.
		course = getIntent().getStringExtra("course");
		questionId = getIntent().getStringExtra("qId");
		chapterId = getIntent().getStringExtra("zhangId");
		sectionId = getIntent().getStringExtra("jieId");
		knowledgeId = getIntent().getStringExtra("kId");
		questionTypeParam = getIntent().getStringExtra("type");
		difficulty = getIntent().getStringExtra("df");
		qType = getIntent().getStringExtra("qType");

		// The title back button asks for confirmation through notice 1 instead of closing at once,
		// the same as the hardware back key in onKeyDown.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNoticeDialog(1);
			}
		});
		
	    // 屏幕尺寸，用于设置对话框大小
		WindowManager wm =(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Created once per activity, so the results of every answered question of a flat type
		// accumulate here across the whole session.
		resultList = new ArrayList<>();		
	}
	
	private ArrayList<String> resultList;
	
	private void loadData() {
		// Created only when missing, so a repeat call of loadData keeps the existing object.
		if (intent == null) {
			intent = new En_Intent();
		}

		if (resultLists == null) {
			resultLists = new ArrayList<ArrayList<String>>();
		}

		// 设置动态方法的参数
		chapterConstId = Const.LIANGONGFANG_CHARPTER_ID;
		// The two constants are copied into fields here but are not put into the request below.
		sectionConstId = Const.LIANGONGFANG_SECTION_ID;
		loading = false;

		// kId is added only when non-null and jieId only when non-empty, so the server receives no
		// key for them otherwise; the other values are put even when null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("course", course);
		params.put("qId", questionId);
		params.put("zhangId", chapterId);
		if (knowledgeId != null) {
			params.put("kId", knowledgeId);
		}
		if (sectionId != null && !sectionId.equals("")) {
			params.put("jieId", sectionId);
		}
		params.put("type", questionTypeParam);
		params.put("df", difficulty);
		params.put("qType", qType);

		// Code 399 is the one refresh handles by storing the question list and showing the first
		// question.
		getData(params, 399);
	}
	
	/**
	 * Maps a ziwo_score_N button to N, marks the answer right only when the button's tag is "10",
	 * and then adds 3. For example, ziwo_score_7 gives 7 + 3 = 10; an unknown id keeps the
	 * previous selfScore but still adds 3.
	 */
	public void onScoreClick(View v) {
		switch (v.getId()) {
		case R.id.ziwo_score_0:
			selfScore = 0;
			break;
		case R.id.ziwo_score_1:
			selfScore = 1;
			break;
		case R.id.ziwo_score_2:
			selfScore = 2;
			break;
		case R.id.ziwo_score_3:
			selfScore = 3;
			break;
		case R.id.ziwo_score_4:
			selfScore = 4;
			break;
		case R.id.ziwo_score_5:
			selfScore = 5;
			break;
		case R.id.ziwo_score_6:
			selfScore = 6;
			break;
		case R.id.ziwo_score_7:
			selfScore = 7;
			break;
		case R.id.ziwo_score_8:
			selfScore = 8;
			break;
		case R.id.ziwo_score_9:
			selfScore = 9;
			break;
		case R.id.ziwo_score_10:
			selfScore = 10;
			break;
		default:
			break;
		}
		// The tag is compared as text, so it must be the string "10" for Const.is_right to become
		// "1"; any other tag gives "2".
		if (v.getTag().toString().equals("10")) {
			Const.is_right = "1";
		} else {
			Const.is_right = "2";
		}
		selfScore += 3;
	}

	/**
	 * Turns a ziwo_grade_N button into N out of Const.pingfen_num, which showScoreDialog sets, and
	 * scales it to a per-question share of 100. For example, with pingfen_num 5, grade 4 gives
	 * 0.8, and with 2 questions selfScore becomes (int)(0.8 * 100 / 2) = 40.
	 */
	public void onCScoreClick(View v) {
		switch (v.getId()) {
			case R.id.ziwo_grade_0:
				scoreRatio = 0;
				break;
			case R.id.ziwo_grade_1:
				scoreRatio = 1/(double)Const.pingfen_num;
				break;
			case R.id.ziwo_grade_2:
				scoreRatio = 2/(double)Const.pingfen_num;
				break;
			case R.id.ziwo_grade_3:
				scoreRatio = 3/(double)Const.pingfen_num;
				break;
			case R.id.ziwo_grade_4:
				scoreRatio = 4/(double)Const.pingfen_num;
				break;
			case R.id.ziwo_grade_5:
				scoreRatio = 5/(double)Const.pingfen_num;
				break;
			case R.id.ziwo_grade_6:
				scoreRatio = 6/(double)Const.pingfen_num;
				break;
			case R.id.ziwo_grade_7:
				scoreRatio = 7/(double)Const.pingfen_num;
				break;
			case R.id.ziwo_grade_8:
				scoreRatio = 8/(double)Const.pingfen_num;
				break;
			// An unknown id keeps the previous scoreRatio.
			default:
				break;
		}

		// Only the highest grade, whose tag equals pingfen_num, counts as right.
		if (v.getTag().toString().equals(Const.pingfen_num + "")) {
			Const.is_right = "1";
		} else {
			Const.is_right = "2";
		}

		// The cast truncates toward zero, so a ratio of 2/3 over one question gives 66.
		selfScore = (int)(scoreRatio * 100 / knowledgeDtos.size());
		
	}
	
	/**
	 * 确定对话框
	 * @param message
	 * @param myDialog 需要控制是否消失的Dialog
	 * @param dismissBoolean 是否启用控制
	 */
	public void showConfirmDialog(String message, final Dialog myDialog, final Boolean dismissBoolean){
		// Shows a notice with a confirm button only. Confirming closes it and, only when
		// dismissBoolean is true, also myDialog, so callers that pass false may pass null for
		// myDialog.
		MessageDialog messageDialog = new MessageDialog(this);
		messageDialog.setTitle(getResources().getString(R.string.notice));
		messageDialog.setMessage(message);
		messageDialog.setConfirmButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(dismissBoolean)
						myDialog.dismiss();
					}
				});
		messageDialog.hideCancelButton();
		messageDialog.setMessageTextSize(18f);
		// Not cancelable, so the user must press confirm.
		messageDialog.setCancelable(false);
		messageDialog.show();
	}
	
	/**
	 * 更新UI
	 */

    @Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] its result; other codes, such as the 322
		// submission, only reach the progress dialog dismissal below.
		int whatInt = (Integer) param[0];
		Object result = param[1];
		switch (whatInt) {
			case 399: { //399
				try {
					if(knowledgeDtos==null){
						knowledgeDtos = new ArrayList<KnowledgeDto>();
					}
					// The result replaces the list. A non-list result fails the cast and a null
					// one makes size throw; in both cases the catch shows the load failure notice.
					knowledgeDtos = (List<KnowledgeDto>) result;
					// Published to Const so that other code can reach the same list.
					Const.knowledgeDtos = knowledgeDtos;
					if (knowledgeDtos.size() > 0) {
						// A new load resets answers and starts at question 1.
						answers = new ArrayList<EnglishAnswer>();
						totalCount = knowledgeDtos.size();
						currentIndex = 1;

						showQuestion(currentIndex);
					} else {
						// An empty list shows notice 2, whose confirm closes the activity.
						showNoticeDialog(2);
					}
				} catch (Exception e) {
					showNoticeDialog(2);
				}
			}
				break;
			case 400: {
				// Result of the submission sent with code 400. State 1 gives the success notice 36
				// and any other state the failure notice 37, and both close the activity on
				// confirm; a null result shows nothing.
				WrongQuestionInfo wrongQuestionInfo = (WrongQuestionInfo) result;
				if (wrongQuestionInfo != null) {
					if (wrongQuestionInfo.getState() == 1) {
						showNoticeDialog(36);
					} else {
						showNoticeDialog(37);
					}
				}
			}
				break;
			default:
				break;
		}
		// Runs after every code, and any error while dismissing is only logged.
		try{
			if(progressDialog!=null && progressDialog.isShowing())
				progressDialog.dismiss();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 *  加载指定考题 参数：指定考题的序号，从1开始
	 *  @param index 
	 */
	public void showQuestion(int index) {
		// index is 1-based and reads knowledgeDtos.get(index - 1). Any exception here, such as a
		// non-numeric question_type or a button missing from a layout, is only logged and can
		// leave rl empty.
		try {
			
			//判断是否评分
			rated = false;
			// rated is reset so each question must be rated again, and selfScore starts at the
			// default 3.
			selfScore = 3; // 默认分数
			
			questionType = Integer.parseInt(knowledgeDtos.get(index - 1).getQuestion_type());
			// The current type and course are also stored in Const fields for code outside this
			// class.
			Const.LIANGONGFANG_EN_TIMU_YUEDU = questionType + "";
			Const.subjectID = knowledgeDtos.get(index-1).getCourse_id();
			category = knowledgeDtos.get(index-1).getFenlei();
			// 直接装载在RelativeLayout上
			rl.removeAllViews();

			// Each branch that builds a view gives it a fixed tag, and the handlers for that type
			// look up the same tag, so tags and handlers must be changed together.
			switch (questionType) {
				case 1: { // 单项选择
					MySingleParent myParent = new MySingleParent(mContext,
							knowledgeDtos.get(index - 1), "1", "0", "");
					myParent.setTag("mysingleparent");
					rl.addView(myParent);
					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
				}
				break;

				case 2:
				case 19:
				case 22:{// 多项复合题
					// Types 2, 19 and 22 share one view and one branch in onSubmitClick.
					Const.CURRENT_QUESTION_TYPE = 2;

					MultFillSubmit2 myParent = new MultFillSubmit2(
							mContext, knowledgeDtos.get(index - 1), "");
					myParent.setTag("MultFillSubmit2");
					rl.addView(myParent);
					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
				}
				break;
				
				case 3: { //判断题
					Const.CURRENT_QUESTION_TYPE = 3;
					JudgeParent mParent = new JudgeParent(mContext,	knowledgeDtos.get(index - 1), "0", "");
					mParent.setTag("judgeparent");
					rl.addView(mParent);
					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
				}
				break;
				
				case 4: {  // 自我评分的复合问题
	                Log.i("======", "填空题的分类：" +category);
	                // With a null category nothing is added to rl for type 4, though the button
	                // below is still shown.
	                if(category!=null)
	                if (category.equals("2")) {
	                	 Log.i("======", "填空题2.1：");
	                    final KnowledgeDto knowledge = knowledgeDtos.get(index - 1);
	                    XieZuoSubmit xieZuo2 = new XieZuoSubmit(
								mContext, knowledgeDtos.get(index - 1));
						xieZuo2.setTag("XieZuoSubmit");
						rl.removeAllViews();
						rl.addView(xieZuo2);

						final  String pingfenStr = knowledge.getScore();
						// Stored in the field because showScoreDialog later disables this button
						// after a rating.
						pingfenButton = (Button)rl.findViewById(R.id.btn_PingFen_Self);

						Log.i("XieZuo", ">>>>>" + Const.subjectID + "score " +pingfenStr);
						//预留评分
						boolean isYuLiu =  Const.subjectID.equals("07");
						if (isYuLiu) {
							nextButton = (Button)rl.findViewById(R.id.btn_Next_Self);
							nextButton.setVisibility(View.GONE);						
							//直接进入输入答案的对话框
						    pingfenButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showInputAnswerDialog(knowledge);		
								}
							});

						}else{
							//自己评分
							pingfenButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showSelfRating(knowledge);
								}
							});
						}

	                    // 如果已经是最后一题，则将下一题按钮换成提交按钮
	                    if(currentIndex == totalCount){
	                    	// On the last question the next button keeps its role but shows the
	                    	// submit graphic.
	                    	nextButton = (Button)rl.findViewById(R.id.btn_Next_Self);
	                    	nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
	                    }

	                } else if (category.equals("1")) {
	                    // 空格题
	                    MyBlankParent myParent = new MyBlankParent(
								mContext, knowledgeDtos.get(index - 1), "4", "0",
								"");
	                    // onBlankSubmitClick finds this view by tag; its confirm button shows the
	                    // next graphic, or the submit graphic on the last question.
	                    myParent.setTag("myblankparent");
	                    myParent.setbtnConfirmBlankBackground(R.drawable.btnnext);

	                    if (currentIndex == totalCount){
							myParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
						}
	                    rl.removeAllViews();
	                    rl.addView(myParent);
	                }
					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);

	                break;
	            }
				case 5:
				case 6:
				case 7:
				case 8:
				case 12: { // 写作题
	             	    // Types 5 to 8 and 12 use the tag XieZuoSubmit6666, which only the
	             	    // matching branch of onSubmitClick looks up; types 4 and 15 use
	             	    // XieZuoSubmit.
	             	    final KnowledgeDto knowledge1 = knowledgeDtos.get(index - 1);
						XieZuoSubmit xieZuo1 = new XieZuoSubmit(
								mContext, knowledgeDtos.get(index - 1));
						xieZuo1.setTag("XieZuoSubmit6666");
						rl.addView(xieZuo1);
						// This local variable hides the field of the same name, so the field is
						// not updated for these types.
						Button pingfenButton = (Button)rl.findViewById(R.id.btn_PingFen_Self);
						pingfenButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showSelfRating(knowledge1);
							}
						});
             	        if (currentIndex == totalCount) {
               	       	 // nextButton here is the field, set only on the last question.
               	       	 nextButton = (Button) rl.findViewById(R.id.btn_Next_Self);
                       nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsubmit_answer));
                   }

					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
					}
	                break;
				case 13:
				case 14:
				case 32:{
                    // Category "1" shows the grouped blank view, "2" shows nothing, and any other
                    // value shows the load failure notice.
                    if(category.equals("1")){
						All_Blank all_blank = new All_Blank(
								mContext, knowledgeDtos.get(index - 1), currentIndex, "", userID, "");
						all_blank.setTag("all_blank");
                    	rl.addView(all_blank);
                    	getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
                    }else if(!category.equals("2")){
                        showNoticeDialog(2);
                    }
                    break;
                }
                // Type 15 uses the self-rating view; on the last question the next button is
                // hidden and a separate submit button calls onSubmitClick directly.
                case 15: {
                    // 写作题
                    final KnowledgeDto knowledge1 = knowledgeDtos.get(index - 1);
					XieZuoSubmit xieZuo1 = new XieZuoSubmit(
							mContext, knowledgeDtos.get(index - 1));
					xieZuo1.setTag("XieZuoSubmit");
					rl.addView(xieZuo1);
					Button pingfenButton = (Button)rl.findViewById(R.id.btn_PingFen_Self);
					pingfenButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                              showSelfRating(knowledge1);
						}
					});
                    // Local buttons, so the nextButton field is not changed for this type.
                    Button nextButton = (Button) rl.findViewById(R.id.btn_Next_Self);
                    Button submitButton = (Button) rl.findViewById(R.id.btn_Submit_Self22);
                    if (currentIndex == totalCount) {
                    	nextButton.setVisibility(View.GONE);
                    	submitButton.setVisibility(View.VISIBLE);
                    	submitButton.setOnClickListener(new View.OnClickListener() {
                    		@Override
                    		public void onClick(View v) {
                    			onSubmitClick(v);
                    		}
                    	});
                    }
					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
                }
                break;

				case 20: {
					Video video = new Video(mContext, knowledgeDtos.get(index - 1), "");
					// Compares the index argument rather than currentIndex; every call of
					// showQuestion in this class passes currentIndex, so both give the same
					// result.
					if (index < totalCount) {
						video.setbtnConfirmAnswerBackground(R.drawable.btnnext);
					} else {
						video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
					}
					video.setTag("video");
					rl.addView(video);
					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
				}
				break;
				case 21: {
					Audio audio = new Audio(mContext, knowledgeDtos.get(index - 1), "");
					if (index < totalCount) {
						audio.setbtnConfirmAnswerBackground(R.drawable.btnnext);
					} else {
						audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
					}
					audio.setTag("audio");
					rl.addView(audio);
					getMbtnCaogao(isOK).setVisibility(View.VISIBLE);
				}
				break;
				default:
					// Unknown types show notice 2, which closes the activity on confirm.
					showNoticeDialog(2);
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	private String userAnswerText = "";
	/**
	 * Passed to getMbtnCaogao each time a question is shown; this class only ever assigns it true.
	 */
	private boolean isOK = true;
	/**
	 * The clicked view's tag must be an Integer index into Const.tempEngSubList and
	 * Const.tempAnswerMap; the sub-question html and any earlier answer are passed to
	 * InputAnswerActivity with request code 1.
	 */
	public void onInputAnswerClick(View view){
		answerIndex = (Integer) view.getTag();
		Intent intent = new Intent();
		intent.setClass(this, InputAnswerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("html", Const.tempEngSubList.get(answerIndex).getHtml());
		bundle.putString("tempAnswer", Const.tempAnswerMap.get(answerIndex));
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so result code 1 from any started activity is
		// handled here.
		switch (resultCode) {
		case 1:
	         Bundle bundle = data.getExtras(); 
	         userAnswerText = bundle.getString("answer");
	         // The returned text is stored both in the shared map and on the sub-question, even
	         // when it is empty.
	         Const.tempAnswerMap.put(answerIndex, userAnswerText);
	         Const.tempEngSubList.get(answerIndex).setUser_answer(userAnswerText);
			// Only a non-empty answer updates the background of that blank in the view tagged
			// all_blank1.
			if(!"".equals(userAnswerText)){
	        	All_Blank_YuWen all_blank1 = (All_Blank_YuWen)rl.findViewWithTag("all_blank1");
	        	all_blank1.setBackGround(answerIndex);
	         }
			break;
		}
		
	}

	/**
	 * 单选方法 确定计算答案是否正确
	 */

	public void onSingleClick(View view) {
		// Without a network nothing is recorded and the same question stays on screen.
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			MySingleParent my = (MySingleParent) rl.findViewWithTag("mysingleparent");
			
			// A too-fast click resets the options and records nothing, so the question must be
			// answered again.
			if (Utils.isFastClick()) {
				showToast("请不要过快点击!");
				my.resetOptions();

			} else {
				// The answer is added, currentIndex advances and the result joins resultList; past
				// the last question, resultList is added as a whole to resultLists before
				// submission.
				currentAnswer = my.handleAnswerClick(view);
				currentAnswer.setUserID(userID);
				answers.add(currentAnswer);
				currentIndex++;
				resultList.add(currentAnswer.getResult());
				if (currentIndex > totalCount) {
					resultLists.add(resultList);
					try {
						submitAnswers(answers);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
						showQuestion(currentIndex);

				}
			}
		}
	}

	/**
	 * 空格评分提交
	 */

	public void onBlankSubmitClick(
			View view) {
		// Same flow as onSingleClick but without the fast-click guard: record the answer, advance,
		// then show the next question or submit.
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			MyBlankParent my = (MyBlankParent) rl.findViewWithTag("myblankparent");
			
				currentAnswer = my.getEnglishAnswer();
				currentAnswer.setUserID(userID);
				answers.add(currentAnswer);
				resultList.add(currentAnswer.getResult());
				currentIndex++;

				if (currentIndex <= totalCount) {
					showQuestion(currentIndex);
				} else {
					resultLists.add(resultList);
					try {
						submitAnswers(answers);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

	}

	/**
	 * 做完该项
	 * @param view
	 */

	public void onSubmitClick(View view) {
				// Checks the network twice, through NetUtil and then Utils.hasInternet, then
				// handles the current view by questionType. Each branch either rejects the answer
				// and stays, or records it, advances currentIndex and shows the next question or
				// submits.
				if (!NetUtil.isNetworking(mContext)) {
					showToast(getResources().getString(R.string.NoInternet));
				} else {
					Log.i("sssaaa","ssssss");

					Const.LIANGONGFANG_EN_TIMU_YUEDU = questionType + "";

					// 判断当前是否还有网
					if (!Utils.hasInternet(this)) {
						ToastUtil.showMessage(mContext,
								getResources().getString(R.string.no_internet));
					} else {

						// The branches for 13, 14, 20, 21 and 32 fill allBlankAnswers and
						// resultLists, while the others fill answers and resultList.
						switch (questionType) {
							case 2:
							case 19:
							case 22:
								// 复合题
								try {
									MultFillSubmit2 my2 = (MultFillSubmit2) rl
											.findViewWithTag("MultFillSubmit2");
									currentAnswer = my2.getEnglishAnswer();
									currentAnswer.setUserID(userID);
									// An incomplete compound answer is still recorded, but with
									// result "2".
									if(!currentAnswer.getComplete())
										currentAnswer.setResult("2");
									answers.add(currentAnswer);
									resultList.add(currentAnswer.getResult());
									isOK = true;
									currentIndex += 1;
									if (currentIndex <= totalCount) {
										showQuestion(currentIndex);
									} else {
										submitAllAnswers();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case 3:
								//判断题
								try {
									JudgeParent my = (JudgeParent) rl
											.findViewWithTag("judgeparent");
									currentAnswer = my.getEnglishAnswer();
									if("".equals(currentAnswer.getAnswer())){
										//判断题未作答时不进入下一题
										showNoticeDialog(3);
									}else{
										currentAnswer.setUserID(userID);
										answers.add(currentAnswer);
										isOK = true;
										currentIndex += 1;
										resultList.add(currentAnswer.getResult());
										if (currentIndex <= totalCount) {
											showQuestion(currentIndex);
										} else {
											submitAllAnswers();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							// Types 4 and 15 need a rating first: without it a prompt is shown and
							// nothing is recorded. After rating, resultList gets selfScore as text
							// rather than the answer's result, for example "10" after
							// ziwo_score_7.
							case 4: //写作题
							case 15:
							{
								Log.i("=====", "fenlei:" + category);

								XieZuoSubmit pingfen = (XieZuoSubmit) rl
										.findViewWithTag("XieZuoSubmit");

								currentAnswer = pingfen.getEnglishAnswer();
								if(!rated){
									showConfirmDialog(getResources().getString(R.string.no_pingjia), null, false);
								}else{
									currentAnswer.setUserID(userID);
									answers.add(currentAnswer);
									isOK = true;
									currentIndex += 1;
									resultList.add("" + selfScore);
									if (currentIndex > totalCount) {
										try {
											submitAllAnswers();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										showQuestion(currentIndex);
									}
								}
							} break;

							case 5:
							case 6:
							case 7:
							case 8:
							case 12:{
								try {

									XieZuoSubmit pingfen = (XieZuoSubmit) rl
											.findViewWithTag("XieZuoSubmit6666");
									isOK = true;
									currentAnswer = pingfen.getEnglishAnswer();

									currentAnswer.setUserID(userID);

									// A missing rating shows the prompt, and the break leaves the
									// switch, so nothing is recorded or advanced.
									if(!rated){
										showConfirmDialog(getResources().getString(R.string.no_pingjia), null, false);
										break;
									}
									answers.add(currentAnswer);
									resultList.add("" + selfScore);
									// On the last question of types 5 to 8, the answer is recorded,
									// the button background changes, currentIndex is advanced and
									// the set is submitted here.
									if (currentIndex +1 > totalCount) {
										if (null == nextButton) {
											nextButton = (Button) rl.findViewById(R.id.btn_Next_Self);
										}
										nextButton.setBackgroundResource(R.drawable.btnsubmit_answer);
										currentIndex += 1;
										submitAllAnswers();
									} else {
										currentIndex += 1;
										rated = false;
										showQuestion(currentIndex);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							} break;

							case 13:
							case 14:
							case 32:
								// Once submission has started, isCompleted skips collecting
								// answers again, and a repeat click does nothing.
								if (!isCompleted) {
									// The grouped view returns one answer per sub-question, and
									// this list replaces answers.
									All_Blank _blank = (All_Blank) rl.findViewWithTag("all_blank");
									answers = _blank.getEnglishAnswerList();
									boolean isNULL = false;
									// isNULL becomes true as soon as any sub-answer is complete,
									// so one filled blank is enough to move on; with none
									// complete, notice 3 is shown and nothing is recorded.
									for (int i = 0; i < answers.size(); i++) {
										if (answers.get(i).getComplete()) {
											isNULL = true;
											break;
										}
									}
									if (!isNULL) {
										showNoticeDialog(3);
										break;
									} else {
										// The list is kept whole in allBlankAnswers in question
										// order, and its results go to resultLists as one list per
										// question.
										allBlankAnswers.add(answers);
										ArrayList<String> answerResultList = new ArrayList<>();
										for (int j = 0; j < answers.size(); j++) {
											answerResultList.add(answers.get(j).getResult());
										}
										resultLists.add(answerResultList);
										isOK = true;
										currentIndex += 1;
									}
								}
								if (isCompleted) {
									break;
								}
								if (currentIndex > totalCount) {
									try {
										isCompleted = true;
										submitAllAnswers();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									showQuestion(currentIndex);
								}
								break;

							case 20:
								if (!isCompleted) {
									Video all_blank2 = (Video) rl
											.findViewWithTag("video");
									// Same checks as the blank branch, applied to the video's
									// sub-answers.
									answers = all_blank2.getEnglishAnswerList();
									boolean isCompFlag = false;
									for (int i = 0; i < answers.size(); i++) {
										if (answers.get(i).getComplete()) {
											isCompFlag = true;
											break;
										}
									}
									if (!isCompFlag) {
										showNoticeDialog(3);
										break;
									} else {
										allBlankAnswers.add(answers);
										ArrayList<String> tempResultList = new ArrayList<>();
										for (int i = 0; i < answers.size(); i++) {
											tempResultList.add(answers.get(i).getResult());
										}
										resultLists.add(tempResultList);
										isOK = true;
										currentIndex += 1;
									}
								}
								if (isCompleted) {
									break;
								}
								if (currentIndex > totalCount) {
									try {
										isCompleted = true;
										submitAllAnswers();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									showQuestion(currentIndex);
								}
								break;
						case 21:
							if(!isCompleted) {
								Audio all_blank3 = (Audio) rl
										.findViewWithTag("audio");
								AudioPlayer2 ap = all_blank3.getPlayer();
								answers = all_blank3.getEnglishAnswerList();
								// Audio completeness comes from the view as a whole rather than
								// from each sub-answer.
								if (!all_blank3.getComplete()) {
									showNoticeDialog(3);
									break;
								} else {
									allBlankAnswers.add(answers);
									// The player is stopped before the next question replaces the
									// view.
									ap.stop();
									ArrayList<String> tempResultList = new ArrayList<>();
									for (int i = 0; i < answers.size(); i++) {
										tempResultList.add(answers.get(i).getResult());
									}
									resultLists.add(tempResultList);
									isOK = true;
									currentIndex += 1;
								}
							}
							if (isCompleted) {
								break;
							}
							if (currentIndex > totalCount) {
								try {
									isCompleted = true;
									submitAllAnswers();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								showQuestion(currentIndex);
							}
								break;
						default:
							break;
						}
				}
			}
	}

	/**
	 * 多项复合题提交
	 * @param view
	 */

	public void onMultSubmitClick(View view) {
		// Takes the view's answer, forces result "2" when onMultSubmitClick returns null, records
		// it and advances; any error is only logged.
		try {
				if (!NetUtil.isNetworking(mContext)) {
					showToast(getResources().getString(R.string.NoInternet));
				} else {
						MultFillSubmit2 my = (MultFillSubmit2) rl
								.findViewWithTag("MultFillSubmit2");
						multAnswer = new EnglishAnswer();
						multAnswer = my.onMultSubmitClick();
						currentAnswer = my.getEnglishAnswer();
						if(null == multAnswer) {
							currentAnswer.setResult("2");
						}
						currentAnswer.setUserID(userID);
						answers.add(currentAnswer);
						currentIndex += 1;
						resultList.add(currentAnswer.getResult());
						if (currentIndex > totalCount) {
							submitAnswers(answers);
						} else {
							showQuestion(currentIndex);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	/**
	 * 判断题确定
	 * @param view
	 */

	public void onJudgeSubmitClick(View view) {
			// Same flow as the judge branch of onSubmitClick, without its second network check.
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));
			}else{
				try{
					JudgeParent my = (JudgeParent) rl
							.findViewWithTag("judgeparent");
				currentAnswer = my.getEnglishAnswer();
				if("".equals(currentAnswer.getAnswer())){
					//判断题未作答时不进入下一题
					showNoticeDialog(3);
				}else{
					currentAnswer.setUserID(userID);
                
				answers.add(currentAnswer); 
				currentIndex += 1;
				resultList.add(currentAnswer.getResult());
				if (currentIndex > totalCount) {
					try {
						submitAnswers(answers);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
				showQuestion(currentIndex); }
				}}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			}

    /**
     * 提交答案 在这里生成json，然后提交给接口
     */
    private ArrayList<ArrayList<String>> resultLists;
	/**
	 * Ignores its argument: submitAllAnswers reads the answers field, so the list passed in must
	 * be that field for the payload to match.
	 */
	public void submitAnswers(List<EnglishAnswer> answerList) throws JSONException {

		submitAllAnswers();
		
	}
    /**
     * Set true only by a confirmed rating in showSelfRating or showScoreDialog, and reset by
     * showQuestion; onSubmitClick refuses self-rated answers while it is false.
     */
    private Boolean rated = false;
	/**
	 * Shows the standard answer with rating buttons in myDialog. If the question was already
	 * rated, the earlier choice checkedRds is re-checked and all buttons are disabled, so the
	 * rating can be viewed but not changed; selfScore itself is set by onScoreClick or
	 * onCScoreClick.
	 */
	public void showSelfRating(final KnowledgeDto data){
		try{
		View englishSelfRatingView = getLayoutInflater().inflate(R.layout.activity_ziwopingjia, null);
		if(myDialog == null){
			myDialog = new Dialog(mContext, R.style.MyDialog);
		}
		
		WebView answerWebView= (WebView)englishSelfRatingView.findViewById(R.id.webview_answer);
		answerWebView.getSettings().setSupportZoom(true);
		//设置缩放按钮和双击缩放
		answerWebView.getSettings().setBuiltInZoomControls(true);
		radioGroup = (RadioGroup)englishSelfRatingView.findViewById(R.id.rg_btn);
		TextView noWebView = (TextView)englishSelfRatingView.findViewById(R.id.noWeb_answer);
		btn_close = (Button)englishSelfRatingView.findViewById(R.id.btn_close);
		btn_Confirm = (Button)englishSelfRatingView.findViewById(R.id.btn_ok);
		if(rated){
			btn_Confirm.setEnabled(false);
			btn_Confirm.setBackgroundResource(R.drawable.queding_enbale);
			rb = (RadioButton)englishSelfRatingView.findViewById(checkedRds);
			rb.setChecked(true);
			for(int j=0; j<radioGroup.getChildCount(); j++){
				RadioButton rb_Self = (RadioButton)radioGroup.getChildAt(j);
				rb_Self.setEnabled(false);
			}
		}
		btn_Confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getCheckedRadioButtonId returns -1 when nothing is checked; this keeps rated
				// false and shows a prompt while leaving myDialog open.
				if(radioGroup.getCheckedRadioButtonId() < 0 ){
					rated = false;
					showConfirmDialog(getResources().getString(R.string.no_pingjia), myDialog, false);
				}else{
					rated = true;
					btn_Confirm.setEnabled(false);
					checkedRds = radioGroup.getCheckedRadioButtonId();
					btn_Confirm.setBackgroundResource(R.drawable.queding_enbale);
					// Passing true makes the confirmation also close myDialog.
					showConfirmDialog(getResources().getString(R.string.has_pingjia), myDialog, true);
					for(int j=0; j<radioGroup.getChildCount(); j++){
						RadioButton rb_Self = (RadioButton)radioGroup.getChildAt(j);
						rb_Self.setEnabled(false);
					}
				}
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		WebSettings settings = answerWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);// 自评标准答案WebView的缩放功能（双击和手动）
		String answer = data.getAnswer_biaozhun_html();
		// An empty standard-answer URL hides the WebView and shows the text view instead.
		if((!"".equals(answer))){
			answerWebView.loadUrl(answer);
			answerWebView.setWebViewClient(new UrlLoadingWebViewClient());
		}else{
			answerWebView.setVisibility(View.GONE);
			noWebView.setVisibility(View.VISIBLE);
		}
		myDialog.setContentView(englishSelfRatingView);
		myDialog.show();	
		// Not cancelable, so only btn_close or a confirmed rating closes it.
		myDialog.setCancelable(false);
		getWindowManager(); 
		//调用对话框布局
		WindowManager.LayoutParams lParams= myDialog.getWindow().getAttributes();
		// Integer arithmetic: a 1080 by 1920 screen gives 1080*4/5+100 = 964 wide and 1920*3/4-50
		// = 1390 high.
		lParams.width = ((screenWidth*4) / 5) + 100;
		lParams.height = ((screenHeight*3) / 4) - 50;
		myDialog.getWindow().setAttributes(lParams);
	}catch(Exception ex){
		ex.printStackTrace();
	}
}
	
	/**
	 * 直接输入答案文本的dalog
	 */
	private Button btn_Confirm, btn_close;                                                                                                    
	/**
	 * Shared by the rating dialogs; each new dialog replaces it with its own group.
	 */
	private RadioGroup radioGroup;
	
	private String inputAnswer;
	private EditText answerInput;
	/**
	 * Opens a full-screen dialog with the question and a text field. Confirming with non-empty
	 * trimmed text stores it through data.setAnswer, opens showScoreDialog and closes this dialog.
	 * The local myDialog hides the field, so this dialog is separate from the one reused by
	 * showSelfRating.
	 */
	public void showInputAnswerDialog(final KnowledgeDto data){
		try{
			View englishSelfRatingView = getLayoutInflater().inflate(R.layout.inputanswer_pingfen_chinese, null);
			final Dialog myDialog = new Dialog(mContext, R.style.MyDialog);
			// SOFT_INPUT_ADJUST_PAN pans the window so the focused field stays visible above the
			// keyboard.
			myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			
			WebView wbContent= (WebView)englishSelfRatingView.findViewById(R.id.wbContent);
			answerInput= (EditText)englishSelfRatingView.findViewById(R.id.et_answer);
			btn_Confirm = (Button)englishSelfRatingView.findViewById(R.id.confirm);
			btn_close = (Button)englishSelfRatingView.findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();								
						
					}
				});
			
			WebSettings settings = wbContent.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
			Log.i("======", "要加载的网页是：" + data.getAnswer_biaozhun_html());
			String content = data.getTopic_html();
			// An empty topic URL hides the WebView.
			if((!"".equals(content))){
				wbContent.loadUrl(content);
				wbContent.setWebViewClient(new UrlLoadingWebViewClient());
			}else{
				wbContent.setVisibility(View.GONE);
			}
								
			myDialog.setContentView(englishSelfRatingView);				
			myDialog.show();	
			myDialog.setCancelable(false);
						
			getWindowManager(); 
			WindowManager.LayoutParams lParams= myDialog.getWindow().getAttributes();
			lParams.width = screenWidth;
			lParams.height = screenHeight;
			myDialog.getWindow().setAttributes(lParams);
								
			btn_Confirm.setOnClickListener(new View.OnClickListener() {					

			@Override
			public void onClick(View v) {
				inputAnswer = answerInput.getText().toString().trim();
				 // Whitespace-only input counts as empty and keeps the dialog open with a prompt.
				 if (inputAnswer.length() == 0){
					 showConfirmDialog(getResources().getString(R.string.no_answer), myDialog, false);
				 } else{
					 btn_Confirm.setEnabled(false);					
					data.setAnswer(inputAnswer);
					showScoreDialog(data);
					btn_Confirm.setBackgroundResource(R.drawable.queding_enbale);
					myDialog.dismiss();
				 }
				}
			});
			
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
	}
	
	private RadioButton rb;
	private Button nextButton, pingfenButton; 
	private int checkedRds;
	/**
	 * 根据输入的答案弹出评分对话框
	 */
	public void showScoreDialog(final KnowledgeDto data){
		// Shows the typed answer, the topic and the standard answer, with rating buttons from 0 to
		// the question's score. For example, a score of "5" makes the first six buttons visible,
		// so the layout must hold that many; a non-numeric score throws and is only logged, and no
		// dialog appears.
		try{
			View Score_Chinesedialog = getLayoutInflater().inflate(R.layout.item_pingfen_chinese, null);
			final Dialog dialog=new Dialog(mContext, R.style.MyDialog);
			
			WebView wb_myself,wbTopic;
			data.getScore();
			// onCScoreClick also divides by Const.pingfen_num, so it must be set here before a
			// grade is clicked.
			Const.pingfen_num = Integer.parseInt(data.getScore());
			Log.i("numscore",  " " + Const.pingfen_num);
			wb_myself= (WebView)Score_Chinesedialog.findViewById(R.id.wbAnswer);
			wbTopic =(WebView)Score_Chinesedialog.findViewById(R.id.wbTopic);
			TextView myAnswer = (TextView)Score_Chinesedialog.findViewById(R.id.tv_myAnswer);
			radioGroup = (RadioGroup)Score_Chinesedialog.findViewById(R.id.radioGroup);
			final ImageButton btn_complete_myself = (ImageButton)Score_Chinesedialog.findViewById(R.id.btn_complete_Pingfen);
			myAnswer.setText(data.getAnswer());
		    // A repeat visit restores the earlier choice and disables every visible button.
		    if(rated){
		    	btn_complete_myself.setEnabled(false);
		    	btn_complete_myself.setBackgroundResource(R.drawable.queding_enbale);
		    	rb = (RadioButton)Score_Chinesedialog.findViewById(checkedRds);
		    	rb.setChecked(true);
				for(int i=0; i <= Const.pingfen_num; i++){
					 RadioButton rb_Self = (RadioButton)radioGroup.getChildAt(i);
					 rb_Self.setEnabled(false);
					 rb_Self.setVisibility(View.VISIBLE);
				}
			}else{
			for(int i=0; i<=Const.pingfen_num; i++){
				((RadioButton)radioGroup.getChildAt(i)).setVisibility(View.VISIBLE);
			}
		    }
			
			WebSettings settings = wb_myself.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
			String content = data.getAnswer_biaozhun_html();
			// The topic is loaded even when its URL is empty.
			wbTopic.loadUrl(data.getTopic_html());
			
			if((!"".equals(content))){
				wb_myself.loadUrl(content);
				wb_myself.setWebViewClient(new UrlLoadingWebViewClient());
			}else{
				wb_myself.setVisibility(View.GONE);
			}								
			
			
			dialog.setContentView(Score_Chinesedialog);				
			dialog.show();
			dialog.setCancelable(false);
						
			getWindowManager(); 
			WindowManager.LayoutParams lParams= dialog.getWindow().getAttributes();
			lParams.width = screenWidth;
			lParams.height = screenHeight;
			dialog.getWindow().setAttributes(lParams);
			btn_complete_myself.setOnClickListener(new View.OnClickListener() {	
				@Override
			public void onClick(View v) {
				// On a confirmed rating, the input button is disabled and onSubmitClick runs at
				// once, so the answer is recorded and the next question or the submission follows
				// without pressing next.
				if(radioGroup.getCheckedRadioButtonId() < 0 ){
					rated = false;
					showConfirmDialog(getResources().getString(R.string.no_pingjia), dialog, false);
				}else{
					pingfenButton.setEnabled(false);
					pingfenButton.setBackgroundResource(R.drawable.input_answer_unclickable);							
					rated = true;
					checkedRds = radioGroup.getCheckedRadioButtonId();
					onSubmitClick(btn_complete_myself);
					dialog.dismiss();
				}
			}	
			});
			}catch(Exception ex){
				ex.printStackTrace();
			}
	}

	/**
	 * 提示对话框
	 * @param i
	 */
	public void showNoticeDialog(final int i) {

		// Codes: 1 asks whether to stop, 2 reports a failed load, 3 warns of an unanswered
		// question, and 36 and 37 report the submission result. Codes 1, 2, 36 and 37 finish the
		// activity on confirm, 3 only closes the notice, and any other code shows the title alone.
		MessageDialog messageDialog = new MessageDialog(this);
		messageDialog.setTitle(getResources().getString(R.string.notice));

		switch (i) {
		case 1:
			try {
				messageDialog.setMessage(getResources().getString(
						R.string.areyousurestop));
				messageDialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// When an audio question is on screen, its timer and player are
								// stopped before the activity finishes.
								if(questionType == 21){//音频时，记得销毁播放器
									Audio cacheAudio = (Audio) rl
											.findViewWithTag("audio");
									AudioPlayer2 player = cacheAudio.getPlayer();
									cacheAudio.timer.cancel();
									player.stop();
								}
								finish();
							}
						});
				messageDialog.setCancelButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				messageDialog.setMessage("题目获取失败，请重新获取");
				messageDialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								if(questionType == 21){//音频时，记得销毁播放器
									Audio cacheAudio = (Audio) rl
											.findViewWithTag("audio");
									AudioPlayer2 player = cacheAudio.getPlayer();
									cacheAudio.timer.cancel();
									player.stop();
								}
								finish();
							}
						});
				messageDialog.hideCancelButton();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				// The message depends on whether this is the last question; when currentIndex is
				// above totalCount, no message is set.
				if (currentIndex == totalCount) {
					messageDialog.setMessage(getResources().getString(R.string.lastquestionnocomplete));
				} else if(currentIndex < totalCount){
					messageDialog.setMessage(getResources().getString(R.string.areyousuregonull));
				}

				messageDialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				messageDialog.hideCancelButton();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 36:
			try {
				messageDialog.setMessage("恭喜您，成功了");
				messageDialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				messageDialog.hideCancelButton();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 37:
			try {
				messageDialog.setMessage("很遗憾，失败了");
				messageDialog.setConfirmButton(
						getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				messageDialog.hideCancelButton();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		messageDialog.setMessageTextSize(18f);
		messageDialog.setCancelable(false);
		messageDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key opens the exit notice, and that event is
		// consumed. Other events are passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showNoticeDialog(1);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 *  在当前WebView中加载链接的WebViewClient
	 */
	private class UrlLoadingWebViewClient extends WebViewClient {
		/**
		 * Returning true after loading the link in the same view keeps navigation inside the
		 * dialog's WebView; a load error is only logged.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
			    view.loadUrl(url);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
			return true;
		 }
	}
	
	/**
	 * One sub-answer list per answered question of types 13, 14, 20, 21 and 32, in question order,
	 * so entry i pairs with knowledgeDtos entry i.
	 */
	private ArrayList<List<EnglishAnswer>> allBlankAnswers = new ArrayList<List<EnglishAnswer>>();
	/**
	 * Set when a grouped submission starts and never reset in this class, so later clicks on those
	 * types do nothing.
	 */
	private boolean isCompleted = false;
	/**
	 * 提交答案
	 */

	private void submitAllAnswers() throws JSONException {
		// Builds two lists from the same answers: one sent with code 400, whose result refresh
		// turns into the final notice, and a longer one with chapter, section, book and course
		// fields sent with code 322. Both requests are issued before the collected answers are
		// cleared.
		JSONArray _zArray = new JSONArray();
		// Types 13, 14, 20, 21 and 32 hold several sub-answers per question in allBlankAnswers, so
		// each entry becomes a "sub_list". All other types send one flat entry per recorded
		// answer.
		if(questionType == 13 || questionType == 14 || questionType == 20 ||
				questionType == 21 || questionType == 32){

			for (int i = 0; i < knowledgeDtos.size(); i++) {
				JSONObject sub = new JSONObject();
				// Questions not yet answered have no entry and are skipped.
				if(i >= allBlankAnswers.size()){
					continue;
				}
				JSONArray araArray = new JSONArray();
				for(int j=0; j<allBlankAnswers.get(i).size(); j++){
					JSONObject ara = new JSONObject();
					// Sub-answer j is paired with sub-question j of the same question, so both
					// lists must share their order, and the sub-question list must have at least
					// as many entries.
					ara.put("qid", ((EnglishSub) knowledgeDtos.get(i).getEnglishSubList().get(j)).getId());
					// A '#' between parts is sent as ','; for example, "a#b" becomes "a,b".
					if(allBlankAnswers.get(i).get(j).getAnswer().contains("#") == false){
							ara.put("answer", allBlankAnswers.get(i).get(j).getAnswer());
					}
					else {
							ara.put("answer", allBlankAnswers.get(i).get(j).getAnswer().replace("#", ","));
					}
					// Here the result is reduced to "1" or "0": any value but "1", including "2",
					// becomes "0". The second list sends the raw value.
					ara.put("result", "1".equals(allBlankAnswers.get(i).get(j).getResult())?"1":"0");
					araArray.put(ara);
				}

				sub.put("sub_list", araArray);
				sub.put("result", "");
				sub.put("qid", knowledgeDtos.get(i).getExerciseId());
				_zArray.put(sub);
			}
		} else {
			// For self-rated types this sends each answer's own result, not selfScore, which only
			// appears in resultList.
			for (int i = 0; i < answers.size(); i++) {
				JSONObject sub = new JSONObject();
				sub.put("answer", answers.get(i).getAnswer());
				sub.put("result", answers.get(i).getResult());
				sub.put("qid", answers.get(i).getExerciseId());
				_zArray.put(sub);
			}
		}

		HashMap<String, Object> params22 = new HashMap<String, Object>();
		params22.put("userID", userID);
		params22.put("qId", questionId);
		// The JSONArray object itself is put into the map.
		params22.put("list", _zArray);
		params22.put("type", questionTypeParam);
        getData_new(params22, 400);

		JSONArray dzkArray = new JSONArray();
		// Same grouping test as above, so both lists take the same shape.
		if(questionType == 13 || questionType == 14 || questionType == 20 ||
				questionType == 21 || questionType == 32){

			for (int i = 0; i < knowledgeDtos.size(); i++) {
				JSONObject sub = new JSONObject();
				if(i >= allBlankAnswers.size()){
					continue;
				}
				JSONArray araArray = new JSONArray();
				for (int j = 0; j < allBlankAnswers.get(i).size(); j++) {
					JSONObject ara = new JSONObject();
					ara.put("jieid", sectionId);
					if(allBlankAnswers.get(i).get(j).getAnswer().contains("#") == false){
						ara.put("answer", allBlankAnswers.get(i).get(j).getAnswer());
					}
					else {
						ara.put("answer", allBlankAnswers.get(i).get(j).getAnswer().replace("#", ","));
					}
					ara.put("zhangid", chapterId);
					// book_id comes from shared preferences and defaults to empty.
					ara.put("bookid", SharedPrefsUtil.getValue(this, "book_id", ""));
					ara.put("course_id", course);
					// type is always "7" in this second list.
					ara.put("type", "7");
					ara.put("result", allBlankAnswers.get(i).get(j).getResult());
					ara.put("kids", knowledgeId);
					ara.put("type_id", "");
					ara.put("exerciseId", allBlankAnswers.get(i).get(j).getExerciseId());
					araArray.put(ara);
				}
				sub.put("sub_list", araArray);
				sub.put("jieid", sectionId);
				sub.put("answer", "");
				sub.put("zhangid", chapterId);
				sub.put("bookid", SharedPrefsUtil.getValue(this, "book_id", ""));
				sub.put("course_id", course);
				sub.put("result", "");
				sub.put("type", "7");
				sub.put("kids", knowledgeDtos.get(i).getKnowledge_id());
				sub.put("exerciseId", knowledgeDtos.get(i).getExerciseId());
				dzkArray.put(sub);
			}
		} else {
			for (int i = 0; i < answers.size(); i++) {
				JSONObject sub = new JSONObject();
				sub.put("jieid", sectionId);
				sub.put("answer", answers.get(i).getAnswer());

				sub.put("zhangid", chapterId);
				sub.put("bookid", SharedPrefsUtil.getValue(this, "book_id", ""));
				sub.put("course_id", course);
				sub.put("type", "7");
				sub.put("result", answers.get(i).getResult());
				// kids is taken from knowledgeDtos by the same index; this holds only while
				// answers are in question order and no more numerous than the questions.
				sub.put("kids", knowledgeDtos.get(i).getKnowledge_id());
				sub.put("exerciseId", answers.get(i).getExerciseId());
				dzkArray.put(sub);
			}
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("list", dzkArray);
        getData_new(params, 322);
		
		// Clearing after both requests are built means a later submission starts from empty lists;
		// resultList and resultLists are not cleared.
		answers.clear();
		allBlankAnswers.clear();
		// The intent's lists are cleared only when present.
		if (intent.getScoreResultAL() != null)
			intent.getScoreResultAL().clear();
		if (intent.getQuestion_analysis_ResultAL() != null)
			intent.getQuestion_analysis_ResultAL().clear();
		
	}

}
