/*
 * Shows one audio clip as a horn icon that starts, pauses and resumes playback, with a time label
 * and a close button that stops it. A horn click first notifies the caller, then togglePlayback
 * creates or toggles the static player, then showLoadingDialog decides whether a spinner is
 * needed. onStart and onStop keep the static container pointing at the layout of whichever dialog
 * is showing.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * Dialog for one audio clip. The player is static, so one playback state is shared by every
 * instance until the close button clears it. The static container is set only while the dialog shows.
 */
public class AudioReportDialog extends Dialog
{

	private ImageView hornIcon;
	private TextView timeText;
	/**
	 * Null until the first horn click or after close; togglePlayback only pauses or resumes it
	 * once its prepared flag is set.
	 */
	public static AudioPlayer audioPlayer;
	/**
	 * Replaced with a new dialog on every horn click, so it refers to the spinner from the latest
	 * click.
	 */
	public static LoadingDialog loadingDialog;

	public AudioReportDialog(Context context)
	{
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_report_audio);
		closeButton = (Button) findViewById(R.id.btn_audio_close);
		hornIcon = (ImageView) findViewById(R.id.iv_horn);
		timeText = (TextView) findViewById(R.id.tv_time);
		audioContainer=(LinearLayout) findViewById(R.id.ll_audios);
	}

	boolean clicked;
	Button closeButton;
	public static LinearLayout audioContainer;

	/**
	 * The listener gets which 2 before the playback state changes; with a null listener a horn
	 * click does nothing at all.
	 */
	public void setPlayListener(final String url,final OnClickListener listener)
	{
		hornIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (null != listener)
				{
					listener.onClick(AudioReportDialog.this, 2);
					// The animation is loaded and stopped on frame 2 so the icon shows a still
					// frame until togglePlayback starts it.
					hornIcon.setImageResource(R.drawable.rwt_anima);
					AnimationDrawable animDraw = (AnimationDrawable) hornIcon.getDrawable();
					animDraw.selectDrawable(2);
					animDraw.stop();
					audioContainer.setBackgroundResource(R.drawable.bg_audio_press);
					// Playback is toggled before the spinner check, so a player created by this
					// click is already present when showLoadingDialog reads its prepared flag.
					togglePlayback(animDraw,url);
					showLoadingDialog();
				}
			}
		});
	}

	/**
	 * Shows the spinner when no player exists or the player is still preparing; a click on a
	 * prepared player shows none.
	 */
	private void showLoadingDialog()
	{
		loadingDialog = LoadingDialog.createDialog(getContext());
		loadingDialog.setCanceledOnTouchOutside(false);
		if (audioPlayer != null) {
			if (!audioPlayer.prepared)loadingDialog.show();
		} else loadingDialog.show();

	}

	/**
	 * Three cases: with no player it builds one for the url; with a prepared player it pauses if
	 * playing, otherwise resumes; an unprepared player is left alone, so clicks during loading
	 * change nothing.
	 */
	private void togglePlayback(AnimationDrawable animDraw,String url)
	{
		if (audioPlayer == null)
		{
			audioPlayer = new AudioPlayer(getContext(),url, hornIcon, animDraw, timeText);
		} else
		{
			if (audioPlayer.prepared)
			{
				if (audioPlayer.playing)
				{
					audioPlayer.pause();
					animDraw.stop();
					hornIcon.setImageResource(R.drawable.rwt_rwsm_voice);
					audioContainer.setBackgroundResource(R.drawable.bg_audio_normal);
				} else
				{
					audioPlayer.play();
					animDraw.start();
					audioContainer.setBackgroundResource(R.drawable.bg_audio_press);
				}
			}
		}
	}



	/**
	 * The listener gets which 1 after the player is stopped and cleared, and the dialog is then
	 * dismissed.
	 */
	public void setCloseListener(String string, final OnClickListener listener)
	{
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Stop and release the audio player
				if (audioPlayer!=null)
				{
					audioPlayer.stop();
					// Clearing the shared field makes the next horn click, in any instance, build
					// a fresh player.
					audioPlayer = null;
				}

				clicked = true;

				if (null != listener)
					listener.onClick(AudioReportDialog.this, 1);

				if (clicked)
					AudioReportDialog.this.dismiss();
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Reassigned on each start so the shared container is the layout of the dialog now
		// showing.
		audioContainer=(LinearLayout) findViewById(R.id.ll_audios);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Cleared only if it is still this dialog's layout, so a container set by another showing
		// instance is kept.
		if (audioContainer==findViewById(R.id.ll_audios))
			audioContainer = null;
	}

}
