/*
 * Plays one lesson video in a layout built in code. onCreate builds a title text, a surface and a
 * pause/play button, makes the activity the player's prepared, error and completion listener, then
 * calls loadVideo. refresh turns the reply into a call to play, which resets the player, points it
 * at the cc id and prepares it in the background; onPrepared then starts playback. The prepared
 * flag and the saved surface holder are the state these callbacks share.
 */
package com.my.student_for_androidphone.content.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Video;

import java.util.HashMap;
import java.util.List;

/**
 * 知识点讲解视频：按 intent 的 kids（知识点 id）与 courseID 取视频（请求 20），取到后播放。
 * 播放界面在代码中建立，其他视频页面继承它，只改取视频的方式。
 */
public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	protected DWMediaPlayer player;
	protected TextView nameText;
	protected Button playButton;
	protected LinearLayout videoLayout;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed, so it is null whenever no surface
	 * exists and play only attaches a display that is ready.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * True only from onPrepared until the next play or onError; togglePlay and onPause touch the
	 * player only while it is set.
	 */
	private boolean prepared = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMimgTitle(R.drawable.title_zhishidian);
		iv_help.setVisibility(View.GONE);

		videoLayout = new LinearLayout(this);
		videoLayout.setOrientation(LinearLayout.VERTICAL);
		videoLayout.setBackgroundColor(Color.BLACK);
		nameText = new TextView(this);
		nameText.setTextColor(Color.WHITE);
		nameText.setTextSize(18);
		nameText.setPadding(16, 8, 16, 8);
		videoLayout.addView(nameText);
		SurfaceView surfaceView = new SurfaceView(this);
		// Zero height with weight 1 makes the surface take all the height left after the title and
		// the button.
		videoLayout.addView(surfaceView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		playButton = new Button(this);
		playButton.setText("暂停");
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		videoLayout.addView(playButton, buttonParams);
		getMyBaseView().addView(videoLayout);

		// The surface is created after the view is attached, so the display reaches the player in
		// surfaceCreated rather than here.
		surfaceView.getHolder().addCallback(this);
		player = new DWMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);

		// Runs last, after the player and its listeners exist, because the reply this leads to
		// ends in play.
		loadVideo();
	}

	/** 取要播放的视频 */
	protected void loadVideo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", userID);
		params.put("kids", getIntent().getStringExtra("kids"));
		params.put("courseID", getIntent().getStringExtra("courseID"));
		// Key 20 is the one refresh matches to read the reply as a Video.
		getData(params, 20);
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request key as an Integer and param[1] the parsed reply; for key 20 that
		// reply must be a Video or the cast fails.
		int key = (Integer) param[0];
		if (key == 20) {
			Video video = (Video) param[1];
			if (video != null && "1".equals(video.success)) {
				play(video.getCc_id(), video.getName());
			} else {
				// A null reply, or one with an empty message, falls back to the fixed no-video
				// text.
				showToast(video == null || TextUtils.isEmpty(video.message) ? "暂无讲解视频" : video.message);
			}
		}
		// Runs for every key, not only 20.
		cancleDialog();
	}

	/** 视频列表：播放第一个有 cc_id 的视频 */
	protected void playFirst(List<Video> videos) {
		if (videos != null) {
			for (Video video : videos) {
				// Entries with a null or empty cc id are skipped; for ids "", "a1", "b2" it plays
				// "a1". A null list, an empty list or a list with no id all end in the toast.
				if (!TextUtils.isEmpty(video.getCc_id())) {
					play(video.getCc_id(), video.getName());
					return;
				}
			}
		}
		showToast("暂无讲解视频");
	}

	/** 播放视频服务中 id 为 ccId 的视频 */
	protected void play(String ccId, String name) {
		// The name is shown even when the id then turns out to be empty.
		nameText.setText(name == null ? "" : name);
		if (TextUtils.isEmpty(ccId)) {
			showToast("暂无讲解视频");
			return;
		}
		// Cleared before reset so a tap during the new preparation is ignored.
		prepared = false;
		// Reset first so a player that already had a source can take a new one.
		player.reset();
		player.setVideoPlayInfo(ccId, "", "", this);
		if (surfaceHolder != null) {
			player.setDisplay(surfaceHolder);
		}
		// Returns at once; playback starts only in onPrepared.
		player.prepareAsync();
	}

	private void togglePlay() {
		if (!prepared) {
			return;
		}
		// The label is set to the action the next tap will take.
		if (player.isPlaying()) {
			player.pause();
			playButton.setText("播放");
		} else {
			player.start();
			playButton.setText("暂停");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
		playButton.setText("暂停");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		showToast("视频播放失败");
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// prepared stays true, so the next tap goes through togglePlay's start branch.
		playButton.setText("播放");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// Covers a surface that appears after play ran; play itself covers the other order.
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Dropped so a later play does not hand a destroyed surface to the player.
		surfaceHolder = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (prepared && player.isPlaying()) {
			player.pause();
			playButton.setText("播放");
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy; the player must not be used after this.
		player.release();
		super.onDestroy();
	}
}
