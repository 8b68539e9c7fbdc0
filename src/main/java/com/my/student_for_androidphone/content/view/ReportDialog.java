/*
 * Shows a message dialog whose confirm click first asks a RequestReportListener for a report, then
 * calls the optional click listener, then dismisses. The constructor gives cancel and confirm
 * fixed drawable backgrounds. Each button is made visible only by setCancelButton or
 * setConfirmButton, which also attach its handler.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

public class ReportDialog extends Dialog {

    boolean cancelable = true;
    boolean clicked = false;
    TextView messageView;
    Button cancelButton;
    Button confirmButton;
    /**
     * Supplied at construction and called on every confirm click without a null check, so it must
     * be non-null.
     */
    private RequestReportListener reportListener;

    public interface RequestReportListener {
        void getRequestReport();
    }

    public ReportDialog(Context context, RequestReportListener reportListener) {
        super(context, R.style.MyDialog);
        this.reportListener = reportListener;
        setContentView(R.layout.dialog);
        messageView = (TextView) findViewById(R.id.textmessage);
        cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
        confirmButton = (Button) findViewById(R.id.dialog_button_ok);
        // These helpers use the button fields, so they must come after the findViewById calls
        // above.
        setCancelBackground(R.drawable.btn_exit);
        setConfirmBackground(R.drawable.btn_resubmit);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageTextSize(Float size) {
        messageView.setTextSize(size);
    }

    public void setConfirmButton(String string,
                                 final DialogInterface.OnClickListener listener) {
        // The string label is not used by this method.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The report request runs before the optional listener and before dismissal, so it
                // happens even when listener is null.
                reportListener.getRequestReport();
                clicked = true;
                if (listener != null) {
                    listener.onClick(ReportDialog.this, 1);
                }
                if (clicked) {
                    dismiss();
                }
            }
        });
    }

    public void setCancelButton(String strCancel,
                                final DialogInterface.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clicked = true;
                if (listener != null) {
                    // Cancel passes 3 and confirm passes 1; the report listener is not called on
                    // cancel.
                    listener.onClick(ReportDialog.this, 3);
                }
                if (clicked) {
                    dismiss();
                }
            }
        });
    }

    public void setCancelBackground(int resid) {
        cancelButton.setBackgroundResource(resid);
    }

    public void setConfirmBackground(int resid) {
        confirmButton.setBackgroundResource(resid);
    }
}
