/*
 * Shows one true/false question as a self-contained view: the question and its analysis load into
 * two WebViews, and the user picks yes or no and confirms. When each page finishes loading, an
 * injected script reports the page's scroll height through ContentHeightBridge. The bridge posts
 * that height to messageHandler, which sets the WebView's minimum height on the thread that built
 * the view. Confirming grades the choice against the topic's answer, fills answerRecord and hands
 * it to the callback. The answer and analysis buttons toggle their panels through two parity
 * counters, and every click only shows a toast while NetUtil reports no network.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能交辅 - 判断题
 */
public class ZNJFJudge extends LinearLayout {

	private ZNJFTiMU topic;
	private Context context;
	/**
	 * Receives answerRecord once for each confirm that has a choice selected.
	 */
	private WisdomActivity.JsonCallback callback;
	/**
	 * A single object reused across confirms; recordAnswer overwrites the same keys each time
	 * rather than collecting earlier answers.
	 */
	private JSONObject answerRecord;
	/**
	 * 查看答案显示次数
	 */
	private int answerToggleCount = 0;

	/**
	 * Parity counter for the analysis toggle: even means the next click shows the analysis, odd
	 * means it hides it.
	 */
	private int analysisToggleCount = 0;

	private TextView showAnswerButton;

	/**
	 * Holds "1" for yes, "2" for no, or empty when nothing is chosen; the confirm branch uses the
	 * empty string to refuse grading.
	 */
	private String selectedAnswer = "";

	private WebView contentWeb;

	private WebView analysisWeb;

	private RelativeLayout analysisLine;

	private RelativeLayout multipleChoiceLayout;

	private TextView questionNumText;

	private TextView difficultyText;

	private Button confirmButton;

	private TextView resultText;

	private RadioButton yesRadio;
	private RadioButton noRadio;
	
	/**
	 * 正确答案
	 */
	private TextView correctAnswerText;
	private TextView showAnalysisButton;
	private TextView tagText;
	/**
	 * reset checks this button to move the visible selection off both yes and no.
	 */
	private RadioButton emptyRadio;

	/**
	 * 设置题目的各个数据
	 * 
	 * @param topic
	 *            题目数据
	 */
	public ZNJFJudge(Context context, ZNJFTiMU topic,
			WisdomActivity.JsonCallback callback) {
		super(context);
		this.topic = topic;
		this.context = context;
		this.callback = callback;
		this.answerRecord = new JSONObject();
		// Inflated without a parent and attached with addView at the end of the constructor, so
		// the layout root becomes a child of this LinearLayout.
		View view = LayoutInflater.from(this.context).inflate(R.layout.item_znjf_judge, null);
		analysisLine = (RelativeLayout) view.findViewById(R.id.jiexi_line);
		multipleChoiceLayout = (RelativeLayout) view.findViewById(R.id.rlMult);
		resultText = (TextView) view.findViewById(R.id.tv_csjg2);
		correctAnswerText = (TextView) view.findViewById(R.id.tv_zqda2);

		showAnswerButton = (TextView) view.findViewById(R.id.tv_zqda);
		showAnswerButton.setOnClickListener(clickListener);

		tagText = (TextView) view.findViewById(R.id.tv_tag);

		yesRadio = (RadioButton) view.findViewById(R.id.rbyes);
		noRadio = (RadioButton) view.findViewById(R.id.rbno);

		confirmButton = (Button) view.findViewById(R.id.btnConfirmAnswer);
		showAnalysisButton = (TextView) view.findViewById(R.id.tv_ckjx);

		this.emptyRadio = (RadioButton) view.findViewById(R.id.rbempty);

		/* 单选按钮的设置 显示答案 以及答案解析 */
		noRadio.setOnClickListener(this.clickListener);
		yesRadio.setOnClickListener(this.clickListener);
		confirmButton.setOnClickListener(clickListener);
		showAnalysisButton.setOnClickListener(this.clickListener);

		/* 内容web的设置 */
		this.contentWeb = (WebView) view.findViewById(R.id.wbContent);
		contentWeb.getSettings().setJavaScriptEnabled(true);
		contentWeb.setSaveEnabled(true);
		contentWeb.getSettings().setSupportZoom(true);
		contentWeb.getSettings().setBuiltInZoomControls(true);

		// HTMLOUT must match the object name used in the script injected in onPageFinished.
		contentWeb.addJavascriptInterface(new ContentHeightBridge(), "HTMLOUT");
		contentWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Injected when the page finishes loading so the page reports
				// document.body.scrollHeight back through the HTMLOUT bridge.
				contentWeb
						.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
			}
		});
		
		// Loading starts at once; the height report arrives later through onPageFinished, the
		// bridge and messageHandler.
		contentWeb.loadUrl(this.topic.getTopicUrl());
		

		/* 解析web的设置 */
		analysisWeb = (WebView) view.findViewById(R.id.wbSubQuestion2);
		analysisWeb.getSettings().setJavaScriptEnabled(true);
		analysisWeb.setSaveEnabled(true);
		analysisWeb.getSettings().setSupportZoom(true);
		analysisWeb.getSettings().setBuiltInZoomControls(true);

		// Shares the HTMLOUT name, but its script calls getContentWidth2, so messageHandler
		// receives what 1 for this WebView and what 0 for the content WebView.
		analysisWeb.addJavascriptInterface(new ContentHeightBridge(), "HTMLOUT");
		analysisWeb.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				analysisWeb
						.loadUrl("javascript:window.HTMLOUT.getContentWidth2(document.body.scrollHeight);");
			}
		});
		analysisWeb.loadUrl(this.topic.getAnalysis1Url());

		// Topic answer "1" is the same code the yes button stores, so it is shown as correct; any
		// other value, including null, shows wrong.
		if ("1".equals(topic.getAnswer())) {
			correctAnswerText.setText("正确");
		} else {
			correctAnswerText.setText("错误");
		}
		
		this.questionNumText = (TextView) view.findViewById(R.id.Num_TiMu);
		this.difficultyText = (TextView) view.findViewById(R.id.Dif_TiMu);
		this.difficultyText.setText(topic.getDifficultyName());
		this.questionNumText.setText(topic.getNum_TiMu());

		// Tag "0" marks the question as unanswered; the confirm branch changes it to "1".
		this.setTag("0");
		this.addView(view);
	}

	/**
	 * 恢复到初始化状态
	 */
	public void reset() {
		// Returns the view to its pre-confirm layout: analysis line hidden, choice area shown and
		// no answer held, so confirm again refuses to grade until a new choice is clicked.
		this.analysisLine.setVisibility(GONE);
		this.multipleChoiceLayout.setVisibility(VISIBLE);
		this.selectedAnswer = "";

		this.noRadio.setEnabled(true);
		
		this.emptyRadio.setChecked(true);
		
		this.confirmButton.setEnabled(true);
	}

	/**
	 * Called only from the confirm branch, after selectedAnswer is known to be non-empty.
	 * last_true is "1" when the choice equals the topic answer (choice "2", answer "2") and "2"
	 * otherwise (choice "1", answer "2"); usetime is always sent as "0".
	 */
	private void recordAnswer() {
		try {
			this.answerRecord.put("df",
					this.topic.getDifficultyCode());
			this.answerRecord.put("qid", this.topic.getTMid());
			this.answerRecord.put("last_answer", this.selectedAnswer);
			this.answerRecord.put("last_true",
					this.selectedAnswer.equals(this.topic.getAnswer()) ? "1" : "2");
			this.answerRecord.put("usetime", "0");
			this.answerRecord.put("exename", topic.getNum_TiMu());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The network check comes first, so while offline no branch runs: a yes/no tap does
			// not change selectedAnswer and confirm does not grade.
			boolean network = NetUtil.isNetworking(context);
			if (network == true) {
				switch (view.getId()) {
				case R.id.rbyes:
					ZNJFJudge.this.selectedAnswer = "1";
					break;
				case R.id.rbno:
					ZNJFJudge.this.selectedAnswer = "2";
					break;
				case R.id.btnConfirmAnswer:
					// Empty means neither radio was clicked while online since construction or the
					// last reset.
					if (ZNJFJudge.this.selectedAnswer.length() > 0) {
						if (ZNJFJudge.this.selectedAnswer.equals(ZNJFJudge.this.topic
								.getAnswer())) {
							ZNJFJudge.this.resultText.setText("正确");
						} else {
							ZNJFJudge.this.resultText.setText("错误");
						}
						ZNJFJudge.this.analysisLine.setVisibility(VISIBLE);
						// The analysis WebView stays hidden inside the newly shown analysis line
						// until the analysis toggle shows it.
						ZNJFJudge.this.analysisWeb.setVisibility(GONE);
						ZNJFJudge.this.multipleChoiceLayout.setVisibility(GONE);
						ZNJFJudge.this.recordAnswer();
						// The record is filled before the callback so the callback sees this
						// confirm's values.
						ZNJFJudge.this.callback.onJson(ZNJFJudge.this.answerRecord);
						ZNJFJudge.this.setTag("1");
					} else {
						Toast.makeText(ZNJFJudge.this.context, "未选择答案", Toast.LENGTH_SHORT)
								.show();
					}
					// These labels are reset on both paths, even when confirm is refused.
					ZNJFJudge.this.showAnalysisButton.setText("查看解析");
					ZNJFJudge.this.showAnswerButton.setText("查看答案");
					break;
				case R.id.tv_zqda:

					// Clearing the other counter makes the analysis button show on its next click.
					// Example: answer shown (count 0 to 1), then analysis clicked: answer count
					// becomes 0 and the analysis shows; a later answer click sees 0 again and
					// shows the answer instead of hiding it.
					analysisToggleCount = 0;
					if (answerToggleCount % 2 == 0) {

						correctAnswerText.setVisibility(VISIBLE);

						showAnalysisButton.setText("查看解析");
						showAnswerButton.setText("隐藏答案");
						tagText.setText("【答案】");
						tagText.setVisibility(VISIBLE);

					} else if (answerToggleCount % 2 == 1) {
						showAnswerButton.setText("查看答案");
						tagText.setVisibility(GONE);
						correctAnswerText.setVisibility(GONE);
					}

					answerToggleCount = answerToggleCount + 1;
					analysisWeb.setVisibility(GONE);
					ZNJFJudge.this.invalidate();
					break;
				case R.id.tv_ckjx:
					answerToggleCount = 0;
					if (analysisToggleCount % 2 == 0) {

						analysisWeb.setVisibility(VISIBLE);

						showAnswerButton.setText("查看答案");
						showAnalysisButton.setText("隐藏解析");
						tagText.setText("【解析】");
						tagText.setVisibility(VISIBLE);

					} else if (analysisToggleCount % 2 == 1) {
						showAnalysisButton.setText("查看解析");
						tagText.setVisibility(GONE);
						analysisWeb.setVisibility(GONE);
					}

					analysisToggleCount = analysisToggleCount + 1;
					correctAnswerText.setVisibility(GONE);
					ZNJFJudge.this.invalidate();
					break;
				}
			} else {
				ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");
			}
		}
	};

	/**
	 * Bridge methods run off the UI thread, so heights pass through this Handler, bound to the
	 * looper of the thread that constructed the view, before the WebViews are touched.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:

				int wbContentHeight = message.arg1;
				contentWeb.setMinimumHeight(wbContentHeight);
				contentWeb.invalidate();
				// Each height report from either WebView adds one to the shared static
				// WisdomActivity.answeredCount, so a page that reports again counts again.
				WisdomActivity.answeredCount = WisdomActivity.answeredCount + 1;
				break;
			case 1:

				int wbAnswerHeight = message.arg1;
				analysisWeb.setMinimumHeight(wbAnswerHeight);
				// The analysis WebView is hidden after each sizing, so it stays out of sight until
				// the toggle shows it.
				analysisWeb.setVisibility(GONE);
				analysisWeb.invalidate();
				WisdomActivity.answeredCount = WisdomActivity.answeredCount + 1;
				break;
			}
		}

	};

	/**
	 * Exposed to page scripts as HTMLOUT; getContentWidth1 serves the content page and
	 * getContentWidth2 the analysis page, mapping to message codes 0 and 1.
	 */
	class ContentHeightBridge {
		@JavascriptInterface
		public void getContentWidth1(String strHeight) {// 页面高度以字符串形式传入
			if (strHeight != null) {

				Message msg = new Message();
				// The string comes from document.body.scrollHeight; null is dropped, and a
				// non-integer string makes parseInt throw NumberFormatException.
				int h = Integer.parseInt(strHeight);
				msg.what = 0;
				msg.arg1 = h;
				messageHandler.sendMessage(msg);

			}
		}

		@JavascriptInterface
		public void getContentWidth2(String strHeight) {// 页面高度以字符串形式传入
			if (strHeight != null) {

				Message msg = new Message();
				int h = Integer.parseInt(strHeight);
				msg.what = 1;
				msg.arg1 = h;

				messageHandler.sendMessage(msg);
			}
		}
	}
}
