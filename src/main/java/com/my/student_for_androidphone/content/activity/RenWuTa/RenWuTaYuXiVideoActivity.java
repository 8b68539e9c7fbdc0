/*
 * Plays one video for a 任务塔 preview or discussion step through the SDK's DWMediaPlayer on a
 * SurfaceView, with controls for play/pause, seek, volume, definition and screen size. onCreate
 * looks up the views, then reads the intent extras, creates the player and starts an asynchronous
 * prepare by video id. The surface callbacks attach the display, and they reload the source after
 * the surface is lost. onPrepared restores the saved position and playing state. The flags
 * prepared, needPrepare, pendingResume and playingBeforePause, together with savedPosition, keep
 * the lifecycle, surface and definition switches in step. A one-second Timer posts to a
 * main-thread Handler that refreshes the progress bar, and player errors reach errorHandler
 * through onError.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.Video;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.view.AudioDialog;
import com.my.student_for_androidphone.content.view.PopupMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务塔预习视频播放页面
 */

public class RenWuTaYuXiVideoActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener {

    private ImageView playButton;

    private SeekBar progressSeekBar;
    private SeekBar volumeSeekBar;
    private TextView playTimeView;
    private TextView durationView;
    private TextView videoNameView; // 视频名称
    private Button definitionBtn;   // 清晰度按钮
    private RelativeLayout videoItemsLayout;// 视频选集父布局

    private RadioButton videoItem1, videoItem2, videoItem3, videoItem4, videoItem5;

    private AudioManager audioManager;

    private LinearLayout volumeLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout allLayout;
    private RelativeLayout bottomLayout;
    private ProgressBar bufferProgressBar;
    private TimerTask progressTask;
    private DWMediaPlayer player;
    private Handler progressHandler;
    private Button screenSizeBtn;
    private Button taskDescButton;  // 任务说明按钮

    /**
     * Read from the "isLocalPlay" intent extra in initPlayInfo3; when true, the online play info
     * is skipped and the play button prepares synchronously before starting.
     */
    private boolean isLocalPlay = false;
    /**
     * True from onPrepared until the next surface loss or definition switch; it gates the play
     * toggle, touch toggling, progress ticks and position saving.
     */
    private boolean prepared;
    /**
     * Runs progressTask every second from initPlayInfo3 until onDestroy cancels it.
     */
    private Timer progressTimer = new Timer();
    /**
     * Last index passed to getScreenSizeParams3.
     */
    private int screenPosition = 2;

    private Dialog errorDialog;

    /**
     * Playback position in milliseconds, captured before the player is reset by a surface loss or
     * a definition switch; onPrepared seeks back to it when it is above zero.
     */
    private int savedPosition = 0;
    /**
     * 0 while the 75% layout is shown, 1 while full screen.
     */
    int screenMode;
    private PopupMenu definitionPopup;
    /**
     * Null until first set; onPause stores false, and a definition switch stores whether the
     * player was playing, so onPrepared can pause again and onResume can resume.
     */
    private Boolean playingBeforePause;
    /**
     * Set when the activity pauses before preparation finishes, so onPrepared does not autostart
     * and onResume starts the player instead.
     */
    private boolean pendingResume = false;
    /**
     * Set by surfaceDestroyed so that the next surfaceCreated supplies the source again and
     * prepares.
     */
    private boolean needPrepare = false;
    /**
     * Index 0 is full screen and index 1 is 75%; getScreenSizeParams3 treats any entry that
     * contains a percent sign as a scale factor.
     */
    private final String[] screenSizeOptions =  { "满屏","75%"};

    /**
     * Definition names mapped to SDK definition codes, read from the player on each preparation.
     */
    private Map<String, Integer> definitionMap;
    /**
     * Keys of definitionMap in menu order; popup positions index into this array.
     */
    private String[] definitionNames;

    private String ccId; // 视频Id
    private String taskId;  // 任务塔id
    private String sceneType;   // 预习\研讨
    private String knowledgeName;   // 对应知识点名称
    private String logTag = "YuXiVideoActivity";

    private ArrayList<Video> videoList = null;

    /**
     * The five selection RadioButtons from initView, in layout order.
     */
    private ArrayList<RadioButton> videoItemButtons= new ArrayList<>();

    String videoPath;

    /**
     * 播放点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        // Routes clicks from the play, screen-size, definition and task-description buttons; the
        // play toggle does nothing until onPrepared has set prepared.
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnPlay:
                    if (prepared) {
                        // For a local file that is not playing, prepare runs synchronously before
                        // start; its exceptions are only logged, so the toggle below still runs.
                        if (isLocalPlay && !player.isPlaying()) {
                            try {
                                player.prepare();
                            } catch (IllegalArgumentException e) {
                                Log.e("player error", e.getMessage());
                            } catch (SecurityException e) {
                                Log.e("player error", e.getMessage());
                            } catch (IllegalStateException e) {
                                Log.e("player error", e + "");
                            } catch (IOException e) {
                                Log.e("player error", e + "");
                            }
                        }
                        // Toggles on the player's current state and keeps the icon in step:
                        // pausing shows the play image and starting shows the pause image.
                        if (player.isPlaying()) {
                            player.pause();
                            playButton.setImageResource(R.drawable.btn_play);
                        } else {
                            player.start();
                            playButton.setImageResource(R.drawable.btn_pause);
                        }
                    }
                    break;
                case R.id.playScreenSizeBtn:
                    // screenMode holds the index of the other layout, so each click switches: in
                    // mode 0 it passes 0 and goes full screen, and in mode 1 it passes 1 and
                    // returns to 75%.
                    changeScreen3(screenMode);
                    break;
                case R.id.definitionBtn:
                    // definitionPopup is created by initDefinitionPopMenu when an online video
                    // finishes preparing; before that it is null.
                    definitionPopup.show(v);
                    break;
                case R.id.btn_shuoming: // 任务说明
                    // Playback is paused before the dialog opens; the dialog's confirm button
                    // starts it again.
                    if (player.isPlaying()){
                        player.pause();
                        playButton.setImageResource(R.drawable.btn_play);
                    }
                    showTaskDescription("任务说明："+Const.RENWU_RENWUSHUOMING);
                    break;
            }
        }
    };

    /**
     * Converts the seek bar value to a playback time and seeks there when the user lets go.
     */
    SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Last time in milliseconds computed from the bar; onStopTrackingTouch uses it.
        int position = 0;

        // Seeks to the last computed time and always resumes playback, even if playback was paused
        // before the drag.
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.seekTo(position);
            player.start();
            playButton.setImageResource(R.drawable.btn_pause);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }


        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so progress set by the progress handler also updates this
            // value and the time label. Example: a duration of 120000 ms and progress 25 of max
            // 100 give 30000 ms.
            position = player.getDuration() * progress / seekBar.getMax();
            // A negative product is made positive before it is shown or used for a seek.
            if (position < 0) {
                position *= -1;
            }
            playTimeView.setText(ParamsUtil.millsecondsToStr(position));
        }
    };

    SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Writes the bar value directly as the music stream volume with no flags, so no system
            // volume UI appears; the bar's max is the stream maximum set in initView.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            currentVolume = progress;
            volumeSeekBar.setProgress(currentVolume);
        }
    };

    /**
     * 最大音量与当前音量
     */
    private int maxVolume, currentVolume;

    /**
     * Whether the bottom and volume bars are shown; it changes only when setLayoutVisibility
     * actually applies.
     */
    private boolean controlsVisible = false;

    /**
     * 播放界面点击事件
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Each finger-down on the surface toggles the controls once the player is prepared;
        // returning false leaves the event unconsumed.
        public boolean onTouch(View v, MotionEvent event) {
            if (prepared && event.getAction() == MotionEvent.ACTION_DOWN) {
                // 设置控制层显示\隐藏
                if (controlsVisible) {
                    setLayoutVisibility(View.GONE, false);
                } else {
                    setLayoutVisibility(View.VISIBLE, true);
                }
            }
            return false;
        }
    };

    /**
     * Created on the main thread; it turns an SDK error code posted by onError into a blocking
     * dialog.
     */
    private Handler errorHandler = new Handler() {

        AlertDialog.Builder builder;
        DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                RenWuTaYuXiVideoActivity.this.finish();
            }
        };

        public void handleMessage(android.os.Message msg) {
            String errorMessage = "";
            // Only the three known SDK codes raise a dialog; any other code sets no message and
            // shows nothing.
            boolean unknownError = true;
            if (ErrorCode.INVALID_REQUEST.Value() == msg.what) {
                errorMessage = "无法播放此视频，请检查视频状态";
                unknownError = false;
            } else if (ErrorCode.NETWORK_ERROR.Value() == msg.what) {
                errorMessage = "无法播放此视频，请检查网络状态";
                unknownError = false;
            } else if (ErrorCode.PROCESS_FAIL.Value() == msg.what) {
                errorMessage = "无法播放此视频，请检查帐户信息";
                unknownError = false;
            }
            if (!unknownError) {
                builder = new AlertDialog.Builder(RenWuTaYuXiVideoActivity.this);
                // The dialog cannot be cancelled, so OK, which finishes the activity, is the only
                // way out; it is kept in errorDialog so that onDestroy can dismiss it.
                errorDialog = builder.setTitle("提示").setMessage(errorMessage).setPositiveButton("OK", finishListener)
                        .setCancelable(false).show();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData fills and uses the views that
        // initView looks up.
        super.onCreate(savedInstanceState);

        BaseSetContentView(R.layout.activity_liangongfang_video);
        initView();
        initData();

        Log.i(logTag, "onCreate");
    }

    /**
     * Looks up the views, wires the listeners, sizes the volume bar from the music stream and
     * collects the selection buttons.
     */
    private void initView() {
        Log.i(logTag, "113 ; initView（）");
        // 设置title
        setMimgTitle(R.drawable.title_renwuta);
        iv_help.setEnabled(false);
        // 全屏设置，隐藏窗口所有装饰
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoNameView = (TextView) findViewById(R.id.videoName);    // 视频名
        surfaceView = (SurfaceView) this.findViewById(R.id.playerSurfaceView);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);

        playTimeView = (TextView) findViewById(R.id.playDuration);
        durationView = (TextView) findViewById(R.id.videoDuration);

        playTimeView.setText(ParamsUtil.millsecondsToStr(0));
        durationView.setText(ParamsUtil.millsecondsToStr(0));

        taskDescButton = (Button) findViewById(R.id.btn_shuoming);
        taskDescButton.setOnClickListener(clickListener);
        // The task button starts visible only when both the description text and its audio are
        // non-empty; changeScreen3 later applies its own rule.
        if (!"".equals(Const.RENWU_RENWUSHUOMING) && !"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
            taskDescButton.setVisibility(View.VISIBLE);
        } else {
            taskDescButton.setVisibility(View.GONE);
        }

        screenSizeBtn = (Button) findViewById(R.id.playScreenSizeBtn);
        definitionBtn = (Button) findViewById(R.id.definitionBtn);
        definitionBtn.setOnClickListener(clickListener);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        allLayout = (RelativeLayout) findViewById(R.id.rlAll);
        volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        // The bar's range equals the stream's volume steps, so a bar value is a volume index.
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);

        progressSeekBar = (SeekBar) findViewById(R.id.skbProgress);
        progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);
        playButton.setOnClickListener(clickListener);
        screenSizeBtn.setOnClickListener(clickListener);

        surfaceHolder = surfaceView.getHolder();
        // Registers this activity for surface callbacks, which attach the display and redo
        // preparation after the surface is recreated.
        surfaceHolder.addCallback(this);
        surfaceView.setOnTouchListener(touchListener);

        // 加载视频选集RadioButton布局视图
        videoItemsLayout = (RelativeLayout)findViewById(R.id.ll_videoName_items);
        videoItem1 = (RadioButton) findViewById(R.id.btn_videoItems1);
        videoItem2 = (RadioButton) findViewById(R.id.btn_videoItems2);
        videoItem3 = (RadioButton) findViewById(R.id.btn_videoItems3);
        videoItem4 = (RadioButton) findViewById(R.id.btn_videoItems4);
        videoItem5 = (RadioButton) findViewById(R.id.btn_videoItems5);
        videoItemButtons.add(videoItem1);
        videoItemButtons.add(videoItem2);
        videoItemButtons.add(videoItem3);
        videoItemButtons.add(videoItem4);
        videoItemButtons.add(videoItem5);
    }

    /**
     * Reads the intent extras, creates the player and starts loading. sceneType must be read
     * before initPlayInfo3, because its changeScreen3 call checks it.
     */
    private void initData() {
        Log.i(logTag, "initData");

        Intent intent = this.getIntent();
        ccId = intent.getStringExtra("cc_id");  // 知识点对应的一段视频Id
        sceneType = intent.getStringExtra("yuxi");  // 预习\研讨
        knowledgeName = intent.getStringExtra("zsdName");   // 知识点名称
        taskId = intent.getStringExtra("renwuID");  // 任务塔id

        boolean isHomeBt = intent.getBooleanExtra("setTitle",false);
        if (isHomeBt){
            setMimgTitle(R.drawable.title_danganguan);
        }

        // 设置视频名称
        videoNameView.setText(knowledgeName);

        // The handler and the task must exist before initPlayInfo3 schedules the task on the
        // timer.
        initPlayHandler();
        initPlayInfo3();
        try {
            // Loading starts only when a video id is present; otherwise a toast says the knowledge
            // point has no video and the player is never prepared.
            if (!TextUtils.isEmpty(ccId) && ccId != null){
                if (!isLocalPlay) {
                    player.setVideoPlayInfo(ccId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
                }
                // Preparation is asynchronous, and the prepared listener is registered only in
                // surfaceCreated.
                player.prepareAsync();

                // When a task id is present, getData_new is also called with the user id and the
                // task id.
                if (!"".equals(taskId) && taskId != null){
                    HashMap<String,String> param = new HashMap<>();
                    param.put("userID",userID);
                    param.put("renwuID",taskId);
                    getData_new(param, 347);
                }
            }else {
                showToast( "该知识点没有相关视频！");
            }



        } catch (IllegalArgumentException e) {
            Log.e("player error", e.getMessage());
        } catch (SecurityException e) {
            Log.e("player error", e.getMessage());
        } catch (IllegalStateException e) {
            Log.e("player error", e + "");
        }
    }

    /**
     * Ignores its parameters and only dismisses the progress dialog if it is showing.
     */
    @Override
    public void refresh(Object... param) {
        Log.i(logTag, "191 ;  refresh()");

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void initPlayHandler() {
        Log.i(logTag, "293 ;  initPlayHander()");

        // Created on the main thread, so ticks that come from the timer thread update the views
        // there.
        progressHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (player != null) {
                    int currentPosition = player.getCurrentPosition();
                    int totalDuration = player.getDuration();
                    if (totalDuration > 0) {
                        // Scales the position to the bar's range: with max 100, a position of
                        // 30000 of 120000 ms gives 25. Skipped while the duration is not positive.
                        long pos = progressSeekBar.getMax() * currentPosition / totalDuration;
                        playTimeView.setText(ParamsUtil.millsecondsToStr(player.getCurrentPosition()));// 设置当前播放位置
                        progressSeekBar.setProgress((int) pos);
                    }
                }

            }
        };
        progressTask = new TimerTask() {

            // Runs on the timer thread each second and posts an update only while prepared.
            public void run() {
                if (prepared)
                    progressHandler.sendEmptyMessage(0);
            }
        };
    }

    private void initPlayInfo3() {
        Log.i(logTag, "331 ;  initPlayInfo()");

        // Ticks start at once and repeat every 1000 ms; Timer rejects a task that is already
        // scheduled, so this method runs only once, from initData.
        progressTimer.schedule(progressTask, 0, 1000);
        prepared = false;
        // Only the error, size and info listeners are set here; the display, buffering, completion
        // and prepared listeners are set in surfaceCreated.
        player = new DWMediaPlayer();
        player.reset();
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);


        isLocalPlay = getIntent().getBooleanExtra("isLocalPlay", false);
        // Must come after the player is created, because getScreenSizeParams3 reads from the
        // player; index 1 starts in the 75% layout.
        changeScreen3(1);
    }

    /**
     * Index 0 selects full screen and hides the title, the selection row and the task button. Any
     * other index shows them and places the player below the video name.
     */
    public void changeScreen3(int position) {

        Log.i(logTag, "353 ;  changeScreen();position=" + position);
        RelativeLayout.LayoutParams lp = getScreenSizeParams3(position);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (position == 0) {
            screenMode = 1;
            hideMrlTitle();
            videoItemsLayout.setVisibility(View.GONE);  // 隐藏选集
            screenSizeBtn.setBackgroundResource(R.drawable.all_shou);
            taskDescButton.setVisibility(View.GONE);
        } else {
            screenMode = 0;
            ShowMrlTitle();
            videoItemsLayout.setVisibility(View.VISIBLE);    // 显示选集
            lp.addRule(RelativeLayout.BELOW,R.id.videoName);

            screenSizeBtn.setBackgroundResource(R.drawable.all_fang);   // 全屏按钮显示放大
            // In this mode the task button is hidden only when both the text and the audio are
            // empty, whereas initView needs both to be non-empty to show it.
            if ("".equals(Const.RENWU_RENWUSHUOMING) && "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
                taskDescButton.setVisibility(View.GONE);
            } else {
                taskDescButton.setVisibility(View.VISIBLE);
            }
            screenMode = 0;
        }


        // 若是研讨视频，则隐藏掉任务说明btn
        if(!TextUtils.isEmpty(sceneType) && sceneType.equals("研讨")){
            taskDescButton.setVisibility(View.GONE);
        }
        allLayout.setLayoutParams(lp);
    }

    /**
     * Builds layout params from the display size and the chosen option, and records the index in
     * screenPosition.
     */
    private RelativeLayout.LayoutParams getScreenSizeParams3(int position) {
        screenPosition = position;

        Log.i(logTag, "getScreenSizeParams;position=" + position);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
        int height = wm.getDefaultDisplay().getHeight(); // 手机屏幕的高度
        Log.i(logTag, " getScreenSizeParams(315);width=" + width + ";height=" + height);
        // The video size is only logged; the result depends only on the display and the option.
        int vWidth = player.getVideoWidth(); // 视频的实际宽度
        int vHeight = player.getVideoHeight();
        Log.i(logTag, " getScreenSizeParams(325);vwidth=" + vWidth + ";vHeight=" + vHeight);
        Log.i(logTag, " getScreenSizeParams(342);width=" + width + ";height=" + height);
        String sizeStr = screenSizeOptions[position];
        int r;
        // For "75%" the percent sign is at index 2, so r is 75 and a 1080 x 1920 display gives 810
        // x 1440; "满屏" has no percent sign and keeps the full display size.
        if (sizeStr.indexOf("%") > 0) {
            r = ParamsUtil.getInt(sizeStr.substring(0, sizeStr.indexOf("%")));
            width = width * r / 100;
            height = r * height / 100;
        } else {
            // 获得屏幕的分辨率
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        }

        Log.i(logTag, " getScreenSizeParams(354);width=" + width + ";height=" + height);
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Attaches the display and the remaining listeners each time the surface appears; any
     * exception, including one from reloading, is only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Log.i(logTag, "429 ;  surfaceCreated()");
            player.setDisplay(surfaceHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);

            if (needPrepare) {

                // reset in surfaceDestroyed cleared the data source, so the local file or the
                // online play info has to be set again before preparing.
                if (isLocalPlay) {   // 本地视频播放
                    player.setDataSource(videoPath);
                } else {
                    player.setVideoPlayInfo(ccId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
                }
                player.prepareAsync();
            }

        } catch (Exception e) {
            Log.e("videoPlayer", "error", e);
        }
        Log.i("videoPlayer", "surface created");

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // Fixes the surface buffer to the new size and attaches it to the player again.
        surfaceholder.setFixedSize(j, k);
        player.setDisplay(surfaceholder);
        Log.i(logTag, "449 ;  surfaceChanged();width=" + j + ";height=" + k);

    }

    /**
     * Saves the position only if the player is prepared, then stops and resets it and marks that
     * the next surface must prepare again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(logTag, "457 ;  surfaceDestroyed()");
        if (player != null) {
            if (prepared) {
                savedPosition = player.getCurrentPosition();
            }
            prepared = false;
            needPrepare = true;
            player.stop();
            player.reset();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        Log.i(logTag, "475 ;  onPrepared()");


        // Marks the player ready for the controls, progress ticks and position saving.
        prepared = true;
        // definitionPopup stays null until an online preparation completes below, so the switch to
        // 清晰 is tried only then, or on every preparation of a local video; an IOException ends the
        // method.
        definitionMap = player.getDefinitions();

        // 默认切换到“清晰”清晰度
        if (definitionPopup == null && definitionMap != null && definitionMap.get("清晰") != null
                && player.getDefinitionCode() != definitionMap.get("清晰")) {
            int defaultDefinitionCode = definitionMap.get("清晰");
            try {
                player.reset();
                player.setDefinition(mContext, defaultDefinitionCode);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // Autostart is skipped when the activity paused during preparation; onResume starts
        // playback instead.
        if (!pendingResume) {
            player.start();
        }

        // After a pause, or after a definition switch made while paused, playback is paused again.
        if (playingBeforePause != null && !playingBeforePause) {
            player.pause();
        }

        // Restores the position saved by surfaceDestroyed or by a definition switch.
        if (savedPosition > 0) {
            player.seekTo(savedPosition);
        }
        definitionMap = player.getDefinitions();
        // Local playback gets no definition menu.
        if (!isLocalPlay) {
            initDefinitionPopMenu();
        }
        bufferProgressBar.setVisibility(View.GONE);
        durationView.setText(ParamsUtil.millsecondsToStr(player.getDuration()));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
        // The buffering amount the player reports is shown directly as the bar's secondary
        // progress.
        progressSeekBar.setSecondaryProgress(i);
    }

    private void showTaskDescription(String taskDescription) {

        final AudioDialog audioDialog = new AudioDialog(this);
        audioDialog.setTitle(getResources().getString(R.string.notice2));
        audioDialog.setMessageTextSize(18f);
        audioDialog.setCancelable(false);
        audioDialog.setMessage(taskDescription);
        // The text section and the audio section are shown independently; the audio area is
        // skipped when the audio string is empty or "null".
        if (!"".equals(Const.RENWU_RENWUSHUOMING)) {
            audioDialog.showMessageScroll();
        }
        if (!"".equals(Const.RENWU_RENWUSHUOMING_AUDIO) && !"null".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
            audioDialog.showAudioContainer();
        }

        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.btn_play);
        }
        audioDialog.setTestListener(getResources().getString(R.string.look), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Resumes playback, stops the explanation voice and its horn animation, then
                // dismisses the dialog.
                if (audioDialog != null && audioDialog.isShowing()) {
                    player.start();
                    playButton.setImageResource(R.drawable.btn_pause);

                    // 关闭对话框前停止说明语音
                    if (audioDialog.voicePlayer != null) {
                        audioDialog.hornAnimation.stop();
                        audioDialog.voicePlayer.stop();
                    }
                    audioDialog.dismiss();
                }

            }
        });
        audioDialog.setHornClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        audioDialog.show();
    }

    private void initDefinitionPopMenu() {
        Log.i(logTag, "initDefinitionPopMenu");
        definitionBtn.setVisibility(View.VISIBLE);
        definitionPopup = new PopupMenu(this, R.drawable.popdown, savedPosition);
        definitionNames = new String[0];
        // Converts the map keys to an array, so a menu position maps back to a name and then to a
        // code.
        definitionNames = definitionMap.keySet().toArray(definitionNames);
        definitionPopup.addItems(definitionNames);
        definitionPopup.setOnMenuSelectListener(new PopupMenu.OnMenuSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // When prepared, the playback position and the playing state are kept for
                // onPrepared to restore.
                int definitionCode = definitionMap.get(definitionNames[position]);
                // A switch made during an unfinished preparation keeps the values saved earlier.
                if (prepared) {
                    savedPosition = player.getCurrentPosition();
                    playingBeforePause = player.isPlaying();
                    playButton.setImageResource(R.drawable.btn_play);
                }
                player.pause();
                try {
                    // Cleared before reset, so the progress task and controls stay idle until
                    // onPrepared runs for the new definition.
                    prepared = false;
                    player.reset();
                    player.setDefinition(mContext, definitionCode);
                } catch (IOException e) {
                    Log.e("player error", e + "");
                }
            }
        });
    }

    /**
     * Volume keys resync the bar with the stream volume and show the controls; the event still
     * goes to super, so the key keeps its normal effect.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume != volume) {
                currentVolume = volume;
                volumeSeekBar.setProgress(currentVolume);
            }
            if (prepared) {
                setLayoutVisibility(View.VISIBLE, true);
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Applies only once the player reports a positive duration; otherwise neither the layouts nor
     * controlsVisible change.
     */
    private void setLayoutVisibility(int visibility, boolean value) {
        Log.i(logTag, "setLayoutVisibility");
        if (player != null && player.getDuration() > 0) {
            controlsVisible = value;
            bottomLayout.setVisibility(visibility);
            volumeLayout.setVisibility(visibility);
        }
    }

    /**
     * Forwards the SDK error code from the first int argument to errorHandler; the null check
     * covers errors after onDestroy has cleared it. Returning false reports the error as not
     * handled.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
        Message m = new Message();
        m.what = i;
        if (errorHandler != null) {
            errorHandler.sendMessage(m);
        }
        return false;
    }

    /**
     * A pending resume starts the player only if preparation has finished; otherwise playback
     * resumes only when playingBeforePause is true.
     */
    @Override
    public void onResume() {
        Log.i(logTag, "741 ;  onResume()");
        if (pendingResume) {
            pendingResume = false;
            if (prepared) {
                player.start();
            }
        } else {
            if (playingBeforePause != null && playingBeforePause && prepared) {
                player.start();
            }
        }
        super.onResume();
    }

    /**
     * A prepared player is paused and marked as not playing, so onResume leaves it paused; an
     * unprepared one sets pendingResume instead.
     */
    @Override
    public void onPause() {
        Log.i(logTag, "757 ;  onPause()");
        if (prepared) {
            playingBeforePause = false;
            player.pause();
            playButton.setImageResource(R.drawable.btn_play);
        } else {
            pendingResume = true;
        }
        super.onPause();
    }

    /**
     * Cancels the timer before releasing the player; progress messages still queued do nothing
     * because the handler checks for a null player.
     */
    @Override
    protected void onDestroy() {
        Log.i(logTag, "776 ; onDestroy()");

        progressTask.cancel();
        progressTimer.cancel();

        errorHandler.removeCallbacksAndMessages(null);
        errorHandler = null;
        if (player != null) {
            player.release();
            player = null;
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j) {
        Log.i(logTag, "onVideoSizeChanged()width=" + i + ";height=:" + j);
    }

    /**
     * Shows the buffering spinner only if buffering starts during playback, hides it when
     * buffering ends, and returns false.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Only resets the icon; the position and the prepared state are left as they are.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        playButton.setImageResource(R.drawable.btn_play);
    }

}
