/*
 * A multi-choice view whose layout adds next, submit, confirm and last-question controls, and
 * which keeps its own EnglishAnswer, answer2. The knowledge and paper-item constructors seed
 * answer2 as an empty wrong answer, and modes "4" and "5" show the last-question button. Those
 * controls are only assigned in getView, yet the constructors use lastQuestionButton right after
 * super returns, and getEnglishAnswer and setBtnVisibility use the others.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.dto.RenWuTaPaperDto;
import com.my.student_for_androidphone.content.util.Const;

public class MultFillSubmit2 extends MultParent implements View.OnClickListener {
	protected Button submitButton3;
	protected TextView confirmText;
	protected Button nextButton;
	protected EnglishAnswer answer2;
    private Button lastQuestionButton;

	public MultFillSubmit2(Context context, KnowledgeDto knowledge, String questionMode) {
		super(context, knowledge, questionMode);
		if(questionMode!=null&&!questionMode.equals("")&&(questionMode.equals("4") || questionMode.equals("5"))){
			lastQuestionButton.setVisibility(View.VISIBLE);
		}
		answer2 = new EnglishAnswer();
		applyResult();
	}

	public MultFillSubmit2(Context context, RenWuTaPaperDto.ListBean paperItem, String questionMode) {
		super(context, paperItem, questionMode);
		if(questionMode!=null&&!questionMode.equals("")&&(questionMode.equals("4") || questionMode.equals("5"))){
			lastQuestionButton.setVisibility(View.VISIBLE);
		}
		answer2 = new EnglishAnswer();
		markIncomplete();
	}

	/**
	 * This and the two-argument constructor leave answer2 null unless setEnglishAnswer is called,
	 * so getEnglishAnswer then returns null.
	 */
	public MultFillSubmit2(Context context, EnglishSub subject, KnowledgeDto knowledge, int position,String questionMode) {
		super(context, subject, knowledge, position,questionMode);
	}

	
	public MultFillSubmit2(Context context, EnglishSub subject) {
		super(context, subject);
	}

	@Override
	public View getView() {
		LayoutInflater lf = LayoutInflater.from(context);
		View views = lf.inflate(R.layout.multfillsubmit, null);
		nextButton = (Button) views.findViewById(R.id.btnNext);
		submitButton3 = (Button) views.findViewById(R.id.btnSubmit);
		confirmText = (TextView) views.findViewById(R.id.tvConfirm);
        lastQuestionButton = (Button) views.findViewById(R.id.last_question);
		return views;
	}

	@Override
	public void setupViews() {
	}

	/**
	 * Seeds answer2 with the knowledge exercise id and knowledge ids, an empty answer and a wrong
	 * result.
	 */
	private void applyResult() {
		answer2.setResult(Const.RESULT_WRONG);
		answer2.setExerciseId(knowledge.getExerciseId());
		answer2.setAnswer("");
		answer2.setKids(knowledge.getKnowledge_id());
	}
	/**
	 * Same seed as applyResult, but with the paper item's id and no knowledge ids.
	 */
	private void markIncomplete() {
		answer2.setResult(Const.RESULT_WRONG);
		answer2.setExerciseId(this.paperItem.getId());
		answer2.setAnswer("");
	}

	/**
	 * Sets the confirm text saying the question is multi-choice and shows or hides only
	 * submitButton3.
	 */
	public void setBtnVisibility(int visibility) {
		confirmText.setText("该题是多选题");
		submitButton3.setVisibility(visibility);
	}
	
	/**
	 * Each read disables the next and submit buttons before returning answer2 as it stands; no
	 * scoring happens here.
	 */
	@Override
	public EnglishAnswer getEnglishAnswer() {
		nextButton.setEnabled(false);
		submitButton3.setEnabled(false);
		return this.answer2;
	}

	public void setEnglishAnswer(EnglishAnswer answer) {
		this.answer2 = answer;
	}

	@Override
	public void onAnswerSelected() {
		
	}

}
