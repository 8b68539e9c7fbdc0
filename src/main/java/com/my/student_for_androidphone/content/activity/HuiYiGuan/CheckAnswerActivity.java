/*
 * Shows a question and its answer in two zoomable WebViews for the id passed in the launching
 * intent's "qid" extra. onCreate builds the views, then initData requests the knowledge record
 * through getData. The reply arrives in refresh, which loads the first record's topic and answer
 * pages and keeps its knowledge and course ids. Under id 25, refresh instead steps qidIndex
 * through qidList.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckAnswerActivity extends BaseActivity implements View.OnClickListener {
	private WebView questionWebView;
	private WebView answerWebView;

	private String qid;
	private String knowledgeId;
	private String courseId;
	private int qidIndex = 0;
	private int qidCount;
	private String[] qidList;
	private List<KnowledgeDto> knowledgeDtos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_check_answer);

		initViews();
		initData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_tifenmiji);
		iv_help.setVisibility(View.GONE);

		questionWebView = (WebView) findViewById(R.id.wbQuestion);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		// Each WebView gets its own TestWebViewClient built from mContext, so page navigation in
		// either view goes through that client.
		questionWebView.setWebViewClient(new TestWebViewClient(mContext));

		answerWebView = (WebView) findViewById(R.id.wbAnswer);
		answerWebView.getSettings().setSupportZoom(true);
		answerWebView.getSettings().setBuiltInZoomControls(true);
		answerWebView.setWebViewClient(new TestWebViewClient(mContext));
	}

	private void initData() {
		qid = getIntent().getStringExtra("qid");
		requestKnowledge(qid);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
    /**
     * The params map holds only "qid"; 266 is the request id that the first case in refresh
     * handles.
     */
    public void requestKnowledge(String qid){
		HashMap params = new HashMap<String, String>();
		params.put("qid", qid);
		getData(params, 266);
    }

	@Override
	public void refresh(Object... params) {
		// params[0] is the request id and params[1] its result, which each case casts to its own
		// type.
		int id = (Integer) params[0];
		Object obj = params[1];

		switch (id) {
		case 266:
			knowledgeDtos = new ArrayList<KnowledgeDto>();
			knowledgeDtos = (List<KnowledgeDto>) obj;
			KnowledgeDto kdto = new KnowledgeDto();
			// Only the first record is shown; an empty list shows a toast instead of loading
			// pages.
			if (knowledgeDtos.size()>=1) {
				kdto = knowledgeDtos.get(0);
				Log.i("yiguan_yuyanyingyong", "jiexi kdto_list.size() =" +knowledgeDtos.size());
				questionWebView.loadUrl(kdto.getTopic_html());
				answerWebView.loadUrl(kdto.getAnswer_html());
				knowledgeId= kdto.getKnowledge_id();
				courseId=kdto.getCourse_id();
			}else{
				showToast(kdto.getMessage());
			}
			progressDialog.dismiss();
			break;

		case 25:
			ReportDto report_dto = (ReportDto) obj;
			// A success of "1" moves to the next id in qidList, or closes the screen once qidIndex
			// reaches qidCount; any other value shows the report's message and keeps the index.
			if (report_dto.success.equals("1")) {
				qidIndex++;
				if (qidIndex<qidCount) {
					requestKnowledge(qidList[qidIndex]);
				}else{
					finish();
				}
			}else{
				showToast(report_dto.message);
			}
			break;	
			
		default:
			break;
		}

		// Runs for every request id, including the default case, so any showing dialog is closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
