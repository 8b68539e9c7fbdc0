/*
 * Shows one question from a finished match with the student's own answer, the question analysis
 * and an optional knowledge-point video button. The answer list arrives in the "myanswer" intent
 * extra and the question position in "index". The question itself is read from Const.YANWUCHANG_PK
 * at that same position, so both lists must line up. onCreate runs initViews before loadQuestion
 * because loadQuestion reads the views and the answer list filled there. The button is hidden by
 * several rules and can only be shown again when the video reply reaches refresh under 330.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示用户答案和题目解析的页面
 */
public class YanWuChangAnswerActivity extends BaseActivity implements View.OnClickListener{
	private WebView wbQuestion;		// 显示题目
	private WebView wbAnswer;		// 显示答案
	private LinearLayout llQuestion;	// 动态添加题目的容器
	private LinearLayout llWbAnswer;	// 动态添加子题的容器
	private RelativeLayout rlWbAnswer;
	private Button btnZhishidian;

	private TextView txtStudentAnswer;		// 用户上传给服务器的	比赛答案
	/**
	 * Filled once in initViews and read at currentIndex, so it must have an entry for every
	 * question position.
	 */
	private List<EnglishAnswer> myanswerList = new ArrayList<EnglishAnswer>();	// 用户答题列表

	/**
	 * Replaced by the "index" extra in loadQuestion, and onClick passes the same value on to the
	 * video page.
	 */
	private int currentIndex = 0;	// 题目从0开始
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容布局
		this.BaseSetContentView(R.layout.activity_yanwuchang_answer);
		initViews();
		loadQuestion();
	}
	/**
	 * 加载题目相关的布局和资源
	 */
	private void initViews() {
		// 设置标题栏
		this.setMimgTitle(R.drawable.title_yanwuchang);
		// 设置帮助按钮的资源文件
		this.setHelpHtml("https://api.learnapp.example/dev01/v2/link/help_yanwuchang.html");
		// 获取命名为student_answer的控件.Id:student_answer
		txtStudentAnswer = (TextView) findViewById(R.id.student_answer);
		// 设置答案的webview
		wbAnswer = (WebView) findViewById(R.id.wbAnswer);
		// 设置WebView属性
		wbAnswer.getSettings().setSupportZoom(true);
		wbAnswer.getSettings().setBuiltInZoomControls(true);
		// 题目webview
		wbQuestion = (WebView) findViewById(R.id.wbQuestion);
		// 设置WebView属性
		wbQuestion.getSettings().setSupportZoom(true);
		wbQuestion.getSettings().setBuiltInZoomControls(true);
		// Only the analysis view gets TestWebViewClient; the question views keep the default
		// client.
		wbAnswer.setWebViewClient(new TestWebViewClient(this));
		// 题目布局
		llQuestion = (LinearLayout) findViewById(R.id.ll_wbQuestion);
		// 答案布局
		llWbAnswer = (LinearLayout) findViewById(R.id.ll_wbAnswer);
		rlWbAnswer = (RelativeLayout) findViewById(R.id.rl_wbAnswer);
		// 知识点按钮
		btnZhishidian = (Button) findViewById(R.id.btnZhishidianAnswer);
		// 考试类型为 “2” 时隐藏知识点按钮
		if(Const.kaoshitype.equals("2"))
		{
			btnZhishidian.setVisibility(View.GONE);
		}
		// 获取到上一个页面传递过来的用户自己做的填写的答案
		List<EnglishAnswer> ans = (List<EnglishAnswer>)getIntent().getSerializableExtra("myanswer");
		// ArrayList.addAll throws on null, so the opening intent has to carry the "myanswer"
		// extra.
		myanswerList.addAll(ans);
	}

	/*******************************************************
	 * 加载题目
	 */
	private void loadQuestion() {
		// 获取点击正误图片传递过来的题号
		currentIndex = getIntent().getIntExtra("index",0);

		/*****
		 * 设置用户的答案, 答案可能为空
		 **/
		if((myanswerList.get(currentIndex).getAnswer()==null) || myanswerList.get(currentIndex).getAnswer().equals("")){
			// Answers are shown by value: null or "" reads as empty, "2" as wrong, "1" as right,
			// and anything else as its raw text, so "B" is shown as "B".
			txtStudentAnswer.setText("我的答案： 空");
		}else if (myanswerList.get(currentIndex).getAnswer().equals("2")) {
			txtStudentAnswer.setText("我的答案： 错误");
		}else if (myanswerList.get(currentIndex).getAnswer().equals("1")) {
			txtStudentAnswer.setText("我的答案： 正确");
		}else {
			txtStudentAnswer.setText("我的答案："+myanswerList.get(currentIndex).getAnswer());
		}
		// A position past the end of either this list or myanswerList throws before anything
		// loads.
		KnowledgeDto k = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex);

		// The sub-answer container starts hidden, and only the type 13/14 branch makes it visible
		// again.
		rlWbAnswer.setVisibility(View.GONE);
		String knowledge_id = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex).getKnowledge_id();
		// The empty-string test is written as "".equals(...), so a null id reaches the null check
		// without throwing. With no id the video request is never sent and the button stays
		// hidden.
		if("".equals(knowledge_id) || knowledge_id==null)
		{
			btnZhishidian.setVisibility(View.GONE);
		}
		else{
			String course_id = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex).getCourse_id();
			HashMap<String , String> params = new HashMap<String, String>();
	        params.put("userID", userID);
	        params.put("kids", knowledge_id);
	        params.put("courseID", course_id);
	        // The video list comes back in refresh under id 330. That reply only shows the button
	        // when the type checks below allow it.
	        getData(params, 330);
		}


		// 题型 21、20 只显示第一个子题
		if(k.getQuestion_type().equals("21") || k.getQuestion_type().equals("20"))
		{
			// Only the first sub-item is loaded, so this branch needs a non-empty sub-list.
			wbQuestion.loadUrl(k.getEnglishSubList().get(0).getHtml());
			// 这类题没有知识点讲解视频
			btnZhishidian.setVisibility(View.GONE);
		}else if (k.getQuestion_type().equals("13") || k.getQuestion_type().equals("14")) {
			// 为题目设置webview
			llQuestion.removeAllViews();
			// For types 13 and 14 the topic goes into a new WebView that replaces whatever
			// llQuestion held. The fixed wbQuestion is not loaded in this branch.
			WebView wv = new WebView(this);
			// 设置WebView属性
			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setBuiltInZoomControls(true);
			wv.loadUrl(k.getTopic_html());
			llQuestion.addView(wv);

			// 为答案添加webview
			rlWbAnswer.setVisibility(View.VISIBLE);
			llWbAnswer.removeAllViews();
			// Each sub-item gets its own stacked WebView. For example, three sub-items give three
			// views in llWbAnswer.
			for (int j = 0; j < k.getEnglishSubList().size(); j++) {
				WebView wvzi = new WebView(YanWuChangAnswerActivity.this);
				// 设置WebView属性
				wvzi.getSettings().setSupportZoom(true);
				wvzi.getSettings().setBuiltInZoomControls(true);
				wvzi.loadUrl(k.getEnglishSubList().get(j).getHtml());
				llWbAnswer.addView(wvzi);
			}
			// 13，14直接不显示知识点按钮
			btnZhishidian.setVisibility(View.GONE);
		}else
		{

			wbQuestion.loadUrl(k.getTopic_html());
			// 课程 07 不显示知识点按钮
			if( k.getCourse_id().equals("07")){
				btnZhishidian.setVisibility(View.GONE);
			}
		}

		// The analysis page loads for every question type.
		wbAnswer.loadUrl(k.getAnalysis_html());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userID);
        params.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
        // refresh has no case for 144, so this reply only ends the progress dialog.
        getData(params, 144);


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnZhishidianAnswer:
			// Opens the video page for the same question position shown here.
			Intent videoIntent = new Intent(this, YanWuChangVideoActivity.class);
			videoIntent.putExtra("index", currentIndex);
			startActivity(videoIntent);
			break;
		}
	}
	/**
	 * Repeats the hiding rules from initViews and loadQuestion, so a video reply cannot re-show
	 * the button for an exam type of "2", question types 13, 14, 20 or 21, or course "07". For
	 * example, type "20" returns false.
	 */
	private boolean zhishidianAllowed() {
		KnowledgeDto k = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(currentIndex);
		String type = k.getQuestion_type();
		return !Const.kaoshitype.equals("2") && !type.equals("13") && !type.equals("14")
				&& !type.equals("20") && !type.equals("21") && !k.getCourse_id().equals("07");
	}
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
			int id = (Integer) param[0];
			Object o = param[1];
		switch (id) {
		case 330:
			// A null or empty list hides the button. So does a single video with an empty cc id.
			// One video with an id, or two or more videos, show the button only when
			// zhishidianAllowed allows it.
			ArrayList<Video> list1 = (ArrayList<Video>) o;
			//设置视频按钮
			if (list1 == null || list1.size() == 0) {
				btnZhishidian.setVisibility(View.GONE);
			} else if (list1.size() == 1) {
				if (list1.get(0).getCc_id() == null
						|| "".equals(list1.get(0).getCc_id())) {
					btnZhishidian.setVisibility(View.GONE);
				} else {
					btnZhishidian.setVisibility(zhishidianAllowed() ? View.VISIBLE : View.GONE);
				}
			} else {
				btnZhishidian.setVisibility(zhishidianAllowed() ? View.VISIBLE : View.GONE);
			}
			break;
		default:
			break;
		}
		// Runs after every reply, including ids with no case such as 144.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
