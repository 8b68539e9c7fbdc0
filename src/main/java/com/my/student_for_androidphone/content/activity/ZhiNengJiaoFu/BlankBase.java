/*
 * Builds a fill-in-the-blank question view: a WebView loads the question page and one EditText per
 * blank is added under it, and getEnglishAnswer checks each trimmed entry against the matching
 * expected answer and packs the outcome into one reused EnglishAnswer. Subclasses supply the
 * layout through getView and stamp the exercise id through bindExerciseId. Both hooks run from
 * this constructor, via initView, before any subclass constructor body. They can therefore rely
 * only on fields BlankBase has already set: context, rq and, for bindExerciseId, englishAnswer.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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
 * 填空题类
 * </p>
 * 
 */
public abstract class BlankBase extends LinearLayout {

	protected Context context;
	protected String typedText;
	protected ZhiNengjiaofuKaodianDto rq;
	/**
	 * Count of blanks, parsed from answer_num; "" or the text "null" gives 0, and other
	 * non-numeric text makes parseInt throw NumberFormatException.
	 */
	protected int inputBlankNum;
	protected WebView wbshow;
	protected List<EditText> list_input;
	protected List<String> edit_answerlist;
	protected String true_answer;
	protected String htmlpath;
	protected Button btnConfirmBlank;
	protected LinearLayout llEdit;
	/**
	 * Expected answers indexed in step with list_input; getEnglishAnswer reads entries 0 to
	 * inputBlankNum-1, so the list must hold at least that many.
	 */
	protected List<String> BlankTrueAnswerList;
	protected EnglishAnswer englishAnswer;

	public BlankBase(Context context, ZhiNengjiaofuKaodianDto rq) {
		super(context);
		typedText = "";
		this.context = context;
		this.rq = rq;
		edit_answerlist = new ArrayList<String>();
		if (rq.getAnswer_num().equals("") || rq.getAnswer_num().equals("null")) {
			this.inputBlankNum = 0;
		} else {
			this.inputBlankNum = Integer.parseInt(rq.getAnswer_num());
		}

		if (rq.getAnswer() == null || rq.getAnswer().equals("")) {
			true_answer = "";
		} else {
			true_answer = rq.getAnswer();
		}

		if (rq.getHtml() == null || rq.getHtml().equals("")) {
			htmlpath = "";
		} else {
			htmlpath = rq.getHtml();
		}
		BlankTrueAnswerList = rq.getBlankTrueAnswerList();
		// Runs last so htmlpath and inputBlankNum are already set when the page loads and the
		// boxes are built.
		initView();
	}

	public void initView() {
		View root = getView();
		wbshow = (WebView) root.findViewById(R.id.wbSubQuestion);
		wbshow.getSettings().setSupportZoom(true);
		wbshow.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		wbshow.setWebViewClient(new TestWebViewClient(context));
		wbshow.getSettings().setBuiltInZoomControls(true);
		wbshow.getSettings().setSupportZoom(true);
		wbshow.loadUrl(htmlpath);

		btnConfirmBlank = (Button) root.findViewById(R.id.btnConfirmBlank);
		llEdit = (LinearLayout) root.findViewById(R.id.llEdit);
		list_input = new ArrayList<EditText>();
		englishAnswer = new EnglishAnswer();

		for (int i = 0; i < this.inputBlankNum; i++) {
			EditText editText = new EditText(context);
			// Each box accepts at most 100 characters.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			editText.setSingleLine(false);
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
			editText.setPadding(10, 3, 3, 3);
			editText.setBackgroundResource(R.drawable.blankbackground);
			// This later call overrides the setSingleLine(false) above, so every box stays on one
			// line.
			editText.setSingleLine();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(500,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 3, 3, 3);
			list_input.add(editText);
			// Gives each box a slot so getEnglishAnswer can use set(i) instead of add.
			edit_answerlist.add("");
			llEdit.addView(editText, params);
		}
		initAnswer();
		// The inflated root joins this layout only after all boxes are in llEdit.
		addView(root);
	}

	private void initAnswer() {
		// The answer starts as right, empty and incomplete until getEnglishAnswer fills it.
		englishAnswer.setResult(Const.LASTTYPE_RIGHT);
		bindExerciseId();
		englishAnswer.setAnswer("");
		englishAnswer.setComplete(false);
	}

	public void setbtnConfirmBlankBackground(int Background) {
		if (btnConfirmBlank != null) {
			btnConfirmBlank.setBackgroundResource(Background);
		}
	}

	/**
	 * Rebuilds the answer from the boxes on every call. Example with two blanks typed "a " and "b"
	 * and expected ["a", "b"]: typedText becomes "a,b," and then "a,b", every pair matches, and
	 * the result stays right with complete set to true.
	 */
	public EnglishAnswer getEnglishAnswer() {
		Log.i("true_answer = ", true_answer);
		typedText = "";
		// Reset to right on each call so a wrong result from an earlier check does not stick; the
		// loop below downgrades it at the first mismatch and stops.
		englishAnswer.setResult(Const.LASTTYPE_RIGHT);
		for (int i = 0; i < this.inputBlankNum; i++) {
			typedText = typedText + list_input.get(i).getText().toString().trim() + ",";
		}

		for (int i = 0; i < this.inputBlankNum; i++) {
			edit_answerlist.set(i, list_input.get(i).getText().toString().trim());

			Log.i("bug", "edit_answerlist.get(i)=" + edit_answerlist.get(i));
			Log.i("bug", "BlankTrueAnswerList.get(i)=" + BlankTrueAnswerList.get(i));

			// ------拿到所有填空框答案，去掉以真确答案的空格符之后与填写的答案进行比较

			if (edit_answerlist.get(i).equals(BlankTrueAnswerList.get(i).trim())) {

			} else {
				englishAnswer.setResult(Const.LASTTYPE_WRONG);
				break;
			}

		}

		// typedText gains a comma per blank, so it is empty only when there are no blanks; two
		// empty boxes give ",," and still count as complete.
		if (typedText.equals("")) {
			englishAnswer.setAnswer("");
		} else {
			// Drops the trailing comma; ",," becomes ",".
			typedText = typedText.substring(0, typedText.length() - 1);
			englishAnswer.setAnswer(typedText);
			englishAnswer.setComplete(true);
		}

		return englishAnswer;
	}

	/**
	 * Replaces the object that getEnglishAnswer later mutates and returns.
	 */
	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}

	protected abstract void bindExerciseId();

	protected abstract View getView();
}
