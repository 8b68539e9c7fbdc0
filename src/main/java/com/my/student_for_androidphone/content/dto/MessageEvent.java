package com.my.student_for_androidphone.content.dto;

/**
 * EventBus event carrying one text ("返回", "重启应用", "弹出提示框").
 */
public class MessageEvent {

	private String message;

	public MessageEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
