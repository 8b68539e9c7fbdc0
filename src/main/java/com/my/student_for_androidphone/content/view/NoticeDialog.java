/*
 * Builds the notice dialog in code as a column of a bold title, a scrolling message and a row of
 * cancel and confirm buttons, each view kept in a field so the setters can change it after
 * construction. Callers set the title and message, may swap the confirm action with
 * setConfirmButton or hide cancel, then show the dialog.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * 提示对话框：标题、提示信息，取消和确认两个按钮
 * <p>
 * Either button closes the dialog; the confirm button first tells its listener (which is
 * BUTTON_POSITIVE). The views are built in code.
 */
public class NoticeDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final Button cancelButton;
	private final Button confirmButton;

	public NoticeDialog(Context context) {
		super(context, R.style.MyDialog);
		float density = context.getResources().getDisplayMetrics().density;
		// 16dp in pixels, used around the column and above and below the message; at density 2 it
		// is 32px.
		int padding = (int) (16 * density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		// At least 280dp wide, so a short message does not give a narrow dialog.
		content.setMinimumWidth((int) (280 * density));

		titleView = new TextView(context);
		titleView.setTextSize(20);
		titleView.setTextColor(Color.BLACK);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setGravity(Gravity.CENTER);
		content.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, padding, 0, padding);
		messageView.setMaxLines(12);
		// With at most 12 lines shown, the movement method lets a longer message scroll inside its
		// view.
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss() also fires any cancel listener set on the dialog
				// before it closes.
				cancel();
			}
		});
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Width 0 with weight 1 gives each button half the row; once cancel is GONE the confirm
		// button takes all of it.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);
		setContentView(content);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessageTextSize(float size) {
		messageView.setTextSize(size);
	}

	public void setConfirmButton(String text, final DialogInterface.OnClickListener listener) {
		confirmButton.setText(text);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(NoticeDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
	}

	public void hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
	}
}
