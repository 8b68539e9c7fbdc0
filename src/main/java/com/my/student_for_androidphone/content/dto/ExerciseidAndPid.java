/*
 * Holds an exercise id and a pid; both have setters only, so nothing here reads them back.
 */
package com.my.student_for_androidphone.content.dto;

public class ExerciseidAndPid {

	private String exerciseId;
	private String pid;

	public void setExerciseId(String exerciseId) {
		this.exerciseId = exerciseId;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
