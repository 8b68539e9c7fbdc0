/*
 * Concrete multiple-choice view for MultiSelect: it inflates the multiselect layout, needs no
 * extra option setup, and checks options by looking up the child view whose tag equals the clicked
 * tag or the hint's chosen option.
 */
package com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.ZhiNengjiaofuKaodianDto;

public class MultiSelectSubmit extends MultiSelect implements View.OnClickListener {

	public MultiSelectSubmit(Context context, ZhiNengjiaofuKaodianDto rq) {
		super(context, rq);
	}

	@Override
	public View getView() {

		// Called from MultiSelect's constructor, before this class's constructor body.
		View rootView = LayoutInflater.from(context).inflate(R.layout.multiselect, null);
		return rootView;
	}

	@Override
	public void setupOptions() {
	}

	/**
	 * Forces the clicked box to checked, so clicking an already checked box leaves it checked.
	 */
	@Override
	public void checkSelected() {
		((CheckBox) findViewWithTag(selectedTag)).setChecked(true);
	}

	/**
	 * findViewWithTag searches this layout's tree and returns null if no view carries the tag.
	 */
	@Override
	public void checkHint() {
		((CheckBox) findViewWithTag(selectedOption)).setChecked(true);
	}

}
