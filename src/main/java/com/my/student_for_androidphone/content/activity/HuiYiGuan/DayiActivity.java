/*
 * Shows a fixed answer-help page with its title image and with the help icon hidden. It loads no
 * data, and its click and refresh handlers do nothing except close any progress dialog that is
 * showing.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

public class DayiActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the window background leaves the layout alone to draw the screen.
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_kefu);

		initViews();
		initData();
	}

	private void initViews() {
		setMimgTitle(R.drawable.title_dayi);

		iv_help.setVisibility(View.GONE);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void refresh(Object... params) {
		int id = (Integer) params[0];
		Object obj = params[1];

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
