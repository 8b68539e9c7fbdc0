/*
 * Shows the report for a reading exercise from the first record in the shared Const.knowledgeDtos
 * list, which supplies the title, the maximum score and the sub-items listed through
 * ReadReportAdapter. initViews reads the launching intent. In "yuwenIsTisheng" mode it shows only
 * the back button; otherwise it computes a percentage score, a star rating and a tip, and sends a
 * finish action. initData then fills the list and, when verificationUseful(4) returns "2", deducts
 * one from the stored remaining count. The challenge button opens ChallengeLKActivity after a
 * similar check.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.ReadReportAdapter;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChineseUpScoreActivity extends BaseActivity implements View.OnClickListener {
	private ListView reportList;
	private TextView articleTypeView;
	private Button challengeButton;
	private Button backButton;
	private LinearLayout scoreLayout;
	private TextView scoreView;
	private TextView scoreTipView;
	private String activityName;
	private List<EnglishSub> englishSubs;
	/**
	 * initViews replaces this with Const.knowledgeDtos, which must hold at least one record before
	 * this screen starts, since index 0 is read without a check.
	 */
	private List<KnowledgeDto> knowledgeDtos = new ArrayList<KnowledgeDto>();
	private boolean isTishengMode = false;
	private RatingBar ratingBar = null;
	private int scoreSum = 0;		//总分
	private int itemScore = 0;		//每个小题的分数
	private int maxScore = 0;		//最高分
	private int totalScore = 0;		//百分制分数
	private int maxPercent = 100;	//最高总分
	private String xingweiType = "-1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.list_read_reports);

		initViews();
		initData();
	}

	private void initViews() {
		iv_help.setVisibility(View.GONE);

		knowledgeDtos = Const.knowledgeDtos;
		englishSubs = knowledgeDtos.get(0).getEnglishSubList();
		Log.i("yuwen", "upScore yuwenSubList = " + englishSubs.size());
		// Parsed with Integer.parseInt, so the score must be a decimal integer string; showScore
		// divides by it, so it must be non-zero.
		maxScore = Integer.parseInt(knowledgeDtos.get(0).getScore());
		isTishengMode = getIntent().getBooleanExtra("yuwenIsTisheng", false);
		activityName = getIntent().getStringExtra("activityName");
		
		reportList = (ListView) findViewById(R.id.lv_read_report);
		articleTypeView = (TextView) findViewById(R.id.tv_article_type);
		challengeButton = (Button) findViewById(R.id.btnGOTiaZhan);
		backButton = (Button) findViewById(R.id.btnBackGradeTotal);
		scoreLayout = (LinearLayout) findViewById(R.id.llScore);
		scoreView = (TextView) findViewById(R.id.score);
		scoreTipView = (TextView) findViewById(R.id.tv_FenShuTishi);
		
		ratingBar = (RatingBar) findViewById(R.id.room_ratingbar);
		ratingBar.setStepSize(1);
		
		// In this mode showScore never runs, so no score is shown and no finish action is sent.
		if (isTishengMode) {
			setMimgTitle(R.drawable.title_tifenmiji);
			backButton.setVisibility(View.VISIBLE);
			challengeButton.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.GONE);
		} else {
			setMimgTitle(R.drawable.title_liangongfang);
			// Runs after the score views are looked up above, since it writes to them.
			showScore();
		}
	}

	private void initData() {
		articleTypeView.setText(knowledgeDtos.get(0).getKnowledge_name());

		// 显示题目数据
		ReadReportAdapter readReportAdapter = new ReadReportAdapter(this,
				englishSubs);
		reportList.setAdapter(readReportAdapter);

		String nextGoType = verificationUseful(4);
		
		// Runs each time the report opens, so in trial mode opening the report uses up one try;
		// onClick only checks the count.
		if (nextGoType.equals("2")) {
			int laveCount = getUserLaveCount(4);
			Log.d("===次数===", "laveCount6 : "+laveCount);
			// 体验版：剩余次数大于0时扣减一次
			if (0 < laveCount) {
				laveCount -= 1;
				saveUserLaveCount(4, laveCount);
				xingweiType = Const.XINGWEI_FINISH_LIANGONGFANG;
			} else {
				alertDialog("体验次数已用光，请及时购买正式版本", true);
			}
		}
		
	}
	
	// 计算百分制得分、星级（每20分一颗星）与提示语，并发送行为
	private void showScore() {
		// Each sub-item's getScore2 must parse as an integer; the sum builds up in the field
		// scoreSum.
		for(int i=0; i<englishSubs.size(); i++) {
			itemScore = Integer.parseInt(englishSubs.get(i).getScore2());
			scoreSum += itemScore;
		}
		// Integer arithmetic truncates: a sum of 7 against a maximum of 9 gives 700 / 9 = 77.
		totalScore = scoreSum * maxPercent / maxScore;				//该值在0~100之间，为分值
		scoreView.setText(totalScore + "分");
		Log.i("yuwen", "upScore totalScore = " + totalScore + "；tempScoreUser = " + scoreSum + "; score = " + maxScore);
		// Integer division gives whole stars: 77 / 20 = 3 stars, and the same quotient picks case
		// 3 below.
		ratingBar.setRating(totalScore / 20);		//每个星级为20分
		// Only quotients 0 through 5 have cases, which covers totals of 0 to 100, and only 100
		// reaches case 5. Case 0 separates an exact zero from totals of 1 to 19. A total outside 0
		// to 100 leaves the tip unchanged.
		switch (totalScore / 20) {
		case 0:
			if (totalScore == 0) 
				scoreTipView.setText("报告首长，发现鸭蛋一枚！");
			else
				scoreTipView.setText("能考出这种分数，你也算出类拔萃了吧！");
			break;
		case 1:
		case 2:
			scoreTipView.setText("及格线近在咫尺，奔跑吧，兄弟！");
			break;
		case 3:
			scoreTipView.setText("还不错的成绩，建议挑战更高难度！");
			break;
		case 4:
			scoreTipView.setText("还不错的成绩，再来一轮？");
			break;
		case 5:
			scoreTipView.setText("WOW,学霸君，你的高度足以让很多人仰视了！");
			break;
		}
		
		// Only a full 100 counts as all correct; any lower total sends the wrong-answer action.
		if (totalScore == 100) {
			sendFinishAction(true);
		} else {
			sendFinishAction(false);
		}
	}
	
	private void sendFinishAction(boolean isFinishAll) {
		//发送行为{"jieID":知识点,"bookID":"课本","zhangID":"章节"}
		try {
			// The record carries the section, book and chapter ids from Const; if a JSONException
			// occurs, it is only printed and no action is sent.
			JSONObject dongzuoRecord = new JSONObject();
			dongzuoRecord.put("jieID", Const.LIANGONGFANG_SECTION_ID);
			dongzuoRecord.put("bookID", Const.LIANGONGFANG_BOOKID);
			dongzuoRecord.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
			Log.i("yuwen", "知识点：jieID = " + Const.LIANGONGFANG_SECTION_ID);
			Log.i("yuwen", "知识点：bookID = " + Const.LIANGONGFANG_BOOKID);
			Log.i("yuwen", "知识点：zhangID = " + Const.LIANGONGFANG_CHARPTER_ID);
			if (isFinishAll) {
				Log.i("yuwen", "做题全对发送行为！！");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG, "", dongzuoRecord);
			} else {
				Log.i("yuwen", "做题不对发送行为。。。。");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG_WRONY, "", dongzuoRecord);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The two checks are separate ifs; the back button is visible only in "yuwenIsTisheng"
		// mode.
		if (id == R.id.btnBackGradeTotal) {
			finish();
		}
		
		if (id == R.id.btnGOTiaZhan) {
			//前去挑战
			String nextGoType = verificationUseful(4);
			
			// "1" opens the challenge directly; "2" opens it only while the remaining count is
			// above zero and does not deduct here; any other value does nothing.
			if (nextGoType.equals("1")) {
				Intent	intent = new Intent(this, ChallengeLKActivity.class);
				startActivity(intent);
				finish();
			} else if (nextGoType.equals("2")) {
				int laveCount = getUserLaveCount(4);
				Log.d("===次数===", "laveCount4 : "+laveCount);
				if (0 < laveCount) {
					Intent	intent = new Intent(this, ChallengeLKActivity.class);
					startActivity(intent);
					finish();
				} else {
					alertDialog("体验次数已用光，请及时购买正式版本", true);
				}
			}
		}
	}
}
