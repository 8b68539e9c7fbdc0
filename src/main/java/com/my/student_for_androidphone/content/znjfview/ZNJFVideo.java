/*
 * Builds one ZNJFTiMU's view from top to bottom: an optional title, a black 200 dp video frame, an
 * optional stem web page, and its sub-question views. The topic's video plays in the frame. The
 * player is created only on the first tap of the play button, and only once the surface exists.
 * Until onPrepared sets prepared, further taps do nothing; after that, each tap pauses or resumes,
 * and the button image follows. A player error, a failed prepare or a destroyed surface releases
 * the player, so the next tap builds and prepares a new one.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;
import com.my.student_for_androidphone.content.util.TestWebViewClient;

import java.util.List;

/**
 * Function : 视频题
 * <p>
 * The video of getVideoCcid() in a player (a tap on the button plays and pauses it; the video is
 * fetched on the first tap), the stem page of getTopicUrl(), and one question view per entry of
 * getqListsecond() chosen by its qType as LiTiFragment does (1 single choice, 2/19/22 multiple
 * choice, 3 true or false, 4 blank). Each of those gets submitListener. Views are built in code.
 */
public class ZNJFVideo extends LinearLayout implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private final ZNJFTiMU topic;
	private final SurfaceView surfaceView;
	private final ImageView playButton;
	private final ProgressBar bufferProgress;
	private final TextView statusText;
	private DWMediaPlayer player;
	/**
	 * Set by the surface callbacks; togglePlay ignores taps while it is false, because the player
	 * draws on this holder's surface.
	 */
	private boolean surfaceReady = false;
	/**
	 * True only between onPrepared and releasePlayer; taps call start and pause only then.
	 */
	private boolean prepared = false;

	public ZNJFVideo(Context context, ZNJFTiMU target, WisdomActivity.JsonCallback submitListener) {
		super(context);
		this.topic = target;
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;

		// The title row is added only for a non-empty video name.
		if (!TextUtils.isEmpty(topic.getVideoName())) {
			TextView nameText = new TextView(context);
			nameText.setText(topic.getVideoName());
			nameText.setTextSize(16);
			nameText.setPadding((int) (10 * density), (int) (6 * density), 0, (int) (6 * density));
			addView(nameText);
		}

		// 视频区域
		FrameLayout videoFrame = new FrameLayout(context);
		videoFrame.setBackgroundColor(Color.BLACK);
		surfaceView = new SurfaceView(context);
		// This view receives the surface lifecycle, which gates togglePlay and tears down the
		// player.
		surfaceView.getHolder().addCallback(this);
		videoFrame.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		bufferProgress = new ProgressBar(context);
		bufferProgress.setVisibility(View.GONE);
		videoFrame.addView(bufferProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		statusText = new TextView(context);
		statusText.setTextColor(Color.WHITE);
		statusText.setVisibility(View.GONE);
		videoFrame.addView(statusText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		playButton = new ImageView(context);
		playButton.setImageResource(R.drawable.btn_play);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		videoFrame.addView(playButton, new FrameLayout.LayoutParams((int) (48 * density), (int) (48 * density),
				Gravity.START | Gravity.BOTTOM));
		// Fixed height: at density 2.0, 200 dp is 400 px.
		addView(videoFrame, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * density)));

		// 题干
		if (!TextUtils.isEmpty(topic.getTopicUrl())) {
			WebView contentView = new WebView(context);
			contentView.getSettings().setSupportZoom(true);
			contentView.getSettings().setBuiltInZoomControls(true);
			contentView.setWebViewClient(new TestWebViewClient(context));
			contentView.loadUrl(topic.getTopicUrl());
			addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 小题
		List<ZNJFTiMU> questions = topic.getqListsecond();
		// A null list simply adds no sub-questions.
		if (questions != null) {
			for (ZNJFTiMU question : questions) {
				View questionView = createQuestionView(context, question, submitListener);
				// Question types with no matching view are skipped.
				if (questionView != null) {
					addView(questionView);
				}
			}
		}
	}

	private View createQuestionView(Context context, ZNJFTiMU question,
			WisdomActivity.JsonCallback submitListener) {
		// A null qType becomes the empty string, which no case matches, so that question is
		// dropped; a switch on a null String would throw NullPointerException.
		switch (question.getqType() == null ? "" : question.getqType()) {
		case "1":
			return new ZNJFSingleFill(context, question, submitListener);
		case "2":
		case "19":
		case "22":
			return new ZNJFMultFill(context, question, submitListener);
		case "3":
			return new ZNJFJudge(context, question, submitListener);
		case "4":
			return new ZNJFBlankFill(context, question, submitListener);
		default:
			return null;
		}
	}

	private void togglePlay() {
		if (!surfaceReady) {
			return;
		}
		// First tap with no player: builds one for this topic's video id and prepares it
		// asynchronously. onPrepared then starts playback, so this one tap both loads and plays.
		if (player == null) {
			// Without a video id no player is built, and every tap shows the notice again.
			if (TextUtils.isEmpty(topic.getVideoCcid())) {
				showStatus("该题没有视频");
				return;
			}
			statusText.setVisibility(View.GONE);
			player = new DWMediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			// The display is set before preparing, so the video draws on this surface.
			player.setDisplay(surfaceView.getHolder());
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setVideoPlayInfo(topic.getVideoCcid(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", getContext());
			// The spinner stays until onPrepared, onError or a failed prepare hides it through
			// releasePlayer.
			bufferProgress.setVisibility(View.VISIBLE);
			try {
				player.prepareAsync();
			} catch (IllegalStateException e) {
				Log.e("ZNJFVideo", "prepare", e);
				// Drops the half-built player so the next tap starts over.
				releasePlayer();
				showStatus("无法播放此视频");
			}
		} else if (prepared) {
			if (player.isPlaying()) {
				player.pause();
				playButton.setImageResource(R.drawable.btn_play);
			} else {
				player.start();
				playButton.setImageResource(R.drawable.btn_pause);
			}
		}
	}

	private void showStatus(String text) {
		statusText.setText(text);
		statusText.setVisibility(View.VISIBLE);
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Cleared even without a player, so the next tap always takes the build path.
		prepared = false;
		bufferProgress.setVisibility(View.GONE);
		playButton.setImageResource(R.drawable.btn_play);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		bufferProgress.setVisibility(View.GONE);
		// Playback starts as soon as preparation finishes, without another tap.
		player.start();
		playButton.setImageResource(R.drawable.btn_pause);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// prepared stays true, so the next tap calls start again.
		playButton.setImageResource(R.drawable.btn_play);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		showStatus("无法播放此视频");
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The picture has nowhere to go once the view leaves the screen.
		surfaceReady = false;
		// Releasing also resets the spinner and the button image; after the surface is created
		// again, a tap builds a new player.
		releasePlayer();
	}
}
