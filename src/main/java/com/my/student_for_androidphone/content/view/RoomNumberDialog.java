/*
 * Asks for a room number in a text field and reports OK or Cancel clicks to the caller's
 * listeners. Each button sets dismissRequested before calling its listener and dismisses
 * afterwards only if the flag is still set, so a listener can call setDismissRequested(false) to
 * keep the dialog open, for example after a bad entry.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class RoomNumberDialog extends Dialog
{

	TextView noRoomText;
	TextView messageText;
	Button cancelButton, okButton;
	boolean enabled = true;
	/**
	 * Set true by each button click just before its listener runs; read right after the listener
	 * returns.
	 */
	boolean dismissRequested = false;
	ImageView titleImage;
	EditText roomNoEdit;

	public RoomNumberDialog(Context context)
	{
		super(context, R.style.MyDialog);

		setContentView(R.layout.roomdialog);
		noRoomText = (TextView) findViewById(R.id.tvNoRoom);
		messageText = (TextView) findViewById(R.id.textmessage);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		roomNoEdit=(EditText) findViewById(R.id.editRoomNO);
		titleImage = (ImageView) findViewById(R.id.imgtitle);
	}



	public void setTitleImage(int ResId)
	{
		titleImage.setImageResource(ResId);
	}
	
	
	/**
	 * Leading and trailing spaces are trimmed, so an entry of only spaces comes back as an empty
	 * string.
	 */
	public String getRoomNo()
	{
		return roomNoEdit.getText().toString().trim();
	}
	
	
	/**
	 * Makes the OK button visible; its listener gets which 1.
	 */
	public void setOkListener(final OnClickListener listener)
	{
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissRequested = true;

				if (null != listener)
					listener.onClick(RoomNumberDialog.this, 1);

				if (dismissRequested)
					RoomNumberDialog.this.dismiss();

			}
		});
	}

	/**
	 * Makes the Cancel button visible; its listener gets which 3.
	 */
	public void setCancelListener(final OnClickListener listener)
	{
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissRequested = true;

				if (null != listener)
					listener.onClick(RoomNumberDialog.this, 3);

				if (dismissRequested)
					RoomNumberDialog.this.dismiss();
			}
		});
	}

	/**
	 * Has effect only when called from inside a button listener, because each click resets the
	 * flag to true first.
	 */
	public void setDismissRequested(boolean dismissRequested)
	{
		this.dismissRequested = dismissRequested;
	}



	/**
	 * Gives the caller the label so it can change its text or visibility, such as when no room is
	 * found.
	 */
	public TextView getNoRoomText()
	{
		return noRoomText;
	}



	public EditText getRoomNoEdit()
	{
		return roomNoEdit;
	}

}
