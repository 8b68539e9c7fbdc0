package com.lidroid.xutils.http;

/**
 * Stand-in for the xUtils ResponseInfo: the result of a finished request (for a download, the
 * file written).
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
