package com.leon.lfilepickerlibrary.d;

/**
 * Stand-in for the LFilePicker library's keys: a is the result extra that holds the chosen paths
 * (an ArrayList of String).
 */
public class a_2 {

	public static final String a = "paths";
}
