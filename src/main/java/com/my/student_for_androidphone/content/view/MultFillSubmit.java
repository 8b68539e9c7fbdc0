/*
 * A multi-choice view on MultParent that only supplies its layout: getView inflates multfillsubmit
 * and keeps the confirm and choice text views, while setupViews and onAnswerSelected do nothing,
 * leaving all answer handling to the parent.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

public class MultFillSubmit extends MultParent implements View.OnClickListener {

	private TextView confirmView;
	private TextView choiceView;
	
	public MultFillSubmit(Context context, KnowledgeDto knowledge, String questionMode) {
		super(context, knowledge, questionMode);
	}

	@Override
	public View getView() {
		
		LayoutInflater lf = LayoutInflater.from(context);
		View views = lf.inflate(R.layout.multfillsubmit, null);
		
		confirmView = (TextView) views.findViewById(R.id.tvConfirm);
		choiceView = (TextView) views.findViewById(R.id.tv_mulx_choice);
		
		return views;
	}

	@Override
	public void setupViews() {
	}

	@Override
	public void onAnswerSelected() {
	}

}
