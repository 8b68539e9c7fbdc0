package com.my.student_for_androidphone.content.listener;

import android.app.Dialog;

/**
 * The two buttons of an update dialog.
 */
public interface ReportRequestListener {

	void positiveButtonOnClick(Dialog dialog);

	void negativeButtonOnClick(Dialog dialog);
}
