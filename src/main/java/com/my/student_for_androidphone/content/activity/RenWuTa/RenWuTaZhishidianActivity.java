/*
 * Runs a task-tower quiz one question at a time. initView reads the launch extras, then initData
 * requests the first question under key 56, optionally resuming a did stored in the local
 * Intelligent table for this task. refresh builds the view for the returned question type inside
 * middleLayout. The click handlers read the answer back from that view by its tag and call
 * submitAnswer, which stores the answer locally and requests the next question. When the server
 * reports the run is finished, refresh asks for the report under key 327 and opens a report
 * screen. knowledgeDto, englishAnswer, did, questionType and bundle carry state between these
 * steps.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.Intelligent;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.greenDao.IntelligentDao;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.MyCountDownTimer;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.FloatApplication;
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
 * 
 * 知识店测试
 * 
 */
public class RenWuTaZhishidianActivity extends BaseActivity {
	/**
	 * Set in refresh to the first comma-separated part of the current question's examCode. It is
	 * sent with the report request and stored locally so an unfinished run can be resumed.
	 */
	private String did;//did
	private String questionType;//题型
	private RelativeLayout middleLayout;
	private Button btnRenwu;//任务说明
	private KnowledgeDto knowledgeDto;
	private EnglishAnswer englishAnswer;
	private Bundle bundle = new Bundle();
	/**
	 * Forced to "1" when renwuType is "10", then overwritten from the "zhenduantype" extra when
	 * the screen is opened from the task tower. It is sent as tType and zhenduanType.
	 */
	private String zhenduanType;//知识店/考点;1为知识点,2为考点
	private boolean fromRenWuTa;
	private String renwuId;//任务ID
	private String renwuType;//任务类型
	private String kcId;
	private String taskId;//任务ID
	/**
	 * Set to true before each question load and passed to getMbtnCaogao when a question view is
	 * shown.
	 */
	private boolean caogaoEnabled =  true;
	private RelativeLayout downLayout;
	/**
	 * Next button inside whichever question view refresh built last. The countdown timer is
	 * attached to it.
	 */
	private Button btnNext;
	//自动提交相关
	private static MyCountDownTimer countDownTimer = new MyCountDownTimer(4,
			"%sS", "",R.drawable.ic_next_question_normal,R.drawable.ic_yellow_bg);
	
	/**
	 * initView must run before initData, because initData reads bundle and renwuType, which
	 * initView fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhishidiantest);
		initView();
		initData();
	}

	/**
	 * 加载页面
	 */
	private void initView() {
		setMimgTitle(R.drawable.title_renwuta);
		setHelpHtml("https://api.school.example/ifdood_dev01/v2/link/help_renwuta.html");
		middleLayout = (RelativeLayout) findViewById(R.id.rlMiddle);
		btnRenwu = (Button) findViewById(R.id.btnrenwu);
		downLayout = (RelativeLayout) findViewById(R.id.llDown);
		btnRenwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				inidialog_renwu();

			}
		});
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showNoticeDialog(1);
			}
		});
		// The new Bundle is replaced at once by the intent's extras, and every later read of
		// extras goes through this field. The activity therefore needs extras, and renwuType must
		// be present because equals is called on it below.
		bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		fromRenWuTa = bundle.getBoolean("RenWuTaActivity", false);
		renwuType = bundle.getString("renwuType");
		taskId = bundle.getString("id");
		kcId = bundle.getString("kcId");
		// Type "10" means knowledge-point diagnosis ("1") unless the fromRenWuTa branch below
		// overrides it.
		if (renwuType.equals("10")) {
			zhenduanType = "1";
		}
		Log.i("======", "传过来的renwuType：" + renwuType);
		// When opened from the task tower, the title follows zhenduanType: "1" shows the
		// knowledge-point title and "2" the exam-point title. Any other value keeps the task-tower
		// title set above.
		if (fromRenWuTa) {
			zhenduanType = bundle.getString("zhenduantype");
			if (zhenduanType.equals("1")) {
				setMimgTitle(R.drawable.title_zhishidian);
				} else if (zhenduanType.equals("2")) {
				setMimgTitle(R.drawable.title_kaodian);
			}
			// Task type "3" never touches the task description. For other types, the button and
			// lower layout are hidden only when both the Const text and the Const audio are empty
			// strings; otherwise the description dialog opens immediately.
			if (!"3".equals(renwuType)) {
				// 任务说明文字和音频都为空时不显示任务说明
				if ("".equals(Const.RENWU_RENWUSHUOMING)&&"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
					downLayout.setVisibility(View.GONE);
					btnRenwu.setVisibility(View.GONE);
				}else{
					btnRenwu.setVisibility(View.VISIBLE);
					inidialog_renwu();
					downLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {

		// First-question request: df is "2" and examCode, lastQid, lastType and last_answer are
		// empty. Later requests in refresh and submitAnswer fill these from the previous question.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("renwuID", bundle.getString("id")); 
		params.put("df", "2");
		params.put("examCode", "");
		params.put("lastQid", "");
		params.put("lastType", "");
		params.put("last_answer", "");
		params.put("renwuType", renwuType);

		renwuId = getIntent().getStringExtra("id");
		// With a stored did, the user chooses. Confirm adds it as "did" to resume. Cancel deletes
		// the stored row and starts fresh. Both send the same key-56 request, so the map is final
		// and filled inside the listeners.
		final String savedDid = getSavedDid();
		if (TextUtils.isEmpty(savedDid))
            getData(params, 56);
		else {
            try {
                MessageDialog messageDialog = new MessageDialog(RenWuTaZhishidianActivity.this);
                messageDialog.setTitle(getResources().getString(R.string.notice));
                messageDialog.setCloseVisible(false);
                messageDialog.setMessage(getResources().getString(R.string.do_you_continue_the_last_answer));
                messageDialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        params.put("did", savedDid);
                        getData(params, 56);
                    }
                });
                messageDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSavedDid();
                        getData(params, 56);
                    }
                });
                messageDialog.setMessageTextSize(18f);
                // The dialog cannot be dismissed except through one of its two buttons, each of
                // which sends the request.
                messageDialog.setCancelable(false);
                messageDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
	}
	
	/**
	 * 单选下一题点击事件
	 */
	public void onSingleNextClick(View v) {
		if(!NetUtil.isNetworking(mContext)){
    		showToast(getResources().getString(R.string.NoInternet));
    		return;
    	}
		if (TextUtils.isEmpty(englishAnswer.getAnswer()))
			showNoticeDialog(3);
		else {
			submitAnswer();
			englishAnswer.setAnswer("");
		}
	}
	
	
	/**
	 * Option tap. It is ignored when offline and, with a toast, on a fast repeat click. Otherwise
	 * the MySingleParent tagged in refresh returns the choice. A null or empty answer shows dialog
	 * 6, and nothing is submitted here.
	 */
	public void onSingleClick(View v) {
		if(!NetUtil.isNetworking(mContext)){
    		showToast(getResources().getString(R.string.NoInternet));
    		return;
    	}
		if (Utils.isFastClick()) {
			Log.i("bug", "单选点击事件2");
			showToast("请不要过快点击!");
			return;
		}
		MySingleParent mySingleParent = (MySingleParent) middleLayout.findViewWithTag("mysingleparent");
		// The fresh object is replaced at once by the view's return value, which can be null,
		// hence the null check below.
		englishAnswer = new EnglishAnswer();
		englishAnswer = mySingleParent.handleAnswerClick(v);
		if (englishAnswer == null || englishAnswer.getAnswer() == null || "".equals(englishAnswer.getAnswer())) {
			showNoticeDialog(6);
		} 
	}

	/**
	 * 多选提交点击事件
	 */
	public void onMultSubmitClick(View v) {
		if(!NetUtil.isNetworking(mContext)){
    		showToast(getResources().getString(R.string.NoInternet));
    		return;
    	}
		if (Utils.isFastClick()) {
			Log.i("bug", "多选点击事件2");
			return;
		}
		MultFillSubmit multFillSubmitTemp = (MultFillSubmit) middleLayout
				.findViewWithTag("multfillsubmit");
		englishAnswer = new EnglishAnswer();
		englishAnswer=multFillSubmitTemp.onMultSubmitClick();
		if (englishAnswer == null || englishAnswer.getAnswer() == null || "".equals(englishAnswer.getAnswer())) {
			showNoticeDialog(6);
		} else {
			submitAnswer();
		}
	}

	/**
	 * 填空提交的点击事件
	 */
	public void onBlankSubmitClick(View v) {
		if(!NetUtil.isNetworking(mContext)){
    		showToast(getResources().getString(R.string.NoInternet));
    		return;
    	}
		if (Utils.isFastClick()) {
			Log.i("bug", "填空选点击事件2");
			return;
		}
		MyBlankParent myBlankParent = (MyBlankParent) middleLayout
				.findViewWithTag("myblankparent");
		englishAnswer = new EnglishAnswer();
		englishAnswer = myBlankParent.getEnglishAnswer();
		// Readiness is decided by the view's completeness flag, not by whether the answer text is
		// empty.
		if (!englishAnswer.getComplete()) {
			showNoticeDialog(6);
		} else {
			submitAnswer();
			Log.i("bug", "填空选点击事件1");
		}	
	}

	/**
	 * 判断的提交点击事件
	 */
	public void onJudgeSubmitClick(View v) {
		if(!NetUtil.isNetworking(mContext)){
    		showToast(getResources().getString(R.string.NoInternet));
    		return;
    	}
		if (Utils.isFastClick()) {
			Log.i("bug", "判断点击事件2");
			return;
		}
		JudgeParent judgeParent = (JudgeParent) middleLayout
				.findViewWithTag("judgeparent");
		englishAnswer = new EnglishAnswer();
		englishAnswer = judgeParent.getEnglishAnswer();
		// Only an exact empty-string answer triggers dialog 6.
		if ("".equals(englishAnswer.getAnswer())) {
			showNoticeDialog(6);
		} else {
			submitAnswer();
			
			Log.i("bug", "判断点击事件1");
		}
	}
	/*
	 * 
	 * 核心上传数据和刷新数据的地方
	 */
	@Override
	public void refresh(Object... args) {
		// args[0] is the request key and args[1] the parsed reply: a KnowledgeDto for key 56 and a
		// ReportDto for 62 and 327.
		int key = (Integer) args[0];
		Object object = args[1];
		switch (key) {
		case 56: 
			knowledgeDto = (KnowledgeDto) object;
			String success=knowledgeDto.getSuccess();
            // success codes: "1" means a question came back, "2" means the run is finished, "3"
            // shows dialog 8, and anything else shows dialog 2. Dialogs 8 and 2 both finish the
            // activity on confirm.
            if("1".equals(success)){
			caogaoEnabled = true;
			if (englishAnswer==null) {
				englishAnswer = new EnglishAnswer();
			}
			// Resetting to an empty answer with result "2" keeps the previous question's answer
			// from being submitted for the new one.
			englishAnswer.setResult("2");
			englishAnswer.setAnswer("");	
			Log.i("bug", "刷出题目时,262重置AnswerClass");
			
			// An exerciseId of "0" means no question was returned, so the request is repeated with
			// this reply's examCode and lastQid and an empty df. Otherwise an examCode of
			// "123,456" gives did "123".
			if (!"0".equals(knowledgeDto.getExerciseId())) {
				did =knowledgeDto.getExamCode().split("[,]")[0];
				questionType = knowledgeDto.getQuestion_type();
				middleLayout.removeAllViews();
				isViewEnable();
				//判断传过来的答题类型
				if (questionType.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {//单选
					Const.CURRENT_QUESTION_TYPE = 1;
					MySingleParent mSingleParent = new MySingleParent(mContext,knowledgeDto,"1","0","");
					mSingleParent.setTag("mysingleparent");
					btnNext = (Button)mSingleParent.findViewById(R.id.btnNext);
					btnNext.setVisibility(View.VISIBLE);
					middleLayout.addView(mSingleParent);
					getMbtnCaogao(caogaoEnabled).setVisibility(View.VISIBLE);
				} else if (questionType.equals(Const.QUESTION_TYPE_STRING_MULTI)) {//多选
					Const.CURRENT_QUESTION_TYPE = 2;
					MultFillSubmit multFillSubmit = new MultFillSubmit(mContext,knowledgeDto,"");
					btnNext = (Button)multFillSubmit.findViewById(R.id.btnNext);
					btnNext.setVisibility(View.VISIBLE);
					multFillSubmit.setTag("multfillsubmit");
					middleLayout.addView(multFillSubmit);
					getMbtnCaogao(caogaoEnabled).setVisibility(View.VISIBLE);
				} else if (questionType.equals(Const.QUESTION_TYPE_STRING_BLANK)) {//填空
					Const.CURRENT_QUESTION_TYPE = 4;
						MyBlankParent mBlankParent = new MyBlankParent(mContext,knowledgeDto,"4","0","");
						mBlankParent.setTag("myblankparent");
						btnNext = (Button)mBlankParent.findViewById(R.id.btnNext);
						middleLayout.addView(mBlankParent);
						getMbtnCaogao(caogaoEnabled).setVisibility(View.VISIBLE);
				} else if (questionType.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {//判断
					Const.CURRENT_QUESTION_TYPE = 3;
					JudgeParent judgeParent = new JudgeParent(mContext,knowledgeDto);
					btnNext = (Button)judgeParent.findViewById(R.id.btnNext);
					judgeParent.setTag("judgeparent");
					middleLayout.addView(judgeParent);
					getMbtnCaogao(caogaoEnabled).setVisibility(View.VISIBLE);
				}
			} else {//如果刷出的题为0，重新刷题
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userID", userID);
				params.put("renwuID", bundle.getString("id")); 
				params.put("df", "");
				params.put("examCode", knowledgeDto.getExamCode());
				params.put("lastQid", knowledgeDto.getLastQid());
				params.put("lastType", "");
				params.put("last_answer", "");
				params.put("renwuType", renwuType);
				getData(params, 56);
			}
			// For every reply with success "1", the static timer is rebuilt with the same
			// arguments as its initializer and attached to the current btnNext. This also runs in
			// the re-request branch, where btnNext is still whatever the last built view set.
			if(countDownTimer!=null){
				countDownTimer = null;
				countDownTimer = new MyCountDownTimer(4,
						"%sS", "",R.drawable.ic_next_question_normal,R.drawable.ic_yellow_bg);
			}
			countDownTimer.autoHandleWhenActivityCreate(btnNext);
			
			countDownTimer.autoHandleRequestStartTimer();
			sendResultToDangAnGuan();
            } else if ("2".equals(success)) {
				// Finished: a finish-task behaviour event is sent with book, chapter, section and
				// course ids, the last question's did and tType. Then the report is requested
				// under key 327 and httpTimerWork starts.
				sendResultToDangAnGuan();
				try {
					JSONObject json = new JSONObject();
					json.put("bookID", bundle.getString("book_id"));
					json.put("jieID", bundle.getString("jie_id"));
					json.put("zhangID", bundle.getString("zhang_id"));
					json.put("did", did);
					json.put("tType", zhenduanType);
					json.put("courseID", bundle.getString("course_no"));
					json.put("renwuID", bundle.getString("id"));
					SendXingWei(Const.XINGWEI_FINISH_TASK,
							"", json);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				//请求报告
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userID", userID);
				params.put("renwuID", bundle.getString("id"));
				params.put("renwuType", renwuType);
				params.put("zhenduanType", zhenduanType);
				params.put("time", "0");
				params.put("did", did);
					getData_new(params,327);
					httpTimerWork();
            } else if ("3".equals(success)) {
                showNoticeDialog(8);
            } else {
                showNoticeDialog(2);
            }

			break;
		case 62:
		// Keys 62 and 327 are handled identically.
		case 327:
			ReportDto reportDto = (ReportDto)object;
			// On success the report timer is cancelled so no more report requests follow. On
			// failure, once request_time exceeds 55, dialog 22 is shown, whose confirm calls
			// showDialogForRepoet. Below that, showDialogForRepoet is called directly.
			if("1".equals(reportDto.success)){
				//禁止定时任务
				httpTimer.cancel();
				String htmlUrl = reportDto.getHtmlurl();
				//在.html前插入JS
				int tempINT = htmlUrl.indexOf(".html");
				StringBuffer sb = new StringBuffer(htmlUrl);
				sb.insert(tempINT, "JS");
				String htmlurl= sb.toString();
				//拼接跳转页面
				Intent in;
				// Types other than "10" open the English report with the fixed did "200++", the
				// task id, kcId and type, as single-top. Type "10" opens the diagnosis report with
				// the real did and the server's level, clearing the activities above it.
				if(!renwuType.equals("10")){
					in = new Intent(RenWuTaZhishidianActivity.this, ZhenduanReportEnglishActivity.class);
					in.putExtra("did", "200++");
					in.putExtra("html", htmlurl);
					in.putExtra("id", renwuId);
					in.putExtra("kcId",kcId);
					in.putExtra("renwuType",renwuType);
					
					in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}else{
					String level=reportDto.getLevel();
					in = new Intent(RenWuTaZhishidianActivity.this, ZhenduanReportActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.putExtra("html", htmlurl);
					in.putExtra("did", did);
					in.putExtra("fromTo", "2");
					in.putExtra("level", level);
					in.putExtra("renwu", "01");
				}
				startActivity(in);
				finish();
				// The stored did is removed after a report opens, so a completed run is not
				// offered for resumption.
				deleteSavedDid();//删除sqlite中的did
			}else {
				if(request_time>55){
					showNoticeDialog(22);
				}else{
					showDialogForRepoet();
				}
			}
			break;
		}
		// The progress dialog is dismissed after every reply, including keys not handled above.
		if (progressDialog != null)
			if (progressDialog.isShowing())
				progressDialog.dismiss();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void getRequestReport() {
		super.getRequestReport();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("renwuID", bundle.getString("id"));
		params.put("renwuType", renwuType);
		params.put("zhenduanType", zhenduanType);
		params.put("time", "0");
		params.put("did", did);
			getData_new(params,327);
	}
	/**
	 * 请求数据启用
	 */
	public HashMap<String, Object> toListParams(HashMap<String, String> params) {
		JSONObject json = new JSONObject();
		for (String key : params.keySet()) {
			String v = params.get(key);
			try {
				json.put(key, v);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		JSONArray ja = new JSONArray();
		try {
			ja.put(0, json);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		HashMap<String, Object> params_new = new HashMap<String, Object>();
		params_new.put("list", ja);
		params_new.put("userID", userID);
		return params_new;
	}
	
	
	/**
	 * 刷新题目的启用
	 */
	public void submitAnswer() {
		caogaoEnabled = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("course_id", bundle.getString("course_no"));
		params.put("bookid", bundle.getString("book_id"));
		params.put("zhangid", bundle.getString("zhang_id"));
		params.put("jieid", bundle.getString("jie_id"));

		params.put("exerciseId", englishAnswer.getExerciseId());

		String true_answer = "".equals(knowledgeDto.getAnswer().toString()) ? "" : knowledgeDto.getAnswer()
				.toString();
		params.put("true_answer", true_answer);
		params.put("type", "4");
		// isTrueAnswer converts the raw answer for the question type. An empty result shows dialog
		// 8, whose confirm finishes the activity, and then nothing is written, sent or saved.
		if("".equals(Utils.isTrueAnswer(questionType, englishAnswer.getAnswer()))){
			showNoticeDialog(8);
			return;
		}
		params.put("answer", Utils.isTrueAnswer(questionType, englishAnswer.getAnswer()));
		params.put("result", "".equals(params.get("answer")) ? "2" : englishAnswer.getResult());
		params.put("kids",bundle.getString("kids"));
		try {
			Utils.writeInfo(RenWuTaZhishidianActivity.this, "answer_map",
					toListParams(params), true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HashMap<String, String> params_new = new HashMap<String, String>();
		params_new.put("userID", userID);
		params_new.put("renwuID", bundle.getString("id"));
		params_new.put("df", knowledgeDto.getNextDf());
		params_new.put("examCode", knowledgeDto.getExamCode());
		params_new.put("lastQid", knowledgeDto.getLastQid());
		params_new.put("last_answer", Utils.isTrueAnswer(questionType, englishAnswer.getAnswer()));
		// lastType is "0" when last_answer is empty. Otherwise it is LASTTYPE_RIGHT when the
		// result equals RESULT_RIGHT, and LASTTYPE_WRONG for any other result.
		params_new.put("lastType", "".equals(params_new.get("last_answer"))?"0":(englishAnswer.getResult().equals(Const.RESULT_RIGHT)?Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG));
		params_new.put("renwuType", renwuType);
		params_new.put("true_answer",
				"".equals(knowledgeDto.getAnswer().toString()) ? "" : knowledgeDto.getAnswer().toString());
		getData(params_new, 56);
		// saveIntelligent inserts only when no row exists for taskId, so the first did saved for a
		// task stays until deleteSavedDid removes it.
		saveIntelligent(this.did);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is static, so it is told about the destroy here.
		countDownTimer.autoHandleWhenActivityDestroy();
	}

	/**
	 * 弹框提示的方法
	 */
	public void showNoticeDialog(int dialogId) {
		MessageDialog messageDialogfinish = new MessageDialog(RenWuTaZhishidianActivity.this);
		messageDialogfinish
				.setTitle(getResources().getString(R.string.notice));
		
		switch (dialogId) {
		case 2:
			messageDialogfinish
					.setMessage(getResources().getString(R.string.areyousurenodata));
			messageDialogfinish.hideCancelButton();
			messageDialogfinish
					.setConfirmButton(getResources().getString(R.string.comfirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RenWuTaZhishidianActivity.this.finish();
								}
							});
			break;
		case 8:
			messageDialogfinish
			.setMessage(getResources().getString(R.string.error_answer));
			messageDialogfinish.hideCancelButton();
		messageDialogfinish
				.setConfirmButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								RenWuTaZhishidianActivity.this.finish();
							}
						});
		break;
		case 1:
			messageDialogfinish.setMessage(getResources().getString(R.string.areyousurestop));
			messageDialogfinish
					.setConfirmButton(getResources().getString(R.string.comfirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RenWuTaZhishidianActivity.this.finish();
								}
							});
			messageDialogfinish
					.setCancelButton(getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
			break;
		case 6:
			messageDialogfinish.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
			messageDialogfinish.hideCancelButton();
			messageDialogfinish
					.setConfirmButton(getResources().getString(R.string.comfirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			break;

		case 22:

			messageDialogfinish
					.setMessage(getResources().getString(R.string.msg_no_net));
			messageDialogfinish
					.setConfirmButton("",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showDialogForRepoet();
								}
							});
			messageDialogfinish.hideCancelButton();


			break;
		}

		messageDialogfinish.setMessageTextSize(18f);
		messageDialogfinish.setCancelable(false);
		messageDialogfinish.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key opens the confirmation, and that press is
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showNoticeDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rows are keyed by taskId, the "id" extra; unique() expects at most one row per task.
	 */
	private void saveIntelligent(String did){
		IntelligentDao intelligentDao = FloatApplication.instance.getDaoSession().getIntelligentDao();
		Intelligent intelligent = intelligentDao.queryBuilder().where(IntelligentDao.Properties.rid.eq(taskId)).unique();
		if (intelligent == null) {
			Intelligent intelligent_insert = new Intelligent(taskId, did);
			intelligentDao.insertInTx(new Intelligent[]{intelligent_insert});
		}
	}
	/**
	 * Returns "" when no row exists. initData's TextUtils.isEmpty treats that, and a null stored
	 * did, as no saved run.
	 */
	private String getSavedDid(){
		Intelligent intelligent = FloatApplication.instance.getDaoSession().getIntelligentDao().queryBuilder().where(IntelligentDao.Properties.rid.eq(taskId)).unique();
		if (intelligent != null) {
			String did = intelligent.getDid();
			return did;
		}else
		return "";
	}
	/**
	 * Does nothing when no row exists for taskId.
	 */
	private void deleteSavedDid(){
		IntelligentDao intelligentDao = FloatApplication.instance.getDaoSession().getIntelligentDao();
		Intelligent intelligent = intelligentDao.queryBuilder().where(IntelligentDao.Properties.rid.eq(taskId)).unique();
		if (intelligent != null) {
			intelligentDao.delete(intelligent);
		}
	}
}
