/*
 * Loads one question by qid, shows it with a view picked by its type, and sends the student's
 * answer. loadIntentData sends request 33. refresh puts that reply in the shared
 * Const.tiShengKdtoList, copies the course id into Const.subjectID, and then either adds a tagged
 * question view to the container or hands off to YuWenStartExamActivity. Each click handler finds
 * its view by that tag, reads an EnglishAnswer and calls submitAnswer, which sends request 11 with
 * the answer and request 34 with the right/wrong flag. A successful 34 reply opens
 * QianghuaAnswerActivity.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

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
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.JudgeParent;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.MultFillSubmit;
import com.my.student_for_androidphone.content.view.MyBlankParent;
import com.my.student_for_androidphone.content.view.MySingleParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianghuaQuestionActivity extends BaseActivity implements View.OnClickListener{

	//知识点
	private List<KnowledgeDto> knowledgeList;
	private KnowledgeDto knowledge;
	
	/**
	 * subject is always Const.HUIYIGUAN_SUBJECT; questionType and category come from the loaded
	 * question and pick its view.
	 */
	private String subject,questionType,category,questionId;
	private RelativeLayout questionContainer;
	
	/**
	 * The latest answer read from the question view; submitAnswer takes its exercise id, answer
	 * text and result.
	 */
	private EnglishAnswer answer;
	private boolean canSubmit=true;
	
	
	
	private String answerFlag;//对错标记
	private String exerciseId;//题目id
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_qianghua_question);
		
		initView();
		loadIntentData();
	}
	
	private void initView() {
		setMimgTitle(R.drawable.title_tifen);
		iv_help.setVisibility(View.GONE);
		
		questionContainer=(RelativeLayout) findViewById(R.id.rlzhishidian);
		
	}
	private void loadIntentData() {
		
		subject=Const.HUIYIGUAN_SUBJECT;
		questionId=getIntent().getStringExtra("qid");
		//加载题目
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userID", userID);
		paramsMap.put("did", Const.HUIYIGUAN_DID);
		paramsMap.put("qid", questionId);
		// Only subject 07 adds courseID to the load request.
		if ("07".equals(subject)) {
			paramsMap.put("courseID", subject);
		}
		// The reply arrives in refresh under case 33.
		getData(paramsMap, 33);
		
		// The title-bar back button opens the same leave dialog as the back key, so both ways out
		// ask first.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirmDialog(1);
			}
		});

	}
	
	
	
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void refresh(Object... params) {
		int what = (Integer) params[0];
		Object obj = params[1];
		
		switch (what) {

		case 33:
			knowledgeList=new ArrayList<KnowledgeDto>();
			knowledgeList=(List<KnowledgeDto>) obj;
			//清空缓存
			Const.tiShengKdtoList.clear();
			Const.tiShengKdtoList=knowledgeList;
			
			knowledge=new KnowledgeDto();
			// A null reply or an empty list throws here, and both end in the return below. That
			// return dismisses the progress dialog and shows the no-data dialog first.
			try {
				knowledge=knowledgeList.get(0);
				
			} catch (Exception e) {
				e.printStackTrace();
				knowledge=null;
			}
			
			if (knowledge==null) {
				if (progressDialog!=null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				showConfirmDialog(2);
				return;
			}
			// The question's course id becomes the shared Const.subjectID, which
			// QianghuaAnswerActivity later compares with 07.
			Const.subjectID=knowledge.getCourse_id();
			
			
			exerciseId=knowledge.getExerciseId();
			questionType=knowledge.getQuestion_type();
			category=knowledge.getFenlei();
			// The container is emptied first so only this question's view is in it; the click
			// handlers look that view up by tag.
			questionContainer.removeAllViews();
			if(questionType.equals(Const.QUESTION_TYPE_STRING_SINGLE)){//单选
				// Const.CURRENT_QUESTION_TYPE is shared state set per built-in view: 1 single
				// choice, 2 multi, 4 blank, 3 judge; the hand-off branches leave it unchanged.
				Const.CURRENT_QUESTION_TYPE=1;
				MySingleParent singleParent = new MySingleParent(mContext, knowledge, "1", "0", "");
				singleParent.setTag("mysingleparent");
				questionContainer.addView(singleParent);
				
			}else if (questionType.equals(Const.QUESTION_TYPE_STRING_MULTI)) {//不定项
				Const.CURRENT_QUESTION_TYPE=2;
				MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, knowledge,"");
				multFillSubmit.setTag("multfillsubmit");
				questionContainer.addView(multFillSubmit);
				
			}else if (questionType.equals(Const.QUESTION_TYPE_STRING_BLANK)) {//fillblank
				// Category 1 blanks are answered here and category 2 goes to
				// YuWenStartExamActivity; any other category leaves the container empty.
				if ("1".equals(category)) {
					Const.CURRENT_QUESTION_TYPE=4;
					MyBlankParent blankParent = new MyBlankParent(mContext, knowledge, "4","0","");
					blankParent.setTag("myblankparent");
					blankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
					questionContainer.addView(blankParent);
				}else if ("2".equals(category)) {
					// finish() removes this screen, so back from YuWenStartExamActivity does not
					// return here.
					Intent yiIntent = new Intent(this,YuWenStartExamActivity.class);
					yiIntent.putExtra("activityName", "QianghuaQuestionActivity");
					startActivity(yiIntent);
					finish();
				}
			}else if (questionType.equals(Const.QUESTION_TYPE_STRING_JUDGE)) {//judge
				Const.CURRENT_QUESTION_TYPE=3;
				JudgeParent judgeParent = new JudgeParent(mContext, knowledge);
				judgeParent.setTag("judgeparent");
				questionContainer.addView(judgeParent);
			}else if (questionType.equals(Const.QUESTION_TYPE_STRING_READ)) {
				
				Intent yiIntent = new Intent(this,YuWenStartExamActivity.class);
				yiIntent.putExtra("activityName", "QianghuaQuestionActivity");
				startActivity(yiIntent);
				finish();
			}

			break;
			
		case 34:
			ReportDto answerDto=(ReportDto) obj;
			
			// answerFlag is set in submitAnswer before request 34 is sent, so it holds the flag of
			// the latest submission; the answer screen reads 0 as wrong, so LASTTYPE_WRONG ("2") goes as 0.
			if (answerDto.success.equals("1")) {//提交成功
				
				// On success this screen is replaced by the result screen, which gets the
				// question's exerciseId as qid.
				Intent intent = new Intent(this, QianghuaAnswerActivity.class);
				intent.putExtra("true_or_false", Const.LASTTYPE_RIGHT.equals(answerFlag) ? 1 : 0);
				intent.putExtra("qid", exerciseId);
				startActivity(intent);
				finish();
				
			}else {//显示message
				// On failure the server's message is shown and the question stays on screen.
				showToast(answerDto.message);
			}
			break;

			
		}
		
		// Runs after every reply, including the one to request 11, which has no case of its own.
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}
	
	
	//各种点击事件
	public void onSingleClick(View view){
		
		// The single-choice view returns the answer for the tapped option, so a tap submits at
		// once with no separate confirm step.
		MySingleParent singleParent=(MySingleParent) questionContainer.findViewWithTag("mysingleparent");
		answer=new EnglishAnswer();
		answer=singleParent.handleAnswerClick(view);
		
		submitAnswer();
	}
	
	
	/**
	 * 作用同blankSubmit
	 * @param view
	 */
	public void onMultSubmitClick(View view){
		
		
		MultFillSubmit multFillSubmit=(MultFillSubmit) questionContainer.findViewWithTag("multfillsubmit");
		answer=new EnglishAnswer();
		answer=multFillSubmit.onMultSubmitClick();
		
		// A null answer from the multi view becomes an empty answer with result 2, so submitAnswer
		// still has an object to read.
		if (answer==null) {
			answer=new EnglishAnswer();
			answer.setResult("2");
			answer.setAnswer("");
		}
		
		
		submitAnswer();
	}
	
	
	/**
	 * 显示草稿按钮，然后提交答案
	 * @param view
	 */
	public void onBlankSubmitClick(View view){
		
		MyBlankParent blankParent=(MyBlankParent) questionContainer.findViewWithTag("myblankparent");
		// The draft button is shown before the empty check, so it appears even when a blank answer
		// is rejected.
		getMbtnCaogao(canSubmit).setVisibility(View.VISIBLE);
		answer=new EnglishAnswer();
		answer=blankParent.getEnglishAnswer();
		
		if (answer.getAnswer().equals("")) {//空白不能提交
			// Dialog 6 only closes itself; nothing is sent until the blank is filled.
			showConfirmDialog(6);
			return;
		}
		submitAnswer();
	}
	
	
	public void onJudgeSubmitClick(View view){
		
		JudgeParent judgeParent=(JudgeParent) questionContainer.findViewWithTag("judgeparent");
		getMbtnCaogao(canSubmit).setVisibility(View.VISIBLE);
		answer=new EnglishAnswer();
		answer=judgeParent.getEnglishAnswer();
		// Judge answers are sent with no empty check.
		submitAnswer();
		
	}
	
	
	//提交答案
	public void submitAnswer(){
		
		// type is 3 for every submission from this screen; the book, chapter and section ids all
		// come from shared Const values.
		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
		paramsHashMap.put("userID", userID);
		paramsHashMap.put("course_id", Const.HUIYIGUAN_SUBJECT);
		paramsHashMap.put("bookid", Const.HUIYIGUAN_BOOKID);
		paramsHashMap.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
		paramsHashMap.put("jieid", Const.HUIYIGUAN_SECTION_ID);
		paramsHashMap.put("exerciseId", answer.getExerciseId());
		paramsHashMap.put("type", "3");
		paramsHashMap.put("answer", answer.getAnswer());
		paramsHashMap.put("result", answer.getResult());
		// kids comes from Const.HUIYIGUAN_ORDER_ID when the shared source is the knowledge-point
		// source, otherwise from the loaded question's knowledge id.
		if (Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN) {
			paramsHashMap.put("kids", Const.HUIYIGUAN_ORDER_ID);
		}else {
			paramsHashMap.put("kids", knowledge.getKnowledge_id());
		}
		
		// Request 11 sends the answer wrapped by buildRequestParams.
		HashMap<String, Object> queryParams = buildRequestParams(paramsHashMap);
		getData(queryParams, 11);//这里真实提交答案
		
		// A result equal to Const.RESULT_RIGHT gives LASTTYPE_RIGHT; any other result gives
		// LASTTYPE_WRONG.
		answerFlag = answer.getResult().equals(Const.RESULT_RIGHT)?Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG;
		
		//提交对错记录
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userID", userID);
		// This record uses the shared Const.HUIYIGUAN_QID and Const.HUIYIGUAN_DID, not the loaded
		// question's exercise id.
		paramsMap.put("qid", Const.HUIYIGUAN_QID);
		paramsMap.put("did", Const.HUIYIGUAN_DID);
		paramsMap.put("tf", answerFlag);
		Log.i("yuwen", "userID = " + userID + ";" + "tf" + "= " + answerFlag);
		getData(paramsMap, 34);
		
		
		canSubmit=true;
	}
	
	
	/**
	 * 构建请求参数
	 * @param itemValues
	 * @return
	 */
	public HashMap<String,Object> buildRequestParams(HashMap<String, String> itemValues){
		// Copies every pair into one JSONObject, puts it at index 0 of a new JSONArray, and
		// returns a map of list to that array plus userID. For example, {userID: u1, type: 3}
		// becomes list [{userID: u1, type: 3}] with userID u1 beside it. A pair whose put throws
		// is logged and left out.
		JSONObject tempObject = new JSONObject();
		Iterator<String> it = itemValues.keySet().iterator();
		while(it.hasNext()){
			String field = it.next();
			String itemValue = itemValues.get(field);
			try {
				tempObject.put(field, itemValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray jObj = new JSONArray();
		try {
			jObj.put(0, tempObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//应该上传的数据
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("list", jObj);
		paramsHashMap.put("userID", userID);
		return paramsHashMap;
	}
	
	
	/**
	 * Type 1 asks before leaving, type 2 reports missing data and finishes on confirm, and type 6
	 * reports an empty blank and only closes.
	 */
	public void showConfirmDialog(int type){
		final MessageDialog md = new MessageDialog(this);
		md.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		
		case 1:
			md.setMessage(getResources().getString(R.string.areyousurestopqianghua));
			md.setConfirmButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			md.setCancelButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
			break;
			
		case 2:
			md.setMessage(getResources().getString(R.string.areyousurenodata));
			md.hideCancelButton();
			md.setConfirmButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;				


		case 6:
			md.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
			md.hideCancelButton();
			md.setConfirmButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		
		md.setMessageTextSize(Float.valueOf(18));
		// Not cancelable, so the dialog closes only through its buttons.
		md.setCancelable(false);
		md.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the leave dialog and is consumed; repeat events of a
		// held key go to the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			showConfirmDialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
