/*
 * Shows a general message dialog with scrollable text, optional confirm and cancel buttons, and a
 * close icon. The one-argument constructor inflates the dialog layout. The two-argument
 * constructor inflates dialog1, keeps the context and, on close, also unregisters that context
 * from the default EventBus. setConfirmButton and setCancelButton show a button and attach a
 * handler. Confirm passes 1 and cancel passes 3 to the listener before the dialog dismisses.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class MessageDialog extends Dialog {

    boolean cancelable = true;
    boolean clicked = false;
    TextView messageView;
    Button cancelButton;
    Button confirmButton;
    private Context context;
    private final ImageView closeButton;

    public MessageDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog);
        messageView = (TextView) findViewById(R.id.textmessage);
        cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
        confirmButton = (Button) findViewById(R.id.dialog_button_ok);
        closeButton = (ImageView) findViewById(R.id.iv_cancele);
        // ScrollingMovementMethod lets a long message scroll inside the TextView instead of being
        // cut off.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public MessageDialog(Context context, String message) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog1);
        this.context=context;
        messageView = (TextView) findViewById(R.id.textmessage);
        cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
        confirmButton = (Button) findViewById(R.id.dialog_button_ok);
        closeButton = (ImageView) findViewById(R.id.iv_cancele);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss and only from this constructor's close icon, since only this
                // constructor stores context.
                org.greenrobot.eventbus.EventBus.getDefault().unregister(MessageDialog.this.context);
            }
        });
    }

    /**
     * Shows the close button when close is true and hides it otherwise.
     */
    public void setCloseVisible(boolean close) {
        if ( close ) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public void setConfirmEnabled(boolean enablebled) {
        confirmButton.setEnabled(enablebled);
    }

    public void setConfirmBackground(Drawable background) {
        confirmButton.setBackground(background);
    }
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /**
     * Resolves a string resource id to text and shows it as the message.
     */
    public void setMessageRes(int titleId) {
        setMessage(getContext().getString(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels; a null Float fails on
     * unboxing.
     */
    public void setMessageTextSize(Float size) {
    	messageView.setTextSize(size);
    }

    public void setConfirmButton(String string,
                                 final DialogInterface.OnClickListener listener) {
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(string)) {
            confirmButton.setText(string);
        }
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clicked is true when checked, so the dialog dismisses after the listener, which
                // receives 1 as which.
                clicked = true;
                if (listener != null) {
                    listener.onClick(MessageDialog.this, 1);
                }
                if (clicked) {
                    dismiss();
                }
                }
        });
    }

    public void setCancelButton(String strCancel,
                                final DialogInterface.OnClickListener listener) {
        // As with confirm, a null or empty label keeps the layout text.
        if (!TextUtils.isEmpty(strCancel)) {
            cancelButton.setText(strCancel);
        }
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clicked = true;
                if (listener != null) {
                    // Cancel passes 3, so a listener shared between both buttons can tell it apart
                    // from confirm's 1.
                    listener.onClick(MessageDialog.this, 3);
                }

                if (clicked) {
                    dismiss();
                }
            }
        });

    }

    /**
     * resid is a drawable resource id used as the cancel button's background.
     */
    public void setCancelBackground(int resid){
        cancelButton.setBackgroundResource(resid);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void showMessageView() {
        messageView.setVisibility(View.VISIBLE);
    }

}
