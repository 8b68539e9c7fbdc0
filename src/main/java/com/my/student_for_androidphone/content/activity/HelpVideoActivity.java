/*
 * Plays a video with the DWMediaPlayer SDK, found by id through play info or read from a local
 * path, and runs the play, seek, volume, screen-size and definition controls around it. onCreate
 * builds the views first. initData then reads the intent, starts a one-second timer whose task
 * posts to playHandler to move the progress bar, creates the player and calls prepareAsync. The
 * flags playerReady, savedPosition, pendingResume, resumePlaying and surfaceRecreated carry state
 * across onPrepared, surface loss and recreation, pause and resume, and definition changes, so
 * playback picks up where it stopped. SDK errors pass from onError to errorHandler, which shows a
 * dialog whose button closes the activity.
 */
package com.my.student_for_androidphone.content.activity;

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

/*
 * 视频播放界面
 */
public class HelpVideoActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Created in initPlayInfo2 and released and set to null in onDestroy; the listeners and
     * surface callbacks assume it exists.
     */
    DWMediaPlayer player;
    /**
     * True only from onPrepared until surfaceDestroyed or a definition change resets the player;
     * it gates the play button, timer ticks, touch toggling and key handling.
     */
    private boolean playerReady;

    private TimerTask progressTask;
    /**
     * Runs progressTask once a second from initPlayInfo2 until onDestroy cancels both.
     */
    private Timer timer = new Timer();
    /**
     * Read from the intent in initPlayInfo2; picks setDataSource(videoPath) over play info when
     * the surface is recreated and keeps the definition menu hidden.
     */
    private boolean isLocalPlay = false;

    private String ccId;
    private String renwuId;

    private TextView videoNameText;
    private SurfaceView surfaceView;

    private ProgressBar bufferProgressBar;
    private SeekBar progressSeekBar;
    private SeekBar volumeSeekBar;
    private Handler playHandler;
    private TextView playDurationText;
    private TextView videoDurationText;
    private ImageView playButton;
    private Button screenSizeButton;
    private Button definitionButton;
    private RadioButton videoItem1;
    private RadioButton videoItem2;
    private RadioButton videoItem3;
    private RadioButton videoItem4;
    private RadioButton videoItem5;
    private SurfaceHolder surfaceHolder;
    private LinearLayout volumeLayout;
    private RelativeLayout bottomLayout;

    private RelativeLayout videoItemsLayout;
    private int lastScreenPosition=2;
    /**
     * Milliseconds kept across surface recreation and definition changes; onPrepared seeks to it
     * only when above 0, so 0 means start from the beginning.
     */
    private int savedPosition = 0;
    private int currentVolume;
    private int maxVolume;

    /**
     * Set when the activity pauses before the player is ready; onPrepared then skips its automatic
     * start, and onResume clears it and starts playback if prepared.
     */
    private boolean pendingResume=false;
    /**
     * Set by surfaceDestroyed so the next surfaceCreated prepares the reset player again; the
     * first surface relies on initData's prepareAsync.
     */
    private boolean surfaceRecreated=false;

    /**
     * Null until decided; false after pausing a ready player makes onPrepared pause again, true
     * makes onResume restart playback.
     */
    private Boolean resumePlaying;
    private AudioManager audioManager;

    private String knowledgeName;
    /**
     * Argument the size button passes to changeScreen2, which always sets it to the other of 0 and
     * 1 so each click toggles the layout.
     */
    int screenPosition ;
    String videoPath;

    /**
     * Definition name to SDK value, read from the player in onPrepared and used to build the popup
     * menu.
     */
    private Map<String, Integer> definitions;
    private Dialog alertDialog;

    private PopupMenu definitionPopup;
    private String logTag=	"YuXiVideoActivity" ;
    private String yuxi;

    private RelativeLayout allLayout;


    /**存放Video对象的列表*/
    private ArrayList<Video> videos = null;

    private ArrayList<RadioButton> videoItemButtons=new ArrayList<RadioButton>();
    /**
     * Set when a definition change interrupts playing video, so onPrepared restores the pause icon
     * once after seeking back.
     */
    private boolean showPauseIconOnPrepare = false;
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPlay:
                    // With local playback a stopped player is prepared synchronously before the
                    // toggle; exceptions are only logged, and the toggle below still runs.
                    if (playerReady) {
                        if (isLocalPlay && !player.isPlaying()) {
                            try {
                                player.prepare();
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
                case R.id.playScreenSizeBtn:
                    // screenPosition holds the opposite of the current layout, so this switches
                    // between full display and 75 percent.
                    changeScreen2(screenPosition);
                    break;
                case R.id.definitionBtn:
                    definitionPopup.show(v);
                    break;
                case R.id.btn_shuoming:
                   if (player.isPlaying()) {
                       player.pause();
                       playButton.setImageResource(R.drawable.btn_play);
                   }
                    // The notice dialog's button starts playback again.
                    showNotice("任务说明："+Const.RENWU_RENWUSHUOMING);

                    break;
            }
        }
    };

    SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Last target in milliseconds computed from the bar; it is applied only when the finger
        // lifts.
        int seekTarget = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Playback always starts after a drag, even if the player was paused before.
            player.seekTo(seekTarget);
            player.start();
            playButton.setImageResource(R.drawable.btn_pause);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so this also runs for the play handler's setProgress calls
            // and the time text follows either source. Example: progress 40 of max 100 on a 300000
            // ms video gives 120000 ms.
            seekTarget = progress * player.getDuration() / seekBar.getMax();
            //确保seek不会到负值的地方
            if (seekTarget < 0) {
                seekTarget = seekTarget * -1;
            }
            playDurationText.setText(ParamsUtil.millsecondsToStr(seekTarget));

        }
    };

    SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar's range is 0 to the stream maximum set in initView, so progress maps
            // directly to a volume step; the setProgress call repeats the current value.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            currentVolume = progress;
            volumeSeekBar.setProgress(progress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which writes videoNameText and uses the player views.
        BaseSetContentView(R.layout.activity_liangongfang_video);
        initView();
        initData();
        Log.i(logTag, "onCreate");

    }

    private void initView() {
        Log.i(logTag, "113 ; initView（）");

        hideMrlTitle();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoNameText= (TextView) findViewById(R.id.videoName);
        surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
        playButton = (ImageView) findViewById(R.id.btnPlay);


        bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
        playDurationText = (TextView) findViewById(R.id.playDuration);
        videoDurationText = (TextView) findViewById(R.id.videoDuration);
        playDurationText.setText(ParamsUtil.millsecondsToStr(0));
        videoDurationText.setText(ParamsUtil.millsecondsToStr(0));

        screenSizeButton = (Button) findViewById(R.id.playScreenSizeBtn);
        definitionButton = (Button) findViewById(R.id.definitionBtn);
        definitionButton.setOnClickListener(buttonClickListener);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar's max and start value come from the music stream, so bar steps match
        // system volume steps.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前音量
        allLayout = (RelativeLayout) findViewById(R.id.rlAll);
        volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);
        progressSeekBar = (SeekBar) findViewById(R.id.skbProgress);
        progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);

        playButton.setOnClickListener(buttonClickListener);
        screenSizeButton.setOnClickListener(buttonClickListener);
        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated arrives after layout, so it normally runs after initData has already
        // called prepareAsync.
        surfaceHolder.addCallback(this);

        surfaceView.setOnTouchListener(surfaceTouchListener);

        videoItemsLayout=(RelativeLayout)findViewById(R.id.ll_videoName_items);


        videoItem1=(RadioButton)findViewById(R.id.btn_videoItems1);
        videoItem2=(RadioButton)findViewById(R.id.btn_videoItems2);
        videoItem3=(RadioButton)findViewById(R.id.btn_videoItems3);
        videoItem4=(RadioButton)findViewById(R.id.btn_videoItems4);
        videoItem5=(RadioButton)findViewById(R.id.btn_videoItems5);
        videoItemButtons.add(videoItem1);
        videoItemButtons.add(videoItem2);
        videoItemButtons.add(videoItem3);
        videoItemButtons.add(videoItem4);
        videoItemButtons.add(videoItem5);

    }

    private void initData() {
        Log.i(logTag, "initData");
        Intent intent = getIntent();

        ccId = intent.getStringExtra("cc_id");
        yuxi = intent.getStringExtra("yuxi");
        knowledgeName=intent.getStringExtra("zsdName");
        renwuId = intent.getStringExtra("renwuID");
        boolean ta=intent.getBooleanExtra("setTitle",false);
        if(ta){
            setMimgTitle(com.my.student_for_androidphone.content.R.drawable.title_danganguan);
        }
        videoNameText.setText(knowledgeName);

        // Must run before initPlayInfo2, which schedules the progressTask created here.
        initPlayHandler();

        initPlayInfo2();
        try {

            // An empty id only shows a toast; the player is never prepared, playerReady stays
            // false and the controls do nothing.
            if(TextUtils.isEmpty(ccId)||ccId==null){
                showToast("该知识点没有相关视频！");
            }else {
                if (!isLocalPlay){
                    player.setVideoPlayInfo(ccId,"YOUR_CC_USER_ID","YOUR_CC_API_KEY",this);
                }

                player.prepareAsync();

                // A task id that is neither null nor empty sends the user and task ids to the base
                // class's data request.
                if(!"".equals(renwuId)&&renwuId!=null){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userID", userID);
                    map.put("renwuID", renwuId);
                    getData_new(map,347);
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("player error", e.getMessage());
        } catch (SecurityException e) {
            Log.e("player error", e.getMessage());
        } catch (IllegalStateException e) {
            Log.e("player error", "" + e);
        }

    }

    @Override
    public void refresh(Object... param) {
        Log.i(logTag, "191 ;  refresh()");
        // Dismisses the base class's progress dialog if it is showing.
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void initPlayHandler() {
        Log.i(logTag, "293 ;  initPlayHander()");
        // Created on the main thread, so the view updates in handleMessage run there.
        playHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (player != null) {
                    int position = player.getCurrentPosition();
                    int duration = player.getDuration();
                    // The duration check avoids dividing by zero before preparation. Example:
                    // position 30000 ms, bar max 100 and duration 120000 ms give progress 25.
                    if (duration > 0) {
                        long progress = position * progressSeekBar.getMax() / duration;
                        playDurationText.setText(ParamsUtil.millsecondsToStr(player.getCurrentPosition()));
                        progressSeekBar.setProgress((int) progress);
                    }
                }
            }
        };

        // Runs on the timer's own thread, so it only posts a message and leaves view work to
        // playHandler.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (playerReady) {
                    playHandler.sendEmptyMessage(0);
                }
            }
        };
    }

    private void initPlayInfo2() {
        Log.i(logTag, "331 ;  initPlayInfo()");
        // Fires at once and then every 1000 ms; ticks are dropped until playerReady is true.
        timer.schedule(progressTask, 0, 1000);
        playerReady = false;
        // The player must exist before changeScreen2(1) below, which reads its video size.
        player = new DWMediaPlayer();
        player.reset();
        player.setDefaultDefinition(10);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);

        isLocalPlay = getIntent().getBooleanExtra("isLocalPlay", false);
        // Starts in the 75 percent layout with the title and the item row shown.
        changeScreen2(1);
    }

    /**
     * 改变屏幕大小
     */
    public void changeScreen2(int position) {
        Log.i(logTag, "353 ;  changeScreen();position=" + position);
        RelativeLayout.LayoutParams screenParam = getScreenSizeParams2(position);
        screenParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Position 0 hides the title and item row for the full display size; position 1 shows them
        // and places the player below the video name.
        if (position==0) {
            screenPosition=1;
            hideMrlTitle();
            videoItemsLayout.setVisibility(View.GONE);
            screenSizeButton.setBackgroundResource(com.my.student_for_androidphone.content.R.drawable.all_shou);
        }else {
            screenPosition=0;
            ShowMrlTitle();
            videoItemsLayout.setVisibility(View.VISIBLE);
            screenParam.addRule(RelativeLayout.BELOW, R.id.videoName);
            screenSizeButton.setBackgroundResource(com.my.student_for_androidphone.content.R.drawable.all_fang);
            screenPosition=0;
        }
        allLayout.setLayoutParams(screenParam);
    }

    /**
     * 构建视频大小参数并返回播放窗口应有的布局参数
     * @return 播放窗口的布局参数
     */
    private RelativeLayout.LayoutParams getScreenSizeParams2(int position) {
        // position indexes screenSizeLabels, so only 0 and 1 are valid; other values throw.
        lastScreenPosition=position;
        Log.i(logTag, "getScreenSizeParams;position="+position);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.i(logTag, " getScreenSizeParams(315);width=" + width + ";height=" + height);

        // The video size is only logged; the result depends on the display size alone.
        int vwidth = player.getVideoWidth();
        int vHeight = player.getVideoHeight();
        Log.i(logTag, " getScreenSizeParams(325);vwidth=" + vwidth + ";vHeight=" + vHeight);
        Log.i(logTag, " getScreenSizeParams(342);width=" + width + ";height=" + height);

        String sizeItem = screenSizeLabels[position];
        int actualWidth;
        int actualHeight;
        // A label with a percent sign after index 0 scales both sides. Example: on a 1080x1920
        // display, "75%" gives 810x1440. The first label has no percent sign and uses the whole
        // display.
        if (sizeItem.indexOf("%") > 0) {
            int sizeProp = ParamsUtil.getInt(sizeItem.substring(0, sizeItem.indexOf("%")));
            actualWidth = width * sizeProp / 100;
            actualHeight = sizeProp * height / 100;
        } else {
            actualWidth = wm.getDefaultDisplay().getWidth();
            actualHeight = wm.getDefaultDisplay().getHeight();
        }
        Log.i(logTag, " getScreenSizeParams(354);width=" + actualWidth + ";height=" + actualHeight);
        return new RelativeLayout.LayoutParams(actualWidth, actualHeight);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            Log.i(logTag, "429 ;  surfaceCreated()");
            // Each new surface is attached again, because the previous one was released in
            // surfaceDestroyed.
            player.setDisplay(surfaceHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);


            // Only after surfaceDestroyed has reset the player; the first surface relies on
            // prepareAsync from initData. reset clears the data source, so it is set again: the
            // file for local playback, the play info otherwise.
            if (surfaceRecreated){
                if (isLocalPlay){
                    player.setDataSource(videoPath);
                } else {
                    player.setVideoPlayInfo(ccId,"YOUR_CC_USER_ID","YOUR_CC_API_KEY",this);
                }
                player.prepareAsync();
            }
        } catch (Exception e) {
            Log.e("videoPlayer", "error", e);
        }
        Log.i("videoPlayer", "surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is fixed to the new surface size and reattached, so the player draws at that
        // size.
        holder.setFixedSize(width, height);
        player.setDisplay(holder);
        Log.i(logTag, "449 ;  surfaceChanged();width="+width+";height="+height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(logTag, "457 ;  surfaceDestroyed()");
        if(player == null){
            return;
        }
        // Position is only read from a prepared player; otherwise the previous savedPosition is
        // kept.
        if (playerReady) {
            savedPosition = player.getCurrentPosition();
        }
        playerReady = false;
        surfaceRecreated = true;
        // Stop and reset leave the player idle, ready for surfaceCreated to set a source and
        // prepare it again.
        player.stop();
        player.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i(logTag, "475 ;  onPrepared()");
        playerReady = true;


        // The start is held back while the activity is paused; onResume starts it instead.
        if (!pendingResume) {
            player.start();
        }
        // Only an explicit false, set by onPause or a definition change on a paused player, keeps
        // the video paused after preparing.
        if (resumePlaying != null && !resumePlaying) {
            player.pause();
        }
        if (savedPosition > 0) {
            player.seekTo(savedPosition);
            if (showPauseIconOnPrepare) {
                playButton.setImageResource(R.drawable.btn_pause);
                showPauseIconOnPrepare = false;
            }
        }

        // Definitions are read after every preparation, so the popup is rebuilt for each online
        // source.
        definitions = player.getDefinitions();
        if(!isLocalPlay){
            initDefinitionPopMenu();
        }

        bufferProgressBar.setVisibility(View.GONE);
        videoDurationText.setText(ParamsUtil.millsecondsToStr(player.getDuration()));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent fills the bar's secondary progress directly, so it matches the bar only when the
        // bar's max is 100.
        progressSeekBar.setSecondaryProgress(percent);
    }

    /**
     * Indexed by the position passed to changeScreen2.
     */
    private final String[] screenSizeLabels = {
            "满屏","75%"
    };

    private void showNotice(String notice) {
        final AudioDialog ad = new AudioDialog(this);
        ad.setTitle(getResources().getString(R.string.notice2));
        ad.setMessageTextSize(18f);
        ad.setCancelable(false);
        ad.setMessage(notice);
        // Long task text is shown in a scroll view when the notice constant is not empty.
        if (!"".equals(Const.RENWU_RENWUSHUOMING)){
            ad.showMessageScroll();
        }
        // The audio part appears only when the audio value is neither empty nor the text "null".
        if (!"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)&&!"null".equals(Const.RENWU_RENWUSHUOMING_AUDIO)){
            ad.showAudioContainer();
        }
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.btn_play);
        }

        // The confirm button resumes playback, stops any voice playback and its horn animation,
        // then closes the dialog.
        ad.setTestListener(getResources().getString(R.string.look), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ((ad != null) && ad.isShowing()) {
                            player.start();
                            playButton.setImageResource(R.drawable.btn_pause);
                            if (ad.voicePlayer!=null){
                                ad.hornAnimation.stop();
                                ad.voicePlayer.stop();
                            }
                            ad.dismiss();
                        }
                    }
                });
        ad.setHornClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ad.show();
    }

    private String[] definitionNames;

    private void initDefinitionPopMenu() {
        Log.i(logTag, "initDefinitionPopMenu");
        definitionButton.setVisibility(View.VISIBLE);
        definitionPopup = new PopupMenu(this, R.drawable.popdown, savedPosition);
        //构建列表数据
        definitionNames = new String[] {};
        definitionNames = definitions.keySet().toArray(definitionNames);
        definitionPopup.addItems(definitionNames);
        definitionPopup.setOnMenuSelectListener(new com.my.student_for_androidphone.content.view.PopupMenu.OnMenuSelectListener() {
            @Override
            public void onItemSelected(int menuIndex) {
                int definition = definitions.get(definitionNames[menuIndex]);
                // Position and play state are saved only from a prepared player, so onPrepared can
                // seek back and restore pause or play.
                if (playerReady) {
                    savedPosition = player.getCurrentPosition();
                    resumePlaying = player.isPlaying();
                    showPauseIconOnPrepare = resumePlaying;
                    playButton.setImageResource(R.drawable.btn_play);
                }
                // The buffer bar stays visible until onPrepared or a buffering-end info hides it.
                playerReady = false;
                bufferProgressBar.setVisibility(View.VISIBLE);
                try {
                    player.reset();
                    player.setDefinition(getApplicationContext(), definition);
                } catch (Exception e) {
                    Log.e("player error", "" + e);
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            // Keeps the volume bar in step with the hardware volume keys; the bar's listener then
            // writes the same volume back.
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume != volume) {
                currentVolume = volume;
                volumeSeekBar.setProgress(currentVolume);
            }
            // A volume key press also reveals the control bars once playback is ready.
            if (playerReady) {
                setLayoutVisibility(View.VISIBLE, true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean layoutVisible = false;

    private void setLayoutVisibility(int visibility, boolean visible) {
        Log.i(logTag, "setLayoutVisibility");
        // Does nothing until the player reports a positive duration, so the bars stay hidden
        // before preparation.
        if ((player != null) && (player.getDuration() > 0)) {
            this.layoutVisible = visible;
            bottomLayout.setVisibility(visibility);
            volumeLayout.setVisibility(visibility);
        }
    }

    private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each tap on a prepared video flips the control bars, using layoutVisible as the
            // current state.
            if (playerReady && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                if (layoutVisible) {
                    setLayoutVisibility(View.GONE, false);
                } else {
                    setLayoutVisibility(View.VISIBLE, true);
                }
            }
            // Returning false leaves the touch unconsumed for other handlers.
            return false;
        }
    };

    private Handler errorHandler = new Handler() {

        AlertDialog.Builder dialogBuilder;

        DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        @Override
        public void handleMessage(Message msg) {
            String errorMsg = "";
            boolean success = true;
            // msg.what carries the player's error code; codes other than these three produce no
            // dialog.
            if (ErrorCode.INVALID_REQUEST.Value() == msg.what) {
                errorMsg = "无法播放此视频，请检查视频状态";
                success = false;
            } else if (ErrorCode.NETWORK_ERROR.Value() == msg.what) {
                errorMsg = "无法播放此视频，请检查网络状态";
                success = false;
            } else if (ErrorCode.PROCESS_FAIL.Value() == msg.what) {
                errorMsg = "无法播放此视频，请检查帐户信息";
                success = false;
            }
            if (!success) {

                // The dialog cannot be cancelled, so OK, which finishes the activity, is the only
                // way out.
                dialogBuilder = new AlertDialog.Builder(HelpVideoActivity.this);
                alertDialog = dialogBuilder.setTitle("提示").setMessage(errorMsg)
                        .setPositiveButton("OK", finishListener).setCancelable(false).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Message message = new Message();
        message.what = what;
        // errorHandler is null after onDestroy, so late errors are dropped.
        if (errorHandler != null) {
            errorHandler.sendMessage(message);
        }
        return false;
    }

    @Override
    public void onResume() {
        Log.i(logTag, "741 ;  onResume()");
        // A pause before preparation is settled here: playback starts only if the player has since
        // become ready.
        if (pendingResume) {
            pendingResume = false;
            if (playerReady) {
                player.start();
            }
        } else if (resumePlaying != null && resumePlaying) {
            if (playerReady) {
                player.start();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(logTag, "757 ;  onPause()");
        // A ready player is paused and marked not to resume; an unready one is flagged so
        // onPrepared holds its start.
        if (playerReady) {
            resumePlaying = false;
            player.pause();
            playButton.setImageResource(R.drawable.btn_play);
        } else {
            pendingResume = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(logTag, "776 ; onDestroy()");
        // The timer stops first so no more ticks post to playHandler while the player is released.
        progressTask.cancel();
        timer.cancel();
        errorHandler.removeCallbacksAndMessages(null);
        errorHandler = null;
        if (player != null) {
            player.release();
            player = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.i(logTag, "onVideoSizeChanged()" + "width="+width+";height=:"+height);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // The spinner appears only if the stall happens during playback.
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the icon so the next click on the play button starts the video again.
        playButton.setImageResource(R.drawable.btn_play);
    }
}
