/*
 * A multi-choice view on MultParent that only supplies a layout: getView inflates multfillsubmit2
 * without keeping any of its views, and setupViews and onAnswerSelected are empty, so answer
 * handling stays with the parent.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;

public class MultFillSubmit_ForYanWuChang extends MultParent implements View.OnClickListener {
	public MultFillSubmit_ForYanWuChang(Context context, KnowledgeDto knowledge, String questionMode) {
		super(context, knowledge, questionMode);
	}

	@Override
	public View getView() {
		LayoutInflater lf = LayoutInflater.from(context);
		View views = lf.inflate(R.layout.multfillsubmit2, null);
		return views;
	}

	@Override
	public void setupViews() {
	}

	@Override
	public void onAnswerSelected() {
	}

}
