/*
 * Base for a panel with two submit buttons, only one of which is shown at a time. Subclasses must
 * assign both buttons before calling setSubmitBtn, which dereferences them.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PhoneSubmit extends LinearLayout {

    protected Button primaryButton;
    protected Button secondaryButton;

    protected PhoneSubmit(Context context) {
        super(context);
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onClick(View v) {
    }

    /**
     * 两个提交按钮的切换显示
     *
     * @param isFinished true 显示primaryButton, false 显示secondaryButton
     */
    public void setSubmitBtn(boolean isFinished) {

        if (isFinished) {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.INVISIBLE);
        } else {
            // Hiding primaryButton with GONE frees its space, while a hidden secondaryButton stays
            // INVISIBLE and keeps its space.
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
        }
    }
}
