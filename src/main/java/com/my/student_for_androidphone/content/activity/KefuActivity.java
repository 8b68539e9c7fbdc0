/*
 * Shows the activity_kefu layout in the base activity with a title image set and the inherited
 * iv_help view hidden.
 */
package com.my.student_for_androidphone.content.activity;

import android.os.Bundle;
import android.view.View;

import com.my.student_for_androidphone.content.R;

/**
 * 客服界面
 */
public class KefuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_kefu);
		initView();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_kefu);
		iv_help.setVisibility(View.GONE);
	}
}
