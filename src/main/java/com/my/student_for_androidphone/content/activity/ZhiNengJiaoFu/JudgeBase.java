/*
 * Builds a true/false question view. It inflates the judgebase layout, loads the question page in
 * a WebView and shows a loading dialog while each page loads. Picking a radio sets selectedAnswer
 * to "1" for yes or "2" for no, and updateAnswer compares that string with true_answer to set the
 * result. The hint button clears the group and checks the radio picked by how true_answer compares
 * with the Const result codes. It then clicks confirm and disables itself. All wiring happens in
 * the constructor; getEnglishAnswer returns the same mutable object each time.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.LoadingDialog;

public class JudgeBase extends LinearLayout {

	protected RadioButton yesButton;
	protected RadioButton noButton;
	protected Button confirmButton;
	protected Button hintButton;
	protected RadioGroup radioGroup;
	protected EnglishAnswer answer;
	protected Context context;
	/**
	 * Empty until a choice is made; "1" means yes, "2" means no.
	 */
	protected String selectedAnswer = "";
	protected ZhiNengjiaofuKaodianDto rq;
	protected String true_answer;
	protected String htmlpath;
	protected String answer_num;
	protected WebView wbshow;

	public JudgeBase(Context context, ZhiNengjiaofuKaodianDto rq) {
		super(context);
		this.context = context;
		this.rq = rq;
		// true_answer may be null when the record has no answer; the hint handler allows for that.
		true_answer = rq.getAnswer();
		htmlpath = rq.getHtml();
		answer_num = rq.getAnswer_num();

		LayoutInflater inflater = LayoutInflater.from(this.context);
		View root = inflater.inflate(R.layout.judgebase, null);

		answer = new EnglishAnswer();
		initAnswer();
		radioGroup = (RadioGroup) root.findViewById(R.id.rgjudge);
		wbshow = (WebView) root.findViewById(R.id.wbContent);
		wbshow.setWebViewClient(new TestWebViewClient(this.context));
		wbshow.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		wbshow.getSettings().setSupportZoom(true);
		wbshow.loadUrl(htmlpath);
		// One dialog is shared by every page load of this view.
		final LoadingDialog loadingDialog = LoadingDialog.createDialog(this.context);
		// A WebView holds a single client, so this one extends and replaces the TestWebViewClient set above.
		wbshow.setWebViewClient(new TestWebViewClient(this.context) {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.dismiss();// 隐藏
			}
		});

		yesButton = (RadioButton) root.findViewById(R.id.rbyes);
		noButton = (RadioButton) root.findViewById(R.id.rbno);
		confirmButton = (Button) root.findViewById(R.id.btnConfirmAnswer);
		hintButton = (Button) root.findViewById(R.id.btnMeng);

		// The radio changes made here fire the group listener below, which rewrites selectedAnswer
		// and re-enables the hint button.
		hintButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (radioGroup != null) {
					radioGroup.clearCheck();
				}
				// Records "2" up front so an answer is set even when true_answer matches neither
				// constant below.
				selectedAnswer = "2";
				updateAnswer();
				// Checking noButton fires the listener with rbno; checking yesButton fires it with
				// rbyes and records "1".
				if (Const.LASTTYPE_RIGHT.equals(true_answer)) {
					noButton.setChecked(true);
				}
				if (Const.LASTTYPE_WRONG.equals(true_answer)) {
					yesButton.setChecked(true);
				}
				// Submits through whatever listener the confirm button carries, after the answer
				// has been updated.
				confirmButton.performClick();
				hintButton.setBackgroundResource(R.drawable.xuanxiang_selected);
				// Must come after the radio changes, because the group listener re-enables the
				// hint button.
				hintButton.setEnabled(false);
			}
		});

		((RadioGroup) root.findViewById(R.id.rgjudge)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck fires this with -1, which falls to default and keeps the previous
				// selectedAnswer.
				switch (checkedId) {
				case R.id.rbno:
					selectedAnswer = "2";
					hintButton.setBackgroundResource(R.drawable.xuanxiang_press);
					hintButton.setEnabled(true);
					break;
				case R.id.rbyes:
					selectedAnswer = "1";
					hintButton.setBackgroundResource(R.drawable.xuanxiang_press);
					hintButton.setEnabled(true);
					break;
				default:
					break;
				}
				// Runs for every change, including the -1 from clearCheck, so the result always
				// reflects selectedAnswer.
				updateAnswer();
				confirmButton.setEnabled(true);
			}
		});
		addView(root);
	}

	private void initAnswer() {
		// Starts as wrong with an empty answer until the user chooses.
		answer.setResult(Const.LASTTYPE_WRONG);
		answer.setExerciseId(rq.getId());
		answer.setAnswer("");
	}

	private void updateAnswer() {
		// equals is called on selectedAnswer, so a null true_answer simply gives wrong.
		answer.setResult((selectedAnswer.equals(true_answer) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG));
		answer.setAnswer(selectedAnswer);
	}

	public EnglishAnswer getEnglishAnswer() {
		return answer;
	}
}
