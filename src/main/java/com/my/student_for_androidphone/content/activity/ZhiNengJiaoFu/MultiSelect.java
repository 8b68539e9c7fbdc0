/*
 * Builds a multiple-choice question view. A WebView with a loading dialog shows the question, and
 * option CheckBoxes A to D, with D hidden when answer_num is "3", collect the choices. Option
 * clicks reach checkSelected through this class's onClick, and the hint button reaches applyHint
 * the same way. onMultSubmitClick joins the tags of checked boxes with commas and compares that
 * string with true_answer. The constructor also writes the static Const.CURRENT_ALL_XUANXIANG,
 * which applyHint reads, so whichever question view was built last decides the options the hint
 * walks.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;
import com.my.student_for_androidphone.content.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 多选题类
 * </p>
 * 
 */
public abstract class MultiSelect extends LinearLayout implements View.OnClickListener {

	/**
	 * Comma-joined tags of the checked boxes on submit, or the single option chosen by the hint.
	 */
	protected String selectedOption = "";
	protected EnglishAnswer answer;
	protected List<CheckBox> checkBoxes;
	protected Button hintButton;
	protected Context context;
	/**
	 * Trimmed tag of the option clicked last, read by checkSelected.
	 */
	protected String selectedTag;
	protected ZhiNengjiaofuKaodianDto rq;
	protected Button confirmButton;
	protected WebView wbshow;
	protected String answer_num;
	protected String true_answer;
	protected String htmlpath;

	public MultiSelect(Context context, ZhiNengjiaofuKaodianDto rq) {
		super(context);
		this.context = context;
		this.rq = rq;
		answer_num = rq.getAnswer_num();
		true_answer = rq.getAnswer();
		htmlpath = rq.getHtml();
		Log.i("true_answer = ", true_answer);

		// getView is the subclass hook and runs before any subclass constructor body.
		View rootView = getView();
		answer = new EnglishAnswer();
		initAnswer();
		confirmButton = (Button) rootView.findViewById(R.id.btnConfirmAnswer);

		wbshow = (WebView) rootView.findViewById(R.id.wbContent);
		wbshow.getSettings().setSupportZoom(true);
		wbshow.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		wbshow.setWebViewClient(new TestWebViewClient(this.context));
		wbshow.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbshow.getSettings().setUseWideViewPort(true);
		wbshow.getSettings().setBuiltInZoomControls(true);
		wbshow.getSettings().setSupportZoom(true);
		wbshow.loadUrl(htmlpath);
		final LoadingDialog loadingDialog = LoadingDialog.createDialog(this.context);
		// Extends and replaces the TestWebViewClient set above, because a WebView keeps only one client.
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

		// D is left out here and appended only in the four-option branch below, so a hidden D
		// never enters the submitted string.
		checkBoxes = new ArrayList<CheckBox>();
		CheckBox btnA = (CheckBox) rootView.findViewById(R.id.btnA);
		btnA.setOnClickListener(this);
		checkBoxes.add(btnA);
		CheckBox btnB = (CheckBox) rootView.findViewById(R.id.btnB);
		btnB.setOnClickListener(this);
		checkBoxes.add(btnB);
		CheckBox btnC = (CheckBox) rootView.findViewById(R.id.btnC);
		btnC.setOnClickListener(this);
		checkBoxes.add(btnC);
		CheckBox btnD = (CheckBox) rootView.findViewById(R.id.btnD);
		btnD.setOnClickListener(this);
		hintButton = (Button) rootView.findViewById(R.id.btnMeng);
		hintButton.setOnClickListener(this);
		// Runs after the click listeners are set and before D's visibility is decided.
		setupOptions();

		// Only the exact text "3" means three options; any other value shows D.
		if (answer_num.equals("3")) {
			btnD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			btnD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxes.add(btnD);
		}

		addView(rootView);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMeng) {
			applyHint();
			// The hint works once; later clicks on it are ignored.
			hintButton.setClickable(false);
		} else {
			// Each option view must carry a tag, since the tag is what gets checked and submitted.
			selectedTag = v.getTag().toString().trim();
			checkSelected();
		}
	}

	/**
	 * Returns null and leaves the answer untouched when nothing is checked. For example, if the
	 * checked boxes carry tags A and C, selectedOption becomes "A,C", and the result is right only
	 * if true_answer is exactly that string.
	 */
	public EnglishAnswer onMultSubmitClick() {
		selectedOption = "";
		// Walks A, B, C and then D, so the string always lists options in that order.
		for (int i = 0; i < checkBoxes.size(); i++) {
			if (checkBoxes.get(i).isChecked()) {
				selectedOption += checkBoxes.get(i).getTag().toString() + ",";
			}
		}
		if (selectedOption.equals("")) {
			return null;
		}
		selectedOption = selectedOption.substring(0, selectedOption.length() - 1);
		updateAnswer();
		return answer;

	}

	/**
	 * Picks the first option that is not the correct one and checks it through checkHint. When
	 * true_answer names several options, such as "A,C", no single entry equals it, so the first
	 * entry is taken.
	 */
	public void applyHint() {
		for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
			// With a one-entry list that entry is taken even when it equals true_answer.
			if (Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer) && Const.CURRENT_ALL_XUANXIANG.length != 1) {
				continue;
			} else {
				selectedOption = Const.CURRENT_ALL_XUANXIANG[i];
				checkHint();
				break;
			}
		}
	}

	private void initAnswer() {
		answer.setResult(Const.LASTTYPE_WRONG);
		answer.setExerciseId(rq.getId());
		answer.setAnswer("");
		// The answer also carries the question's knowledge id.
		answer.setKids(rq.getKnowledge_id());
	}

	private void updateAnswer() {
		// An exact string match is required; order and commas both matter.
		answer.setResult(selectedOption.equals(true_answer) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
		this.answer.setAnswer(selectedOption);
	}

	/**
	 * 创建试题视图
	 */
	public abstract View getView();

	/**
	 * 选项数据的初始化
	 */
	public abstract void setupOptions();

	/**
	 * 勾选被点击的选项
	 */
	public abstract void checkSelected();

	/**
	 * 勾选提示给出的选项
	 */
	public abstract void checkHint();
}
