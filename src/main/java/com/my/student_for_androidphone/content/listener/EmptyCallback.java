package com.my.student_for_androidphone.content.listener;

/**
 * Listener of the write pad dialog; it is handed nothing.
 */
public interface EmptyCallback {
}
