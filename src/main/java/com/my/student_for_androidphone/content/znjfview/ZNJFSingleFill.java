/*
 * Builds one quiz question card from a ZNJFTiMU. The card has a WebView for the question page, a
 * second WebView for the analysis page, up to eight option check boxes, and text views for
 * difficulty, number, result and answer. When each page finishes loading, an injected script
 * passes the body scroll height to ContentWidthBridge, which posts it to heightHandler so the
 * WebView's minimum height is set on the handler's thread. Tapping an option grades it by string
 * comparison with the topic's answer, fills answerRecord and hands it to the JsonCallback, while
 * the answer and analysis toggles share the card area below. Every click is ignored with a toast
 * while NetUtil reports no network.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

   /**
    * 选择题题目视图：题面、选项、答案与解析
    */
public class ZNJFSingleFill extends LinearLayout {
	private WebView questionWebView; // 题干webview视图对象
	private TextView numText; // 题号文本视图对象
	private TextView tagText; // 答案与解析标签文本视图对象
	private TextView difficultyText; // 难度文本视图对象
	private TextView showAnswerText; // 查看（隐藏）答案文本视图对象
	private TextView showAnalysisText; // 查看（隐藏）解析文本视图对象
	private TextView answerText; // 答案文本视图对象
	private LinearLayout answerLine; // 选择题目答案的线性布局对象
	private RelativeLayout analysisLayout; //判断结果、答案和解析的相对布局对象
	private TextView resultText; // 判断对错结果文本对象
	private CheckBox optionA; //OptionA选项
	private CheckBox optionB; //OptionB选项
	private CheckBox optionC; //OptionC选项
	private CheckBox optionD; //OptionD选项
	private CheckBox optionE; //OptionE选项
	private CheckBox optionF; //OptionF选项
	private CheckBox optionG; //OptionG选项
	private CheckBox optionH; //OptionH选项
	/**
	 * Holds only the boxes made visible by the answerNum switch, in A-to-H order; reset unchecks
	 * exactly these.
	 */
	private List<CheckBox> answerBoxes;//所有可见选项列表
	/**
	 * Set from the tag of the tapped option and stays empty until the first tap.
	 */
	private String selectedAnswer = ""; //用户选择的答案
	private ZNJFTiMU topic; // 本题的题目对象
	/**
	 * One object reused for every answer: each recordAnswer call overwrites its keys, and the
	 * callback receives this same instance each time.
	 */
	private JSONObject answerRecord; //答题记录(Json格式)
	/**
	 * An even value means the next tap on the answer toggle shows the answer, and an odd value
	 * means it hides it; a tap on the analysis toggle sets this back to 0.
	 */
	private int answerToggleCount = 0; // 记录答案显示隐藏点击次数
	/**
	 * Works like answerToggleCount for the analysis page, and is set back to 0 by a tap on the
	 * answer toggle.
	 */
	private int analysisToggleCount = 0; //记录解析显示隐藏点击次数
	private String correctAnswer = ""; // 正确答案
	private Context context;
	private WebView analysisWebView;
	private WisdomActivity.JsonCallback callback;


	/**
	 * Expects a non-null topic whose getAnswerNum returns an integer string; a non-numeric value
	 * makes Integer.parseInt throw and the card is never built.
	 */
	public ZNJFSingleFill(Context context, ZNJFTiMU topic, WisdomActivity.JsonCallback callback) {
		super(context);
		this.topic = topic;
		this.callback=callback;
		this.context=context;
		correctAnswer = topic.getAnswer();
		answerBoxes =  new ArrayList<CheckBox>();
		LayoutInflater factory = LayoutInflater.from(context);
		// Inflated without a parent, so the root's XML layout parameters are dropped; the whole
		// tree is added to this LinearLayout at the end of the constructor.
		View subQuestionView = factory.inflate(R.layout.item_znjf_single, null);
		// 添加题面设置
		questionWebView = (WebView) subQuestionView.findViewById(R.id.wbSubQuestion);
		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.setSaveEnabled(true);
		// 设置可以支持缩放
		questionWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		questionWebView.getSettings().setBuiltInZoomControls(true);
		// 注册JS接口，回传页面高度
		questionWebView.addJavascriptInterface(new ContentWidthBridge(), "HTMLOUT");
		questionWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs as each page finishes loading and reports document.body.scrollHeight through
				// the HTMLOUT bridge. The question view calls getContentWidth1 (message 0) and the
				// analysis view calls getContentWidth2 (message 1).
				questionWebView.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
			}
		});
		// Loading starts only after the client is set, so the height script runs when this page
		// finishes.
		questionWebView.loadUrl(topic.getTopicUrl());

		// 添加答案/解析显示设置
		analysisWebView = (WebView) subQuestionView.findViewById(R.id.wbSubQuestion2);
		analysisWebView.getSettings().setJavaScriptEnabled(true);
		analysisWebView.setSaveEnabled(true);
		// 设置可以支持缩放
		analysisWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		analysisWebView.getSettings().setBuiltInZoomControls(true);
		// 注册JS接口，回传页面高度
		analysisWebView.addJavascriptInterface(new ContentWidthBridge(), "HTMLOUT");
		analysisWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				analysisWebView.loadUrl("javascript:window.HTMLOUT.getContentWidth2(document.body.scrollHeight);");
			}
		});
		// The analysis page loads up front, so its height is known before the user asks to see it.
		analysisWebView.loadUrl(topic.getAnalysis1Url());

		analysisLayout = (RelativeLayout) subQuestionView.findViewById(R.id.jiexi_line);
		// 实例化有关控件对象
		resultText = (TextView) subQuestionView.findViewById(R.id.tv_csjg2);
		answerText = (TextView) subQuestionView.findViewById(R.id.tv_zqda2);
		tagText = (TextView) subQuestionView.findViewById(R.id.tv_tag);
		showAnswerText = (TextView) subQuestionView.findViewById(R.id.tv_zqda);
		showAnswerText.setOnClickListener(clickListener);
		showAnalysisText = (TextView) subQuestionView.findViewById(R.id.tv_ckjx);
		numText = (TextView) subQuestionView.findViewById(R.id.Num_TiMu);
		difficultyText = (TextView) subQuestionView.findViewById(R.id.Dif_TiMu);
		difficultyText.setText(topic.getDifficultyName());
		numText.setText(topic.getNum_TiMu());
		// The answer text is filled now, but only the answer toggle switches its visibility.
		answerText.setText(correctAnswer);
		answerLine = (LinearLayout) subQuestionView.findViewById(R.id.answer_line);
		// 初始化每个子问题的选择题答案按钮，并监听点击事件
		optionA = (CheckBox) subQuestionView.findViewById(R.id.btnA);
		optionB = (CheckBox) subQuestionView.findViewById(R.id.btnB);
		optionC = (CheckBox) subQuestionView.findViewById(R.id.btnC);
		optionD = (CheckBox) subQuestionView.findViewById(R.id.btnD);
		optionE = (CheckBox) subQuestionView.findViewById(R.id.btnE);
		optionF = (CheckBox) subQuestionView.findViewById(R.id.btnF);
		optionG = (CheckBox) subQuestionView.findViewById(R.id.btnG);
		optionH = (CheckBox) subQuestionView.findViewById(R.id.btnH);
		optionA.setOnClickListener(clickListener);
		optionB.setOnClickListener(clickListener);
		optionC.setOnClickListener(clickListener);
		optionD.setOnClickListener(clickListener);
		optionE.setOnClickListener(clickListener);
		optionF.setOnClickListener(clickListener);
		optionG.setOnClickListener(clickListener);
		optionH.setOnClickListener(clickListener);

		showAnalysisText.setOnClickListener(clickListener);

		// The cases build cumulative lists: for example, answerNum "3" makes A, B and C visible
		// and puts them in answerBoxes in that order. A value outside 1 to 8 matches no case, so
		// no box is made visible and answerBoxes stays empty; boxes past the count keep whatever
		// visibility the layout gives them.
		switch (Integer.parseInt(topic.getAnswerNum())){
			case 1:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				break;
			case 2:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				answerBoxes.add(optionB);
				optionB.setVisibility(View.VISIBLE);
				break;
			case 3:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				answerBoxes.add(optionB);
				optionB.setVisibility(View.VISIBLE);
				answerBoxes.add(optionC);
				optionC.setVisibility(View.VISIBLE);
				break;
			case 4:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				answerBoxes.add(optionB);
				optionB.setVisibility(View.VISIBLE);
				answerBoxes.add(optionC);
				optionC.setVisibility(View.VISIBLE);
				answerBoxes.add(optionD);
				optionD.setVisibility(View.VISIBLE);
				break;
			case 5:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				answerBoxes.add(optionB);
				optionB.setVisibility(View.VISIBLE);
				answerBoxes.add(optionC);
				optionC.setVisibility(View.VISIBLE);
				answerBoxes.add(optionD);
				optionD.setVisibility(View.VISIBLE);
				answerBoxes.add(optionE);
				optionE.setVisibility(View.VISIBLE);
				break;
			case 6:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				answerBoxes.add(optionB);
				optionB.setVisibility(View.VISIBLE);
				answerBoxes.add(optionC);
				optionC.setVisibility(View.VISIBLE);
				answerBoxes.add(optionD);
				optionD.setVisibility(View.VISIBLE);
				answerBoxes.add(optionE);
				optionE.setVisibility(View.VISIBLE);
				answerBoxes.add(optionF);
				optionF.setVisibility(View.VISIBLE);
				break;
			case 7:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				answerBoxes.add(optionB);
				optionB.setVisibility(View.VISIBLE);
				answerBoxes.add(optionC);
				optionC.setVisibility(View.VISIBLE);
				answerBoxes.add(optionD);
				optionD.setVisibility(View.VISIBLE);
				answerBoxes.add(optionE);
				optionE.setVisibility(View.VISIBLE);
				answerBoxes.add(optionF);
				optionF.setVisibility(View.VISIBLE);
				answerBoxes.add(optionG);
				optionG.setVisibility(View.VISIBLE);
				break;
			case 8:
				answerBoxes.add(optionA);
				optionA.setVisibility(View.VISIBLE);
				answerBoxes.add(optionB);
				optionB.setVisibility(View.VISIBLE);
				answerBoxes.add(optionC);
				optionC.setVisibility(View.VISIBLE);
				answerBoxes.add(optionD);
				optionD.setVisibility(View.VISIBLE);
				answerBoxes.add(optionE);
				optionE.setVisibility(View.VISIBLE);
				answerBoxes.add(optionF);
				optionF.setVisibility(View.VISIBLE);
				answerBoxes.add(optionG);
				optionG.setVisibility(View.VISIBLE);
				answerBoxes.add(optionH);
				optionH.setVisibility(View.VISIBLE);
				break;
		}

		answerRecord = new JSONObject();
		// The view's own tag marks the answer state: "0" until an option is tapped, then "1".
		setTag("0");
		addView(subQuestionView);
	}


		/**
		 * 控件单击事件监听器
		 */
		View.OnClickListener clickListener = new OnClickListener() {
			public void onClick(View v) {
				// Checked before any branch, so without a network even option taps are not graded
				// or recorded.
				if (NetUtil.isNetworking(context)) {
					switch (v.getId()) {
						// 选择题选项按钮单击事件
						case R.id.btnA:
						case R.id.btnB:
						case R.id.btnC:
						case R.id.btnD:
						case R.id.btnE:
						case R.id.btnF:
						case R.id.btnG:
						case R.id.btnH:
							// The option's tag string is compared with correctAnswer exactly and
							// case-sensitively, so with a correct answer of "B" a tag of "B" gives
							// 正确 and "b" gives 错误.
							selectedAnswer = v.getTag().toString();
							analysisLayout.setVisibility(LinearLayout.VISIBLE);
							analysisWebView.setVisibility(GONE);
							// Hiding the option row blocks a second pick until reset shows it
							// again.
							answerLine.setVisibility(LinearLayout.GONE);
							if (selectedAnswer.equals(correctAnswer)) {
								resultText.setText("正确");
							} else {
								resultText.setText("错误");
							}
							// The record is filled before the callback so the receiver sees this
							// answer's values.
							recordAnswer();
							callback.onJson(answerRecord);
							setTag("1");
							// Both toggle labels return to their show text, but the toggle
							// counters keep their values.
							showAnalysisText.setText("查看解析");
							showAnswerText.setText("查看答案");
							break;
						// 查看答案按钮单击事件
						case R.id.tv_zqda:
							// Clearing the analysis counter makes the next analysis tap show the
							// analysis, because this branch always hides the analysis page.
							analysisToggleCount = 0;
							if (answerToggleCount % 2 == 0) { // 如果答案没有显示
								answerText.setVisibility(LinearLayout.VISIBLE);
								showAnalysisText.setText("查看解析");
								showAnswerText.setText("隐藏答案");
								tagText.setText("【答案】");
								tagText.setVisibility(LinearLayout.VISIBLE);
							} else if (answerToggleCount % 2 == 1) { // 如果答案已经显示
								showAnswerText.setText("查看答案");
								tagText.setVisibility(LinearLayout.GONE);
								answerText.setVisibility(LinearLayout.GONE);
							}
							answerToggleCount++;
							analysisWebView.setVisibility(GONE);
							invalidate();
							break;
						case R.id.tv_ckjx:
							// Clearing the answer counter makes the next answer tap show the
							// answer, because this branch always hides the answer text.
							answerToggleCount = 0;
							if (analysisToggleCount % 2 == 0) {
								analysisWebView.setVisibility(VISIBLE);
								showAnswerText.setText("查看答案");
								showAnalysisText.setText("隐藏解析");
								tagText.setText("【解析】");
								tagText.setVisibility(LinearLayout.VISIBLE);

							} else if (analysisToggleCount % 2 == 1) {
								showAnalysisText.setText("查看解析");
								tagText.setVisibility(LinearLayout.GONE);
								analysisWebView.setVisibility(GONE);

							}
							analysisToggleCount++;
							// Whichever branch ran, the plain answer text is hidden, so at most
							// the analysis is on screen.
							answerText.setVisibility(LinearLayout.GONE);
							invalidate();
							break;
						default:
							break;
					}
				} else {
					ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");
				}
			}
		};

	//记录用户答题情况
	private void recordAnswer() {
		// put replaces existing keys, so a later answer overwrites the earlier values instead of
		// adding entries. Example: a selected "A" against a correct "C" stores last_answer "A" and
		// last_true "0".
		try {
			answerRecord.put("df", topic.getDifficultyCode());
			answerRecord.put("qid", topic.getTMid());
			answerRecord.put("last_answer", selectedAnswer);
			answerRecord.put("last_true", selectedAnswer.equals(correctAnswer) ? "1" : "0");
			answerRecord.put("usetime", "0");
			answerRecord.put("exename", topic.getNum_TiMu());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 重置此题
	public void reset() {
		analysisLayout.setVisibility(LinearLayout.GONE);
		answerLine.setVisibility(LinearLayout.VISIBLE);
		for (int i = 0; i < answerBoxes.size(); i++) {
			answerBoxes.get(i).setChecked(false);
		}
	}
	/**
	 * Exposed to both pages as HTMLOUT, its methods receive document.body.scrollHeight as a string
	 * from the onPageFinished scripts. They run on a WebView thread rather than the UI thread, so
	 * they only build a Message and hand it to heightHandler.
	 */
	class ContentWidthBridge {
		@JavascriptInterface public void getContentWidth1(String value) {
			if (value != null) {
				Message msg = new Message();
				// A null value sends nothing, and a string that is not an integer makes parseInt
				// throw here.
				int contentWidth = Integer.parseInt(value);
				msg.what = 0;
				msg.arg1 = contentWidth;
				heightHandler.sendMessage(msg);
			}
		}
		@JavascriptInterface public void getContentWidth2(String value) {
			if (value != null) {
				Message msg = new Message();
				// The same parsing rule as getContentWidth1 applies to the analysis page's height.
				int contentWidth = Integer.parseInt(value);
				msg.what = 1;
				msg.arg1 = contentWidth;
				heightHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Created with the no-argument Handler constructor during view construction, so messages run
	 * on the Looper of the thread that built this view.
	 */
	Handler heightHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				// 题面高度
				case 0:
					int height = msg.arg1;
					// The height becomes a minimum height, so the view can still grow but is never
					// laid out shorter than the reported page.
					questionWebView.setMinimumHeight(height);
					questionWebView.invalidate();
					// The shared static counter in WisdomActivity rises by one for every height
					// report from either page.
					WisdomActivity.answeredCount++;
					break;
				// 答案解析高度
				case 1:
					int height2 = msg.arg1;
					analysisWebView.setMinimumHeight(height2);
					// The analysis view is hidden once measured, keeping it off screen until the
					// analysis toggle shows it.
					analysisWebView.setVisibility(View.GONE);
					analysisWebView.invalidate();
					WisdomActivity.answeredCount++;
					break;
				default:
					break;
			}
		}
	};
}
