package com.my.student_for_androidphone.content.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 按住说话的录音按钮
 * <p>
 * Pressing starts recording the microphone into a new .m4a file in the app's files folder;
 * letting go ends it and hands its length in seconds and its path to the
 * AudioFinishRecorderListenter. Sliding the finger up out of the button and letting go cancels,
 * and so does a press shorter than MIN_SECONDS: the file is then deleted and nothing is reported.
 * The caller asks for the RECORD_AUDIO permission before.
 */
public class AudioRecorderButton extends Button {

	/** 录音结束的回调：时长（秒）和文件路径 */
	public interface AudioFinishRecorderListenter {
		void onFinish(float seconds, String filePath);
	}

	private static final String TAG = "AudioRecorderButton";
	private static final float MIN_SECONDS = 0.6f;
	/** How far above the button (dp) the finger must go to cancel. */
	private static final int CANCEL_DISTANCE_DP = 50;

	private static final String TEXT_NORMAL = "按住 说话";
	private static final String TEXT_RECORDING = "松开 结束";
	private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";
	private static final String TEXT_TOO_SHORT = "录音时间过短";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AudioFinishRecorderListenter listener;
	private MediaRecorder mediaRecorder;
	private File recordFile;
	private long startTime;
	private boolean wantCancel;

	public AudioRecorderButton(Context context) {
		this(context, null);
	}

	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(TEXT_NORMAL);
	}

	public void setAudioFinishRecorderListenter(AudioFinishRecorderListenter listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mediaRecorder != null) {
				wantCancel = isOutside(event.getX(), event.getY());
				setText(wantCancel ? TEXT_WANT_CANCEL : TEXT_RECORDING);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mediaRecorder != null) {
				float seconds = (System.currentTimeMillis() - startTime) / 1000f;
				boolean saved = stopRecording();
				if (wantCancel || !saved || seconds < MIN_SECONDS) {
					discard();
					if (!wantCancel) {
						showTooShort();
					}
				} else if (listener != null) {
					listener.onFinish(seconds, recordFile.getAbsolutePath());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mediaRecorder != null) {
				stopRecording();
				discard();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void startRecording() {
		File dir = getContext().getExternalFilesDir("record");
		if (dir == null) {
			dir = new File(getContext().getFilesDir(), "record");
		}
		dir.mkdirs();
		recordFile = new File(dir, UUID.randomUUID().toString() + ".m4a");
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// No microphone, or the permission is missing.
			Log.e(TAG, "record start failed", e);
			recorder.release();
			recordFile.delete();
			recordFile = null;
			return;
		}
		mediaRecorder = recorder;
		startTime = System.currentTimeMillis();
		wantCancel = false;
		setText(TEXT_RECORDING);
	}

	/** Ends the recording; false when the recorder had nothing to write. */
	private boolean stopRecording() {
		boolean saved = true;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when no audio was received, such as right after start().
			saved = false;
		}
		mediaRecorder.release();
		mediaRecorder = null;
		setText(TEXT_NORMAL);
		return saved;
	}

	private void discard() {
		if (recordFile != null) {
			recordFile.delete();
			recordFile = null;
		}
	}

	private void showTooShort() {
		setText(TEXT_TOO_SHORT);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mediaRecorder == null) {
					setText(TEXT_NORMAL);
				}
			}
		}, 1000);
	}

	private boolean isOutside(float x, float y) {
		float density = getResources().getDisplayMetrics().density;
		return x < 0 || x > getWidth() || y < -CANCEL_DISTANCE_DP * density
				|| y > getHeight() + CANCEL_DISTANCE_DP * density;
	}
}
