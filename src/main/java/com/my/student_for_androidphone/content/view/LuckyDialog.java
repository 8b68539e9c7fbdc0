/*
 * Shows a styled dialog with a title image, a message, and confirm and cancel buttons. Cancel only
 * dismisses, while confirm gets its behaviour from setConfirmListener. The show and hide methods
 * switch the title image and the cancel button between VISIBLE and GONE, which removes them from
 * the layout rather than leaving space.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class LuckyDialog extends Dialog {

    boolean clicked = false;
    private ImageView titleImage;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;

    public LuckyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_lucky);
        titleImage = (ImageView) findViewById(R.id.title_lucky);
        messageView = (TextView) findViewById(R.id.luck_message);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void hideTitleImage() {
        titleImage.setVisibility(View.GONE);
    }

    public void showTitleImage() {
        titleImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the confirm button and replaces its click handler. With a null listener the button
     * simply dismisses the dialog.
     */
    public void setConfirmListener(final DialogInterface.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set right before the check below, so the listener, called with which 1, always
                // runs before dismiss.
                clicked = true;
                if (listener != null) {
                    listener.onClick(LuckyDialog.this, 1);
                }
                if (clicked) {
                    dismiss();
                }

            }
        });
    }

}
