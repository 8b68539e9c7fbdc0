/*
 * Renders one fill-in-the-blank question. It shows a WebView with the question page, one EditText
 * per blank (the count comes from getAnswerNum), and a second WebView with the analysis.
 * Confirming compares each trimmed input with its trimmed correct answer, shows right or wrong,
 * builds a JSON record, and hands it to submitListener. The answer and analysis buttons toggle
 * their panels, and each resets the other's counter. Height reports from both pages come through
 * the HTMLOUT bridge and are applied by the handler, which also increments
 * WisdomActivity.answeredCount.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ZNJFBlankFill extends LinearLayout {

	private LinearLayout editLayout;
	private TextView answerView;
	private LinearLayout analysisLayout;
	private TextView tagView;
	private WebView subQuestionView;
	private WebView analysisView;
	private TextView resultView;

	// 按钮
	private Button confirmButton;// 确认本题
	private TextView showAnswerButton;// 获取正确答案 ，toggle
	private TextView showAnalysisButton;// 获取解析 toggle

	private TextView difficultyView; // 难度
	private TextView numView; // 题号
	/**
	 * An even count means the next click opens the panel and an odd count means it closes. A click
	 * on the other button zeroes this counter.
	 */
	private int answerToggleCount = 0;
	private int analysisToggleCount = 0;
	
	// 用户答案
	protected List<String> userAnswers = new ArrayList<String>();
	/**
	 * Indexed by blank position; it must hold at least blankCount entries, or get(i) in initViews
	 * throws.
	 */
	private List<String> correctAnswers; // 存放 处理好的 正确答案

	// ***设置暂存的属性***
	private boolean lastCorrect = true;
	/**
	 * Confirm appends to this value comma-joined; reset() clears it.
	 */
	private String lastAnswer = "";
	/**
	 * Semicolon-joined correct answers built in initViews and shown in answerView.
	 */
	private String answerText = ""; // 从题库获取的 正确答案

	private Context context;
	private ZNJFTiMU question;
	private WisdomActivity.JsonCallback submitListener;

	private ArrayList<EditText> blankInputs;// 存放所有的输入框.
	private JSONObject answerJson; // json格式的答案
	private int blankCount; // 空白数量

	public ZNJFBlankFill(Context context, ZNJFTiMU target,
			WisdomActivity.JsonCallback submitListener) {
		super(context);

		this.context = context;
		this.question = target;
		this.submitListener = submitListener;
		correctAnswers = new ArrayList<String>();
		// AnswerNum为空或为字符串null时，空白数量为0
		if (target.getAnswerNum().equals("")
				|| target.getAnswerNum().equals("null")) {
			blankCount = 0;
		} else {
			blankCount = Integer.parseInt(target.getAnswerNum());
		}
		correctAnswers.addAll(target.getBlankTrueAnswerList());
		initViews();
	}

	/**
	 * JavaScript calls arrive off the UI thread, so heights go through handler as messages: what 0
	 * sizes the question view and what 1 sizes the analysis view. Each WebView gets its own
	 * instance, and each page's script calls a different method.
	 */
	class BlankHeightBridge {
		@JavascriptInterface
		public void getContentWidth1(String widthInDP) {
			if (widthInDP != null) {
				Message message = new Message();
				int height = Integer.parseInt(widthInDP);
				message.what = 0;
				message.arg1 = height;
				handler.sendMessage(message);
			}
		}

		@JavascriptInterface
		public void getContentWidth2(String widthInDP) {
			if (widthInDP != null) {
				Message message = new Message();
				int height = Integer.parseInt(widthInDP);
				message.what = 1;
				message.arg1 = height;
				handler.sendMessage(message);
			}
		}
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_znjf_blank, null);

		subQuestionView = (WebView) view.findViewById(R.id.wbSubQuestion);
		 subQuestionView.getSettings().setSupportZoom(true);
	        subQuestionView.getSettings().setBuiltInZoomControls(true);
		subQuestionView.getSettings().setJavaScriptEnabled(true);
		subQuestionView.setSaveEnabled(true);
		subQuestionView.addJavascriptInterface(new BlankHeightBridge(),
				"HTMLOUT");

		// 设置不使用系统浏览器
		subQuestionView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This reports through method 1, so the height is applied to the question view.
				subQuestionView
						.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.body.scrollHeight);");
			}
		});

		subQuestionView.loadUrl(question.getTopicUrl());

		analysisView = (WebView) view.findViewById(R.id.wbSubQuestion2);
		// 设置WebView属性，能够执行Javascript脚本
		analysisView.getSettings().setJavaScriptEnabled(true);
		analysisView.setSaveEnabled(true);
		//设置缩放
		analysisView.getSettings().setSupportZoom(true);
		analysisView.getSettings().setBuiltInZoomControls(true);
		analysisView.addJavascriptInterface(new BlankHeightBridge(),
				"HTMLOUT");

		// 设置不使用系统浏览器
		analysisView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				analysisView
						.loadUrl("javascript:window.HTMLOUT.getContentWidth2(document.body.scrollHeight);");
			}
		});

		// The analysis page loads right away; the handler hides it again once its height arrives.
		analysisView.loadUrl(question.getAnalysis1Url());

		answerView = (TextView) view.findViewById(R.id.tv_zqda2);

		showAnswerButton = (TextView) view.findViewById(R.id.tv_zqda);
		showAnswerButton.setOnClickListener(clickListener);

		tagView = (TextView) view.findViewById(R.id.tv_tag);

		confirmButton = (Button) view.findViewById(R.id.btnConfirmBlank);
		confirmButton.setOnClickListener(clickListener);

		editLayout = (LinearLayout) view.findViewById(R.id.llEdit);

		analysisLayout = (LinearLayout) view.findViewById(R.id.jiexi_line);
		showAnalysisButton = (TextView) view.findViewById(R.id.tv_ckjx);
		showAnalysisButton.setOnClickListener(clickListener);
		resultView = (TextView) view.findViewById(R.id.tv_csjg2);

		blankInputs = new ArrayList<EditText>();

		answerJson = new JSONObject();

		// 根据空数组的数量创建自定义编辑框
		for (int i = 0; i < blankCount; i++) {
			EditText editText = new EditText(context);
			// 设置 字符长度 和 换行
			InputFilter[] filters = { new InputFilter.LengthFilter(100) };
			editText.setFilters(filters);
			editText.setSingleLine(false);
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
			editText.setPadding(10, 3, 3, 3);
			// 自定义编辑框背景
			editText.setBackgroundResource(R.drawable.blankbackground);
			// 单行输入
			editText.setSingleLine();
			// Each blank has a fixed width of 500 px.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					500, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 3, 3, 3);

			blankInputs.add(editText);

			userAnswers.add(""); // 每个空先存入空答案
			// 根据布局添加空白框
			editLayout.addView(editText, layoutParams);
			// 暂存答案的字符生成
			answerText = answerText + correctAnswers.get(i) + ";";
		}
		// 去掉末尾的分号
		if (answerText.length() > 0) {
			answerText = answerText.substring(0, answerText.length() - 1);
		}

		// 显示答案
		answerView.setText(answerText);

		numView = (TextView) view.findViewById(R.id.Num_TiMu);
		difficultyView = (TextView) view.findViewById(R.id.Dif_TiMu);

		// 设置difficultyView和numView
		difficultyView.setText(question.getDifficultyName());
		numView.setText(question.getNum_TiMu());
		// "0" marks the question as unanswered; a confirm sets it to "1".
		setTag("0");
		this.addView(view);

	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Without a network, every button only shows the toast.
			if (NetUtil.isNetworking(context)) {
				switch (v.getId()) {
				// 确认本题按钮
				case R.id.btnConfirmBlank:
					lastCorrect = true;
					for (int i = 0; i < blankCount; i++) {
						// 拿到用户作答最后的字符串
						lastAnswer = lastAnswer
								+ blankInputs.get(i).getText().toString().trim()
								+ ",";
						if (!blankInputs.get(i).getText().toString().trim()
								.equals(correctAnswers.get(i).trim())) {
							lastCorrect = false;
						}
					}
					// This is skipped when no comma exists, for example with zero blanks and an
					// empty lastAnswer.
					if (lastAnswer.lastIndexOf(",") >= 0) {
						lastAnswer = lastAnswer.substring(0,
								lastAnswer.lastIndexOf(","));
					}

					analysisLayout.setVisibility(View.VISIBLE);
					// The analysis area opens, but the analysis page stays hidden until tv_ckjx is
					// pressed.
					analysisView.setVisibility(View.GONE);
					editLayout.setVisibility(View.GONE);
					confirmButton.setVisibility(View.GONE);
					if (lastCorrect) {
						resultView.setText("正确");
					} else {
						resultView.setText("错误");
					}
					buildAnswerJson();
					// The same answerJson object is passed each time; buildAnswerJson overwrites
					// its keys.
					submitListener.onJson(answerJson);
					setTag("1");
					showAnalysisButton.setText("查看解析");
					showAnswerButton.setText("查看答案");
					break;
				// 按钮，单击展开正确答案
				case R.id.tv_zqda:
					// 判断上一状态，关闭解析
					analysisToggleCount = 0;
					if (answerToggleCount % 2 == 0) {
						// 打开正确答案
						answerView.setVisibility(View.VISIBLE);
						showAnalysisButton.setText("查看解析");
						showAnswerButton.setText("隐藏答案");
						tagView.setText("【答案】");
						tagView.setVisibility(View.VISIBLE);
					} else if (answerToggleCount % 2 == 1) {
						// 关闭正确答案
						showAnswerButton.setText("查看答案");
						tagView.setVisibility(View.GONE);
						answerView.setVisibility(View.GONE);
					}
					answerToggleCount++;
					// The analysis page is hidden whether the answer panel opens or closes.
					analysisView.setVisibility(View.GONE);
					ZNJFBlankFill.this.invalidate();
					break;
				// 按钮，单击展开解析
				case R.id.tv_ckjx:
					// 判断上一状态，关闭答案
					answerToggleCount = 0;
					if (analysisToggleCount % 2 == 0) {
						// 打开解析
						analysisView.setVisibility(View.VISIBLE);
						showAnswerButton.setText("查看答案");
						showAnalysisButton.setText("隐藏解析");
						tagView.setText("【解析】");
						tagView.setVisibility(View.VISIBLE);
					} else if (analysisToggleCount % 2 == 1) {
						// 关闭解析
						showAnalysisButton.setText("查看解析");
						tagView.setVisibility(View.GONE);
						analysisView.setVisibility(View.GONE);
					}
					analysisToggleCount++;
					answerView.setVisibility(View.GONE);
					ZNJFBlankFill.this.invalidate();
					break;
				}
			} else {
				ToastUtil.showMessage(context, "网络异常,请检查设备是否已连接网络");
			}

		}
	};
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view, so the
	 * messages run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				subQuestionView.setMinimumHeight(msg.arg1);
				subQuestionView.invalidate();
				// Each height report from either WebView adds one, so each page load counts once.
				WisdomActivity.answeredCount++;
				break;
			case 1:
				analysisView.setMinimumHeight(msg.arg1);
				// Hiding the analysis page after measuring keeps it closed until the user asks for
				// it.
				analysisView.setVisibility(View.GONE);
				analysisView.invalidate();
				WisdomActivity.answeredCount++;
				break;
			}
		}
	};

	/**
	 * Fills the record sent on confirm: "last_true" is "1" or "0" and "usetime" is always "0". A
	 * JSONException is only printed.
	 */
	private void buildAnswerJson() {
		try {
			answerJson.put("df", question.getDifficultyCode());
			answerJson.put("qid", question.getTMid());
			answerJson.put("last_answer", lastAnswer);
			answerJson.put("last_true", lastCorrect ? "1" : "0");
			answerJson.put("usetime", "0");
			answerJson.put("exename", question.getNum_TiMu());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 让题目变回未作答的状态
	public void reset() {
		// Restores the input state: the result area is hidden, the blanks are emptied, and confirm
		// is shown again. The tag and toggle counters keep their values.
		analysisLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		for (int i = 0 ; i < blankInputs.size() ; i++) {
			blankInputs.get(i).setText("");			
		}
		confirmButton.setEnabled(true);
		// After this userAnswers is empty; it is only refilled when initViews runs.
		userAnswers.clear();

		// 设置暂存的属性
		lastAnswer = "";		
	}

}
