/*
 * Builds the loading dialog in code as a row of a spinning progress bar and a gray text, centered
 * vertically and padded by screen density; instances come only from createDialog.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * 加载中对话框：一个转动的进度圈和“加载中...”，由调用方 show() 和 dismiss()
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Context context) {
		super(context, R.style.MyDialog);
		float density = context.getResources().getDisplayMetrics().density;
		// 20dp: at density 2 it is 40px, also used to space the text from the spinner.
		int padding = (int) (20 * density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.addView(new ProgressBar(context));
		TextView messageView = new TextView(context);
		messageView.setText("加载中...");
		messageView.setTextColor(Color.DKGRAY);
		// The size is in sp, so it follows the user's font setting.
		messageView.setTextSize(16);
		messageView.setPadding(padding, 0, 0, 0);
		content.addView(messageView);
		setContentView(content);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}
}
