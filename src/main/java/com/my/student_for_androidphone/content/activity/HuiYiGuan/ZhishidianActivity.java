/*
 * Runs an adaptive question session for either a knowledge point or an exam point, chosen by
 * Const.CURRENT_SOURCE, requesting one question at a time and rendering it into a container
 * according to its type. Each answer click goes through submitAnswer, which stores the answer
 * through recordAnswer and then requests the next question with the last question id and a right
 * or wrong flag. refresh handles the replies by code: 10 and 16 bring the next question, 12 ends
 * the test, and 13 or 22 return the report. The current KnowledgeDto, the answer object and
 * lastParams are shared across these steps, and every request is copied into lastParams before it
 * is sent so the end-of-test step can be replayed. When the server says the session is over, the
 * activity sends the end request, then asks for the report, and finally opens
 * ZhenduanReportActivity and closes itself.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：知识点与考点的自适应练习界面
 */
public class ZhishidianActivity extends BaseActivity {
	/**
	 * Activity the notice dialog is attached to. showNoticeDialog sets it on every call, to this
	 * activity or to whichever activity is on top when this one is not in front.
	 */
	Activity topActivity;
	/**
	 * Holds at most one question view at a time. refresh clears it before renderQuestion adds the
	 * next one, and the click handlers find that view by its tag.
	 */
	private RelativeLayout questionContainer;

	/** 答案 */
	private EnglishAnswer answer;
	/** 草稿箱是否可点击 */
	private boolean draftEnabled = true;
	/** 数据的请求是否成功 **/
	private boolean requestSucess = false;
	/** 知识点信息返回数据对象 */
	private KnowledgeDto knowledgeDto;
	/** 请求的考点编码 **/
	private String currentExamCode;
	/** 请求的题目类型 **/
	private String questionType;
	/** 上次请求的参数 **/
	private HashMap<String, String> lastParams = new HashMap<String, String>();
	/** 功能：记录当前请求码 **/
	private int request_code = 0;
	/** 知识点请求的重试次数 **/
	private int startExamRetry = 0;
	/** 提交答案次数 **/
	private static int submitCount = 0;
	/** 重复获取报告的次数 **/
	private int repoet_num = 0;
	/** 统计开发数据的开始时间和结束时间 **/
	private long startTime, endTime;
	/** 提交本次测试的重试次数 **/
	private int endRetry = 0;
	private int num = 0;
	/** 重试考点次数 **/
	private int re_zhishidian = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run after the layout is set, because it looks up R.id.rlzhishidian. Only
		// after that does startExam send the first request.
		super.onCreate(savedInstanceState);
		// Removes the window's default background drawable, so only the layout is drawn behind the
		// views.
		this.getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidiantest);
		// 初始化
		initViews();
		// 请求考点编号
		startExam();
	}

	/**
	 * 功能：titlebar显示信息
	 */
	private void initViews() {
		// The help icon is hidden on this screen. The title image depends on the source that
		// opened the session, and any other source value leaves the title unchanged.
		iv_help.setVisibility(View.GONE);
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
			// 设置界面标题栏
			setMimgTitle(R.drawable.title_zhishidian);
		} else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
			setMimgTitle(R.drawable.title_kaodian);
		}

		// 每道题的内容容器
		questionContainer = (RelativeLayout) findViewById(R.id.rlzhishidian);
		// 功能：退出键的监听事件
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the same confirmation as the hardware back key in onKeyDown. Dialog case 1
				// finishes the activity only after the user confirms.
				showNoticeDialog(1, "");// 显示是否退出对话框

			}
		});

	}

	/**
	 * 功能：第一次请求知识点
	 */
	private void startExam() {
		// In the first request df is fixed at 2, and examCode, lastQid, lastType and last_answer
		// are empty because there is no previous question yet. Later requests from submitAnswer
		// fill these fields from the returned KnowledgeDto.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);//用户id
		map.put("courseID", Const.HUIYIGUAN_SUBJECT);//课程id
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("bookID", "");
		map.put("bookID2", Const.HUIYIGUAN_BOOKID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("df", "2");
		map.put("examCode", "");
		map.put("lastQid", "");
		map.put("lastType", "");
		map.put("last_answer", "");
		Log.i("MY", "YIGUAN_STARTEXAM1 传递完参数");
		// Knowledge-point mode adds kid and uses request code 10. Exam-point mode adds kaodianID,
		// taken from the same section id as jieid, and uses code 16. In both modes the map is
		// copied into lastParams before it is sent.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {//分情况
			requestSucess = false;
			map.put("kid", Const.HUIYIGUAN_ORDER_ID);
			copyMapInto(lastParams, map);
			request_code = 10;
			startExamRetry = 0;
			getData(map, request_code);
		} else {
			requestSucess = false;
			map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
			Log.i("======","传递到zhishidianActivity里的："+Const.HUIYIGUAN_SECTION_ID);
			copyMapInto(lastParams, map);
			request_code = 16;
			re_zhishidian = 0;
			getData(map, request_code);
		}
		// startTime is taken only here, at the first request, and is later used for the elapsed
		// seconds sent with each report request.
		startTime = System.currentTimeMillis();//开始时间
	}

	/**
	 * 单选点击事件
	 * @param v
	 */
	public void onSingleClick(final View v) {
		MySingleParent mySingleParent = (MySingleParent) questionContainer
				.findViewWithTag("mysingleparent");
		if (Utils.isFastClick()) {
			showToast("请不要过快点击!");
		} else {
			// If the view returns no answer, a blank answer with result 2 is submitted. So a
			// single-choice tap goes on to submitAnswer rather than opening dialog 6 as the other
			// handlers do.
			answer = new EnglishAnswer();
			answer = mySingleParent.handleAnswerClick(v);
			if (answer == null) {
				answer = new EnglishAnswer();
				answer.setResult("2");
				answer.setAnswer("");
			}
			submitAnswer();
		}
	}

	/**
	 * 功能：选择框点击监听事件
	 * @param v 传递过来的按钮
	 */
	public void onMultSubmitClick(View v) {
		// The answer string must be non-null and non-empty to be submitted. Otherwise dialog 6
		// asks the user to answer first, and no request is sent.
		if (!Utils.isFastClick()) {
			MultFillSubmit myMultiple = (MultFillSubmit) questionContainer.findViewWithTag("multfillsubmit");
			answer = new EnglishAnswer();
			// 获取A或B或C或D的答案
			answer = myMultiple.onMultSubmitClick();
			if (null != answer && null!=answer.getAnswer()
					&& !"".equals(answer.getAnswer())) {
				submitAnswer();
			} else {
				// 弹提示像框
				showNoticeDialog(6, "");
			}
		}
	}

	/**
	 * 功能：填空点击事件
	 * @param v 传递过来的按钮
	 */
	public void onBlankSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			MyBlankParent mBlankParent = (MyBlankParent) questionContainer.findViewWithTag("myblankparent");
			answer = new EnglishAnswer();
			// 获取填空结束后的答案
			answer = mBlankParent.getEnglishAnswer();
			// The blank view reports completeness itself, so partly filled blanks are stopped here
			// before any request is made.
			if (!answer.getComplete()) {
				// 弹提示像框
				showNoticeDialog(6, "");
			} else {
				submitAnswer();
			}
		}
	}

	/**
	 * 功能：判断框点击监听事件
	 * @param v
	 */
	public void onJudgeSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			JudgeParent mJudgeParent = (JudgeParent) questionContainer.findViewWithTag("judgeparent");
			answer = new EnglishAnswer();
			// 获取判断的答案
			answer = mJudgeParent.getEnglishAnswer();
			// An empty answer string means no choice was made in the judge view.
			if ("".equals(answer.getAnswer())) {
				// 弹提示像框
				showNoticeDialog(6, "");
			} else {
				submitAnswer();
			}
		}
	}

	@Override
	public void refresh(Object... params) {
		// params[0] is the request code that was passed to getData, and params[1] is the result
		// object. Each case casts that object to the type it expects.
		int id = (Integer) params[0];
		Object o = params[1];
		switch (id) {
			case 10:// 知识点的题目
				// requestSucess is set to true first. Any branch that sends a follow-up request
				// sets it back to false, so the check after the switch leaves the progress dialog
				// open.
				requestSucess = true;

				knowledgeDto = (KnowledgeDto) o;
				if (null != knowledgeDto) {
					//请求成功
					if ("1".equals(knowledgeDto.getSuccess())) {
						// The answer is reset to result 2 with an empty string, so the next
						// submission starts from this default until a view supplies a real answer.
						if (null == answer) {
							answer = new EnglishAnswer();
						}
						answer.setResult("2");
						answer.setAnswer("");
						// An exerciseId of "0" is treated as no question. The else branch asks
						// again with the returned examCode and lastQid and an empty df.
						if(!knowledgeDto.getExerciseId().equals("0")){
							//发送包含题目id的数据
							sendResultToDangAnGuan();
							// examCode may hold several codes separated by commas, and only the
							// first is kept. For example, "K101,K102" gives currentExamCode
							// "K101", which later names the report request and the behaviour log.
							String[] exam_code = knowledgeDto.getExamCode().split("[,]");
							currentExamCode = exam_code[0];
							questionType = knowledgeDto.getQuestion_type();//返回题型序号
							questionContainer.removeAllViews();
							isViewEnable();
							//渲染问题类型
							renderQuestion();
						}else{
							requestSucess = false;
							//没有题目时再次请求
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("userID", userID);
							map.put("courseID", Const.HUIYIGUAN_SUBJECT);
							map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
							map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
							map.put("bookID", "");
							map.put("bookID2", Const.HUIYIGUAN_BOOKID);
							map.put("df", "");
							map.put("examCode", knowledgeDto.getExamCode());
							map.put("lastQid", knowledgeDto.getLastQid());
							map.put("lastType", "");
							map.put("last_answer", "");
							map.put("kid", Const.HUIYIGUAN_ORDER_ID);
							copyMapInto(lastParams, map);
							request_code = 10;
							startExamRetry = 0;
							getData(map, request_code);
							Log.i("bug", "303，YIGUAN_STARTEXAM1 请求失败再次请求");
						}
					}else if("2".equals(knowledgeDto.getSuccess())){//测评结束
						// The session is finished. The end-of-test request (code 12) is sent with
						// userID, bookID and kidID, and endRetry restarts at 0 so case 12 can
						// retry it up to five times.
						requestSucess=false;
						sendResultToDangAnGuan();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);//用户id
						map.put("bookID", Const.HUIYIGUAN_BOOKID);//书id
						map.put("kidID", Const.HUIYIGUAN_ORDER_ID);//知识id
						copyMapInto(lastParams, map);
						request_code = 12;
						endRetry = 0;
						getData(map, request_code);
						//行为分析接口
						try {
							JSONObject json = new JSONObject();
							json.put("kID", Const.HUIYIGUAN_ORDER_ID);
							json.put("bookID", Const.HUIYIGUAN_BOOKID);
							json.put("jieID", Const.HUIYIGUAN_SECTION_ID);
							json.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
							json.put("did", currentExamCode);
							json.put("courseID", Const.HUIYIGUAN_SUBJECT);
							SendXingWei(Const.XINGWEI_ZHISHIDIAN,"",json);
							//刷新次数
							String msg = verificationUseful(3);
							if (!msg.equals("1")) {
								if (msg.equals("2")) {
									int laveCount = getUserLaveCount(3);
									if (laveCount > 0) {
										laveCount = laveCount - 1;
										saveUserLaveCount(3, laveCount);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if("3".equals(knowledgeDto.getSuccess())){//答案错误
						showNoticeDialog(8, getResources().getString(R.string.error_answer));
					}else{
						showNoticeDialog(34, "");
					}
				}else{
					showNoticeDialog(2, "");
				}
				break;
			case 16:// 考点的题目
				requestSucess = true;
				// Mirrors case 10 for exam-point mode. The re-request uses kaodianID instead of
				// kid, the count update comes before the behaviour log, and the log has no kID.
				knowledgeDto = (KnowledgeDto) o;
				if (null != knowledgeDto) {
					//请求成功
					if ("1".equals(knowledgeDto.getSuccess())) {
						if (null == answer) {
							answer = new EnglishAnswer();
						}
						answer.setResult("2");
						answer.setAnswer("");
						if(!knowledgeDto.getExerciseId().equals("0")){
							//发送包含题目id的数据
							sendResultToDangAnGuan();
							String[] exam_code = knowledgeDto.getExamCode().split("[,]");
							currentExamCode = exam_code[0];
							questionType = knowledgeDto.getQuestion_type();
							questionContainer.removeAllViews();
							isViewEnable();
							//渲染问题类型
							renderQuestion();
						}else{
							requestSucess = false;
							//没有题目时再次请求
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("userID", userID);
							map.put("courseID", Const.HUIYIGUAN_SUBJECT);
							map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
							map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
							map.put("bookID", "");
							map.put("bookID2", Const.HUIYIGUAN_BOOKID);
							map.put("df", "");
							map.put("examCode", knowledgeDto.getExamCode());
							map.put("lastQid", knowledgeDto.getLastQid());
							map.put("lastType", "");
							map.put("last_answer", "");
							map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
							copyMapInto(lastParams, map);
							request_code = 16;
							re_zhishidian = 0;
							getData(map, request_code);
						}
					}else if("2".equals(knowledgeDto.getSuccess())){//测评结束
						requestSucess=false;
						sendResultToDangAnGuan();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("bookID", Const.HUIYIGUAN_BOOKID);
						map.put("kidID", Const.HUIYIGUAN_ORDER_ID);
						copyMapInto(lastParams, map);
						request_code = 12;
						endRetry = 0;
						getData(map, request_code);
						//刷新次数
						String msg = verificationUseful(3);
						// Here the count is decremented when it is zero or more, so 0 becomes -1.
						// A negative count breaks out of the switch, which skips both the
						// behaviour log below and the progress-dialog check after the switch.
						if ("2".equals(msg)) {
							int laveCount = getUserLaveCount(3);
							if (laveCount < 0) {
								break;
							}
							laveCount = laveCount - 1;
							saveUserLaveCount(3, laveCount);
						}
						//行为分析接口
						try {
							JSONObject json = new JSONObject();
							json.put("bookID", Const.HUIYIGUAN_BOOKID);
							json.put("jieID", Const.HUIYIGUAN_SECTION_ID);
							json.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
							json.put("did", currentExamCode);
							json.put("courseID", Const.HUIYIGUAN_SUBJECT);
							SendXingWei(Const.XINGWEI_KAODIAN, "", json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if("3".equals(knowledgeDto.getSuccess())){//答案错误
						showNoticeDialog(8, getResources().getString(R.string.error_answer));
					}else{
						showNoticeDialog(34, "");
					}
				}else{
					showNoticeDialog(2, "");
				}
				break;
			case 12://提交本次测试
			     // On success the elapsed time is sent in whole seconds. For example, a start at
			     // 1000000 ms and an end at 1125400 ms give "125". The report is then requested
			     // with code 13 for knowledge points or 22 for exam points.
			     requestSucess=true;
			     KnowledgeDto knowledgeDtoEnd = (KnowledgeDto) o;//返回的数据
			     if(null != knowledgeDtoEnd && "1".equals(knowledgeDtoEnd.getSuccess())){
			    	//保存整个试题所用的时间--请求报告
			    	endTime = System.currentTimeMillis();
					requestSucess = false;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("time", (endTime - startTime) / 1000 + "");
					map.put("did", currentExamCode);// 知识点的编号
					Const.HUIYIGUAN_DID = currentExamCode;
					if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
						getData(map, 13);
					}else if(Const.CURRENT_SOURCE==Const.SOURCE_KAODIAN){
						getData(map, 22);
					}
					// httpTimerWork is called only after a report request. The matching
					// httpTimer.cancel is in the report case.
					httpTimerWork();
			    }else if(++endRetry <= 5){
			    	//用上次的参数重试
			    	requestSucess = false;
			    	getData(lastParams, request_code);
			    }else{
			    	showNoticeDialog(2, "");
			    }
				break;
			case 13:
			case 22:// 获取报告
				requestSucess=true;
				endTime = System.currentTimeMillis();
				ReportDto dto = (ReportDto) o;
				if(null != dto && "1".equals(dto.success)){
					httpTimer.cancel();
					repoet_num=0;
					//报告的html
					String url = dto.getHtmlurl();
					String level = dto.getLevel();
					// "JS" is inserted just before ".html", so for example "r/abc.html" becomes
					// "r/abcJS.html".
					int endIndex = url.indexOf(".html");
					StringBuffer buffer = new StringBuffer(url);
					buffer.insert(endIndex, "JS");
					url = buffer.toString();
					Intent intent = new Intent(ZhishidianActivity.this,
							ZhenduanReportActivity.class);
					// REORDER_TO_FRONT brings an existing report activity forward instead of
					// stacking a new one. This activity then finishes, so pressing back does not
					// return to the test.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("html", url);
					intent.putExtra("did", currentExamCode);
					intent.putExtra("level", level);
					intent.putExtra("renwu", "02");
					startActivity(intent);
					finish();
				}else{
					// If request_time is above 55, the no-network dialog (22) is shown, and its
					// confirm button calls showDialogForRepoet. Otherwise showDialogForRepoet is
					// called directly.
					if(request_time>55){
						showNoticeDialog(22, "");
					}else{
						showDialogForRepoet();
					}
				}
				break;
			default:
				break;
		}
		// The progress dialog is closed only while requestSucess is still true, meaning this
		// callback started no follow-up request.
		if (null != progressDialog && progressDialog.isShowing()
				&& requestSucess) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 功能：显示每道题
	 */
	private void renderQuestion() {
		// questionType is a string from the server. Each case builds the view whose tag its click
		// handler looks for and records the type in Const.CURRENT_QUESTION_TYPE. Any other value
		// leaves the container empty.
		switch (questionType) {
			case "1":
				//选择题
				Const.CURRENT_QUESTION_TYPE = 1;
				MySingleParent mySingleParent = new MySingleParent(
						mContext, knowledgeDto, "1", "0",
						"");
				mySingleParent.setTag("mysingleparent");
				questionContainer.addView(mySingleParent);
				getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
				break;
			case "2":
				//多选题
				Const.CURRENT_QUESTION_TYPE = 2;
				MultFillSubmit myMultiple = new MultFillSubmit(
						mContext, knowledgeDto, "");
				myMultiple.setTag("multfillsubmit");
				questionContainer.addView(myMultiple);
				getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
				break;
			case "3":
				Const.CURRENT_QUESTION_TYPE = 3;
				JudgeParent mJudgeParent = new JudgeParent(
						mContext, knowledgeDto);
				mJudgeParent.setTag("judgeparent");
				questionContainer.addView(mJudgeParent);
				getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
				break;
			case "4":
				Const.CURRENT_QUESTION_TYPE = 4;
				MyBlankParent mBlankParent = new MyBlankParent(mContext,knowledgeDto,"4","0","");
				mBlankParent.setTag("myblankparent");
				mBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
				questionContainer.addView(mBlankParent);
				getMbtnCaogao(draftEnabled).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Casts every value in params to String and puts it into one JSON object. That object goes at
	 * index 0 of a JSON array stored under "list", and userID is added beside it. A non-String
	 * value throws ClassCastException, which the try in recordAnswer catches. The method also
	 * updates endTime.
	 */
	public HashMap<String, Object> buildRequestBody(HashMap<String, Object> params) {
		JSONObject jsonObject = new JSONObject();
		for (String key : params.keySet()) {
				String value = (String) params.get(key);
				try {
					//将参数放到键值对中
					jsonObject.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray.put(0, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//用hashmap键值对的形式存储
		HashMap<String, Object> requestMaps = new HashMap<String, Object>();
		requestMaps.put("list", jsonArray);//将上面的list添加到请求参中
		requestMaps.put("userID", userID);//添加userID
		endTime = System.currentTimeMillis();
		return requestMaps;
	}
	/**
	 * 功能：请求下一个试题
	 */
	public void submitAnswer() {
		// 提交答案次数
		submitCount++;
		//记录答案
		recordAnswer();
		// recordAnswer runs first. When Utils.isTrueAnswer returns an empty string, it has already
		// overwritten answer with that empty string and a wrong result.
		requestSucess = false;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", Const.HUIYIGUAN_SUBJECT);
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("bookID", "");
		map.put("bookID2", Const.HUIYIGUAN_BOOKID);
		// The next request carries the server's nextDf together with the current examCode and
		// lastQid, so the server knows which question was just answered.
		map.put("df", knowledgeDto.getNextDf());
		map.put("examCode", knowledgeDto.getExamCode());
		map.put("lastQid", knowledgeDto.getLastQid());
		String ss = Utils.isTrueAnswer(questionType,answer.getAnswer());//检查答案的正确性
		map.put("last_answer", ss);
		// An empty checked answer shows dialog 8, whose confirm button finishes the activity. No
		// next-question request is sent, although last_answer and lastType are already in the map.
		if ("".equals(ss)) {
			map.put("lastType", Const.LASTTYPE_WRONG);//错误答案的类型
			showNoticeDialog(8, getResources().getString(R.string.error_answer));
		} else {
			// lastType is right only when the answer's result equals Const.RESULT_RIGHT. Any other
			// result is sent as wrong.
			map.put("lastType", Const.RESULT_RIGHT.equals(answer.getResult()) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
			Log.i("bug739", "402，AnswerClass.getAnswer()=" + answer.getAnswer()+ ";map="+map.toString());
			if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
				map.put("kid", Const.HUIYIGUAN_ORDER_ID);
				copyMapInto(lastParams, map);
				request_code = 10;
				startExamRetry = 0;
				getData(map, request_code);
			}else{
				map.put("kaodianID", Const.HUIYIGUAN_SECTION_ID);
				copyMapInto(lastParams, map);
				request_code = 16;
				re_zhishidian = 0;
				getData(map, request_code);
			}
			// draftEnabled is reset to true, so renderQuestion shows the draft button as enabled
			// for the next question.
			draftEnabled = true;
		}
	}

	/**
	 * 功能：对用户答案进行验证，并对结果进行保存
	 */
	private void recordAnswer() {
		// Builds the answer record with type fixed at 3. kids comes from the order id in
		// knowledge-point mode and from the returned knowledge id in exam-point mode.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("course_id", Const.HUIYIGUAN_SUBJECT);
		map.put("bookid", Const.HUIYIGUAN_BOOKID);
		map.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		map.put("exerciseId", answer.getExerciseId());
		map.put("type", "3");
		String ss= Utils.isTrueAnswer(questionType,answer.getAnswer());
		map.put("answer", ss);
		// For an empty checked answer, the answer object is marked wrong and nothing is written.
		// Only non-empty answers reach Utils.writeInfo under the key "answer_map".
		if ("".equals(ss)) {
			map.put("result", Const.RESULT_WRONG);
			answer.setAnswer(ss);
			answer.setResult(Const.RESULT_WRONG);
		} else {
			map.put("result", answer.getResult());
			Log.i("bug", "提交答案 ,submitSingle_num= " + submitCount + " ;MyAnswer= "+ answer.getAnswer() + ";result =" + answer.getResult());
			if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
				map.put("kids", Const.HUIYIGUAN_ORDER_ID);
			}else{
				map.put("kids", knowledgeDto.getKnowledge_id());
			}

			try {
				HashMap<String, Object> requestMaps1 = buildRequestBody(map);
				Utils.writeInfo(ZhishidianActivity.this, "answer_map", requestMaps1, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showNoticeDialog(int what, String errorMessage) {
		// The dialog is attached to the top activity, found through MainService when this one is
		// not in front, so it can appear while another screen covers this one.
		topActivity = ZhishidianActivity.this;
		if (!Utils.isTopActivy(ZhishidianActivity.this)) {
			topActivity = MainService.findActivity(Utils
					.getTopActivity(ZhishidianActivity.this));
		}
		MessageDialog messageDialog = new MessageDialog(topActivity);

		messageDialog.setTitle(getResources().getString(R.string.notice));

		// Dialog codes: 1 confirms exit, 2 reports no data and finishes, 6 asks for an answer, 8
		// reports a wrong answer and finishes, 22 reports no network and retries the report, 34
		// reports no exercise found and finishes. Any other code sets no message and no buttons.
		switch (what) {
			case 1:
				messageDialog.setMessage(getResources().getString(R.string.areyousurestop));
				messageDialog.setConfirmButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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
				break;
			case 2:
				if(errorMessage.equals("")){
					messageDialog.setMessage(getResources().getString(R.string.areyousurenodata));
				}else{
					messageDialog.setMessage(errorMessage);
				}
				messageDialog.hideCancelButton();
				messageDialog.setConfirmButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
				break;
			case 6:
				messageDialog.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
				messageDialog.hideCancelButton();
				messageDialog.setConfirmButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				break;
			case 8:
				messageDialog.setMessage(getResources().getString(R.string.error_answer));
				messageDialog.setConfirmButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
				messageDialog.hideCancelButton();
				break;
			case 22:
				messageDialog.setMessage(getResources().getString(R.string.msg_no_net));
				messageDialog.setConfirmButton("",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showDialogForRepoet();
							}
						});
				messageDialog.hideCancelButton();
				break;
			case 34:// 没有搜索到相关习题-返回到上一个界面
				messageDialog.setMessage("未搜索到相关习题，请重新选择!");
				messageDialog.setConfirmButton("",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
				messageDialog.hideCancelButton();
				break;
		}

		messageDialog.setMessageTextSize(18f);
		// The dialog is not cancelable, so the back key cannot dismiss it and the user must press
		// its button.
		messageDialog.setCancelable(false);
		messageDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so holding the key does not open several exit
		// dialogs. All other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showNoticeDialog(1, "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the contents of t with those of s. t is cleared first, so keys from an earlier
	 * request, such as kid and kaodianID, do not carry over into a replay. t is a separate map, so
	 * later puts into s do not change it.
	 */
	public void copyMapInto(HashMap<String, String> t, HashMap<String, String> s) {
		if (t.size() > 0) {
			t.clear();
		}
		for (Object key : s.keySet()) {
			String k = key.toString();
			t.put(k, s.get(k));
		}
	}

	@Override
	public void getRequestReport() {
		// Sends the report request again. endTime is not refreshed here, so time runs up to the
		// last report reply, end-of-test success or buildRequestBody call.
		super.getRequestReport();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		//保存整个试题所用的时间-再次获取
		map.put("time", (endTime - startTime) / 1000 + "");
		map.put("did", currentExamCode);// 知识点的编号
		Const.HUIYIGUAN_DID = currentExamCode;
		if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
			getData(map, 13);
		}else if(Const.CURRENT_SOURCE==Const.SOURCE_KAODIAN){
			getData(map, 22);
		}
	}
}
