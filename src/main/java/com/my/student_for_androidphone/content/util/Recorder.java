package com.my.student_for_androidphone.content.util;

/**
 * 一段录音：时长（秒）和录音文件的路径。An empty path means there is no recording.
 */
public class Recorder {

	private float time;
	private String filePath;

	public Recorder(float time, String filePath) {
		this.time = time;
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
