package com.bokecc.sdk.mobile.exception;

/**
 * Stand-in for the video service SDK's ErrorCode: the errors DWMediaPlayer reports through its
 * OnErrorListener, as the "what" argument (Value()). The values are negative, apart from
 * MediaPlayer's own error codes.
 */
public enum ErrorCode {

	/** The video id resolves to no playable address. */
	INVALID_REQUEST(-201),
	/** The video could not be fetched. */
	NETWORK_ERROR(-202),
	/** The player could not process the video. */
	PROCESS_FAIL(-203);

	private final int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}
