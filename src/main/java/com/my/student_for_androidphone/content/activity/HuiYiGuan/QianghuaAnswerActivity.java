/*
 * Shows the result screen for one answered question: whether it was right, plus the question and
 * answer pages from the server. loadData reads the qid and right/wrong flag from the intent and
 * sends request 35. refresh takes the first KnowledgeDto of that reply, loads its topic and answer
 * URLs, keeps its knowledge and course ids, and sends request 329 with them. The reply to 329
 * decides whether the knowledge-answer button stays visible, and that button passes the same two
 * ids to VideoActivity.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.VideoActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QianghuaAnswerActivity extends BaseActivity implements View.OnClickListener{

	private TextView trueOrFalseView,tipView;
	private WebView topicWebView,answerWebView;
	private Button answerOnlineButton,knowledgeAnswerButton;
	private int questionIndex=0;
	/**
	 * Any nonzero value counts as right; QianghuaQuestionActivity sends only 1 or 0.
	 */
	private int trueOrFalse=0;// 0为错误
	private String qid;//题目的qid
	
	
	private List<KnowledgeDto> knowledgeList;
	private KnowledgeDto knowledge;
	private String knowledgeId;//知识点id
	private String courseId;//课程id	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_qianghua_answer);
		
		initViews();
		loadData();
	}
	
	private void initViews(){
		setMimgTitle(R.drawable.title_tifen);
		iv_help.setVisibility(View.GONE);
		
		topicWebView=(WebView) findViewById(R.id.wbQuestion);
		topicWebView.getSettings().setSupportZoom(true);
		topicWebView.getSettings().setBuiltInZoomControls(true);
		
		trueOrFalseView=(TextView) findViewById(R.id.tvTrueOrFalse);//显示对错
		tipView=(TextView) findViewById(R.id.tvTiShi);//提示看视频
		
		
		answerWebView=(WebView) findViewById(R.id.wbAnswer);
		answerWebView.getSettings().setSupportZoom(true);
		answerWebView.getSettings().setBuiltInZoomControls(true);
		
		answerOnlineButton=(Button) findViewById(R.id.btnAnswerOnline);

				
		knowledgeAnswerButton=(Button) findViewById(R.id.btnZhishidianAnswer);
		// Const.subjectID is the shared course id that QianghuaQuestionActivity sets from the
		// loaded question, so this check follows the question just answered.
		if (Const.subjectID.equals("07")) {//语文隐藏解答按钮和提示
			answerOnlineButton.setVisibility(View.GONE);
			knowledgeAnswerButton.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
		}
		
	}
	private void loadData() {
		
		
		
		qid=getIntent().getStringExtra("qid");//exerciseId,用来取答案
		trueOrFalse=getIntent().getIntExtra("true_or_false", 0);
		if (trueOrFalse==0) {
			trueOrFalseView.setText(getResources().getString(R.string.AnswerFalse));
			trueOrFalseView.setTextColor(Color.RED);
			
		}else {
			trueOrFalseView.setText(getResources().getString(R.string.AnswerTrue));
			trueOrFalseView.setTextColor(Color.GREEN);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("qid", qid);
		// The reply comes back through refresh under the same code 35.
		getData(params, 35);
		
	}



	@Override
	public void onClick(View view) {
		
		// Only btnSolved and the knowledge-answer button are handled here; other clicks do
		// nothing.
		switch (view.getId()) {
		case R.id.btnSolved:
			finish();
			break;

		case R.id.btnZhishidianAnswer:
			//知识点解答
			Intent videoIntent = new Intent(this,VideoActivity.class);
			// courseId and knowledgeId stay null until the reply to 35 has been handled in
			// refresh.
			videoIntent.putExtra("courseID", courseId);
			videoIntent.putExtra("kids", knowledgeId);
			startActivity(videoIntent);
			break;
		}
	}

	@Override
	public void refresh(Object... params) {
		int what = (Integer) params[0];
		Object obj = params[1];
		
		
		switch (what) {
		
		case 35:
			knowledgeList=new ArrayList<KnowledgeDto>();
			knowledgeList=(List<KnowledgeDto>) obj;

			knowledge=new KnowledgeDto();
			// With an empty list a blank KnowledgeDto is used, so the getters below still have an
			// object to read.
			if (knowledgeList.size()>0) {
				knowledge=knowledgeList.get(0);
			}
			
			// The two DTO fields are passed straight to loadUrl on the zoomable web views.
			topicWebView.loadUrl(knowledge.getTopic_html());
			answerWebView.loadUrl(knowledge.getAnswer_html());
			
		
			knowledgeId=knowledge.getKnowledge_id();
			courseId=knowledge.getCourse_id();
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("userID", userID);
			paramsMap.put("kids", knowledgeId);
			paramsMap.put("courseID", courseId);
			// The video lookup is chained here because it needs the knowledge and course ids from
			// this reply.
			getData(paramsMap, 329);
			
			break;
		case 329:
			Video videoDto=(Video) obj;
			String cc_id = videoDto.getCc_id();
			
			// A null or empty cc_id hides the knowledge-answer button; otherwise the button keeps
			// the visibility initViews gave it, which is gone for subject 07.
			if (cc_id==null||"".equals(cc_id)) {
				knowledgeAnswerButton.setVisibility(View.GONE);
			}
			break;
			
		}
		
		//统一解决progressDialog
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		
	}

	
}
