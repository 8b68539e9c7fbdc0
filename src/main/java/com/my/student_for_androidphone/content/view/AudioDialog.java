/*
 * Shows a dialog with a scrollable message, a test button and a horn icon that starts or pauses
 * one audio clip. setHornClickListener wires the horn so that a tap first reports to the caller,
 * then switches the icon to an animation and hands that animation to toggleAudio. toggleAudio
 * creates an AudioPlayer on the first tap, and on later taps pauses or resumes it once the player
 * reports itself prepared. The static audioContainer is shared by every instance: the constructor
 * and onStart point it at this dialog's container, and onStop clears it only while it still refers
 * to this dialog's own view.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.util.Const;

/**
 * 任务对话框
 */
public class AudioDialog extends Dialog {

    /**
     * Static, so it holds the container of whichever dialog assigned it last; the horn listener
     * and toggleAudio change the background of that container.
     */
    public static LinearLayout audioContainer;

    TextView messageView;

    Button testButton;

    private ImageView hornView;

    public AudioPlayer voicePlayer;

    private TextView timeView;

    boolean cancelEnabled = true;

    public AnimationDrawable hornAnimation;

    private ScrollView messageScroll;

    boolean clickDismiss = false;

    /**
     * Loads the layout and looks up the child views; the message view also gets a scrolling
     * movement method so long text scrolls inside it.
     */
    public AudioDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.rw_dialog);
        messageView = (TextView) findViewById(R.id.tv_msg);
        testButton = (Button) findViewById(R.id.btn_test);
        audioContainer = (LinearLayout) findViewById(R.id.ll_audios);
        hornView = (ImageView) findViewById(R.id.iv_horn);
        timeView = (TextView) findViewById(R.id.tv_time);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageScroll = (ScrollView) findViewById(R.id.scrollview_msg);
    }

    /**
     * A null listener leaves the horn tap doing nothing, because the animation and audio steps sit
     * inside the null check; a non-null listener is called with 2 as the which argument before
     * playback changes.
     */
    public void setHornClickListener(final DialogInterface.OnClickListener listener) {
        hornView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AudioDialog.this, 2);
                    // 开始播放播放动画
                    hornView.setImageResource(R.drawable.rwt_anima);
                    // 开启动画
                    hornAnimation = (AnimationDrawable) hornView.getDrawable();
                    hornAnimation.start();
                    audioContainer.setBackgroundResource(R.drawable.rwt_rwsm_voice_h_press);
                    toggleAudio(hornAnimation);
                }

            }
        });
    }

    /**
     * The first call only builds the player with the horn view and animation, and plays or pauses
     * nothing itself. Later calls do nothing until voicePlayer.prepared is true. After that, a
     * playing clip is paused and the static icon and normal background come back, while a paused
     * clip resumes with the animation and pressed background.
     */
    public void toggleAudio(AnimationDrawable hornAnimation) {
        String audioUrl = Const.RENWU_RENWUSHUOMING_AUDIO;
        if (null == voicePlayer) {
            voicePlayer = new AudioPlayer(getContext(), audioUrl, hornView, hornAnimation);
        } else if (voicePlayer.prepared) {
            if (voicePlayer.playing) {
                voicePlayer.pause();
                hornAnimation.stop();
                hornView.setImageResource(R.drawable.rwt_rwsm_voice);
                audioContainer.setBackgroundResource(R.drawable.rwt_rwsm_voice_h_normal);
            } else {
                voicePlayer.play();
                hornAnimation.start();
                audioContainer.setBackgroundResource(R.drawable.rwt_rwsm_voice_h_press);
            }
        }
    }


    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageTextSize(Float size) {
        messageView.setTextSize(size);
    }

    /**
     * Clicking sets clickDismiss to true before the listener runs, and dismisses after it only if
     * the flag is still true. A listener in this package can therefore clear the flag to keep the
     * dialog open; the listener receives 1 as its which argument.
     */
    public void setTestListener(String text, final DialogInterface.OnClickListener listener) {
        testButton.setVisibility(View.VISIBLE);
        testButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickDismiss = true;
                if (listener != null) {
                    listener.onClick(AudioDialog.this, 1);
                }
                if (clickDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void showMessageScroll() {
        messageScroll.setVisibility(View.VISIBLE);
    }

    public void showAudioContainer() {
        audioContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Points the shared static at this dialog's container each time it starts, so the dialog
     * started most recently owns it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        audioContainer = (LinearLayout) findViewById(R.id.ll_audios);
    }

    /**
     * The identity check clears the static only when it still refers to this dialog's view, so a
     * container set by another dialog started since is kept.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (audioContainer == findViewById(R.id.ll_audios)) {
            audioContainer = null;
        }
    }
}
