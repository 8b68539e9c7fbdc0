/*
 * Shows a scrollable message from the dialog layout, with a close icon and optional ok and cancel
 * buttons. Each setter makes its button visible and attaches a listener: ok reports 1 and cancel
 * reports 3 as the which argument. Each button click sets clickDismiss, runs the listener, then
 * dismisses only if the flag is still true, so a listener in the package can clear it to keep the
 * dialog open. The close icon always dismisses.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class TextDialog extends Dialog {

    public TextView messageView;

    Button cancelButton;

    Button okButton;

    boolean cancelEnabled = true;

    boolean clickDismiss = false;

    private final ImageView closeButton;

    /**
     * The message view gets a scrolling movement method so long text scrolls inside it, and the
     * close icon is wired here, so it works without any setter call.
     */
    public TextDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog);
        messageView = (TextView) findViewById(R.id.textmessage);
        cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
        okButton = (Button) findViewById(R.id.dialog_button_ok);
        closeButton = (ImageView) findViewById(R.id.iv_cancele);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextDialog.this.dismiss();
            }
        });
    }

    /**
     * Resolves the resource and calls setTitle(CharSequence), which this class does not override,
     * so the text goes to Dialog's own window title.
     */
    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * Replaces any earlier ok listener, and the dismiss happens after the listener returns.
     */
    public void setOkButton(String text, final DialogInterface.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(text);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickDismiss = true;
                if (listener != null) {
                    listener.onClick(TextDialog.this, 1);
                }
                if (clickDismiss) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Same flow as the ok button, but the listener receives 3 as its which argument.
     */
    public void setCancelButton(String text, final DialogInterface.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickDismiss = true;
                if (listener != null) {
                    listener.onClick(TextDialog.this, 3);
                }
                if (clickDismiss) {
                    dismiss();
                }
            }
        });
    }
}
