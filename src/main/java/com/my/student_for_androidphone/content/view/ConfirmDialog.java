/*
 * Shows a title and two buttons from the parentdialog layout; callers set the title, attach a
 * cancel action or hide the ok button. The cancel click sets clickDismiss before calling the
 * listener and dismisses afterwards only if the flag is still true, so code in the package can
 * clear it from the listener to keep the dialog open.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class ConfirmDialog extends Dialog {

    Button cancelButton;
    Button okButton;
    TextView titleView;
    boolean dismissEnabled = true;
    boolean clickDismiss = false;

    public ConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.parentdialog);
        titleView = (TextView) findViewById(R.id.title);
        cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
        okButton = (Button) findViewById(R.id.dialog_button_ok);
    }

    /**
     * Resolves the string resource and routes it through the CharSequence overload, so both forms
     * end in the layout's title view rather than the window title.
     */
    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * A null text keeps the label from the layout, and the listener receives 1 as its which
     * argument.
     */
    public void setCancelButton(String text, final DialogInterface.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        if (text != null) {
            cancelButton.setText(text);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickDismiss = true;
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this, 1);
                }
                if (clickDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void hideOkButton() {
        okButton.setVisibility(View.GONE);
    }

}
