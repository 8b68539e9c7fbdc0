/*
 * A multi-choice view for an EnglishSub using the multfillsubmit_double layout. The constructor
 * seeds answer3 with the subject's id and kids as an empty wrong answer, while getEnglishAnswer
 * returns the parent's onMultSubmitClick result instead of answer3.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.util.Const;

public class MultFillSubmitDouble extends MultParent implements View.OnClickListener {
	protected Button confirmButton;
	protected View doubleView;
	/**
	 * Initialised at declaration, so it exists before the constructor body calls setDefaultAnswer.
	 */
	protected EnglishAnswer answer3 = new EnglishAnswer();
	
	public MultFillSubmitDouble(Context context, EnglishSub subject) {
		super(context, subject);
		setDefaultAnswer(false);
	}

	@Override
	public View getView() {
		LayoutInflater lf = LayoutInflater.from(context);
		doubleView = lf.inflate(R.layout.multfillsubmit_double, null);
		confirmButton = (Button) doubleView.findViewById(R.id.btnConfirmAnswer);
		return doubleView;
	}

	@Override
	public void setupViews() {
	}
	
	/**
	 * true takes the ids from knowledge, false from subject; the constructor passes false.
	 */
	private void setDefaultAnswer(boolean type) {
		answer3.setResult(Const.RESULT_WRONG);
		answer3.setExerciseId(type?knowledge.getExerciseId():this.subject.getId());
		answer3.setAnswer("");
		answer3.setKids(type?knowledge.getKnowledge_id():this.subject.getKids());
	}
	
	@Override
	public EnglishAnswer getEnglishAnswer() {
		return this.onMultSubmitClick();
	}

	public void setEnglishAnswer(EnglishAnswer answer) {
		this.answer3 = answer;
	}

	@Override
	public void onAnswerSelected() {
		
	}

}
