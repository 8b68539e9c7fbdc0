package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the video service SDK's DWMediaPlayer (com.bokecc.sdk.mobile.play): a MediaPlayer
 * that plays a video of the service by its id. The id resolves to
 * {school.api}/video/{id}.mp4, the system property school.api naming the server that serves the
 * videos; without it an id resolves to nothing and prepareAsync reports
 * ErrorCode.INVALID_REQUEST to the OnErrorListener (PROCESS_FAIL when the player refuses the
 * address). Each video has one definition, "清晰".
 */
public class DWMediaPlayer extends MediaPlayer {

	/** Code of the one definition that each video has. */
	private static final int DEFINITION_CLEAR = 1;

	private String videoUrl;
	/** The error prepareAsync reports instead of preparing, null when the source is set. */
	private ErrorCode sourceError;
	private int definitionCode = DEFINITION_CLEAR;
	private OnErrorListener errorListener;

	public DWMediaPlayer() {
		super();
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
		super.setOnErrorListener(listener);
	}

	/** The definition wanted first; each video has only "清晰", which is played whatever is asked. */
	public void setDefaultDefinition(int definition) {
	}

	/**
	 * Resolves the video id to its address and sets it as the data source. The user id and key
	 * of the service account are not needed by the stand-in's server.
	 */
	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
		String base = System.getProperty("school.api");
		if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(base)) {
			videoUrl = null;
			sourceError = ErrorCode.INVALID_REQUEST;
			return;
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		videoUrl = base + "/video/" + Uri.encode(videoId) + ".mp4";
		sourceError = null;
		definitionCode = DEFINITION_CLEAR;
		try {
			super.setDataSource(videoUrl);
		} catch (IOException | IllegalArgumentException e) {
			sourceError = ErrorCode.PROCESS_FAIL;
		}
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		if (sourceError != null) {
			reportError(sourceError);
			return;
		}
		super.prepareAsync();
	}

	/** Definition names and their codes, in menu order. */
	public Map<String, Integer> getDefinitions() {
		if (videoUrl == null) {
			return null;
		}
		Map<String, Integer> definitions = new LinkedHashMap<String, Integer>();
		definitions.put("清晰", DEFINITION_CLEAR);
		return definitions;
	}

	public int getDefinitionCode() {
		return definitionCode;
	}

	/**
	 * Plays the video in another definition: after reset, sets the data source again and prepares
	 * it; OnPreparedListener is told when it is ready.
	 */
	public void setDefinition(Context context, int definition) throws IOException {
		if (videoUrl == null || definition != DEFINITION_CLEAR) {
			throw new IOException("no such definition: " + definition);
		}
		definitionCode = definition;
		super.setDataSource(videoUrl);
		super.prepareAsync();
	}

	private void reportError(final ErrorCode code) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (errorListener != null) {
					errorListener.onError(DWMediaPlayer.this, code.Value(), 0);
				}
			}
		});
	}
}
