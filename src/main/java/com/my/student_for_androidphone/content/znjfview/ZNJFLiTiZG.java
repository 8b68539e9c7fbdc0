/*
 * Shows a question whose standard answer and analysis share one WebView. The question page loads
 * into topicWeb and the analysis page into analysisWeb, and each reports its scroll height through
 * ContentHeightBridge to messageHandler, which sets minimum heights on the view's own thread. The
 * answer and analysis buttons reload analysisWeb with the answer or analysis URL and toggle it
 * with two parity counters. The wrong-book button passes the topic to the callback. Every click
 * only shows a toast while NetUtil reports no network.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ToastUtil;

/**
 * 智能交辅 - 带答案与解析的题目
 *
 */
public class ZNJFLiTiZG extends LinearLayout {

	private Context context;
	/**
	 * Invoked with the topic when the wrong-book button is clicked.
	 */
	private WisdomActivity.QuestionCallback cuoTiCallback;
	/**
	 * 标准答案显示次数
	 */
	private int answerToggleCount = 0;

	/**
	 * 解析显示次数
	 */
	private int analysisToggleCount = 0;

	private RelativeLayout analysisLine;

	private WebView topicWeb;
	

	private WebView analysisWeb;

	private TextView showAnswerButton;

	private TextView showAnalysisButton;

	private TextView addWrongBookButton;

	private TextView questionNumText;

	private TextView difficultyText;

	private ZNJFTiMU topic;
	
	private TextView tagText;

	public ZNJFLiTiZG(Context context, ZNJFTiMU topic,
			WisdomActivity.QuestionCallback callback) {
		super(context);
		this.context = context;
		this.topic = topic;
		this.cuoTiCallback = callback;
		View view = LayoutInflater.from(this.context).inflate(R.layout.item_znjf_ltzg, null);
		this.topicWeb = (WebView) view.findViewById(R.id.wbSubQuestion);
		topicWeb.getSettings().setJavaScriptEnabled(true);
		topicWeb.setSaveEnabled(true);
		topicWeb.getSettings().setSupportZoom(true);
		topicWeb.getSettings().setBuiltInZoomControls(true);

		topicWeb.addJavascriptInterface(new ContentHeightBridge(), "HTMLOUT");
		topicWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Injected when the page has finished loading so the page reports its scrollHeight
				// through the HTMLOUT bridge.
				topicWeb.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
			}
		});
		this.topicWeb.loadUrl(topic.getTopicUrl());

		analysisWeb = (WebView) view.findViewById(R.id.wbSubQuestion2);
		analysisWeb.getSettings().setJavaScriptEnabled(true);
		analysisWeb.setSaveEnabled(true);
		// Tag "1" marks the first height report as still pending; messageHandler hides the WebView
		// on that report and switches the tag to "2".
		this.analysisWeb.setTag("1");
		analysisWeb.getSettings().setSupportZoom(true);
		analysisWeb.getSettings().setBuiltInZoomControls(true);

		analysisWeb.addJavascriptInterface(new ContentHeightBridge(), "HTMLOUT");
		analysisWeb.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				analysisWeb
						.loadUrl("javascript:window.HTMLOUT.getContentWidth2(document.body.scrollHeight);");
			}
		});
		analysisWeb.loadUrl(topic.getAnalysis1Url());

		showAnswerButton = (TextView) view.findViewById(R.id.tv_Answer_ZG);
		showAnalysisButton = (TextView) view.findViewById(R.id.tv_jx);
		
		tagText = (TextView) view.findViewById(R.id.tv_tag);
		
		addWrongBookButton = (TextView) view
				.findViewById(R.id.tv_AddCuoTiBook);
		

		this.questionNumText = (TextView) view.findViewById(R.id.Num_TiMu);
		this.difficultyText = (TextView) view.findViewById(R.id.Dif_TiMu);
		this.difficultyText.setText(topic.getDifficultyName());
		this.questionNumText.setText(topic.getNum_TiMu());

		showAnswerButton.setOnClickListener(clickListener);
		showAnalysisButton.setOnClickListener(clickListener);
		addWrongBookButton.setOnClickListener(clickListener);

		analysisLine = (RelativeLayout) view.findViewById(R.id.jiexi_line);
		this.addView(view);
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			boolean network = NetUtil.isNetworking(context);
			if (network == true) {
				switch (view.getId()) {
				case R.id.tv_Answer_ZG:
					// The other counter is cleared so the analysis button shows on its next click
					// instead of hiding.
					analysisToggleCount = 0;
					if (answerToggleCount%2 == 0) {
						analysisWeb.setVisibility(VISIBLE);
						showAnalysisButton.setText("查看解析");
						showAnswerButton.setText("隐藏答案");
						tagText.setText("【答案】");
						tagText.setVisibility(VISIBLE);
					} else if (answerToggleCount%2 == 1) {
						showAnswerButton.setText("查看答案");
						tagText.setVisibility(GONE);
						analysisWeb.setVisibility(GONE);
					}

					answerToggleCount = answerToggleCount + 1;
					// The URL is reloaded on every click, including hide clicks, and each reload
					// leads to another height report through onPageFinished.
					analysisWeb.loadUrl(topic.getAnswerBiaozhunUrl());
					invalidate();
					break;
				case R.id.tv_jx:
					answerToggleCount = 0;
					if (analysisToggleCount%2 == 0) {
						analysisWeb.setVisibility(VISIBLE);
						showAnswerButton.setText("查看答案");
						showAnalysisButton.setText("隐藏解析");
						tagText.setText("【解析】");
						tagText.setVisibility(VISIBLE);
					} else if (analysisToggleCount%2 == 1) {

						showAnalysisButton.setText("查看解析");
						tagText.setVisibility(GONE);
						analysisWeb.setVisibility(GONE);
					}

					analysisToggleCount = analysisToggleCount + 1;
					// Both buttons load into analysisWeb, so only the page of the most recently
					// clicked button is displayed.
					analysisWeb.loadUrl(topic.getAnalysis1Url());
					invalidate();
					break;
				case R.id.tv_AddCuoTiBook:
					// Hands the topic to the callback; nothing in this view changes.
					cuoTiCallback.onQuestion(topic);
					break;
				}
			} else {
				ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");
			}
		}
	};

	/**
	 * Runs on the looper of the thread that constructed the view, so the WebViews are resized
	 * there rather than on the bridge thread.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:

				int wbContentHeight = message.arg1;
				topicWeb.setMinimumHeight(wbContentHeight);
				// Each height report from either WebView adds one to the static
				// WisdomActivity.answeredCount.
				WisdomActivity.answeredCount = WisdomActivity.answeredCount + 1;
				break;
			case 1:

				int wbAnswerHeight = message.arg1;
				analysisWeb.setMinimumHeight(wbAnswerHeight);
				// Only the first report hides the WebView, so the initial analysis load stays out
				// of sight; later reports keep whatever visibility a click set. Example: tag "1"
				// on load, WebView hidden, tag set to "2"; clicking show answer makes it visible
				// and reloads it, and that report leaves it visible.
				if("1".equals(analysisWeb.getTag().toString())){
					analysisWeb.setTag("2");
					analysisWeb.setVisibility(GONE);
				}
				WisdomActivity.answeredCount = WisdomActivity.answeredCount + 1;
				break;
			}
		}

	};

	/**
	 * The method name selects the message code, 0 for topicWeb and 1 for analysisWeb; null heights
	 * are dropped.
	 */
	class ContentHeightBridge {
		@JavascriptInterface
		public void getContentWidth1(String strHeight) {// 页面高度以字符串形式传入
			if (strHeight != null) {

				Message msg = new Message();
				// parseInt throws NumberFormatException if the reported string is not an integer.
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
