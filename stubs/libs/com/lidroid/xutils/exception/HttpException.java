package com.lidroid.xutils.exception;

/**
 * Stand-in for the xUtils HttpException: a failed request, the server's status line or the I/O
 * error as its message.
 */
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
