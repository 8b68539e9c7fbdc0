package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine's ValueCallback: receives a value the browser hands back.
 */
public interface ValueCallback<T> {

	void onReceiveValue(T value);
}
