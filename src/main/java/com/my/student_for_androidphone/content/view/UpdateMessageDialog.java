/*
 * Shows an update prompt with three message lines and optional Cancel and OK buttons that the
 * caller labels and wires. A click sets dismissRequested, calls the caller's listener, then
 * dismisses the dialog. The button codes are the reverse of the other dialogs: Cancel sends 1 and
 * OK sends 3, so callers must check which by this dialog's rule.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class UpdateMessageDialog extends Dialog
{

	/**
	 * Three separate lines from the layout, each filled by its own setter.
	 */
	private TextView messageText1;
	private TextView messageText2;
	private TextView messageText3;
	private Button cancelButton;
	private Button okButton;
	private boolean enabled = true;
	/**
	 * Set true by each button click before its listener is called and checked after it returns.
	 */
	private boolean dismissRequested = false;

	public UpdateMessageDialog(Context context)
	{
		super(context, R.style.MyDialog);
		setContentView(R.layout.update_dialog);
		messageText1 = (TextView) findViewById(R.id.textmessage1);
		messageText2 = (TextView) findViewById(R.id.textmessage2);
		messageText3 = (TextView) findViewById(R.id.textmessage3);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
		okButton = (Button) findViewById(R.id.dialog_button_ok);

	}

	/**
	 * Fills the first message line; the layout decides how the line is shown before this is
	 * called.
	 */
	public void setMessageOne(CharSequence charSequence)
	{

		messageText1.setText(charSequence);
	}

	public void setMessageTwo(CharSequence charSequence)
	{
		messageText2.setText(charSequence);
	}

	public void setMessageThree(CharSequence charSequence)
	{
		messageText3.setText(charSequence);
	}

	/**
	 * Shows and labels the Cancel button; its listener gets which 1, the code the other dialogs
	 * use for OK.
	 */
	public void setCancelButton(String string, final OnClickListener listener)
	{

		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(string);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissRequested = true;

				if (null != listener)
					listener.onClick(UpdateMessageDialog.this, 1);

				if (dismissRequested)
					UpdateMessageDialog.this.dismiss();

			}
		});
	}

	/**
	 * Shows and labels the OK button; its listener gets which 3, the code the other dialogs use
	 * for Cancel.
	 */
	public void setOkButton(String string, final OnClickListener listener)
	{
		okButton.setVisibility(View.VISIBLE);
		okButton.setText(string);
		okButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissRequested = true;

				if (null != listener)
					listener.onClick(UpdateMessageDialog.this, 3);

				if (dismissRequested)
					UpdateMessageDialog.this.dismiss();
			}
		});
	}

}
