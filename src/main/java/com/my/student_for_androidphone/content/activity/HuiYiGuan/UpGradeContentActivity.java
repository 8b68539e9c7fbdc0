/*
 * Shows a series of questions one at a time, loading each by id from the backend and rendering its
 * question and answer pages in two web views. initData splits the comma-separated "qid" extra into
 * an id array and loads the first question. refresh receives results by action code: 19 fills the
 * screen and then asks for video data (331), which can hide the lecture button, and 25 confirms
 * the solved/unsolved report and moves on. currentIndex is the shared cursor that onClick,
 * loadQuestion and refresh all read.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.CheckYiWenActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.HashMap;

// 提分秘籍
public class UpGradeContentActivity extends BaseActivity implements View.OnClickListener {

	private TextView knowledgeNameView, symptomView; // 知识点名称 症状
	private WebView questionWebView, answerWebView;
	private TextView countView, titleView;
	private String diseaseId;
	private String courseId, knowledgeIds;
	private String questionIdsText; // 题目id,多个用逗号分隔
	private String[] questionIdList; // 题目id列表
	private int questionCount; // 题目数量
	/**
	 * Index into questionIdList; it advances only after a successful report in refresh case 25,
	 * and equals questionCount once the last question is done.
	 */
	private int currentIndex = 0;// 当前做到第几道题数组的下标
	private LinearLayout zhengzhuangLayout;
	private Button onlineAnswerButton,  knowledgeAnswerButton,translationButton;
	/**
	 * Stays empty unless the course is "07", and is passed unchanged to CheckYiWenActivity by the
	 * translation button.
	 */
	private String analysisHtml = "";//译文解析html

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_up_grade_content);
		initViews();
		initData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_tifenmiji);
		iv_help.setVisibility(View.GONE);
		questionWebView = (WebView) findViewById(R.id.wbQuestion);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.setWebViewClient(new TestWebViewClient(mContext));
		questionWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不从缓存中读取
		
		answerWebView = (WebView) findViewById(R.id.wbAnswer);
		answerWebView.getSettings().setSupportZoom(true);
		answerWebView.getSettings().setBuiltInZoomControls(true);
		answerWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不从缓存中读取
		answerWebView.setWebViewClient(new TestWebViewClient(mContext));
		
		knowledgeNameView = (TextView) findViewById(R.id.tvLeftName);
		symptomView = (TextView) findViewById(R.id.tvType);
		countView = (TextView) findViewById(R.id.tvCount);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		onlineAnswerButton = (Button)findViewById(R.id.btnAnswerOnline);
		knowledgeAnswerButton = (Button)findViewById(R.id.btnZhishidianAnswer);
		translationButton = (Button)findViewById(R.id.btn_translation);
		zhengzhuangLayout = (LinearLayout)findViewById(R.id.ll_zhengzhuang);
		
	}

	private void initData() {
		diseaseId  =  getIntent().getStringExtra("did");
		questionIdsText = getIntent().getStringExtra("qid");
		// The regex "[,]" matches a literal comma, so "12,34,56" gives three ids and a count of 3;
		// an empty string still gives one empty element, so the count is at least 1.
		questionIdList = questionIdsText.split("[,]");
		questionCount = questionIdList.length;
		// With a single id such as "12" the count is 1 and the question counter is hidden.
		if (questionCount <= 1) {
			countView.setVisibility(View.GONE);
		}
		loadQuestion(questionIdList[currentIndex]);

	}

	@Override public void onClick(View v) { 
		// Solved and unsolved send the same request with action 25, differing only in tf "1" or
		// "0"; "did" comes from Const.HUIYIGUAN_DID, not from the intent's diseaseId, and "qid" is
		// omitted once currentIndex has passed the last question.
		switch (v.getId()) { case R.id.btnSolved: HashMap<String, String> paramsSolved
		= new HashMap<String, String>(); 
		paramsSolved.put("userID", userID); 
		if (currentIndex < questionCount) {
			paramsSolved.put("qid", questionIdList[currentIndex]); 
			} paramsSolved.put("did", Const.HUIYIGUAN_DID);
			paramsSolved.put("tf", "1");
		getData(paramsSolved, 25);
		break; 
		case 
		R.id.btnUnSolve: HashMap<String, String> paramsUnSolve = new HashMap<String, String>(); 
		paramsUnSolve.put("userID", userID);
		if (currentIndex <
		questionCount) { paramsUnSolve.put("qid", questionIdList[currentIndex]); } 
		paramsUnSolve.put("did", Const.HUIYIGUAN_DID);
		paramsUnSolve.put("tf", "0"); getData(paramsUnSolve, 25);
		break;
		// courseId and knowledgeIds come from the latest action-19 response and are still null if
		// none has arrived yet.
		case R.id.btnZhishidianAnswer://链接到听讲界面
			Intent intentVideo = new Intent(UpGradeContentActivity.this,VideoActivity.class);
			intentVideo.putExtra("courseID", courseId);
			intentVideo.putExtra("kids", knowledgeIds);
			startActivity(intentVideo);
			break;
		case R.id.btn_translation:
			Intent intentCheckYiwen = new Intent(UpGradeContentActivity.this,CheckYiWenActivity.class);
			intentCheckYiwen.putExtra("yiwenHtml", analysisHtml);
			startActivity(intentCheckYiwen);
			break;
		default:
			break; }
	}


	// 加载当前题目
	public void loadQuestion(String qid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("type", "1");
		params.put("qid", qid); // 题目id
		params.put("did", diseaseId);
		getData(params, 19); // 获取后台数据
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the action code given to getData and param[1] is the parsed result for that
		// action, which may be null.
		int action = (Integer) param[0];

		switch (action) {
	
		case 19: // 接收题目信息，存入bean对象，并执行下一步操作
			KnowledgeDto answerModify = (KnowledgeDto) param[1];
			if (answerModify != null) {
				// 如果成功
				if ("1".equals(answerModify.getSuccess())) {
					// 获取课程id
					courseId = answerModify.getCourse_id();
					
					Log.i("yuwen", "upgradecontent course_id= " + courseId);
					
					// 判断课程
					if("07".equals(courseId)){//都隐藏
						onlineAnswerButton.setVisibility(View.GONE);
						knowledgeAnswerButton.setVisibility(View.GONE);
						titleView.setVisibility(View.GONE);
						//能翻译展示，否则隐藏翻译按钮
						analysisHtml = answerModify.getAnalysis_parent();
						if(!"".equals(analysisHtml)){
							translationButton.setVisibility(View.VISIBLE);
						}else{
							translationButton.setVisibility(View.GONE);
						}
					}else{
						titleView.setVisibility(View.VISIBLE);
						onlineAnswerButton.setVisibility(View.GONE);
						knowledgeAnswerButton.setVisibility(View.VISIBLE);
						zhengzhuangLayout.setVisibility(View.VISIBLE);//症状
						translationButton.setVisibility(View.GONE);//不显示翻译按钮
					
					}
					//展示题目、答案
					questionWebView.loadUrl(answerModify.getTopic_html());
					answerWebView.loadUrl(answerModify.getAnswer_html()); // 设置答案

					knowledgeIds = answerModify.getKnowledge_id(); // 获取知识点id，用来获取引用视频
					// The counter is 1-based: currentIndex 0 shows "第1题".
					countView.setText("第" + (currentIndex + 1) + "题");
					knowledgeNameView.setText(answerModify.getKnowledge_name());
					symptomView.setText(answerModify.getSymptom());

					// This follow-up request returns as action 331, which may hide the lecture
					// button that was just made visible.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userID", userID);
					params.put("kids", knowledgeIds); // 知识点id
					params.put("courseID", courseId); // 课程id
					getData(params, 331); // 获取后台数据
					
				} else {
					showToast(answerModify.getMessage());
				}
			}
			progressDialog.dismiss();
			break;
		case 331: // 接收引用视频id
			Video videoId = (Video) param[1];
			if (videoId == null) {
				break;
			}
			String ccid = videoId.getCc_id();
			// A null or empty cc_id means no lecture video, so the lecture button and its title
			// are hidden; a null Video leaves the visibility set by case 19.
			if (ccid == null || "".equals(ccid)) {
				// 若没有对应视频数据
				knowledgeAnswerButton.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
			}
			break;
		
		case 25:
			ReportDto udReportDto = (ReportDto) param[1];
			if (udReportDto != null) {
				// 如果提交知识状态成功
				if ("1".equals(udReportDto.success)) {
					// The index moves only on success; on failure the message is shown and the
					// same question stays up. With three ids, the third success makes currentIndex
					// 3, which equals questionCount, so the activity finishes.
					currentIndex++;
					if (currentIndex < questionCount) {// 还有题目 加载下一道题
						loadQuestion(questionIdList[currentIndex]);
					} else {
						finish(); // 结束当前页面
					}
				} else {
					showToast(udReportDto.message);
				}
			}
			break;}
		// Runs after every action, so any progress dialog still showing is closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
