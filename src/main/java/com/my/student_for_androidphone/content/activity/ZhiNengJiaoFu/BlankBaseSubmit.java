/*
 * Concrete fill-in-the-blank view: it inflates the blankbase layout for BlankBase and stamps the
 * question's id onto the answer record.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;

public class BlankBaseSubmit extends BlankBase {

	public BlankBaseSubmit(Context context, ZhiNengjiaofuKaodianDto rq) {
		super(context, rq);
	}

	@Override
	protected View getView() {
		// Inflated with no parent; BlankBase adds the returned root to itself.
		View rootView = LayoutInflater.from(context).inflate(R.layout.blankbase, null);
		return rootView;
	}

	@Override
	protected void bindExerciseId() {
		// Called during the super constructor, after BlankBase has set rq and created
		// englishAnswer.
		englishAnswer.setExerciseId(rq.getId());
	}
}
