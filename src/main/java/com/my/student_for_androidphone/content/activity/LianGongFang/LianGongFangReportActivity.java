/*
 * Shows the result screen after a practice round. It reads the per-question results passed in the
 * intent, builds a row of numbered result tiles, computes a score out of 100, sends a finish event
 * and lets the learner retry at the same, a higher or a lower difficulty. onCreate runs initView,
 * which calls buildWrongList to load enResult and scoreResultList, and only then runs
 * calculateScore, which needs both fields. Difficulty, subject and question-type settings come
 * from static fields in Const and LianGongFangActivity.difficultyList, and a retry writes the new
 * difficulty back into Const before it starts the challenge screen.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练功房做题结果界面
 */

public class LianGongFangReportActivity extends BaseActivity {
	
	private TextView scoreView;
	private TextView scoreHintView; // 分数评语
	private TextView checkText; // 查看我的做题情况界面
	private LinearLayout wrongListLayout;
	private LinearLayout wrongListLayout2;
	private RatingBar ratingBar = null;
	/**
	 * Filled by calculateScore, which runs once per activity. It keeps any partial sum if scoring
	 * stops on an exception.
	 */
	private int totalScore = 0;
	/**
	 * Integer division truncates this value. For example, 3 answers give 100 / 3 = 33 points each,
	 * so three correct answers add up to 99.
	 */
	private int pointsPerQuestion; // 每题分值
	private int selectedIndex; // 查看的题号
	/**
	 * The outer list holds groups and each inner list holds one code per answer. "1" means
	 * correct, "2" earns nothing when scoring, and other values are read as numbers.
	 */
	private ArrayList<ArrayList<String>> scoreResultList; // 做题得分结果
	private ImageButton lowerDfButton,challengeButton,addDfButton;
	private En_Intent enResult;
	Intent intent;
	/**
	 * The position of Const.LIANGONGFANG_DF in the difficulty list. It stays 0 when that value is
	 * not found.
	 */
	private int difficultyIndex; // 所选难度索引
	/**
	 * "-1" means no event is waiting for a reply in refresh.
	 */
	private String pendingAction = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_liangongfang_report);
		// initView must run first because buildWrongList sets enResult and scoreResultList, and
		// calculateScore reads both of them.
		initView();
		calculateScore();
	}
	
	private void initView() {
		setMimgTitle(R.drawable.title_liangongfang);
		setHelpHtml("https://help.tutoring.example/v2/link/help_liangongfang.html");
		scoreView = (TextView) findViewById(R.id.score);
		scoreHintView = (TextView) findViewById(R.id.tv_FenShuTishi);
		checkText = (TextView) findViewById(R.id.textChaKan);
		ratingBar = (RatingBar) findViewById(R.id.room_ratingbar);
		ratingBar.setStepSize(1.0F);// 只显示整数星级
		lowerDfButton = (ImageButton) findViewById(R.id.btnLowerDF);
		challengeButton = (ImageButton) findViewById(R.id.btnGOTiaZhan);
		addDfButton = (ImageButton) findViewById(R.id.btnAddDF);
		
		// For subject "07" the difficulty buttons are hidden, and sendResult also leaves out the
		// difficulty and knowledge-point ids.
		if (Const.subjectID.equals("07")) {
			lowerDfButton.setVisibility(View.GONE);
			addDfButton.setVisibility(View.GONE);
		}

		buildWrongList();
	}

	/**
	 * 计算分数
	 */
	private void calculateScore() {
		checkText.setVisibility(View.VISIBLE);
		
		// 体验版次数校验
		String result4 = verificationUseful(4);
		// When verificationUseful(4) returns "2", every report deducts one trial use and saves the
		// new count. If no uses are left, a dialog is shown, but the score is still calculated
		// below.
		if (result4.equals("2")) {
			int laveCount6 = getUserLaveCount(4);
			Log.d("===次数===", "laveCount6 : " + laveCount6);
			if (laveCount6 > 0) { // 有剩余次数
				laveCount6 -= 1;
				saveUserLaveCount(4, laveCount6);
				pendingAction = Const.XINGWEI_FINISH_LIANGONGFANG;
			} else {
				alertDialog("体验次数已用光，请及时购买正式版本", true);
			}
		}
		// 获取所选难度索引
		try {
			// Finds the index used by the raise and lower difficulty buttons. An exception, such
			// as one from an unset list, is caught and leaves the index at its current value.
			if (LianGongFangActivity.difficultyList.size() != 0) {
				for (int i = 0; i < LianGongFangActivity.difficultyList.size(); i++) {
					if (Const.LIANGONGFANG_DF.equals(LianGongFangActivity.difficultyList.get(i))) {
						difficultyIndex = i;
						break;
					}
				}
			} else {
				difficultyIndex = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 计算分数
		try {
			// Counts the answers in every group. For example, groups of sizes 3 and 2 give 5
			// answers, so 20 points each. With no answers, 20 points each is used.
			int number = 0;
			for (int i = 0; i < scoreResultList.size(); i++) {
				for (int j = 0; j < scoreResultList.get(i).size(); j++) {
					number++;
				}
			}
			
			if (number != 0) {
				pointsPerQuestion = 100 / number;
			} else {
				pointsPerQuestion = 20;
			}
			
			// For these four question-type codes every group is scored. For any other code only
			// group 0 is scored, and pointsPerQuestion is recomputed from the size of that group.
			boolean isGroupedScoring = Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14")
							|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13")
							|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21")
							|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20");
			
			if (!isGroupedScoring) { // 只按第一组计分
				int correctList = 0;
				if (Const.subjectID.equals("07")) {
					// Four answers give 25 points each. A code other than "1" or "2" is added as
					// points directly and counts as correct only when it equals pointsPerQuestion.
					// An empty group 0 throws on the division, and the outer catch then leaves the
					// score at 0.
					pointsPerQuestion = 100 / scoreResultList.get(0).size();
					for (int i = 0; i < scoreResultList.get(0).size(); i++) {
						if (scoreResultList.get(0).get(i).equals("1")) { // 正确
							totalScore += pointsPerQuestion;
							correctList += 1;
						} else if (scoreResultList.get(0).get(i).equals("2")) { // 跳过
							continue;
						} else { // 直接记为得分
							totalScore += Integer.parseInt(scoreResultList.get(0).get(i));
							if (Integer.parseInt(scoreResultList.get(0).get(i)) == pointsPerQuestion) {
								correctList += 1;
							}
						}
					}
					// A fully correct round is forced to 100 so that truncated shares still reach
					// full marks. For example, 3 answers at 33 points each give 99, which becomes
					// 100.
					if (correctList == scoreResultList.get(0).size()) {
						totalScore = 100;
						sendResult(true);
					} else {
						sendResult(false);
					}
					scoreHintView.setVisibility(View.VISIBLE);
				} else {
					// 初始化每题分值
					pointsPerQuestion = 100 / scoreResultList.get(0).size();
					// Codes of 3 and above give partial credit, where (code - 3) is the number of
					// tenths of a question earned. With 5 answers at 20 points, code 8 adds 20 /
					// 10 * 5 = 10. Code 13 gives the full share and counts as correct. The
					// compound += truncates the double back to an int. A code that is not numeric
					// throws, and scoring stops with the partial total.
					double doublePointsPerQuestion = pointsPerQuestion;
					for (int i = 0; i < scoreResultList.get(0).size(); i++) {
						if (scoreResultList.get(0).get(i).equals("1")) { // 正确
							totalScore += pointsPerQuestion;
							correctList += 1;
						} else if (scoreResultList.get(0).get(i).equals("2")) { // 跳过
							continue;
						} else if(Integer.parseInt(scoreResultList.get(0).get(i)) >= 3) {
							// 按 (值 - 3) 的十分之一计分
							totalScore += (doublePointsPerQuestion / 10) * (Integer.parseInt(scoreResultList.get(0).get(i)) - 3);
							// 值减3等于10为满分，正确个数加1
							if (Integer.parseInt(scoreResultList.get(0).get(i)) - 3 == 10) {
								correctList += 1;
							}
						}
					}
					if (correctList == scoreResultList.get(0).size()) {
						totalScore = 100;
						sendResult(true);
					} else {
						sendResult(false);
					}
				}
			} else { // 按组计分
				// Each group is scored at pointsPerQuestion per "1", using the share based on all
				// answers. Groups whose index is past the analysis list are skipped. A group
				// counts as correct only when every one of its entries is "1".
				int correctListEngCompo = 0;
				for (int n = 0; n < scoreResultList.size(); n++) {
					if (n < enResult.getQuestion_analysis_ResultAL().size()) {
						ArrayList<String> mArray = scoreResultList.get(n);
						int listScoreSum = 0;
						for (int m = 0; m < mArray.size(); m++) {
							if (mArray.get(m).equals("1")) {
								listScoreSum = pointsPerQuestion + listScoreSum;
							}
						}
						if (listScoreSum == pointsPerQuestion * scoreResultList.get(n).size()) {
							correctListEngCompo += 1;
						}
						totalScore = totalScore + listScoreSum;
					}
				}
				// Full marks are forced only when the number of fully correct groups matches the
				// total number of groups.
				if (correctListEngCompo == scoreResultList.size()) { // 全对
					totalScore = 100;
					sendResult(true);
				} else {
					sendResult(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 显示分数
		scoreView.setText(totalScore + "分");
		// Integer division gives 0 to 5 stars. For example, 85 / 20 gives 4 stars. The same
		// quotient picks the hint below.
		ratingBar.setRating(totalScore / 20); // 设置星星数
		// 根据分数显示评语
		switch (totalScore / 20) {
		case 0:
			if (totalScore == 0) {
				scoreHintView.setText("报告首长，发现鸭蛋一枚！");
			} else {
				scoreHintView.setText("能考出这种分数，你也算出类拔萃了吧！");
			}
			break;
		case 1:
		case 2:
			scoreHintView.setText("及格线近在咫尺，奔跑吧，兄弟！");
			break;
		case 3:
			if (Const.subjectID.equals("02")) {
				scoreHintView.setText("还不错的成绩，建议挑战更高难度！");
			} else {
				scoreHintView.setText("及格不是目标，继续加油！");
			}
			break;
		case 4:
			scoreHintView.setText("还不错的成绩，再来一轮？");
			break;
		case 5:
			scoreHintView.setText("WOW,学霸君，你的高度足以让很多人仰视了！");
			break;
		}
	}
	
	/**
	 * Builds the payload from the chapter, book and section ids held in Const. The event type
	 * depends on whether every answer was correct.
	 */
	private void sendResult(boolean isAllCorrect) {
		try {
			JSONObject jsonRequestData = new JSONObject();

			jsonRequestData.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
			jsonRequestData.put("bookID", Const.LIANGONGFANG_BOOKID);
			jsonRequestData.put("jieID", Const.LIANGONGFANG_SECTION_ID);
			if(!Const.subjectID.equals("07")){
				jsonRequestData.put("diffID", Const.LIANGONGFANG_DF);
				jsonRequestData.put("kID", Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN);
			}
			
			Log.i("=======", "知识点：" + Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN);
			if (isAllCorrect) {
				Log.i("=======", "做题全对发送行为！！");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG, "", jsonRequestData);
			} else {
				Log.i("=======", "做题不对发送行为。。。。");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG_WRONY, "", jsonRequestData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击事件
	 */
	public void onChallengeClick(View view) {
		// 体验版次数用光时提示购买
		String result4 = verificationUseful(4);
		// Checks the trial count again before another round. calculateScore has already deducted
		// this round, so the check blocks only when no uses are left.
		if (result4.equals("2")) {
			int laveCount4 = getUserLaveCount(4);
			if (laveCount4 <= 0) { // 用户体验功能用光后
				alertDialog("体验次数已用光，请及时购买正式版本", true);
				return;
			}
		}
		
		// Any other view id keeps the current difficulty and just starts a new round.
		switch (view.getId()) {
		case R.id.btnAddDF: // 提高难度
			// The bounds checks keep difficultyIndex plus or minus one inside difficultyList.
			if (difficultyIndex == LianGongFangActivity.difficultyList.size() - 1) { // 当前所选难度已经是最高难度
				ToastUtil.showMessage(LianGongFangReportActivity.this, "童鞋！已经是最高难度了");
				return;
			} else {
				Const.LIANGONGFANG_DF = LianGongFangActivity.difficultyList
						.get(difficultyIndex + 1);
			}
			break;
		case R.id.btnLowerDF: // 降低难度
			if (difficultyIndex == 0) {
				ToastUtil.showMessage(LianGongFangReportActivity.this, "童鞋！已经是最低难度了！！");
				return;
			} else {
				Const.LIANGONGFANG_DF = LianGongFangActivity.difficultyList
						.get(difficultyIndex - 1);
			}
			break;
		}
		// finish() removes this report, so pressing back from the new round does not return to it.
		if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
			intent = new Intent(LianGongFangReportActivity.this, ChallengeENActivity.class);
		} else {
			intent = new Intent(LianGongFangReportActivity.this, ChallengeLKActivity.class);
		}
		startActivity(intent);
		finish();
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer flag. param[1] is read but not used.
		Object flag = param[0];
		Object data = param[1];
		switch ((Integer) flag) {
		case 250: // 发送行为
			try {
				// On a reply to a sent event, the pending action is cleared whichever of the two
				// it was.
				if (Const.XINGWEI_SEE_TIMU.equals(pendingAction)) { // 查看错题行为
					pendingAction = "-1";
					Log.i("======", "查看一次错题行为刷新");
				} else if (Const.XINGWEI_FINISH_LIANGONGFANG.equals(pendingAction)) {
					pendingAction = "-1";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// The progress dialog is dismissed for any flag.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建错题列表
	 */
	private void buildWrongList() {
		// The first five tiles go in the first row and the rest go in the second row.
		wrongListLayout = (LinearLayout) findViewById(R.id.llCuoTi);
		wrongListLayout2 = (LinearLayout) findViewById(R.id.llCuoTi2);
		// 获取做题界面传过来的数据
		enResult = (En_Intent) getIntent().getSerializableExtra("en_result_intent_key");
		// The intent must carry this extra. Otherwise the calls below fail before any tile is
		// built.
		scoreResultList = enResult.getScoreResultAL();
		if (enResult.getQuestion_analysis_ResultAL() != null && enResult.getQuestion_analysis_ResultAL().size() > 0) {
			int analysisSize = enResult.getQuestion_analysis_ResultAL().size(); // 解析题数
			int scoreSize = scoreResultList.size(); // 得分组数
			for (int i = 0; i < analysisSize; i++) {
				LinearLayout singleWrongLayout = new LinearLayout(this);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 0); // 边距
				singleWrongLayout.setOrientation(LinearLayout.HORIZONTAL); // 水平布局
				singleWrongLayout.setGravity(Gravity.CENTER); // 居中
				singleWrongLayout.setLayoutParams(params);
				
				ImageButton button = new ImageButton(this);
				// Const.TIHAO supplies the numbered image for each index, so the number of
				// analysed questions cannot exceed its length.
				button.setBackgroundResource(Const.TIHAO[i]);
				params.setMargins(15, 0, 0, 0);
				button.setLayoutParams(params);
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openAnswerDetail(index);
					}
				});
				singleWrongLayout.addView(button);
				
				ImageView gouImageView = new ImageView(this);
				params.setMargins(0, 0, 15, 0);
				gouImageView.setLayoutParams(params);
				singleWrongLayout.addView(gouImageView);
				
				// When there is one score group per question, the tile is green with a tick if
				// every entry is "1", red with a cross if every entry is "2", and red with a
				// partial mark otherwise. For example, ["1","2"] gets the partial mark.
				if (analysisSize == scoreSize) {
					int rightOptionNumber = 0; // 正确选项数量
					int wrongOptionNumber = 0; // 错误选项数量
					for (int j = 0; j < scoreResultList.get(i).size(); j++) {
						if (scoreResultList.get(i).get(j).equals("1")) {
							rightOptionNumber += 1;
						}
						if (scoreResultList.get(i).get(j).equals("2")) {
							wrongOptionNumber += 1;
						}
					}
					if (rightOptionNumber == scoreResultList.get(i).size()) {
						singleWrongLayout.setBackgroundResource(R.drawable.tihao_green);
						gouImageView.setBackgroundResource(R.drawable.dui);
					} else if (wrongOptionNumber == scoreResultList.get(i).size()) {
						singleWrongLayout.setBackgroundResource(R.drawable.tihao_red);
						gouImageView.setBackgroundResource(R.drawable.cuo);
					} else {
						singleWrongLayout.setBackgroundResource(R.drawable.tihao_red);
						gouImageView.setBackgroundResource(R.drawable.bdui);
					}
				} else {
					// Otherwise group 0 is read with one entry per question: "1" shows green, "0"
					// shows red, and any other value shows blue with no mark.
					if (scoreResultList.size() == 0) {
						singleWrongLayout.setBackgroundResource(R.drawable.tihao_blue);
					} else if (scoreResultList.get(0).get(i).equals("1")) {
						singleWrongLayout.setBackgroundResource(R.drawable.tihao_green);
						gouImageView.setBackgroundResource(R.drawable.dui);
					} else if (scoreResultList.get(0).get(i).equals("0")) {
						singleWrongLayout.setBackgroundResource(R.drawable.tihao_red);
						gouImageView.setBackgroundResource(R.drawable.cuo);
					} else {
						// 其他情况显示蓝色背景
						singleWrongLayout.setBackgroundResource(R.drawable.tihao_blue);
					}
				}
				if (i < 5) {
					wrongListLayout.addView(singleWrongLayout);
				} else {
					wrongListLayout2.addView(singleWrongLayout);
				}
			}
		}
	}
	
	/**
	 * 查看题目
	 * @param selectedIndex 选中的索引
	 */
	private void openAnswerDetail(int selectedIndex) {
		// Sends a view-question event with the id from Const.cuoti_id at this index. It then opens
		// the detail screen with the full result and the index under "Tag". This screen stays
		// open, so back returns here.
		this.selectedIndex = selectedIndex;
		
		// 发送查看题目行为
		JSONObject jsonRequestData = new JSONObject();
		try {
			jsonRequestData.put("qid", Const.cuoti_id.get(selectedIndex));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SendXingWei(Const.XINGWEI_SEE_TIMU, "", jsonRequestData);
		
		intent = new Intent(LianGongFangReportActivity.this, LianGongFangDaYiActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("en_result_intent_key", enResult);
		b.putInt("Tag", this.selectedIndex);
		intent.putExtras(b);
		startActivity(intent);
	}
}
