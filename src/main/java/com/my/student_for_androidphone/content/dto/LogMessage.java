package com.my.student_for_androidphone.content.dto;

/**
 * Reply of the network-log request, read by Gson: {"success": ..., "message": ...}.
 */
public class LogMessage {

	public String success;
	public String message;
}
