/*
 * Wraps a MediaPlayer that streams one audio path and starts playback by itself once preparation
 * finishes. The constructors store the views and call prepare, which registers this object as
 * every listener and calls prepareAsync. onPrepared then records the duration, fills timeView and
 * calls play. onCompletion restores idle icons and stops animations, choosing screens by checking
 * static fields of several dialogs and activities. onError reloads the same path, and
 * progressHandler renders position text for messages sent to it.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaDiscussActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiActivity;
import com.my.student_for_androidphone.content.util.ParamsUtil;
import com.my.student_for_androidphone.content.util.Utils;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public MediaPlayer player;
    public int duration = 0;
    public boolean completed = false;
    public String path;
    public ImageView icon;
    public Context context;
    public AnimationDrawable animation;
    public boolean playing, prepared;
    public TextView timeView;
    public final String TAG = "AudioPlayer";
    public String durationText = "";
    /**
     * A message with what 0 shows the current position, then '/', then durationText. A message
     * with what 1 shows durationText alone. Only the five-argument constructor sets timeView.
     * Nothing happens once stop has set player to null.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (player != null) {
                if (msg.what == 0) {
                    int current = player.getCurrentPosition();
                    String currentStr = ParamsUtil.millsecondsToStr(current);
                    timeView.setText(currentStr + "/" + durationText);
                }
                if (msg.what == 1) {
                    timeView.setText(durationText);
                }
            }
        }
    };

    public AudioPlayer(Context context, String path, ImageView imageView, AnimationDrawable animation) {
        this.context = context;
        this.path = path;
        this.animation = animation;
        this.icon = imageView;
        prepare();
    }

    public AudioPlayer(Context context, String path, ImageView imageView, AnimationDrawable animation, TextView textView) {
        this.context = context;
        this.path = path;
        this.animation = animation;
        this.icon = imageView;
        this.timeView = textView;
        prepare();
    }

    /**
     * Any exception, for example from setDataSource on an unreadable path, is only logged. In that
     * case prepareAsync is not reached, so onPrepared does not run and playback does not start.
     */
    public void prepare() {
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.reset();
            player.setDataSource(path);
            // prepareAsync returns at once, so the player is not ready when the constructor
            // returns; playback begins later from onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    /**
     * playing is set to true even when player is null, and Utils.muteAudioFocus is called with
     * true each time.
     */
    public void play() {
        if (player != null) {
            player.start();
        }
        playing = true;
        Utils.muteAudioFocus(context, true);
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        playing = false;
    }

    /**
     * Releases the native player and clears the field. After this, play and pause only flip the
     * playing flag until prepare runs again.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            playing = false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // loadingDialog is a static field of AudioReportDialog. When it is set, the end of
        // preparation dismisses it and starts the animation.
        if (AudioReportDialog.loadingDialog != null) {
            AudioReportDialog.loadingDialog.dismiss();
            animation.start();
        }
        // Reads the field rather than the callback argument; prepare registered this listener on
        // that same player.
        duration = this.player.getDuration();
        durationText = ParamsUtil.millsecondsToStr(duration);
        // durations of an hour or more are shown as zero
        if (durationText.compareTo("01:00:00") >= 0) {
            durationText = "00:00:00";
        }
        prepared = true;
        if (timeView != null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(durationText);
            Log.d(TAG, " audio_size = " + duration);
        }
        // Playback starts automatically as soon as preparation completes, with no call needed from
        // the owner.
        play();
        Utils.muteAudioFocus(context, true);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Skipped until onPrepared has run, so a completion reported after a load that never
        // prepared leaves the views untouched.
        if (prepared) {
            Log.e("mediaPlayer", "onCompletion");
            completed = true;
            // Each block below checks a static field of another screen and resets that screen's
            // idle icon. Several blocks can run for the same completion.
            if (RenWuTaYuXiActivity.playingImage != null) {
                RenWuTaYuXiActivity.playingImage.setBackgroundResource(R.drawable.rwt_rwsm_voice);
            }
            if (RenWuTaYuXiActivity.playingPositions != null && RenWuTaYuXiActivity.playingPositions.size() > 0) {
                RenWuTaYuXiActivity.playingPositions.clear();
            }
            if (AudioDialog.audioContainer != null) {
                AudioDialog.audioContainer.setBackgroundResource(R.drawable.rwt_rwsm_voice_h_normal);
                animation.stop();
                icon.setBackgroundResource(R.drawable.rwt_rwsm_voice);
            }
            if (AudioReportDialog.audioContainer != null) {
                AudioReportDialog.audioContainer.setBackgroundResource(R.drawable.bg_audio_normal);
                animation.stop();
                icon.setVisibility(View.GONE);
                icon.setImageResource(R.drawable.rwt_rwsm_voice);
                icon.setVisibility(View.VISIBLE);
            }
            if (InputAnswerActivity2.voicePlayer != null) {
                animation.stop();

                icon.setImageDrawable(null);
                icon.setImageResource(R.drawable.rwt_rwsm_voice);
                icon.setVisibility(View.VISIBLE);
            }
            if (RenWuTaDiscussActivity.audioPlayer != null) {
                animation.stop();
                icon.setImageDrawable(null);
                icon.setImageResource(R.drawable.rwt_rwsm_voice);
                icon.setVisibility(View.VISIBLE);
            }
            playing = false;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (player.getDuration() != 0) {
        }
    }

    /**
     * prepare() registers this as the error listener. Returning
     * false makes MediaPlayer also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // Reuses the same MediaPlayer: reset, reload the path and prepare again. When that
            // succeeds, onPrepared calls play, so playback restarts from the beginning. Returning
            // false also makes onCompletion reset the icons while the reload is pending.
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
