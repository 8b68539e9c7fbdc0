package com.my.student_for_androidphone.content.dto;

/**
 * Constants shared by the screens that open the file picker.
 */
public class Consant {

	/** Request code of the file picker; differs from the other codes those screens use (0, 5, 6, 123). */
	public static final int REQUESTCODE_FROM_ACTIVITY = 1000;
}
