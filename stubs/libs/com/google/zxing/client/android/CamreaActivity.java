package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ZXing camera QR-code scanner screen (a camera device that cannot be had here):
 * the text a scan would read is typed in, and the button returns it in the "result" extra with
 * RESULT_OK. Back cancels. Views are built in code.
 */
public class CamreaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		TextView hint = new TextView(this);
		hint.setText("二维码内容");
		root.addView(hint);
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		root.addView(input);
		Button done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", input.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(done);
		setContentView(root);
	}
}
