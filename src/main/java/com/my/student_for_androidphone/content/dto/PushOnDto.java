/*
 * Holds public message and success strings, read and written directly with no accessors.
 */
package com.my.student_for_androidphone.content.dto;

public class PushOnDto {

	public String message;
	public String success;
}
