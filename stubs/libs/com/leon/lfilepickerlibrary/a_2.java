package com.leon.lfilepickerlibrary;

/**
 * Stand-in for the LFilePicker library's builder under its short name: the same builder as
 * LFilePicker.
 */
public class a_2 extends LFilePicker {
}
