/*
 * Lists every sub-question held in Const.tempEngSubList for review and lets the student score each
 * type "4" item with numbered radio buttons. onCreate inflates one item_pingfen view per
 * sub-question, and the radio listeners record the picked scores in selectedScores. The confirm
 * click grades the items in place inside the shared static Const lists, then posts the results
 * through getData/getData_new according to Const.YUWEN_WHERE_FROM ("HYG" or "LGF"). Replies come
 * back through refresh, keyed by the request code, which either opens the next screen or shows a
 * notice dialog. Const.tempEngSubList and Const.knowledgeDtos must be filled before this screen
 * starts.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuWenPingFenActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Reassigned on every pass of the item loop, so after setup it and the view fields below refer
     * only to the last inflated item.
     */
    View     itemView;             //item_pingfen的根布局
    Activity topActivity;          //弹出通知对话框所用的Activity
    private  WebView topicWebView;         //显示题目的WebView
    private  WebView answerWebView;        //显示标准答案的WebView
    private  TextView myAnswerText;           //显示用户答案的TextView
    private  ImageView standardAnswerImage;   //显示标准答案的ImageView
    private  ImageView myAnswerImage;         //显示用户答案的ImageView
    private  ImageView paintImage;
    private  LinearLayout pingfenButtonLayout;//主观题评分范围按钮所在的LinearLayout
    private  RadioGroup scoreRadioGroup;      //单个评分按钮组
    /**
     * One group per type "4" item, in list order, so its index is that item's ordinal among the
     * subjective items.
     */
    private  List<RadioGroup> scoreRadioGroups;
    private  String userAnswer;
    /**
     * Highest score of the item currently being built; it sets how many score buttons that item
     * gets.
     */
    int      maxScore=0;
    /**
     * Set on any 315 reply; the progress dialog at the end of refresh is only dismissed once this
     * is true.
     */
    private  boolean reportReceived=false;
    private  int subjectiveCount=0;
    /**
     * Keyed by the ordinal of the subjective item (the radio group index), and the value is the
     * tag of the checked button as a string. onClick walks the type "4" items in the same order,
     * so the keys line up with them.
     */
    private  Map<Integer,String> selectedScores = new HashMap<Integer,String>();	// 保存主观题每道题得分
    /**
     * Starts as "1" and is only ever set to "2" while grading, never back to "1", so one wrong or
     * empty item marks the whole set as "2" for the life of this screen.
     */
    private  String overallResult="1";
    private  int    userScore=0;
    private  int    topicScore=0;
    LayoutInflater inflater;              //装载布局文件的加载器
    private  LinearLayout pingfenContainer; //评分项的容器
    private  String lastResultType;
    private  Button confirmButton;          //确认评分按钮
    private  long   startMillis;
    private  long   endMillis;
    private  Date   startDate;
    private  Date   endDate;
    private  ReportDto  report ;
    private  KnowledgeDto knowledge;
    /**
     * Integer percentage of the item's full score, used against the 80 threshold in onClick.
     */
    private  int scoringAverage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_yuwen_pingfen);
		initViews(); 
		// Views must exist before initItemViews, because it adds items to pingfenContainer and
		// sets the background of confirmButton.
		initItemViews();
	}
	
	private void initViews(){
		setMimgTitle(R.drawable.title_pingfen);
		iv_help.setVisibility(View.GONE);
		getMbtnBack().setVisibility(View.GONE);
		pingfenContainer = (LinearLayout) findViewById(R.id.pingfenRL);
		confirmButton = (Button)findViewById(R.id.confirm_Pingfen);
		// Records in shared static state which source is active for the screens that read
		// Const.CURRENT_SOURCE.
		Const.CURRENT_SOURCE = Const.SOURCE_YUWEN;
	}
	
    private void initItemViews(){
    	// An empty list produces no items, and the confirm button keeps the queding background
    	// only if at least one item was built.
    	int size = Const.tempEngSubList.size();
    	scoreRadioGroups = new ArrayList<RadioGroup>();
    	
    	for(int i=0;i<size;i++){
    		EnglishSub sub = Const.tempEngSubList.get(i);
    		inflater = LayoutInflater.from(this);
    		itemView = (View) inflater.inflate(R.layout.item_pingfen, null);
    		
    		topicWebView = (WebView)itemView.findViewById(R.id.wbTopic);
    		topicWebView.getSettings().setSupportZoom(true);
    		topicWebView.getSettings().setBuiltInZoomControls(true);
    		
    		myAnswerText = (TextView)itemView.findViewById(R.id.tv_myAnswer);
    		answerWebView = (WebView)itemView.findViewById(R.id.wbAnswer);
    		answerWebView.getSettings().setSupportZoom(true);
    		answerWebView.getSettings().setBuiltInZoomControls(true);
    		
    		standardAnswerImage = (ImageView)itemView.findViewById(R.id.img_biaozhunAnser);
    		myAnswerImage = (ImageView)itemView.findViewById(R.id.img_myAnswer);
    		pingfenButtonLayout = (LinearLayout)itemView.findViewById(R.id.btnPingfenLL);
    		
    		scoreRadioGroup = (RadioGroup)itemView.findViewById(R.id.radioGroup);
    		
    		topicWebView.loadUrl(sub.getHtml());
    		paintImage = (ImageView)itemView.findViewById(R.id.huabian);
    		
    		// Types "1" and "2" show only a text verdict with no score buttons; their result is
    		// taken as already set on the sub-question.
    		if("1".equals(sub.getQuestion_type())||"2".equals(sub.getQuestion_type())){
    			answerWebView.setVisibility(View.GONE);
    			standardAnswerImage.setVisibility(View.GONE);
    			myAnswerImage.setVisibility(View.GONE);
    			pingfenButtonLayout.setVisibility(View.GONE);
    			// An answer that is blank after trimming counts as unanswered and is shown in red.
    			userAnswer = sub.getUser_answer().toString().trim();
    			if("".equals(userAnswer)){
    				myAnswerText.setText("正确答案是："+sub.getAnswer()
    						+",同学这道小题没有选择哦！");
    				myAnswerText.setTextColor(getResources().getColor(R.color.red));
    			}else if(Const.RESULT_RIGHT.equals(sub.getResult())){
    				myAnswerText.setText("正确答案是："+sub.getAnswer()+",你答对了！");
    				myAnswerText.setTextColor(getResources().getColor(R.color.green));
    			}else{
    				myAnswerText.setText("正确答案是："+sub.getAnswer()
    						+",你的选择是："+sub.getUser_answer().toString().trim()+",答错了！");
    				myAnswerText.setTextColor(getResources().getColor(R.color.red));
    			}
    		}
    		// Subjective items show the standard answer page and a row of score buttons, and they
    		// are counted so the confirm button can switch to the complete_grade image.
    		if("4".equals(sub.getQuestion_type())){
    			subjectiveCount++;
    			answerWebView.loadUrl(sub.getAnswer_biaozhun_html());
    			userAnswer = sub.getUser_answer().toString().trim();
    			if("".equals(userAnswer)){
    				myAnswerText.setText("亲，您没有输入任何内容！");
    			}else{
    				myAnswerText.setText(sub.getUser_answer().toString().trim());
    			}
    			
    			// A non-numeric score string throws NumberFormatException here and aborts setup.
    			maxScore = Integer.parseInt(sub.getScore());
    			scoreRadioGroup.removeAllViews();
    			
				// The bound is inclusive, so a maxScore of 5 gives six buttons tagged 0 to 5; the
				// tag, not the text, is what the listener stores as the score.
				for (int j = 0; j <= maxScore; j++) {
					RadioButton buttom = new RadioButton(this);
					buttom.setBackgroundResource(R.drawable.ziwo_btn);
					buttom.setText("" + j);
					buttom.setCompoundDrawables(null,null,getResources().getDrawable(R.drawable.ziwo_btn), null);
					buttom.setPadding(5, 0, 5, 0);
					buttom.setTextAppearance(mContext, R.style.item_pingfen);
					buttom.setButtonDrawable(android.R.color.transparent);
					buttom.setGravity(Gravity.CENTER);
					buttom.setTag(j);
					scoreRadioGroup.setWeightSum(1.0f);
					scoreRadioGroup.addView(buttom);
				}
				scoreRadioGroups.add(scoreRadioGroup);
    		}
    		// Re-evaluated on every pass, so the background set after the last item is the one
    		// that stays.
    		if(subjectiveCount==0){
        		confirmButton.setBackgroundResource(R.drawable.queding);
        	}else{
        		confirmButton.setBackgroundResource(R.drawable.complete_grade);
        	}
    		
    		// The decorative divider is hidden on the last item only.
    		if (i==(size-1)) {
    			paintImage.setVisibility(View.GONE);
			}
    		pingfenContainer.addView(itemView);
    	}

    	// Done after all items are built so each group gets its layout params and a listener bound
    	// to its own index.
    	for (int i = 0; i < scoreRadioGroups.size(); i++) {
			Log.i("yuwen", "pingfen:chekedTag= "+i);
			
			// 设置按钮布局属性
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.setMargins(5,0,5,0);
			params.gravity=Gravity.CENTER;
			
			int count = scoreRadioGroups.get(i).getChildCount();
			for(int j=0;j<count;j++){
				((RadioButton)scoreRadioGroups.get(i).getChildAt(j)).setLayoutParams(params);
			}
			
			// The final copy of the index lets the listener write to the right selectedScores key.
			final int position = i;
			scoreRadioGroups.get(i).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group,int checkedId) {
					RadioButton rb = (RadioButton)findViewById(checkedId);
					selectedScores.put(position,rb.getTag()+"");
				}
			});
		}
    }
    
    @Override
    public void refresh(Object... param) {
    	// param[0] is the request code passed to getData or getData_new, and param[1] is the
    	// parsed reply.
    	int action =  (Integer) param[0];
        Object o = param[1];
        switch (action){
        case 315:
        	reportReceived=true;
        	report = new ReportDto();
        	report = (ReportDto)o;
        	// State "1" means the report is ready: the retry timer started in sendExamReport is
        	// stopped and the next screen is opened.
        	if(report!= null && "1".equals(report.getState())){
        		httpTimer.cancel();
        			SendXingWei( Const.XINGWEI_YUWEN_HYG_ZHENDUAN,"", Utils.getYuwenXingweiJO(report.getDid()));
                    Const.HUIYIGUAN_DID=report.getDid();

                    // Only when verificationUseful(3) returns "2" is the stored remaining count
                    // for 3 lowered by one, and never below zero; a count of 1 becomes 0, while a
                    // count of 0 is left as it is.
                    String isUseful = this.verificationUseful(3);
                    if (!isUseful.equals("1")) {
                      if (isUseful.equals("2")){
                        int leave = this.getUserLaveCount(3);
                        if (leave > 0){
                          leave --;
                          this.saveUserLaveCount(3, leave);
                        }
                      }
                    }

        			Intent intent=new Intent(YuWenPingFenActivity.this,ZhenduanReportActivity.class);
        			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        			intent.putExtra("html", report.getHtmlurl());
        			intent.putExtra("did", report.getDid());
        			intent.putExtra("renwu","02");
                    intent.putExtra("level", report.getLevel());

        			YuWenPingFenActivity.this.startActivity(intent);
        			// Finishing removes this screen, so the report screen is not followed by a
        			// return here.
        			YuWenPingFenActivity.this.finish();
        			Log.i("yuwen", "hyghtml= "+report.getHtmlurl()+"; did= "+report.getDid());
        	}else if(report != null && "3".equals(report.getState())){
        		showNoticeDialog(8, getResources().getString(R.string.error_answer));
        	}else{
				// Any other reply asks again while request_time is at most 55; past that, dialog
				// 22 offers a retry through its confirm button.
				if (request_time <= 55) {
					showDialogForRepoet();
				} else {
					showNoticeDialog(22,"");
				}
        	}
        	break;
        case 316:
            KnowledgeDto dto = (KnowledgeDto) o;
            	
            	// Only the "LGF" source moves on after the exercise-result reply; for "HYG" the
            	// report reply of 315 drives navigation.
            	if("LGF".equals(Const.YUWEN_WHERE_FROM)){//练功房
            		Intent intent = new Intent(YuWenPingFenActivity.this,
            				ChineseUpScoreActivity.class);
            		intent.putExtra("activityName", "YuWenPingFenActivity");
                    intent.putExtra("yuwenIsTisheng", false);
            		startActivity(intent);
            		YuWenPingFenActivity.this.finish();
            	}
            // The loading dialog is cancelled whatever the source.
            cancleDialog();
            break;

        case 318:
            ReportDto msgDto = (ReportDto)o;
            // On success the fromQianghua flag is cleared so the next start of
            // YuWenStartExamActivity runs in normal mode; otherwise the server message is shown.
            if(msgDto.success.equals("1")){
               YuWenStartExamActivity.fromQianghua = false;
               Intent intent= new Intent(YuWenPingFenActivity.this, ChineseUpScoreActivity.class);
               intent.putExtra("activityName", "YuWenPingFenActivity");
               intent.putExtra("yuwenIsTisheng", true);
               startActivity(intent);
               finish();
            }else{
               showToast(msgDto.message);
            }
        	default:
        		break;
        }
        // Runs after every case, but a progress dialog stays up until a 315 reply has been
        // received.
        if(progressDialog!=null && progressDialog.isShowing() && reportReceived){
        	progressDialog.dismiss();
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_Pingfen:
			// Counts type "4" items in list order so it matches the radio group index used as the
			// selectedScores key.
			int i_temp=0;
			for(int i=0;i<Const.tempEngSubList.size();i++){
				if("4".equals(Const.tempEngSubList.get(i).getQuestion_type())){
					// The compared answer is not trimmed, unlike the display check in
					// initItemViews, so a whitespace-only answer goes on to scoring here.
					if("".equals(Const.tempEngSubList.get(i).getUser_answer())){
						Const.tempEngSubList.get(i).setScore2("0");
						Const.tempEngSubList.get(i).setResult("0");
						overallResult="2";
					}else{
						// With no button picked, score2 keeps whatever value the sub-question
						// already held, and that value is parsed on the next line.
						if(selectedScores.get(i_temp)!=null){
							Const.tempEngSubList.get(i).setScore2(selectedScores.get(i_temp));
						}
						userScore = Integer.parseInt(Const.tempEngSubList.get(i).getScore2());
						topicScore = Integer.parseInt(Const.tempEngSubList.get(i).getScore());
						// Integer division truncates: picking 4 of 5 gives 80 and passes, while
						// picking 5 of 7 gives 500/7 = 71 and fails, which sets overallResult to
						// "2".
						scoringAverage = userScore*100/topicScore;
						Log.i("yuwen", "userScore = "+userScore+"；topicScore = "+topicScore+"; scoring_average = "+scoringAverage);
						if(scoringAverage>=80){
							Const.tempEngSubList.get(i).setResult("1");
						}else{
							Const.tempEngSubList.get(i).setResult("0");
							overallResult="2";
						}
					}
					i_temp++;
				}
				// Objective items are not re-graded; a stored result of "0" alone fails the whole
				// set.
				if(("1".equals(Const.tempEngSubList.get(i).getQuestion_type()) || "2".equals(Const.tempEngSubList.get(i).getQuestion_type()))
						 && "0".equals(Const.tempEngSubList.get(i).getResult())){
					overallResult="2";
				}
			}
			// Must be computed before any builder runs, because buildResultJsonArray writes
			// lastResultType into its knowledge-point entry.
			lastResultType = (overallResult.equals(Const.RESULT_RIGHT)) ?
					Const.LASTTYPE_RIGHT:Const.LASTTYPE_WRONG;
			if("HYG".equals(Const.YUWEN_WHERE_FROM)){
				// In this mode the results are posted, the graded list is attached to the first
				// knowledge point, and request 318 updates the list; its reply opens the next
				// screen.
				if(YuWenStartExamActivity.fromQianghua){
                    sendExerciseResult();
                    Const.knowledgeDtos.get(0).setEnglishSubList(Const.tempEngSubList);
                    //强化的话，更新强化列表
                    HashMap<String,Object> param2 = new HashMap<>();
                    param2.put("userID",userID);
                    param2.put("qid",Const.HUIYIGUAN_QID);
                    param2.put("did",Const.HUIYIGUAN_DID);
                    param2.put("tf",lastResultType);
                    Log.i("yuwen","userID = "+userID+"；qid = "+Const.HUIYIGUAN_QID+"; did = "+Const.HUIYIGUAN_DID+";tf= "+lastResultType);
                    getData(param2, 318);
                }else{
                    // Requests 315 (report, with retry timer) and 316 (exercise results) are both
                    // sent; the 315 reply decides where to go.
                    sendExamReport(2);
                    sendExerciseResult();
                }
			}
			if("LGF".equals(Const.YUWEN_WHERE_FROM)){
				// The start time must be copied before sendLearningRecord, which measures the
				// elapsed time from it.
				startMillis = ChallengeLKActivity.startTime;
				sendLearningRecord();

				sendExerciseResult();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送：试卷/练习题（任务结束后）提交接口
	 * 评分提交答案后发送
	 */
	private void sendExamReport(int type){//type=2时提交考试结果
		// Type 2 adds the per-item results array; any other type sends only the user and
		// chapter/section ids.
		HashMap<String, Object> param2 = new HashMap<String, Object>();
		param2.put("userID", userID);
		param2.put("mulu2", Const.HUIYIGUAN_SECTION_ID);
        param2.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
        if(type==2){
        	param2.put("results", buildResultJsonArray());
        }
		getData_new(param2, 315);
		// Starts the timer that is cancelled in refresh once a state "1" report arrives.
		httpTimerWork();
		Log.i("yuwen", "sendExamForReport map = "+param2.toString());
	}

	private void sendExerciseResult(){
		HashMap<String, Object> param2 = new HashMap<String, Object>();
		param2.put("userID", userID);
		// The list builder is chosen by the source; a source other than "HYG" or "LGF" sends the
		// request without a "list" entry.
		if("HYG".equals(Const.YUWEN_WHERE_FROM)){
			param2.put("list", buildHygJsonArray());
		}
		if("LGF".equals(Const.YUWEN_WHERE_FROM)){
			param2.put("list", buildLgfJsonArray());
		}
		Log.i("yuwen", "sendExerciseResultList = "+param2.toString());
		getData_new(param2, 316);
	}


    /**发送练功房做题统计记录*/
    public void sendLearningRecord(){
        try {

            List<EnglishSub> englishSubs = Const.tempEngSubList;
            List<String> exerciseId = new ArrayList<String>();
            for (int i = 0; i < englishSubs.size(); i++) {
                exerciseId.add(englishSubs.get(i).getId());
            }

            HashMap<String, Object> param2 = new HashMap<String, Object>();
            param2.put("userID", userID);
            param2.put("bookID", Const.LIANGONGFANG_BOOKID);
            param2.put("difficult_level", "2");
            param2.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
            param2.put("jieId", Const.LIANGONGFANG_SECTION_ID);
            param2.put("courseID", "07");
            param2.put("catalogID", Const.LIANGONGFANG_SECTION_ID);
            param2.put("kid", exerciseId);
            getData(param2, 222);

            endMillis = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startDate = new Date(startMillis);
            endDate = new Date(endMillis);
            // total_right is 1 only when every sub-question's result equals Const.RESULT_RIGHT;
            // one other result makes it 0.
            boolean isRight = true;

            for (int i = 0; i < Const.tempEngSubList.size(); i++) {
                if (!Const.RESULT_RIGHT.equals(Const.tempEngSubList.get(i).getResult())){
                    isRight = false;
                    break;
                }
            }
            int total_right = isRight ? 1:0;
            // Whole seconds, truncated: 95400 ms since startMillis gives "95".
            String second = String.valueOf((endMillis - startMillis) / 1000);

            HashMap<String, Object> param3 = new HashMap<String, Object>();
            param3.put("total","1");
            param3.put("userID",userID);
            param3.put("start_time",sdf.format(startDate));
            param3.put("end_time",sdf.format(endDate));
            param3.put("qid",exerciseId);
            param3.put("total_right",total_right);
            param3.put("total_time",second);

            getData(param3, 223);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




	// 构建JSONArray
		private JSONArray buildResultJsonArray() {
			List<EnglishSub> previousList = Const.tempEngSubList;		// 子题List
			knowledge = Const.knowledgeDtos.get(0);						// 知识点
			
			JSONArray jsonArrayComm = new JSONArray();					// 最外级jsonarray，包含知识点和子题
			JSONObject jsonObj = null;
			
			int size = previousList.size();

			// The inclusive bound is needed because entry 0 is taken by the knowledge point; with
			// 3 sub-questions the array has 4 entries.
			for (int i=0;i <= size; i++) {
				jsonObj = new JSONObject();
				try{
					if(i==0){
						// 在数组里的位置[0]是：知识点
						jsonObj.put("answer", "");
						jsonObj.put("score",knowledge.getScore());
						jsonObj.put("result",lastResultType);
						jsonObj.put("id",knowledge.getExerciseId());
						jsonObj.put("fenlei", "2");//2、知识点。
						jsonObj.put("parent_id",knowledge.getPid());
						jsonObj.put("score2","0");
						jsonArrayComm.put(i,jsonObj);
					}else{
						// 在数组里的位置[n]是：n-1客观题／主观题
						jsonObj.put("score2",previousList.get(i-1).getScore2());
						jsonObj.put("answer", previousList.get(i-1).getUser_answer().toString().trim());
						jsonObj.put("score",previousList.get(i-1).getScore());
						jsonObj.put("id",previousList.get(i-1).getId());
						jsonObj.put("result",previousList.get(i-1).getResult());
						jsonObj.put("exerciseId",previousList.get(i-1).getId());
						jsonObj.put("parent_id",previousList.get(i-1).getPid());
						jsonArrayComm.put(i,jsonObj);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			Log.i("yuwen", "yuwenSendJsonArray2 = "+jsonArrayComm.toString());
			return jsonArrayComm;
		}

	/**
	 * HYG来源时提交的数据转化
     */
		private JSONArray buildHygJsonArray(){
			List<KnowledgeDto> knowledgeDtos = Const.knowledgeDtos;

			JSONArray jsonArrayComm = buildResultJsonArray();
			//构建子题的JSONArray
			JSONArray jsonArraySub = new JSONArray();
			// Starting at 1 skips the knowledge-point entry, shifting each sub-question down by
			// one index.
			for(int i=1;i<jsonArrayComm.length();i++){
				try {
					jsonArraySub.put(i - 1, jsonArrayComm.opt(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			
			Log.i("yuwen", "subJsonArray = "+jsonArraySub.toString());
			
			JSONArray jsonArray = new JSONArray();					// 组合jsonarray，包含客观题和主观题
			JSONObject jsonObj = null;
			int size = knowledgeDtos.size();
			// Every knowledge point gets the same two arrays and the same overallResult; only the
			// id, category and score differ.
			for(int i=0;i<size;i++){
				jsonObj = new JSONObject();
				try {
					jsonObj.put("exerciseId", knowledgeDtos.get(i).getExerciseId());
					jsonObj.put("fenlei", knowledgeDtos.get(i).getFenlei());
					jsonObj.put("answer", "");
					jsonObj.put("course_id", "07");
					jsonObj.put("parent_id", "0");
					jsonObj.put("result", overallResult);
					jsonObj.put("jieid", Const.HUIYIGUAN_SECTION_ID);     //节id
					jsonObj.put("bookid", Const.YuWenBook.getBookID());
					jsonObj.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);   //章id
					jsonObj.put("score", knowledgeDtos.get(i).getScore());
					jsonObj.put("score2", "0");
					jsonObj.put("type","3");
					jsonObj.put("list", jsonArrayComm);
					jsonObj.put("sub_list",jsonArraySub);
					jsonArray.put(i, jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Log.i("yuwen", "getJsonArrayComm = "+jsonArray.toString());
			
			return jsonArray;
		}


	// 构建LGF来源时提交的JSONArray
		private JSONArray buildLgfJsonArray(){
			List<KnowledgeDto> knowledgeDtos = Const.knowledgeDtos;
			
			List<EnglishSub> previousList = Const.tempEngSubList;		// 子题List
			
			JSONArray jsonArray = new JSONArray();					// 组合jsonarray，包含客观题和主观题
			JSONObject jsonObj = null;
			
			String course_id = null;
			// 构建子题的JSONArray
			JSONArray jsonArraySub = new JSONArray();
			String kids="";
			for(int i=0;i<previousList.size();i++){
				jsonObj = new JSONObject();
				// JSONObject需要的字段
				course_id = (previousList.get(i).getResult().equals(Const.RESULT_RIGHT)) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG;
				String subKids = previousList.get(i).getKids();
				// Each value is followed by a comma, so kids "12" and "34" become "12,34," with a
				// trailing comma.
				kids = kids + subKids + ",";
				try {
					jsonObj.put("answer", previousList.get(i).getUser_answer().toString().trim());
					jsonObj.put("kids",subKids);
					jsonObj.put("jieid", Const.LIANGONGFANG_SECTION_ID);     //节id
					jsonObj.put("score2", previousList.get(i).getScore2());
					jsonObj.put("bookid", Const.LIANGONGFANG_BOOKID);
					jsonObj.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);   //章id
					jsonObj.put("exerciseId", previousList.get(i).getId());
					jsonObj.put("course_id", course_id);
					jsonObj.put("result", "0");
					jsonObj.put("score", previousList.get(i).getScore());
					
					jsonArraySub.put(i, jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Log.i("yuwen", "subJsonArrayLGF = "+jsonArraySub.toString());
			// 整合JSONArray
			for(int i=0;i<knowledgeDtos.size();i++){
				jsonObj = new JSONObject();
				try {
					jsonObj.put("jieid", Const.LIANGONGFANG_SECTION_ID);
					jsonObj.put("userID", userID);
					jsonObj.put("score2", "0");
					jsonObj.put("result", overallResult);
					jsonObj.put("answer", "");
					jsonObj.put("type","2");
					jsonObj.put("kids",kids); 		//以逗号拼接起来
					jsonObj.put("sub_list",jsonArraySub);
					jsonObj.put("bookid", Const.LIANGONGFANG_BOOKID);
					jsonObj.put("zhangid",Const.LIANGONGFANG_CHARPTER_ID);
					jsonObj.put("course_id","07");
					jsonObj.put("exerciseId", knowledgeDtos.get(i).getExerciseId());
					jsonObj.put("score", knowledgeDtos.get(i).getScore());
					
					jsonArray.put(i, jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			Log.i("yuwen", "getJsonArrayComm = "+jsonArray.toString());
			
			return jsonArray;
		}
	
	/**
	 * Adds nothing to the base class behaviour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Back shows a reminder instead of closing the screen, so the only ways out are the
		  // flows started by the confirm button.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  alertDialog("请先完成评分", false);
         }
        // Returning true for every key code consumes all key presses, not only back.
        return true;
	}
	
	//通知对话框：答案出错或网络超时
	public void showNoticeDialog(int code,String errorInfo){
		MessageDialog builder;
		// When another activity is on top, the dialog is built on that activity, found among the
		// registered screens through MainService.findActivity.
		if(Utils.isTopActivy(YuWenPingFenActivity.this)){
			builder = new MessageDialog(YuWenPingFenActivity.this);
		}else{
			topActivity = MainService.findActivity(Utils.getTopActivity(YuWenPingFenActivity.this));
			builder = new MessageDialog(topActivity);
		}
		// Codes other than 8 and 22 show a dialog with only the title set.
		builder.setTitle(getResources().getString(R.string.notice));
		switch (code) {
		case 8:
			builder.setMessage(errorInfo);
			// Confirming closes this screen, because the submitted answer was rejected.
			builder.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					YuWenPingFenActivity.this.finish();
				}
			});
			builder.hideCancelButton();
			break;
		case 22:
			builder.setMessage(getResources().getString(R.string.msg_no_net));
			// The confirm button has an empty label; tapping it asks for the report again.
			builder.setConfirmButton("", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					YuWenPingFenActivity.this.showDialogForRepoet();
				}
			});
			builder.hideCancelButton();
			break;
		default:
			break;
		}
		builder.setMessageTextSize(18f);
		// Not cancelable, so the dialog can only be left through its confirm button.
		builder.setCancelable(false);
		builder.show();
	}
}
