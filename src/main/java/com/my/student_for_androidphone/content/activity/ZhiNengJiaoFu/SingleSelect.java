/*
 * Builds a single-choice question view from the singleselect layout. It loads the question page
 * and gathers CheckBoxes A to C, plus D unless answer_num is "3". No click listeners are attached
 * here: the caller forwards clicks to onClick. onClick records the clicked tag or a hint-chosen
 * option, then disables every option and the hint and recomputes the answer, so one click settles
 * the question. resetOptions clears the checks and restores the hint button. Like MultiSelect, the
 * constructor writes the static Const.CURRENT_ALL_XUANXIANG that applyHint reads.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 单选题类
 * </p>
 * 
 */
public class SingleSelect extends LinearLayout {
	protected Context context;
	/**
	 * Tag of the chosen option, or the option picked by applyHint; empty until then.
	 */
	protected String selectedOption = "";
	protected EnglishAnswer answer;
	protected List<CheckBox> checkBoxes;
	protected CheckBox optionA;
	protected CheckBox optionB;
	protected CheckBox optionC;
	protected CheckBox optionD;
	protected Button hintButton;
	/**
	 * Question record supplied by the caller; returned unchanged by getYuWenAnswerInfo.
	 */
	protected ZhiNengjiaofuKaodianDto QuestionPracticeResult;
	protected String answer_num;
	protected String true_answer;
	protected WebView wbshow;
	protected String htmlpath;

	public SingleSelect(Context context, ZhiNengjiaofuKaodianDto QuestionPracticeResult) {
		super(context);

		this.context = context;
		this.QuestionPracticeResult = QuestionPracticeResult;
		answer_num = QuestionPracticeResult.getAnswer_num();
		true_answer = QuestionPracticeResult.getAnswer();
		htmlpath = QuestionPracticeResult.getHtml();
		Log.i("true_answer = ", true_answer);

		LayoutInflater inflater = LayoutInflater.from(this.context);
		View rootView = inflater.inflate(R.layout.singleselect, null);
		answer = new EnglishAnswer();
		initAnswer();

		wbshow = (WebView) rootView.findViewById(R.id.wbContent);
		wbshow.getSettings().setSupportZoom(true);
		wbshow.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		wbshow.setWebViewClient(new TestWebViewClient(this.context));
		WebSettings ws = wbshow.getSettings();
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setUseWideViewPort(true);
		wbshow.getSettings().setBuiltInZoomControls(true);
		wbshow.getSettings().setSupportZoom(true);
		wbshow.loadUrl(htmlpath);
		
		checkBoxes = new ArrayList<CheckBox>();
		optionA = (CheckBox) rootView.findViewById(R.id.btnA);
		checkBoxes.add(optionA);
		optionB = (CheckBox) rootView.findViewById(R.id.btnB);
		checkBoxes.add(optionB);
		optionC = (CheckBox) rootView.findViewById(R.id.btnC);
		checkBoxes.add(optionC);
		optionD = (CheckBox) rootView.findViewById(R.id.btnD);
		// The hint button is not added to checkBoxes; disableOptions handles it separately.
		hintButton = (Button) rootView.findViewById(R.id.btnMeng);

		// Only "3" hides D; D is added to checkBoxes only when shown, so disableOptions skips a
		// hidden D.
		if (answer_num.equals("3")) {
			optionD.setVisibility(View.GONE);
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
		} else {
			optionD.setVisibility(View.VISIBLE);
			Const.CURRENT_ALL_XUANXIANG = Const.FOURXUANXIANG;
			checkBoxes.add(optionD);
		}
		addView(rootView);
	}

	/**
	 * Returns the updated answer for the clicked view. For example, clicking an option tagged B
	 * when true_answer is "B" yields right with answer "B".
	 */
	public EnglishAnswer onClick(View v) {
		if (v.getId() == R.id.btnMeng) {
			applyHint();
			hintButton.setClickable(false);
		} else {
			// The tag is used untrimmed here, unlike MultiSelect.
			selectedOption = v.getTag().toString();
		}
		disableOptions();
		updateAnswer();
		return answer;
	}

	/**
	 * Only sets selectedOption to the first entry not equal to true_answer, or to the sole entry
	 * in a one-entry list; it checks no box.
	 */
	public void applyHint() {
		for (int i = 0; i < Const.CURRENT_ALL_XUANXIANG.length; i++) {
			if (Const.CURRENT_ALL_XUANXIANG[i].equals(true_answer) && Const.CURRENT_ALL_XUANXIANG.length != 1) {
				continue;
			} else {
				selectedOption = Const.CURRENT_ALL_XUANXIANG[i];
				break;
			}
		}
	}

	/**
	 * Locks every listed option and the hint button, so the question takes one answer.
	 */
	public void disableOptions() {
		for (int i = 0; i < checkBoxes.size(); i++) {
			checkBoxes.get(i).setEnabled(false);
		}
		hintButton.setEnabled(false);
	}

	private void initAnswer() {
		answer.setResult(Const.LASTTYPE_WRONG);
		answer.setExerciseId(QuestionPracticeResult.getId());
		answer.setAnswer("");
		// The answer carries the question's knowledge id as well as its id.
		answer.setKids(QuestionPracticeResult.getKnowledge_id());
	}

	private void updateAnswer() {
		// Exact string comparison; a null true_answer gives wrong.
		answer.setResult((selectedOption.equals(true_answer) ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG));
		answer.setAnswer(selectedOption);
	}

	public EnglishAnswer getEnglishAnswer() {
		return answer;
	}

	public void setEnglishAnswer(EnglishAnswer answer) {
		this.answer = answer;
	}

	/**
	 * Unchecks all four boxes, including a hidden D, and re-enables the hint, but leaves the
	 * options disabled.
	 */
	public void resetOptions() {
		optionA.setChecked(false);
		optionB.setChecked(false);
		optionC.setChecked(false);
		optionD.setChecked(false);
		hintButton.setClickable(true);
		hintButton.setEnabled(true);
	}

	/**
	 * Returns the record passed to the constructor.
	 */
	public ZhiNengjiaofuKaodianDto getYuWenAnswerInfo() {
		return QuestionPracticeResult;
	}
}
