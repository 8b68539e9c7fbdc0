/*
 * Plays one online video on a SurfaceView through the player SDK, beside a column of single-choice
 * and fill-in answer views built from the knowledge item's sub-questions. The constructor inflates
 * the layout, builds the answer views, wires the controls and starts asynchronous preparation;
 * onPrepared then starts playback, restores any saved position and sizes the surface. A one-second
 * Timer posts to a handler that moves the seek bar and time label, and destroying the surface
 * stops and resets the player so the next surfaceCreated prepares it again. getEnglishAnswerList
 * gathers the answers and rebuilds the qids, answers and result strings.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.EnglishAnswer;
import com.my.student_for_androidphone.content.dto.EnglishSub;
import com.my.student_for_androidphone.content.dto.KnowledgeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放与听力答题视图
 */
public class Video extends LinearLayout implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private List<EnglishSub> subList;
	private int questionCount = 0;
	private String result = "2";
	private String qids = "";
	private String answers = "";
	private Context context;
	private KnowledgeDto knowledge;
	private ProgressBar bufferProgressBar;
	private TextView playDuration;
	private TextView videoDurationView;
	private Button screenSizeButton;
	private Button lastQuestionButton;
	/** 下一题按钮 **/
	private Button nextButton;
	private DWMediaPlayer mediaPlayer;
	private ImageView playButton;
	private SurfaceView playerSurface;
	private SurfaceHolder surfaceHolder;
	private PopupMenu screenSizePopup;
	private AudioManager audioManager;
	private int lastVolume;
	private boolean playerPrepared;
	private LinearLayout rightLayout;
	private List<EnglishAnswer> answerList;
	/** 视频播放控制条 **/
	private RelativeLayout bottomLayout;
	/** 视频播放进度条 **/
	private SeekBar seekBar;
	/** 避免自动播放 */
	private boolean preventAutoPlay = false;
	/**
	 * Index into screenSizeLabels: 0 is full screen and 3 is 50%, the starting size.
	 */
	private int screenSizeIndex = 3;
	/**
	 * Set when the surface is destroyed so the next surfaceCreated prepares the reset player
	 * again.
	 */
	private boolean needPrepareOnSurface = false;
	/** 判断暂停状态 */
	private Boolean pauseOnPrepare;
	private TimerTask progressTask;
	private Handler progressHandler;
	/**
	 * Created with the view; onDetachedFromWindow cancels it and sets it to null, and
	 * onAttachedToWindow builds a new one only in that null case.
	 */
	private Timer progressTimer = new Timer();
	/**
	 * Only the three SDK error codes tested below open a dialog; any other code shows nothing. The
	 * dialog can't be cancelled, and its button finishes the hosting screen, which requires
	 * context to be an Activity.
	 */
	private Handler errorHandler = new Handler() {
		AlertDialog.Builder builder;

		/*** 视频播放错误对话框点击事件 */
		DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity) context).finish();
			}
		};

		@Override
		public void handleMessage(Message message) {
			String mesStr = "";
			boolean isTrue = true;
			if (ErrorCode.INVALID_REQUEST.Value() == message.what) {
				mesStr = "无法播放此视频，请检查视频状态";
				isTrue = false;
			} else if (ErrorCode.NETWORK_ERROR.Value() == message.what) {
				mesStr = "无法播放此视频，请检查网络状态";
				isTrue = false;
			} else if (ErrorCode.PROCESS_FAIL.Value() == message.what) {
				mesStr = "无法播放此视频，请检查帐户信息";
				isTrue = false;
			}

			if (!isTrue) {
				builder = new AlertDialog.Builder(context);
				errorDialog = builder.setTitle("提示")
						.setMessage(mesStr)
						.setPositiveButton("OK", finishListener)
						.setCancelable(false).show();
			}
			super.handleMessage(message);
		}
	};
	private Dialog errorDialog;
	/** 屏幕尺寸选项 **/
	private final String[] screenSizeLabels = new String[] { "满屏", "100%", "75%", "50%" };
	/**
	 * Playback position in milliseconds saved when the surface goes away, and sought to in
	 * onPrepared.
	 */
	int savedPosition;

	public Video(Context context, KnowledgeDto knowledge, String mode) {
		super(context);
		this.subList = knowledge.getEnglishSubList();
		this.context = context;
		this.knowledge = knowledge;
		// The knowledge item must carry a non-null sub-question list; its size sets how many
		// answer slots exist.
		this.questionCount = subList.size();
		this.ccId = knowledge.getCc_id();
		this.mode = mode;
		LayoutInflater inflate = LayoutInflater.from(context); // 加载视图
		View view = inflate.inflate(R.layout.video, null);
		this.answerList = new ArrayList<EnglishAnswer>();
		nextButton = (Button) view.findViewById(R.id.btnNext);
		rightLayout = (LinearLayout) view.findViewById(R.id.llRight);
		lastQuestionButton = (Button) view.findViewById(R.id.last_question);
		// The previous-question button is shown only for mode 4 or 5; otherwise it keeps the
		// layout's visibility.
		if (mode != null && !mode.equals("")
				&& (mode.equals("4") || mode.equals("5"))) {
			lastQuestionButton.setVisibility(View.VISIBLE);
		}
		answerParents = new ArrayList<LinearLayout>();
		// One empty answer per sub-question is added first so the later set(i) calls have a slot
		// to replace.
		for (int i = 0; i < questionCount; i++) {
			EnglishAnswer answer = new EnglishAnswer();
			answerList.add(answer);

		}
		// Only single-choice and blank questions get a view, added in sub-list order; other types
		// add nothing, so answerParents can be shorter than subList.
		for (int i = 0; i < questionCount; i++) {
			if (subList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
				MySingleParent answerParent = new MySingleParent(this.context,
						subList.get(i), "13", "0", mode);
				answerParent.setTag("mysingleparent");
				answerParents.add(answerParent);
				rightLayout.addView(answerParent);
				// 填空题
			} else if (subList.get(i).getQuestion_type()
					.equals(Const.QUESTION_TYPE_STRING_BLANK)) {
				MyBlankParent answerParent = new MyBlankParent(this.context,
						subList.get(i), "13", "0", mode);
				answerParent.setTag("myblankparent");
				answerParents.add(answerParent);
				rightLayout.addView(answerParent);
			}

		}
		playerSurface = (SurfaceView) view.findViewById(R.id.playerSurfaceView);
		playButton = (ImageView) view.findViewById(R.id.btnPlay);
		bufferProgressBar = (ProgressBar) view
				.findViewById(R.id.bufferProgressBar);
		playDuration = (TextView) view.findViewById(R.id.playDuration);
		videoDurationView = (TextView) view.findViewById(R.id.videoDuration);
		playDuration.setText(ParamsUtil.millsecondsToStr(0));
		videoDurationView.setText(ParamsUtil.millsecondsToStr(0));
		screenSizeButton = (Button) view.findViewById(R.id.playScreenSizeBtn);

		// 获取音量管理器
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBar = (SeekBar) view.findViewById(R.id.skbProgress);
		// The listener fields are instance initializers, which Java runs before this constructor
		// body, so they are already set here.
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		bottomLayout = (RelativeLayout) view
				.findViewById(R.id.playerBottomLayout);

		playButton.setOnClickListener(buttonClickListener);
		screenSizeButton.setOnClickListener(buttonClickListener);
		surfaceHolder = playerSurface.getHolder();
		surfaceHolder.addCallback(this);
		playerSurface.setOnTouchListener(surfaceTouchListener);
		// Order matters: initHandlers creates progressTask, which startPlayer schedules, and the
		// popup is built after the player exists.
		initHandlers();
		startPlayer();
		initScreenSizePopup();
		this.addView(view);
	}

	/** 下一题背景 */
	public void setbtnConfirmAnswerBackground(int resource) {
		if (this.nextButton != null) {
			this.nextButton.setBackgroundResource(resource);
		}
	}

	/** 设置下一题按钮可见性 */
	public void setBtnVisibility(int visivilly) {
		this.nextButton.setVisibility(visivilly);
	}

	/**
	 * Copies each answer view's current answer into answerList by view index, then rebuilds the
	 * submit strings. For answers with ids 11 (right, "a") and 12 (wrong, empty), qids becomes
	 * 11:R,12:W with R and W the SQIDS_RIGHT and SQIDS_WRONG values, answers becomes 11:a,12:空,
	 * and result becomes RESULT_WRONG.
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids = "";
		answers = "";
		// Result starts as right and turns wrong at the first answer whose result is RESULT_WRONG;
		// any other result value leaves it right.
		result = Const.RESULT_RIGHT;
		for (int i = 0; i < answerParents.size(); i++) {
			if (answerParents.get(i).getTag().equals("mysingleparent")) {
				answerList.set(i,
						((MySingleParent) answerParents.get(i)).getEnglishAnswer());
			}

			else if (answerParents.get(i).getTag().equals("myblankparent")) {
				answerList.set(i,
						((MyBlankParent) answerParents.get(i)).getEnglishAnswer());
			}
		}
		for (int i = 0; i < answerParents.size(); i++) {
			qids += answerList.get(i).getExerciseId()
					+ ":"
					+ (answerList.get(i).getResult()
							.equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT
							: Const.SQIDS_WRONG) + ",";
			answers += answerList.get(i).getExerciseId()
					+ ":"
					+ (TextUtils.isEmpty(answerList.get(i).getAnswer()) ? "空"
							: answerList.get(i).getAnswer()) + ",";

		}

		for (int i = 0; i < answerParents.size(); i++) {

			if (answerList.get(i).getResult().equals(Const.RESULT_WRONG)) {
				result = Const.RESULT_WRONG;
				break;
			}

		}
		// Cuts the trailing comma. With no answer views both strings are empty and stay empty.
		if (!TextUtils.isEmpty(qids)) {
			qids = qids.substring(0, qids.length() - 1);
			answers = answers.substring(0, answers.length() - 1);
		}
		return answerList;
	}

	/**
	 * getEnglishAnswerList writes into this list by index, so it must have at least as many
	 * entries as there are answer views.
	 */
	public void setEnglishAnswerList(List<EnglishAnswer> answerList) {
		this.answerList = answerList;
	}

	public KnowledgeDto getKdto() {

		return knowledge;
	}

	public void setKdto(KnowledgeDto knowledge) {
		this.knowledge = knowledge;
	}

	/**
	 * Reflects the last getEnglishAnswerList call or setResult, not the views' current state.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getQids() {
		return qids;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}

	public String getAnswers() {
		return answers;
	}

	/**
	 * 初始化Handler
	 */
	private void initHandlers() {
		// Created with no Looper argument, so it handles messages on the thread that calls
		// initHandlers, and the Timer thread reaches the widgets only through it.
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (mediaPlayer != null) {
					int curPosition = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();
					// Skips updates until the duration is known, which also keeps the division
					// safe. Example: max 100, position 30000 ms, duration 120000 ms gives progress
					// 25.
					if (duration > 0) {
						long pos = seekBar.getMax() * curPosition / duration;
						playDuration.setText(ParamsUtil
								.millsecondsToStr(mediaPlayer
										.getCurrentPosition())); // 当前播放时长
						seekBar.setProgress((int) pos);
					}
				}
			}
		};
		progressTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread and only signals the handler once the player is
				// prepared.
				if (playerPrepared)
					progressHandler.sendEmptyMessage(0);
			}
		};
	}

	/** 播放事件 */
	OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnPlay:
				// Clicks do nothing until the player is prepared; the icon is switched to show the
				// action the next click performs.
				if (playerPrepared) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						playButton.setImageResource(R.drawable.btn_play);
					} else {
						mediaPlayer.start();
						playButton.setImageResource(R.drawable.btn_pause);
					}
				}
				break;
			case R.id.playScreenSizeBtn:
				
				// The button toggles only between two sizes: from 50% (index 3) it goes to full
				// screen, and from any other index, full screen included, back to 50%.
				// createLayoutParams stores the new index.
				if (screenSizeIndex ==3) {// 当前为50%时切换为满屏
					Log.i("======", "切换尺寸满屏");
					RelativeLayout.LayoutParams params = createLayoutParams(0);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					playerSurface.setLayoutParams(params);
				} 
				else if (screenSizeIndex ==0) {// 当前为满屏时切换为50%
					Log.i("======", "切换尺寸50%");
					RelativeLayout.LayoutParams params = createLayoutParams(3);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					playerSurface.setLayoutParams(params);
				} else{
					Log.i("======", "非3非0切换尺寸");
					RelativeLayout.LayoutParams params = createLayoutParams(3);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					playerSurface.setLayoutParams(params);
				}
				break;
			}
		}
	};
	/** SeekBar事件监听 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		/** 目标播放位置 **/
		int targetPosition = 0;

		@Override
		/** 停止SEEKBAR滑块 */
		public void onStopTrackingTouch(SeekBar bar) {
			// Seeks to the last computed target and always starts playback, even if it was paused
			// before the drag.
			mediaPlayer.seekTo(targetPosition);
			mediaPlayer.start();
			playButton.setImageResource(R.drawable.btn_pause);
		}

		@Override
		/** 开始事件跟踪 */
		public void onStartTrackingTouch(SeekBar bar) {
		}

		@Override
		/** 进度发生变化 */
		public void onProgressChanged(SeekBar bar,
				int progress, boolean fromUser) {
			// Milliseconds for the bar position; for example progress 25 of 100 on a 120000 ms
			// video gives 30000. This also runs for the handler's programmatic updates, so
			// targetPosition and the label follow playback between drags.
			this.targetPosition = (progress * mediaPlayer.getDuration() / bar
					.getMax());
			playDuration.setText(ParamsUtil.millsecondsToStr(targetPosition));
		}
	};
	/** 垂直SEEKBAR监听事件 */
	VerticalSeekBar.VerticalSeekBarListener verticalSeekListener = new VerticalSeekBar.VerticalSeekBarListener() {
		@Override
		/** 停止SEEKBAR跟踪事件 */
		public void onStopTracking(VerticalSeekBar bar) {

		}

		@Override
		/** SEEKBAR跟踪事件 */
		public void onStartTracking(
				VerticalSeekBar bar) {

		}
	};

	/**
	 * 初始化播放器
	 */
	private void startPlayer() {
		// The task fires at once and then every 1000 ms; it does nothing until playerPrepared
		// turns true.
		progressTimer.schedule(progressTask, 0L, 1000L);
		playerPrepared = false;
		mediaPlayer = new DWMediaPlayer();// 来自包com.bokecc.sdk.mobile.play.DWMediaPlayer
		// Only the error, size and completion listeners are set here; the prepared and buffering
		// listeners are set in surfaceCreated.
		mediaPlayer.reset();
		mediaPlayer.setDefaultDefinition(10);// 设置默认清晰度
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.setVideoPlayInfo(ccId, "YOUR_CC_USER_ID",
					"YOUR_CC_API_KEY", this.context);
			mediaPlayer.prepareAsync();

		} catch (IllegalArgumentException e) {
			// Preparation failures are only logged, so playerPrepared stays false and the controls
			// stay inert.
			Log.e("player error", e.getMessage());
		} catch (SecurityException e) {
			Log.e("player error", e.getMessage());
		} catch (IllegalStateException e) {
			Log.e("player error", e + "");
		}
	}

	private String ccId;
	private String mode;

	/** 初始化屏幕尺寸弹出框 */
	private void initScreenSizePopup() {
		screenSizePopup = new PopupMenu(context, R.drawable.popdown,
				screenSizeIndex);
		screenSizePopup.addItems(screenSizeLabels);
		// Choosing an entry resizes the surface to that label; createLayoutParams records the
		// choice as the current index.
		screenSizePopup.setOnMenuSelectListener(new PopupMenu.OnMenuSelectListener() {
			@Override
			public void onItemSelected(int index) {
				Toast.makeText(context,
						screenSizeLabels[index],
						Toast.LENGTH_SHORT).show();
				Log.i("======", "点击后屏幕尺寸："
						+ screenSizeLabels[index]);
				RelativeLayout.LayoutParams params = createLayoutParams(index);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				playerSurface.setLayoutParams(params);
			}
		});
	}

	/**
	 * 创建屏幕尺寸LayoutParams
	 * 
	 * @param index
	 *            尺寸下标
	 * @return RelativeLayout.LayoutParams
	 */
	private RelativeLayout.LayoutParams createLayoutParams(int index) {
		// Stores the index as the current size, so every later resize reuses it.
		screenSizeIndex = index;
		Log.i("======", "get到的屏幕尺寸："
				+ screenSizeLabels[index]);
		int videoHeight;
		int videoWidth;
		WindowManager winMan = (WindowManager) context.getSystemService(
				"window");
		int screenWidth = winMan.getDefaultDisplay().getWidth();
		int screenHeight = winMan.getDefaultDisplay().getHeight();
		int maxLen = Math.max(screenWidth, screenHeight);
		int minLen = Math.min(screenWidth, screenHeight);
		videoWidth = mediaPlayer.getVideoWidth();
		// Before the player knows the video size both dimensions read 0, so 600 by 400 is used in
		// their place.
		if (videoWidth == 0)
			videoWidth = 600;
		videoHeight = mediaPlayer.getVideoHeight();
		if (videoHeight == 0)
			videoHeight = 400;
		int nW;
		int nH;
		// Video width is matched to the screen's longer side and height to its shorter side, as in
		// landscape. A larger video is shrunk by the ratio of the tighter side: 3840 by 1600 on a
		// 1920 by 1080 screen has ratio 2.4, above 1.78, so it is divided by 2 to 1920 by 800.
		if ((videoWidth > maxLen) || (videoHeight > minLen)) {
			float imgRatio = videoWidth / (float) videoHeight;
			float scrRatio = maxLen / (float) minLen;
			if (imgRatio > scrRatio) {
				float ratio = videoWidth / (float) maxLen;
				nW = (int) Math.ceil(videoWidth / ratio);
				nH = (int) Math.ceil(videoHeight / ratio);
			} else {
				float ratio = videoHeight / (float) minLen;
				nW = (int) Math.ceil(videoWidth / ratio);
				nH = (int) Math.ceil(videoHeight / ratio);
			}
		} else {
			// A video that fits is enlarged until one side touches the screen: 640 by 360 on 1920
			// by 1080 scales by min(3, 3) = 3 to 1920 by 1080.
			float ratio = Math.min(maxLen / (float) videoWidth, minLen
					/ (float) videoHeight);
			nW = (int) Math.ceil(videoWidth * ratio);
			nH = (int) Math.ceil(videoHeight * ratio);
		}
		String screenSize = this.screenSizeLabels[index];
		int nnW;
		int nnH;
		// Labels with a percent sign scale the fitted size by the number before the sign, so 50%
		// of 1920 by 1080 is 960 by 540; the full-screen label uses the raw display size, ignoring
		// the video's aspect ratio.
		if (screenSize.indexOf("%") > 0) {
			int scale = ParamsUtil.getInt(screenSize.substring(0,
					screenSize.indexOf("%")));
			nnW = nW * scale / 100;
			nnH = nH * scale / 100;
			Log.i("======", "按比例screenSize：" + scale);
		} else {
			nnW = winMan.getDefaultDisplay().getWidth();
			nnH = winMan.getDefaultDisplay().getHeight();
			Log.i("======", "全屏");
		}
		return new RelativeLayout.LayoutParams(nnW, nnH);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The display is set on every new surface; preparation is repeated only after
			// surfaceDestroyed reset the player, because the constructor already started the first
			// one.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			if (needPrepareOnSurface) {
				mediaPlayer.setVideoPlayInfo(ccId, "YOUR_CC_USER_ID",
						"YOUR_CC_API_KEY", this.context);
				mediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			Log.e("videoPlayer", "error", e);
		}
		Log.i("videoPlayer", "surface created");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i("======", "surfaceChanged：");
		holder.setFixedSize(width, height);
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("======", "destroy：");
		if (mediaPlayer != null) {
			// The position is saved only while prepared; stop and reset return the player to its
			// idle state, so the flags mark it as needing a fresh prepare.
			if (playerPrepared) {
				savedPosition = mediaPlayer.getCurrentPosition();
			}
			playerPrepared = false;
			needPrepareOnSurface = true;
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		playerPrepared = true;
		Log.i("======", "parpared状态");
		// preventAutoPlay starts false, so by default playback begins as soon as preparation ends.
		if (!preventAutoPlay) {
			mediaPlayer.start();
			Utils.muteAudioFocus(context, true); // 静音其它人的
		}
		// Pauses only when pauseOnPrepare was explicitly set to false, and then also returns the
		// size to 50%.
		if ((this.pauseOnPrepare != null) && (!this.pauseOnPrepare)) {
			Log.i("======", "走了pause："
					+ screenSizeLabels[screenSizeIndex]);
			screenSizeIndex = 3;
			mediaPlayer.pause();
		}
		// savedPosition is never cleared, so every later preparation seeks back to it too.
		if (savedPosition > 0)
			mediaPlayer.seekTo(savedPosition);
		bufferProgressBar.setVisibility(View.GONE);
		// The surface is sized here because the video dimensions are now known.
		RelativeLayout.LayoutParams params = createLayoutParams(screenSizeIndex);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		playerSurface.setLayoutParams(params);
		videoDurationView.setText(ParamsUtil.millsecondsToStr(mediaPlayer
				.getDuration()));

	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int bufferingPrecent) {
		Log.i("======", "onBufferingUpdate：");
		seekBar.setSecondaryProgress(bufferingPrecent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For the two key codes tested, the current music volume is recorded and the controls are
		// shown; the event always continues to the superclass.
		if ((event.getKeyCode() == 25)
				|| (event.getKeyCode() == 24)) {
			int volume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (this.lastVolume != volume) {
				this.lastVolume = volume;
			}
			if (playerPrepared)
				setControlsVisibility(View.VISIBLE, true);
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * True after the controls were last shown and false after they were hidden; each touch-down on
	 * the surface flips between the two.
	 */
	private boolean controlsHidden = false;
	private OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if ((playerPrepared)
					&& (event.getAction() == MotionEvent.ACTION_DOWN)) {
				if (controlsHidden)
					setControlsVisibility(View.GONE, false);
				else
					setControlsVisibility(View.VISIBLE, true);
			}
			// Returning false leaves the touch unconsumed.
			return false;
		}
	};

	/** 设置控制条可视化 */
	private void setControlsVisibility(int visibility, boolean controlsState) {
		// Nothing changes, not even the flag, until the duration is known.
		if ((mediaPlayer != null) && (mediaPlayer.getDuration() > 0)) {
			controlsHidden = controlsState;
			bottomLayout.setVisibility(visibility);
		}
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		// The error code travels in what, so the dialog is built on the error handler's thread.
		Message msg = new Message();
		msg.what = what;
		if (errorHandler != null) {
			errorHandler.sendMessage(msg);
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.i("======", "onVideoSizeChanged");
		// Re-fits the surface to the new video size at the current size index.
		RelativeLayout.LayoutParams params = createLayoutParams(screenSizeIndex);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		playerSurface.setLayoutParams(params);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		Log.i("======", "onCompletion");
		playButton.setImageResource(R.drawable.btn_play);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new TimerTask is made through initHandlers because a cancelled task can't be scheduled
		// again.
		if (progressTimer == null) {
			progressTimer = new Timer();
			initHandlers();
			progressTimer.schedule(progressTask, 0L, 1000L);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (progressTimer != null) {
			// Only the timer is stopped here; the player itself is not touched.
			progressTimer.cancel();
			progressTimer = null;
		}
		super.onDetachedFromWindow();
	}

	public DWMediaPlayer getPlayer() {
		return this.mediaPlayer;
	}

	/** 获取播放控制按钮对象 */
	public ImageView getPlayOp() {
		return this.playButton;
	}

	/** 父答题区域 */
	private List<LinearLayout> answerParents;

}
