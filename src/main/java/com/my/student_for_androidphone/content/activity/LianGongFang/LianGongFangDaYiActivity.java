/*
 * Shows the review of one practice question, picked by the "Tag" extra, which indexes both the
 * static lists in Const and the En_Intent extra. onCreate binds the views, then loadData builds
 * the answer text and loads the question and analysis pages. For most question types, loadData
 * also sends a request under code 226, and refresh handles its result. The detail button starts
 * visible, and several checks on Const values, the knowledge ID and the returned video list can
 * each hide it. When it is shown, it opens LianGongFangVideoActivity2.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.En_Intent;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LianGongFangDaYiActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private WebView answerWebView;
	private Button onlineAnswerButton;
	private Button detailButton;
	private ArrayList<Map<String, String>> analysisList;

	/**
	 * Because currentIndex is public and static, every instance shares one value, and each
	 * loadData call overwrites it with the current "Tag" extra.
	 */
	public static int currentIndex;
	private String ccId;
	private ArrayList<Video> videoList = new ArrayList<Video>();

	private TextView myAnswerView;
	private En_Intent enResult;
	private ArrayList<List<EnglishAnswer>> allAnswers;
	private StringBuilder myAnswerBuilder;
	private StringBuilder trueAnswerBuilder;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private ScrollView leftScroll;
	private ScrollView rightScroll;
	private TextView trueAnswerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_cuoti);
		initViews();
		loadData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_liangongfang);
		setHelpHtml("https://api.learning.example/dev01/v2/link/help_liangongfang.html");
		answerWebView = (WebView) findViewById(R.id.webview_answer);
		answerWebView.getSettings().setSupportZoom(true);
		answerWebView.getSettings().setBuiltInZoomControls(true);

		onlineAnswerButton = (Button) findViewById(R.id.btn_zaixiandayi);
		detailButton = (Button) findViewById(R.id.btn_xiangjie);

		rightLayout = (LinearLayout) findViewById(R.id.cuoti_right);
		leftLayout = (LinearLayout) findViewById(R.id.cuoti_left);
		rightScroll = (ScrollView) findViewById(R.id.sv_right);
		leftScroll = (ScrollView) findViewById(R.id.sv_left);
		trueAnswerView = (TextView) findViewById(R.id.tv_en_answer);
		myAnswerView = (TextView) findViewById(R.id.tv_en_myAnswer);

		// The detail button is hidden here when the subject ID is "07" or the shared knowledge-ID
		// list is empty; no statement in this class sets it visible again.
		if (Const.subjectID.equals("07")) {// 不显示详解
			detailButton.setVisibility(View.GONE);
		}
		if (Const.LIANGONGFANG_LIST_KNOWID.size() == 0) {
			detailButton.setVisibility(View.GONE);
		}

	}

	private void loadData() {
		Bundle bundle = this.getIntent().getExtras();
		// This index selects the entry in every per-question list used below: the knowledge IDs,
		// the knowledge DTOs, allAnswers, the student answers and the analysis maps.
		currentIndex = bundle.getInt("Tag");
		myAnswerBuilder = new StringBuilder("");
		trueAnswerBuilder = new StringBuilder("");

		String kid = "";
		// An index past the end of the list throws; the empty catch leaves kid as "", which hides
		// the detail button instead of ending the activity.
		try {
			kid = Const.LIANGONGFANG_LIST_KNOWID.get(currentIndex);
		} catch (Exception e) {

		}
		if (kid == null || kid.equals("")) {
			detailButton.setVisibility(View.GONE);
		}
		// A progress dialog left open by the base class is dismissed and dropped before any new
		// request starts.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (Const.CURRENT_XUEDUAN.equals("2")
				&& Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("" + 14)) {
			detailButton.setVisibility(View.GONE);
		}

		// For type "13" no request is sent and the detail button is hidden. For any other type,
		// userID and this question's knowledge ID go out under code 226.
		if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("" + 13)) {
			detailButton.setVisibility(View.GONE);
		} else {
			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("userID", userID);
			// This bounds check stops a short list from throwing; with three IDs and index 3,
			// "kids" is sent as "".
			if (currentIndex < Const.LIANGONGFANG_LIST_KNOWID.size())
				params1.put("kids", Const.LIANGONGFANG_LIST_KNOWID
						.get(currentIndex));
			else
				params1.put("kids", "");
			getData(params1, 226);
		}
		
		enResult = (En_Intent) getIntent().getSerializableExtra(
				"en_result_intent_key");
		// For types "14" and "13", each sub-question page goes in the right pane and the answer
		// label is built per blank. A non-empty answer is appended to myAnswerBuilder, and the
		// builder's last character follows the blank number; a null or empty answer gets a fixed
		// placeholder instead. For example, answers "A", "", "C" give the builder "AC" and labels
		// A, placeholder, C for blanks 1 to 3.
		if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("" + 14)
				|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("" + 13)) {
			rightScroll.setVisibility(View.VISIBLE);
			detailButton.setVisibility(View.GONE);
			addRightSubWebViews();
			allAnswers = enResult.getAllAnswer();
			String et_answer_key = "我的答案：";
			for (int i = 0; i < allAnswers.get(currentIndex).size(); i++) {
				myAnswerBuilder.append(allAnswers.get(currentIndex).get(i)
						.getAnswer());
				if (allAnswers.get(currentIndex).get(i).getAnswer() == null
						|| allAnswers.get(currentIndex).get(i).getAnswer().equals(""))
					et_answer_key += " " + (i + 1) + ". " + "空";
				else
					et_answer_key += " "
							+ (i + 1)
							+ ". "
							+ myAnswerBuilder.substring(myAnswerBuilder
									.length() - 1, myAnswerBuilder.length());
			}
			myAnswerView.setText(et_answer_key);
		} else {
			rightScroll.setVisibility(View.GONE);
		}
        // A student answer, when present, replaces the label set above: "2" and "1" map to fixed
        // labels, an empty value clears the view, and any other value is shown after the prefix.
        if (enResult.getStudent_Answer()!=null) {
            if (enResult.getStudent_Answer().get(currentIndex).toString().equals("") || enResult.getStudent_Answer().get(currentIndex).toString() == null) {
                myAnswerView.setText("");
            } else {
                if (enResult.getStudent_Answer().get(currentIndex).toString().equals("2")) {
                    myAnswerView.setText("我的答案：  " + "错");
                } else if (enResult.getStudent_Answer().get(currentIndex).toString().equals("1")) {
                    myAnswerView.setText("我的答案：  " + "对");
                } else {
                    myAnswerView.setText("我的答案：" + enResult.getStudent_Answer().get(currentIndex).toString());
                }
            }
        }
		// For type "21", the correct answer comes from the first sub-question's blank-answer list
		// when that list is non-null; otherwise every sub-question's answer is joined. The
		// student's answers are then joined with no separator.
		if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("" + 21)) {
			allAnswers = enResult.getAllAnswer();
			if (Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(currentIndex)
					.getEnglishSubList().get(0).getBlankTrueAnswerList() != null) {
				String str = Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(
						currentIndex).getEnglishSubList().get(0)
						.getBlankTrueAnswerList().toString();
				// The first and last characters are dropped, for example the brackets that a
				// list's toString adds, so "[a, b]" becomes "a, b".
				String newStr = str.substring(1, str.length() - 1);
				trueAnswerBuilder.append(newStr);
			} else {
				for (int i = 0; i < Const.LIANGONGFANG_LIST_KNOWLEDGEDTO
						.get(currentIndex).getEnglishSubList().size(); i++) {
					trueAnswerBuilder.append(Const.LIANGONGFANG_LIST_KNOWLEDGEDTO
							.get(currentIndex).getEnglishSubList().get(i)
							.getAnswer());
				}
			}
			for (int i = 0; i < allAnswers.get(currentIndex).size(); i++) {
				myAnswerBuilder.append(allAnswers.get(currentIndex).get(i)
						.getAnswer());
				Log.i("sb", "en_intent: "
						+ allAnswers.get(currentIndex).get(i).getAnswer());
			}
			String answer = "我的答案：";
			answer += myAnswerBuilder;
			myAnswerView.setText(answer);
			trueAnswerView.setText("正确答案：" + trueAnswerBuilder);
		}
		// Each analysis map holds two HTML addresses. The analysis one loads into the fixed
		// WebView, and the question one loads into a new WebView added to the left layout.
		analysisList = enResult.getQuestion_analysis_ResultAL();

		Map<String, String> questionAndAnalysis = analysisList.get(currentIndex);
		String question_html = questionAndAnalysis.get("question_html_key");
		String analysis_html = questionAndAnalysis.get("analysis_html_key");
		answerWebView.loadUrl(analysis_html);

		WebView wbQusetion = new WebView(this);
		wbQusetion.getSettings().setSupportZoom(true);
		wbQusetion.getSettings().setBuiltInZoomControls(true);
		wbQusetion.loadUrl(question_html);
		leftLayout.addView(wbQusetion);

		// For types "21" and "20", a WebView for each sub-question is also added below the
		// question, in list order.
		if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("" + 21)|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("" + 20)) {
			for (int i = 0; i < Const.LIANGONGFANG_LIST_KNOWLEDGEDTO
					.get(currentIndex).getEnglishSubList().size(); i++) {
				WebView wbTrueAnswer = new WebView(this);
				wbTrueAnswer.getSettings().setSupportZoom(true);
				wbTrueAnswer.getSettings().setBuiltInZoomControls(true);
				wbTrueAnswer.loadUrl(Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.get(
						currentIndex).getEnglishSubList().get(i).getHtml());
				leftLayout.addView(wbTrueAnswer);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] the result; a null result is ignored.
		int what = (Integer) param[0];
		Object obj = param[1];
		if (obj == null) {
			return;
		}
		switch (what) {
		case 226:
			cancleDialog();
			// A non-empty videoList is only cleared, and the new result is not kept. When the list
			// is empty, the result is stored, and the button is hidden if the stored list is empty
			// or its first item has no cc id.
			if (videoList.size() > 0) {
				videoList.clear();
			} else {
				videoList = (ArrayList<Video>) obj;
				if (videoList.size() == 0) {
					detailButton.setVisibility(View.GONE);
				} else {
					ccId = videoList.get(0).getCc_id();
					if (ccId == null || "".equals(ccId)) {
						detailButton.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The detail button starts LianGongFangVideoActivity2 with an Intent that carries no
		// extras.
		switch (v.getId()) {
		case R.id.btn_xiangjie:// 详解按钮
			Intent intent = new Intent(this, LianGongFangVideoActivity2.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 动态加入右侧题目
	private void addRightSubWebViews() {
		// Each English sub-question of the current knowledge DTO gets a zoomable WebView that
		// loads its HTML, added to the right layout in list order.
		KnowledgeDto kd = Const.LIANGONGFANG_LIST_KNOWLEDGEDTO
				.get(currentIndex);
		for (int i = 0; i < kd.getEnglishSubList().size(); i++) {
			WebView wv = new WebView(this);
			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setBuiltInZoomControls(true);
			wv.loadUrl(kd.getEnglishSubList().get(i).getHtml());
			rightLayout.addView(wv);
		}

	}

}
