/*
 * Plays the host activity's video list in a SurfaceView through a DWMediaPlayer, with
 * previous/next navigation, a seek bar, a volume bar and a two-mode screen-size toggle.
 * onActivityCreated or reloadVideos copies the videos and calls showCurrentVideo, which builds the
 * id and name arrays and then runs initPlayHandler, initPlayer and prepareAsync, after which
 * onPrepared starts or holds playback. One Timer runs progressTask each second; it posts to
 * playHandler only while prepared, and the handler moves the seek bar and elapsed time. Lifecycle
 * and surface callbacks share the flags prepared, pendingResume, pausedWhilePlaying and
 * surfaceLost, plus savedPosition, to pause, remember the position, rebuild the player and resume.
 * The player sits in a static field, so every instance of the class and getPlayer see the same
 * one.
 */
package com.my.student_for_androidphone.content.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFragment extends Fragment implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
	View.OnClickListener{
	
	private String logTag = "VideoFragment";
	
	private boolean fullscreenFlag = false;
	/**
	 * These match the framework's MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END codes,
	 * which onInfo switches on.
	 */
	private static final int EVENT_INFO_BUFFERING_START = 701;
	private static final int EVENT_INFO_BUFFERING_END = 702;
	/**
	 * A copy of the activity's list, rebuilt on each load so a reload replaces rather than
	 * appends.
	 */
	private List<Video> videos;
	private RelativeLayout titleLayout;
	/**
	 * Set in showCurrentVideo from the list size; the next button's bounds use it.
	 */
	private int videoCount;
	/**
	 * videoIds, ccIds and videoNames are parallel arrays indexed by currentIndex.
	 */
	private String[] videoIds;
	private String[] ccIds;
	private String[] videoNames;
	private ArrayList<Object> pageItems;
	/**
	 * Set in onAttach, which runs before onCreateView, so findViews can already use it.
	 */
	private WisdomActivity activity;
	/**
	 * True from onPrepared until the next initPlayer, surfaceDestroyed or definition switch; it
	 * gates progress updates, taps and the play button.
	 */
	private boolean prepared;
	private int screenPosition = 2;
	/**
	 * Index 0 means the full display and index 1 means 75%; getScreenSizeParams4 indexes this
	 * array by size, so size must be 0 or 1.
	 */
	private final String[] screenSizes = { "满屏", "75%"};
	/**
	 * Null until the first pause is recorded; true means the player was playing when onPause or
	 * onDestroyView ran.
	 */
	private Boolean pausedWhilePlaying;
	/**
	 * Set when a pause or view teardown comes before preparation; onPrepared then doesn't start
	 * playback, and onResume clears it.
	 */
	private boolean pendingResume = false;
	/**
	 * Playback position in ms, captured in surfaceDestroyed and cleared when another video is
	 * chosen. onPrepared seeks to it when it is greater than 0.
	 */
	private int savedPosition = 0;
	/**
	 * Set by surfaceDestroyed after the player is reset; while it is true, surfaceCreated sets the
	 * play info again and prepares.
	 */
	private boolean surfaceLost = false;
	/**
	 * One Timer for the fragment's lifetime; each initPlayer schedules a fresh progressTask on it,
	 * and onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	private boolean pendingFlag = false;
	
	int currentIndex = 0;
	
	/**
	 * Static, so it outlives this fragment's views; initPlayer releases the previous instance
	 * before replacing it.
	 */
	private static DWMediaPlayer player;
	private TextView nameText; 
	private TextView videoText; 
	private TextView pageText; 
	private TextView totalText; 
	private ImageButton prevButton,nextButton; 
	private ImageView playButton;
	private SeekBar progressSeekBar;
	private SeekBar volumeSeekBar;
	private ProgressBar bufferProgress;
	private TextView playDurationText;
	private TextView totalDurationText;
	private RelativeLayout bottomLayout;
	private SurfaceView surfaceView;
	private Handler playHandler;
	private TimerTask progressTask;
	private SurfaceHolder surfaceHolder;
	private int maxVolume;
	private int currentVolume;
	private LinearLayout volumeLayout;
	private RelativeLayout videoNameItemsLayout;
	private RelativeLayout screenLayout;
	private View rootView;
	private Map<String, Integer> definitions;
	private ImageView backgroundView;
	/**
	 * The size changeScreen4 gets on the next press of screenSizeButton; changeScreen4 sets it to
	 * the other mode each time.
	 */
	int screenSizeMode;
	private Button screenSizeButton;
	
	private AudioManager audioManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.fragment_video, container, false);
		findViews();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an attached activity or its dto, nothing loads and the list stays empty.
		videos = new ArrayList<Video>();
		if (activity != null && activity.zhiNengjiaofuDto != null) {
			if (activity.zhiNengjiaofuDto.getVideos() != null
					&& activity.zhiNengjiaofuDto.getVideos().size() > 0) {
				videos.addAll(activity.zhiNengjiaofuDto.getVideos());
				showCurrentVideo();
			} else {
				activity.showToast("当前没有视频可播放！");
			}
		}
		Log.e("AAAAAAAAA",videos.toString());
	}
	
	/**
	 * Recomputes the arrays from videos and loads the video at currentIndex; it keeps
	 * currentIndex, so a reload resumes the same slot of the new list.
	 */
	private void showCurrentVideo() {
		setBackgroundImage(R.drawable.zhinengjiaofutitle);
		if (videos != null) {
			if (videos.size() == 1) {
				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
			} else if (currentIndex == 0) {
				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			} else if (currentIndex == videoCount - 1) {
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			}
			videoNames = new String[videos.size()];
			videoIds= new String[videos.size()];
			ccIds = new String[videos.size()];
			videoCount = videos.size();
			pageItems = new ArrayList<Object>();
			for (int i = 0; i < videoCount; i++) {
				Video video = videos.get(i);
				videoIds[i] = video.getId();
				videoNames[i] = video.getName();
				ccIds[i] = video.getCc_id();
			}
		} else {
			activity.showToast("无相关视频！");
		}
		// Names longer than 12 characters show their first 12 characters followed by "...", so a
		// 20-character name becomes 12 characters plus the ellipsis.
		if (videoNames[currentIndex].length() > 12) {
			String prevName = videoNames[currentIndex].substring(0, 12);
			nameText.setText(prevName+"...");
			videoText.setText(prevName+"...");
		} else {
			nameText.setText(videoNames[currentIndex]);
			videoText.setText(videoNames[currentIndex]);
		}
		// The page number is 1-based: index 0 shows "1".
		pageText.setText(""+(currentIndex+1));
		
		totalText.setText(""+videoCount);
		// The order matters: the new progressTask must exist before initPlayer schedules it, and
		// the player must be built before prepareAsync; onPrepared carries on from there.
		initPlayHandler();
		initPlayer();
		try {
			player.prepareAsync(); }catch (Exception e) {
				Log.e("player error", ""+e.getMessage());
			
		}
	}
	
	private void initPlayer() {
		Log.i(logTag, "331 ;  initPlayInfo()");
		
		// Runs at once and then every 1000 ms, but the task only posts while prepared, so it stays
		// idle until onPrepared. A TimerTask can be scheduled only once, which is why
		// initPlayHandler builds a new one before each call.
		timer.schedule(progressTask, 0, 1000);
		prepared = false;
		
		if (player != null) {
			player.release();
			player = null;
		}
		player = new DWMediaPlayer();
		// The fresh player gets its listeners here; the display and the rest follow in the try
		// block.
		player.reset();
		
		player.setOnErrorListener(this);
		player.setOnVideoSizeChangedListener(this);
		player.setOnInfoListener(this);
		
		try {
			Log.i(logTag, "429 ;  surfaceCreated()");
			// The buffering spinner stays visible until onPrepared or a buffering-end info event
			// hides it.
			bufferProgress.setVisibility(View.VISIBLE);
			player.setDisplay(surfaceHolder);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);

		} catch (Exception e) {
			Log.e("videoPlayer", "error", e);
		}

		// Play info is set only when the cc id is non-null, non-empty and not the text "null";
		// otherwise prepareAsync runs with none set.
		if (ccIds[currentIndex] != null
				&& !"null".equals(ccIds[currentIndex])
				&& !TextUtils.isEmpty(ccIds[currentIndex])) {
			player.setVideoPlayInfo(ccIds[currentIndex],
					"YOUR_CC_USER_ID",
					"YOUR_CC_API_KEY", activity);
			Log.e(logTag, "mVideoCc_id[count]:" + ccIds[currentIndex]);
		}
		// Each new video returns the layout to the 75% mode with titles shown.
		changeScreen4(1);
	}
	
	
	private void initPlayHandler() {
		Log.i(logTag, "293 ;  initPlayHander()");
		// Created on the calling thread, the main thread in these callbacks, so the Timer thread
		// can update views through it.
		playHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (player == null)
					return;
				int current = player.getCurrentPosition();
				int total = player.getDuration();

				// The total > 0 guard skips updates before the duration is known and avoids
				// dividing by zero.
				if (total > 0) {
					// Maps the position onto the seek bar's scale: with max 100, current 30000 ms
					// and total 120000 ms, the bar goes to 25.
					long pos = progressSeekBar.getMax() * current / total;
					playDurationText.setText(ParamsUtil.millsecondsToStr(player.getCurrentPosition()));
					progressSeekBar.setProgress((int) pos);

				}
			}
		};
		// The previous video's task stops before its replacement is made.
		if (progressTask != null) {
			progressTask.cancel();
		}
		// Runs on the Timer's background thread, so it only posts an empty message and leaves the
		// views to playHandler.
		progressTask = new TimerTask() {

			@Override
			public void run() {
				if (prepared) {
					playHandler.sendEmptyMessage(0);
				}

			}
		};
	}
	

	
	public void setBackgroundImage(int drawableId) {
		// Does nothing while backgroundView is null.
		if (backgroundView != null) {
			backgroundView.setBackgroundResource(drawableId);
		}
	}
	
	private void findViews(){
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_videotitle);
		nameText = (TextView) rootView.findViewById(R.id.video_name); 
		videoText = (TextView) rootView.findViewById(R.id.video_text);
		pageText = (TextView) rootView.findViewById(R.id.tv_page);
		totalText = (TextView) rootView.findViewById(R.id.tv_all);
		prevButton = (ImageButton) rootView.findViewById(R.id.ib_btnleft);
		nextButton = (ImageButton) rootView.findViewById(R.id.ib_btnrigt);
		playButton = (ImageView) rootView.findViewById(R.id.btnPlay);
		progressSeekBar = (SeekBar) rootView.findViewById(R.id.skbProgress);
		// progressListener and volumeListener are instance fields set at construction, so they are
		// already non-null here.
		progressSeekBar.setOnSeekBarChangeListener(progressListener);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume bar uses the music stream's own range, so its progress equals the stream's
		// volume index.
		maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) ;
		currentVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) ;
		volumeSeekBar = (SeekBar) rootView.findViewById(R.id.volumeSeekBar);
		volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress(currentVolume);
		screenSizeButton = (Button) rootView.findViewById(R.id.playScreenSizeBtn);
		bufferProgress = (ProgressBar) rootView
				.findViewById(R.id.bufferProgressBar);
		playDurationText = (TextView) rootView.findViewById(R.id.playDuration);
		totalDurationText = (TextView) rootView.findViewById(R.id.videoDuration);
		playDurationText.setText(ParamsUtil.millsecondsToStr(0));
		totalDurationText.setText(ParamsUtil.millsecondsToStr(0));
		surfaceView = (SurfaceView) rootView.findViewById(R.id.playerSurfaceView);
		bottomLayout = (RelativeLayout) rootView
				.findViewById(R.id.playerBottomLayout);
		volumeLayout = (LinearLayout) rootView.findViewById(R.id.volumeLayout);
		
		videoNameItemsLayout = (RelativeLayout) rootView.findViewById(R.id.ll_videoName_items);
		screenLayout = (RelativeLayout) rootView.findViewById(R.id.rlAll);
		playButton.setOnClickListener(clickListener);
		screenSizeButton.setOnClickListener(clickListener);
		prevButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		surfaceHolder = surfaceView.getHolder();
		// surfaceCreated arrives later, once the SurfaceView gets a surface, and reattaches the
		// player's display.
		surfaceHolder.addCallback(this);
		surfaceView.setOnTouchListener(surfaceTouchListener);
	}
	
	private void setControlsVisible(int visibility, boolean shown) {
		Log.i(logTag, "setLayoutVisibility");
		
		// Until the player reports a positive duration, neither the bars nor controlsShown change,
		// so early taps do nothing.
		if (player != null && player.getDuration() > 0) {
			controlsShown = shown;
			bottomLayout.setVisibility(visibility);
			volumeLayout.setVisibility(visibility);
			
		}
	}

	private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener(){
		
		@Override
		public boolean onTouch(View v, MotionEvent event){			
			if (prepared) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					// Tapping the video toggles the control bars
					if (controlsShown) {
						
						setControlsVisible(View.GONE, false);
					} else {
						
						setControlsVisible(View.VISIBLE, true);
					}
						
				} 
			}
			// Returning false leaves the touch unconsumed; only ACTION_DOWN toggles the bars.
			return false;
		}
	};
	SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener(){
		 // The last position in ms mapped from the bar, applied when the drag ends.
		 int nowPosition = 0;
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			// Seeks to the dragged position and always starts playback, even if it was paused
			// before the drag.
			player.seekTo(nowPosition);
			
			player.start();
			
			playButton.setImageResource(R.drawable.btn_pause);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
			
			// Maps bar progress to ms: duration 120000, progress 25 and max 100 give 30000; a
			// negative result is made positive.
			int positon = (player.getDuration() * progress) / seekbar.getMax();
			if (positon < 0) {
				positon *= -1;
			}

			nowPosition = positon;
			playDurationText.setText(ParamsUtil.millsecondsToStr(positon));
		}
	};
	
	SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// A flags value of 0 changes the volume without showing the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
			currentVolume = progress;
			volumeSeekBar.setProgress(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}
        
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.playScreenSizeBtn:
				// screenSizeMode holds the other mode, so each press switches between full display
				// and 75%.
				changeScreen4(screenSizeMode);
				break;

			case R.id.btnPlay:
				// Does nothing until the player has prepared.
				if (prepared) {
					if (!player.isPlaying()) {
						try {
							// Any exception from prepare is only logged, and the pause/start
							// toggle below still runs.
							player.prepare();
							bufferProgress.setVisibility(View.GONE);
						} catch (IllegalArgumentException e) {
							Log.e("player error", e.getMessage());
						} catch (SecurityException e) {
							Log.e("player error", e.getMessage());
						} catch (IllegalStateException e) {
							Log.e("player error", "" + e);
						} catch (IOException e) {
							Log.e("player error", "" + e);
						}
					}
					if (player.isPlaying()) {
						player.pause();
						playButton.setImageResource(R.drawable.btn_play);
					} else {
						player.start();
						playButton.setImageResource(R.drawable.btn_pause);
					}
				}
				break;
				
		case R.id.ib_btnleft:
			if (!NetUtil.isNetworking(activity)) {
				activity.showToast(getString(R.string.NoInternet));
			} else {
				// Moving back needs a network connection; with currentIndex 1 it becomes 0, which
				// shows the first-video toast, loads that video and hides the previous button.
				currentIndex--;
				 if(currentIndex<0||currentIndex== 0){
						activity.showToast("这是第一个视频");
						refreshCurrentVideo();
						prevButton.setVisibility(View.INVISIBLE);
						nextButton.setVisibility(View.VISIBLE);
					} else {
						refreshCurrentVideo();
						prevButton.setVisibility(View.VISIBLE);
						nextButton.setVisibility(View.VISIBLE);
					}
			}
			break;
		case R.id.ib_btnrigt:
			if (!NetUtil.isNetworking(activity)) {
				activity.showToast(getString(R.string.NoInternet));
			} else {
				currentIndex ++;
				// With videoCount 3 and currentIndex 1, the index becomes 2 == videoCount - 1, so
				// the last-video toast shows, that video loads and the next button is hidden.
				if(currentIndex>videoCount-1||currentIndex == videoCount-1){
					activity.showToast("已经是最后一个视频了");
					refreshCurrentVideo();
					prevButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.INVISIBLE);
					
				} else {
					refreshCurrentVideo();
					prevButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}						
		
	} 
	};
	
	
	/**
	 * Like showCurrentVideo, but reuses the arrays built there and resets the progress display and
	 * the saved position to 0. A failing prepareAsync is ignored.
	 */
	private void refreshCurrentVideo() {
			if (videoNames[currentIndex].length() > 12) {
				String prevName = videoNames[currentIndex].substring(0, 12);
				nameText.setText(prevName+"...");
				videoText.setText(prevName + "..."); 
			} else {
				String prevName = videoNames[currentIndex];
				nameText.setText(prevName);
				videoText.setText(prevName);
			}
			
			pageText.setText("" + (currentIndex + 1));
			// The pause icon is shown ahead of time because onPrepared starts playback unless
			// pendingResume is set.
			playButton.setImageResource(R.drawable.btn_pause);
			playDurationText.setText(ParamsUtil.millsecondsToStr(0));
			progressSeekBar.setProgress(0);
			// Cleared so onPrepared doesn't seek the new video to the old video's position.
			savedPosition = 0;
			initPlayHandler();
			initPlayer();
			try {
			player.prepareAsync(); }catch (Exception e) {
				
			}
		
	}

	
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
		// The buffering percentage is used directly as the secondary progress.
		progressSeekBar.setSecondaryProgress(bufferingProgress);
	}
	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Only the icon changes; the player keeps its state, and the play button can start it
		// again.
		playButton.setImageResource(R.drawable.btn_play);
	}
	
	// Receives player error codes; no error is handled yet
	private Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ErrorCode.INVALID_REQUEST.Value() == msg.what) {
			} else if (ErrorCode.NETWORK_ERROR.Value() == msg.what) {
			} else if (ErrorCode.PROCESS_FAIL.Value() == msg.what) {
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		Message msg = new Message();
		msg.what = what;
		if (errorHandler != null) {
			errorHandler.sendMessage(msg);
		}
		// Returning false makes the player also call onCompletion, which resets the play icon.
		return false;
	}
	@Override
	public void onResume() {
		Log.i(logTag, "741 ;  onResume()");
		// A pause came before preparation; if the player has prepared since, playback starts now.
		if (pendingResume) {
			pendingResume = false;
			if (prepared) {
				player.start();
				playButton.setImageResource(R.drawable.btn_pause);
			}
		} 
		else { 
			try {
				// Only when the last recorded pause found the player playing does it try to
				// prepare and restart.
				if (pausedWhilePlaying != null && pausedWhilePlaying) {
					player.prepare();
					player.start();
					playButton.setImageResource(R.drawable.btn_pause);
				}
			} catch (IOException | IllegalStateException e) {
				// A paused or reset player can't be prepared again; the block below starts a
				// prepared one, and surfaceCreated prepares a reset one.
				e.printStackTrace();
			}
			
			if (pausedWhilePlaying != null && pausedWhilePlaying && prepared) {
				player.start();
				playButton.setImageResource(R.drawable.btn_pause);
			}
		}
		// The pause icon is shown in every case, whatever the branches above did.
		playButton.setImageResource(R.drawable.btn_pause);				
		SharedPrefsUtil.getValue(activity, "currentDefinition", savedPosition);
        // Shows savedPosition as elapsed time, for example 0:00 right after a new video was
        // chosen.
        playDurationText.setText(ParamsUtil.millsecondsToStr(savedPosition));
        super.onResume();
	}
	
	/**
	 * Lets the activity reload the list after its dto changes; isAdded ensures the views and the
	 * activity exist.
	 */
	public void reloadVideos() {
		if (isAdded()) {
			videos = new ArrayList<Video>();
			if (activity != null && activity.zhiNengjiaofuDto != null) {
				if (activity.zhiNengjiaofuDto.getVideos() != null
						&& activity.zhiNengjiaofuDto.getVideos().size() > 0) {
					videos.addAll(activity.zhiNengjiaofuDto.getVideos());
					showCurrentVideo();
				} else {
					activity.showToast("当前没有视频可播放！");
				}
			}
			Log.e("AAAAAAAAA",videos.toString());
		}
	}
	
	@Override
	public void onPause() {
		Log.i(logTag, "757 ;  onPause()");
		
		// A prepared player is paused and whether it was playing is recorded for onResume and
		// onPrepared; otherwise pendingResume stops onPrepared from auto-starting.
		if (prepared) {
			playButton.setImageResource(R.drawable.btn_play);
			if (player.isPlaying()) {
				pausedWhilePlaying = true;
			} else {
				pausedWhilePlaying = false;
			}
			player.pause();
			playButton.setImageResource(R.drawable.btn_play);
		} else {
			pendingResume = true;
		}
        // Stores savedPosition in shared preferences under the key "currentDefinition".
        SharedPrefsUtil.putValue(activity, "currentDefinition", savedPosition); 
		super.onPause();
		Log.e("onPause", "onPause+++++++++");
	}
	
	
	
	@Override
	public void onDestroyView() {
				// Same pause bookkeeping as onPause; the static player is paused, not released.
				if (prepared) {
					playButton.setImageResource(R.drawable.btn_play);
					if (player.isPlaying()) {
						pausedWhilePlaying = true;
					} else {
						pausedWhilePlaying = false;
					}
					player.pause();
					playButton.setImageResource(R.drawable.btn_play);
				} else {
					pendingResume = true;
				}
				Log.i(logTag, "776 ; onDestroy()");
		super.onDestroyView();
	}

	/** The progress timer ends with the fragment. */
	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
		switch (what) {
		case EVENT_INFO_BUFFERING_START: {
			// The spinner appears only if playback is running, not for buffering while paused.
			if (player.isPlaying()) {
				bufferProgress.setVisibility(View.VISIBLE);
				
			}
			break;
		}
		case EVENT_INFO_BUFFERING_END:
			// Buffering end hides the spinner and shows the pause icon.
			bufferProgress.setVisibility(View.GONE);
			playButton.setImageResource(R.drawable.btn_pause);
			
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Switches to the "清晰" definition when another one is active, and waits for that preparation.
	 * Otherwise it starts unless a pause arrived before preparation, pauses again if the last pause
	 * found the player not playing, and seeks to any saved position.
	 */
	@Override
	public void onPrepared(android.media.MediaPlayer mp) {
		Log.i(logTag, "475 ;  onPrepared()");
		prepared = true;
		// Maps definition names to the player's definition codes.
		definitions = player.getDefinitions();
		// Switch to the "clear" definition if another one is active
		if (definitions != null) {
			if (player.getDefinitionCode() != definitions.get("清晰").intValue()) {
				int definitionCode = definitions.get("清晰").intValue();

				try {
					player.reset();
					player.setDefinition(activity, definitionCode);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// setDefinition prepares the player again, and onPrepared runs once more then.
				prepared = false;
				return;
			} 	
		}
		// Starts unless a pause came before preparation; then a recorded pause that found the
		// player idle pauses it again.
		if (!pendingResume) {
			player.start();
			playButton.setImageResource(R.drawable.btn_pause);
		} 
		if (pausedWhilePlaying != null && !pausedWhilePlaying) {
			player.pause();
			playButton.setImageResource(R.drawable.btn_play);
		}
		// A position saved by surfaceDestroyed is restored after start; 0 means start from the
		// beginning.
		if (savedPosition > 0) {
			player.seekTo(savedPosition); }
			bufferProgress.setVisibility(View.GONE);
			// The total time label is filled only once the player is prepared and knows the
			// duration.
			totalDurationText.setText(ParamsUtil.millsecondsToStr(player.getDuration()));
	}

	@Override
	public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
		Log.i(logTag, "onVideoSizeChanged()width=" + width + ";height=:" + height);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a WisdomActivity, or a ClassCastException is thrown.
		this.activity = (WisdomActivity) activity;
	}
	
	
	
	
	/**
	 * Starts false, so the first tap on the video shows the bars; only setControlsVisible changes
	 * it.
	 */
	private boolean controlsShown = false;
	
	/**
	 * Size 0 fills the display and hides this title, the activity title and its radio group; any
	 * other size gives 75%, placed below the title with margins and with those views shown. The
	 * video is centered in both modes. For example, initPlayer's changeScreen4(1) sets
	 * screenSizeMode to 0, so the next press calls changeScreen4(0) and sets it back to 1.
	 */
	public void changeScreen4(int size) {
		Log.i(logTag, "353 ;  changeScreen();position=" + size);
		RelativeLayout.LayoutParams params = getScreenSizeParams4(size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		if (size == 0) {
			screenSizeMode = 1;
			hideTitle();
			activity.hideMrlTitle();
			activity.findViewById(R.id.rg_radiogroup).setVisibility(View.GONE);
		
			screenSizeButton.setBackgroundResource(R.drawable.all_shou);
		} else {
			screenSizeMode = 0;
			showTitle();
			activity.ShowMrlTitle();
			params.addRule(RelativeLayout.BELOW, R.id.rl_videotitle);
			params.setMargins(getResources().getDimensionPixelSize(R.dimen.y10), 0,
					getResources().getDimensionPixelSize(R.dimen.y10), getResources().getDimensionPixelSize(R.dimen.x5));
			
			activity.findViewById(R.id.rg_radiogroup).setVisibility(View.VISIBLE);
		
			screenSizeButton.setBackgroundResource(R.drawable.all_fang);
		}
	
		screenLayout.setLayoutParams(params);
	}
	
	// Sizes the player either to the full display or to a percentage of it
	private RelativeLayout.LayoutParams getScreenSizeParams4(int position) {
		screenPosition = position;
		Log.i(logTag, "getScreenSizeParams;position=" + position);

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Log.i(logTag, " getScreenSizeParams(315);width=" + width + ";height="
				+ height);

		// The video size is read only for logging; the layout size depends on the display alone.
		int vwidth = player.getVideoWidth();
		int vHeight = player.getVideoHeight();

		Log.i(logTag, " getScreenSizeParams(325);vwidth=" + vwidth
				+ ";vHeight=" + vHeight);

		int newWidth = 0;
		int newHeight = 0;
		Log.i(logTag, " getScreenSizeParams(342);width=" + width + ";height="
				+ height);
		
		String text = screenSizes[position];
		// "75%" has '%' at index 2, so "75" is parsed, and a 1080x1920 display gives 810x1440;
		// "满屏" has no '%' and takes the full display size.
		if (text.indexOf("%") > 0) {
			int widthSize = ParamsUtil.getInt(text.substring(0, text.indexOf("%")));


			newWidth = (width * widthSize) / 100;

			newHeight = (height * widthSize) / 100;
		} else {
			newWidth = wm.getDefaultDisplay().getWidth();
			newHeight = wm.getDefaultDisplay().getHeight();
		}

		Log.i(logTag, " getScreenSizeParams(354);width=" + newWidth
				+ ";height=" + newHeight);

		return new RelativeLayout.LayoutParams(newWidth, newHeight);
	}

	/**
	 * Returns the current shared player, or null before the first initPlayer.
	 */
	public static DWMediaPlayer getPlayer() {
		return player;
	}
	
	public void hideTitle(){
		if(titleLayout!=null){
			titleLayout.setVisibility(View.GONE);
		}
	}
	
	public void showTitle(){
		if(titleLayout!=null){
			titleLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The buttons are wired to clickListener in findViews, not to this method.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	public ImageView getPlayButton() {
		return playButton;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			Log.i(logTag, "429 ;  surfaceCreated()");
			player.setDisplay(surfaceHolder);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			// surfaceDestroyed reset the player, so it needs its play info and an async prepare
			// again; onPrepared then seeks to savedPosition.
			if (surfaceLost) {
				player.setVideoPlayInfo(ccIds[currentIndex], "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", activity);
				player.prepareAsync();
			}
		} catch (Exception e) {
			Log.e("videoPlayer", "error", e);
		}
		Log.i("videoPlayer", "surface created");
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Fixes the surface buffer to the reported size and reattaches the player to the holder.
		holder.setFixedSize(width, height);
		if (player != null) {
			player.setDisplay(holder);
		}
		Log.i(logTag, "449 ;  surfaceChanged();width=" + width + ";height="
				+ height);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(logTag, "457 ;  surfaceDestroyed()");
		if (player != null) {
			// Remember where playback stopped before the player is reset
			if (prepared) {
				savedPosition = player.getCurrentPosition();
			}
			prepared = false;
			surfaceLost = true;
			player.stop();
			player.reset();
		}
	}
	
	
}
