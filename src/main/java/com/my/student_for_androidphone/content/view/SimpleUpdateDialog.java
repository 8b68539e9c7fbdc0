/*
 * Shows an update prompt with OK and Cancel buttons; each button is shown, labelled and wired only
 * when its setter is called. A click sets dismissRequested, calls the caller's listener with a
 * code, then dismisses the dialog.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;

public class SimpleUpdateDialog extends Dialog
{

	private Button okButton, cancelButton;
	private boolean enabled = true;
	/**
	 * Set true by each click before the listener runs and read after it returns.
	 */
	private boolean dismissRequested = false;

	public SimpleUpdateDialog(Context context)
	{
		super(context, R.style.MyDialog);
		setContentView(R.layout.update_dialog_simple);
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
	}

	/**
	 * The listener gets which 1.
	 */
	public void setOkButton(String string, final OnClickListener listener)
	{
		this.okButton.setVisibility(View.VISIBLE);
		this.okButton.setText(string);
		this.okButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissRequested = true;

				if (null != listener)
					listener.onClick(SimpleUpdateDialog.this, 1);

				if (dismissRequested)
					SimpleUpdateDialog.this.dismiss();
			}
		});
	}

	/**
	 * The listener gets which 3.
	 */
	public void setCancelButton(String string, final OnClickListener listener)
	{
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setText(string);
		this.cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissRequested = true;

				if (null != listener)
					listener.onClick(SimpleUpdateDialog.this, 3);

				if (dismissRequested)
					SimpleUpdateDialog.this.dismiss();
			}
		});
	}

}
