/*
 * Shows one multiple-answer question as a composite view: one WebView loads the question page and
 * a second loads the analysis page, and up to eight checkboxes act as answer choices. The number
 * of visible choices comes from the question's answer count. Pressing OK joins the checked boxes'
 * tags into a comma-separated answer, compares it with the normalized correct answer, builds a
 * result JSON and passes it to the activity's callback. After that, two toggle buttons show either
 * the correct answer or the analysis. Each WebView reports its content height through a JavaScript
 * bridge, and a Handler applies that height on the UI thread.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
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

public class ZNJFMultFill extends
		LinearLayout {
	private WebView questionWebView;
	/**
	 * The layout holds all eight boxes; only the first N, N taken from getAnswerNum, are made
	 * visible and added to optionBoxes.
	 */
	private CheckBox optionA, optionB, optionC, optionD, optionE, optionF,
			optionG, optionH;
	private JSONObject resultJson;
	private WebView analysisWebView;
	private LinearLayout answerLine;
	private RelativeLayout analysisLine;
	private TextView showAnalysisButton;
	private TextView showAnswerButton;
	private TextView tagText;
	private TextView answerText;
	private TextView resultText;
	private ImageButton okButton;
	/**
	 * Holds the submitted answer as checkbox tags joined by commas; collectAnswers appends to it
	 * and reset replaces it.
	 */
	private StringBuffer selectedAnswers = new StringBuffer();
	private WisdomActivity.JsonCallback resultCallback;
	private ZNJFTiMU question;
	/**
	 * The visible boxes in order A, B, C and so on; collectAnswers and reset walk only this list.
	 */
	private List<CheckBox> optionBoxes;
	private Context context;
	/**
	 * Click counters for the two toggle buttons: an even count shows the panel and an odd count
	 * hides it.
	 */
	private int answerToggleCount = 0;
	private int analysisToggleCount = 0;
	private String correctAnswer = "";
	private TextView numText;
	private TextView difficultyText;

	/**
	 * One listener serves OK, show-answer and show-analysis, switching on the clicked view's id.
	 */
	OnClickListener answerClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// With no network, every button only shows a toast and changes no state.
			if(NetUtil.isNetworking(context))
			{
	

			switch (view.getId()) {
			case R.id.btnOK:
				// The order matters: buildResultJson reads selectedAnswers, so answers must be
				// collected first, and the callback then gets the filled JSON.
				collectAnswers();
				buildResultJson();
				resultCallback.onJson(resultJson);
				analysisLine.setVisibility(View.VISIBLE);
				analysisWebView.setVisibility(View.GONE);
				answerLine.setVisibility(View.GONE);
				if (selectedAnswers.toString().trim().equals(correctAnswer)) {
					resultText.setText("正确");
				} else {
					resultText.setText("错误");
				}
				
				// Tag "1" marks this view as touched; the constructor starts it at "0".
				ZNJFMultFill.this.setTag("1");
				
				showAnalysisButton.setText("查看解析");
				showAnswerButton.setText("查看答案");
				break;
			case R.id.tv_zqda:
				analysisToggleCount=0;
				if (answerToggleCount % 2 == 0) { // 偶数次点击显示，奇数次隐藏
					answerText.setVisibility(View.VISIBLE);
					showAnalysisButton.setText("查看解析");
					showAnswerButton.setText("隐藏答案");
					tagText.setText("【答案】");
					tagText.setVisibility(View.VISIBLE);
				} else if (answerToggleCount % 2 == 1) {
					showAnswerButton.setText("查看答案");
					tagText.setVisibility(View.GONE);
					answerText.setVisibility(View.GONE);
				}
				answerToggleCount++;
				analysisWebView.setVisibility(View.GONE);
				invalidate();
				break;
			case R.id.tv_ckjx:
				// Same reset in the other direction, so the next answer press starts from "show".
				answerToggleCount=0;
				if (analysisToggleCount % 2 == 0) { // 偶数次点击显示，奇数次隐藏
					analysisWebView.setVisibility(View.VISIBLE);
					showAnswerButton.setText("查看答案");
					showAnalysisButton.setText("隐藏解析");
					tagText.setText("【解析】");
					tagText.setVisibility(View.VISIBLE);
				} else if (analysisToggleCount % 2 == 1) {
					showAnalysisButton.setText("查看解析");
					tagText.setVisibility(View.GONE);
					analysisWebView.setVisibility(View.GONE);
				}
				analysisToggleCount++;
				answerText.setVisibility(View.GONE);
				invalidate();
				break;

			}
		}else{ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");}
		}
	};
	/**
	 * Builds the whole view, starts both page loads and picks the visible options; the inflated
	 * layout is added to this LinearLayout only at the end.
	 */
	@SuppressWarnings("deprecation")
	public ZNJFMultFill(Context context, ZNJFTiMU question,
			WisdomActivity.JsonCallback resultCallback) {
		super(context);

		this.context = context;
		this.question = question;
		this.resultCallback = resultCallback;
		// Normalized so that it compares with the joined tags: for example " A, C " becomes "A,C".
		this.correctAnswer = question.getAnswer().trim().replace(" ", "");
		optionBoxes = new ArrayList<CheckBox>();
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_znjf_mult, null);
		questionWebView = (WebView) view.findViewById(R.id.wbSubQuestion);
		analysisLine = (RelativeLayout) view.findViewById(R.id.jiexi_line);
		resultText = (TextView) view.findViewById(R.id.tv_csjg2);

		answerText = (TextView) view.findViewById(R.id.tv_zqda2);
		showAnswerButton = (TextView) view.findViewById(R.id.tv_zqda);
		showAnswerButton.setOnClickListener(answerClickListener);

		tagText = (TextView) view.findViewById(R.id.tv_tag);
		showAnalysisButton = (TextView) view.findViewById(R.id.tv_ckjx);
		answerText.setText(correctAnswer);
		numText = (TextView) view.findViewById(R.id.Num_TiMu);
		difficultyText = (TextView) view.findViewById(R.id.Dif_TiMu);
		difficultyText.setText(question.getDifficultyName());
		numText.setText(question.getNum_TiMu());

		answerLine = (LinearLayout) view.findViewById(R.id.answer_line);

		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.setSaveEnabled(true);
		questionWebView.getSettings().setSupportZoom(true); // 支持缩放
		questionWebView.getSettings().setBuiltInZoomControls(true);
		// Registered as HTMLOUT so that the javascript: URL run in onPageFinished can reach the
		// bridge.
		questionWebView.addJavascriptInterface(new ContentHeightBridge(),
				"HTMLOUT");
		questionWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Runs when loading finishes and asks the page to report document.body.scrollHeight
				// through the HTMLOUT bridge. getContentWidth1 reports it as message 0.
				questionWebView
						.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
			}
		});

		// Loading runs asynchronously; the height arrives later through the bridge and
		// heightHandler.
		questionWebView.loadUrl(question.getTopicUrl());

		
		analysisWebView = (WebView) view.findViewById(R.id.wbSubQuestion2);
		analysisWebView.getSettings().setJavaScriptEnabled(true);
		analysisWebView.setSaveEnabled(true);
		analysisWebView.getSettings().setSupportZoom(true); // 支持缩放
		analysisWebView.getSettings().setBuiltInZoomControls(true);
		analysisWebView.addJavascriptInterface(new ContentHeightBridge(),
				"HTMLOUT");
		analysisWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Same height request for the analysis page, reported as message 1 by
				// getContentWidth2.
				analysisWebView
						.loadUrl("javascript:window.HTMLOUT.getContentWidth2(document.body.scrollHeight);");
			}
		});

		analysisWebView.loadUrl(question.getAnalysis1Url());

		optionA = (CheckBox) view.findViewById(R.id.btnA);
		optionB = (CheckBox) view.findViewById(R.id.btnB);
		optionC = (CheckBox) view.findViewById(R.id.btnC);
		optionD = (CheckBox) view.findViewById(R.id.btnD);
		optionE = (CheckBox) view.findViewById(R.id.btnE);
		optionF = (CheckBox) view.findViewById(R.id.btnF);
		optionG = (CheckBox) view.findViewById(R.id.btnG);
		optionH = (CheckBox) view.findViewById(R.id.btnH);
		okButton = (ImageButton) view.findViewById(R.id.btnOK);
		optionA.setOnCheckedChangeListener(checkChangeListener);
		optionB.setOnCheckedChangeListener(checkChangeListener);
		optionC.setOnCheckedChangeListener(checkChangeListener);
		optionD.setOnCheckedChangeListener(checkChangeListener);
		optionE.setOnCheckedChangeListener(checkChangeListener);
		optionF.setOnCheckedChangeListener(checkChangeListener);
		optionG.setOnCheckedChangeListener(checkChangeListener);
		optionH.setOnCheckedChangeListener(checkChangeListener);
		okButton.setOnClickListener(answerClickListener);
		showAnalysisButton.setOnClickListener(answerClickListener);
	
	
		// getAnswerNum is compared as a string. "0" hides the OK button and shows no options. Any
		// value other than "0" to "8" leaves optionBoxes empty, so collectAnswers yields an empty
		// answer.
		if(question.getAnswerNum().equals("0"))
		{
			okButton.setVisibility(View.GONE);
						
		}
		else if (question.getAnswerNum().equals("1")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);

		} else if (question.getAnswerNum().equals("2")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);
			optionB.setVisibility(View.VISIBLE);
			optionBoxes.add(optionB);
		} else if (question.getAnswerNum().equals("3")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);
			optionB.setVisibility(View.VISIBLE);
			optionBoxes.add(optionB);
			optionC.setVisibility(View.VISIBLE);
			optionBoxes.add(optionC);
		
		} else if (question.getAnswerNum().equals("4")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);
			optionB.setVisibility(View.VISIBLE);
			optionBoxes.add(optionB);
			optionC.setVisibility(View.VISIBLE);
			optionBoxes.add(optionC);
			optionD.setVisibility(View.VISIBLE);
			optionBoxes.add(optionD);
		} else if (question.getAnswerNum().equals("5")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);
			optionB.setVisibility(View.VISIBLE);
			optionBoxes.add(optionB);
			optionC.setVisibility(View.VISIBLE);
			optionBoxes.add(optionC);
			optionD.setVisibility(View.VISIBLE);
			optionE.setVisibility(View.VISIBLE);
			optionBoxes.add(optionD);
			optionBoxes.add(optionE);
		} else if (question.getAnswerNum().equals("6")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);
			optionB.setVisibility(View.VISIBLE);
			optionBoxes.add(optionB);
			optionC.setVisibility(View.VISIBLE);
			optionBoxes.add(optionC);
			optionD.setVisibility(View.VISIBLE);
			optionE.setVisibility(View.VISIBLE);
			optionF.setVisibility(View.VISIBLE);
			optionBoxes.add(optionD);
			optionBoxes.add(optionE);
			optionBoxes.add(optionF);
		} else if (question.getAnswerNum().equals("7")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);
			optionB.setVisibility(View.VISIBLE);
			optionBoxes.add(optionB);
			optionC.setVisibility(View.VISIBLE);
			optionBoxes.add(optionC);
			optionD.setVisibility(View.VISIBLE);
			optionE.setVisibility(View.VISIBLE);
			optionF.setVisibility(View.VISIBLE);
			optionG.setVisibility(View.VISIBLE);
			optionBoxes.add(optionD);
			optionBoxes.add(optionE);
			optionBoxes.add(optionF);
			optionBoxes.add(optionG);
		} else if (question.getAnswerNum().equals("8")) {
			optionA.setVisibility(View.VISIBLE);
			optionBoxes.add(optionA);
			optionB.setVisibility(View.VISIBLE);
			optionBoxes.add(optionB);
			optionC.setVisibility(View.VISIBLE);
			optionBoxes.add(optionC);
			optionD.setVisibility(View.VISIBLE);
			optionE.setVisibility(View.VISIBLE);
			optionF.setVisibility(View.VISIBLE);
			optionG.setVisibility(View.VISIBLE);
			optionH.setVisibility(View.VISIBLE);
			optionBoxes.add(optionD);
			optionBoxes.add(optionE);
			optionBoxes.add(optionF);
			optionBoxes.add(optionG);
			optionBoxes.add(optionH);
		}
		
		// Created here so that getresult never returns null; it stays empty until OK is pressed.
		resultJson = new JSONObject();
		setTag("0");
		this.addView(view);

	}

	/**
	 * Checking any box marks the view as touched; unchecking never sets the tag back to "0".
	 */
	CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			if (arg1) {
			
				ZNJFMultFill.this.setTag("1");
			}
		}
	};

	// 供网页回传内容高度
	@SuppressLint("JavascriptInterface")
	class ContentHeightBridge {

		/**
		 * JavascriptInterface methods run on a WebView background thread, not the UI thread, so
		 * the height goes through heightHandler instead of touching views here. parseInt accepts
		 * only an integer string.
		 */
		@JavascriptInterface
		public void getContentWidth1(String height) {
			if (height != null) {
				Message msg = new Message();
				int h=Integer.parseInt(height);
				msg.what = 0;
				msg.arg1 = h;
				heightHandler.sendMessage(msg);
			}

		}

		/**
		 * Same as getContentWidth1 but tags the message 1, for the analysis page.
		 */
		@JavascriptInterface
		public void getContentWidth2(String height) {
			if (height != null) {
				Message msg = new Message();
				int h=Integer.parseInt(height);
				msg.what = 1;
				msg.arg1 = h;
				heightHandler.sendMessage(msg);
			}
			
		}
	}

	/**
	 * Runs on the thread that created the view and applies the reported heights: message 0 is for
	 * the question page and message 1 for the analysis page.
	 */
	@SuppressLint("HandlerLeak")
	Handler heightHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				questionWebView.setMinimumHeight(msg.arg1);
				questionWebView.invalidate();
				// The static counter on WisdomActivity goes up once for each page that reports a
				// height, so up to twice per view.
				WisdomActivity.answeredCount++;
				break;
			case 1:
				analysisWebView.setMinimumHeight(msg.arg1);
				// The analysis page is measured while visible, then hidden here until the analysis
				// button shows it.
				analysisWebView.setVisibility(View.GONE);
				analysisWebView.invalidate();
				WisdomActivity.answeredCount++;
				
				break;
			}
		};
	};

	/**
	 * Fills resultJson with difficulty, question id, the joined answer, last_true ("1" when the
	 * answer equals correctAnswer, else "0"), a fixed usetime of "0" and the question number. A
	 * JSONException is printed, and keys already put stay in the object.
	 */
	private void buildResultJson() {
		try {
			resultJson.put("df", question.getDifficultyCode());
			resultJson.put("qid", question.getTMid());
			resultJson.put("last_answer", selectedAnswers);
			resultJson.put(
					"last_true",
					selectedAnswers.toString().trim().equals(correctAnswer) ? "1"
							: "0");
			resultJson.put("usetime", "0");
			resultJson.put("exename", question.getNum_TiMu());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends each checked box's tag followed by a comma, in list order. For example, if the boxes
	 * tagged A and C are checked, the buffer becomes "A,C," and then "A,C".
	 */
	public void collectAnswers() {
		if (optionBoxes.size() > 0) {
			for (int i = 0; i < optionBoxes.size(); i++) {
				if (optionBoxes.get(i).isChecked()) {
					selectedAnswers.append(optionBoxes.get(i).getTag() + ",");
				}
			}
			// Removes the trailing comma; when no box is checked the buffer stays empty and
			// nothing is removed.
			if (selectedAnswers.length() > 0) {
				selectedAnswers.deleteCharAt(selectedAnswers.length() - 1);
			}
		}
	}

	/**
	 * Returns the same object that buildResultJson fills; it is empty before OK is pressed.
	 */
	public JSONObject getresult() {
		return resultJson;
	}

	
	/**
	 * Returns the view to answering mode: the result panel is hidden, the options are shown and
	 * unchecked. The view tag, the toggle counters and resultJson are left as they were.
	 */
	public void reset() {
		analysisLine.setVisibility(View.GONE);
		answerLine.setVisibility(View.VISIBLE);
		for (int i = 0; i < optionBoxes.size(); i++) {
			optionBoxes.get(i).setChecked(false);
		}
		// A fresh buffer makes the next collectAnswers start from an empty answer.
		selectedAnswers = new StringBuffer();
	}

}
