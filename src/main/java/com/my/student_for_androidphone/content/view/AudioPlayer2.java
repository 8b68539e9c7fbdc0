/*
 * Streams one audio file through a MediaPlayer and keeps a SeekBar in step with it. The
 * constructor prepares the player asynchronously and starts a Timer that fires every 10 ms. While
 * audio plays and the bar is not pressed, each tick posts an empty message to progressHandler,
 * which scales the current position onto the bar's range; buffering percent goes to the secondary
 * progress. onPrepared dismisses the loading dialog and records the duration, and onCompletion
 * sets completed. stop releases the player and cancels the timer, after which play and pause no
 * longer reach a player.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.my.student_for_androidphone.content.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer2 implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener {

    /**
     * One timer per instance; once stop cancels it, a cancelled Timer cannot schedule tasks again.
     */
    public Timer timer = new Timer();
    public MediaPlayer player;
    public Context context;
    public long audioLength = 0;
    public boolean completed = false;
    public LoadingDialog loadingDialog;
    private SeekBar seekBar;
    /**
     * Runs on the timer's own thread, so it only checks state and leaves the SeekBar update to the
     * handler. Exceptions from the player calls are caught and printed so that they do not end the
     * timer thread.
     */
    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (player != null) {
                try {
                    if (player.isPlaying() && !seekBar.isPressed()) {
                        progressHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * A Handler built without a Looper binds to the creating thread's looper, so the constructor
     * must run on a thread that has one, such as the main thread.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (player != null) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();

                if (duration > 0) {
                    // Example: max 100, position 30000 ms and duration 120000 ms give 100 * 30000
                    // / 120000 = 25.
                    long pos = seekBar.getMax() * position / duration;
                    seekBar.setProgress((int) pos);
                }
            }
        }
    };

    /**
     * Errors while setting up the player are logged and not rethrown, so the player may stay
     * unprepared; the progress timer is scheduled regardless.
     */
    public AudioPlayer2(SeekBar seekBar, String filePath, Context context) {
        this.seekBar = seekBar;
        this.context = context;
        this.loadingDialog = LoadingDialog.createDialog(this.context);
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.reset();
            player.setDataSource(filePath);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        timer.schedule(progressTask, 0, 10);
    }

    /**
     * The Utils audio-focus call runs even when the player has already been released.
     */
    public void play() {
        if (player != null) {
            player.start();
        }
        Utils.muteAudioFocus(context, true);
    }


    public void pause() {
        if (player != null) {
            player.pause();
        }
    }


    /**
     * Setting player to null makes later play, pause, timer ticks and handler messages skip it.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        timer.cancel();
    }


    @Override
    public void onPrepared(MediaPlayer player) {
        loadingDialog.dismiss();
        // Reads the duration from the field, which is the same MediaPlayer this callback was
        // registered on.
        audioLength = this.player.getDuration();
        Log.e("mediaPlayer", "onPrepared，audiolength = " + audioLength);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
        completed = true;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent arrives as 0 to 100 and is written as is as the secondary progress.
        seekBar.setSecondaryProgress(percent);
        if (player.getDuration() != 0) {
        }
    }

}
