/*
 * Shows an update prompt with a version label and a message, and forwards both button clicks to a
 * ReportRequestListener. forced only chooses the cancel button's background. The OK click calls
 * positiveButtonOnClick and then dismisses. The cancel click calls negativeButtonOnClick and
 * leaves closing the dialog to the listener.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.listener.ReportRequestListener;

public class UpdateDialog extends Dialog {

    /**
     * Stored here. In this class it is read only by the background choice in the constructor.
     */
    boolean forced = false;
    TextView messageView;
    TextView versionView;
    Button cancelButton;
    Button okButton;
    public final ReportRequestListener listener;
    final Context context;
    public UpdateDialog(Context context, boolean forced, final ReportRequestListener listener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_update);
        this.forced = forced;
        this.context = context;
        this.listener = listener;
        messageView = (TextView) findViewById(R.id.textmessage_update);
        versionView = (TextView) findViewById(R.id.text_title_num_update);
        cancelButton = (Button) findViewById(R.id.dialog_button_cancle_update);
        okButton = (Button) findViewById(R.id.dialog_button_ok_update);
        okButton.setBackgroundResource(R.drawable.btn_update_now);
        // A forced update gets the btn_update_out background on cancel; otherwise it gets
        // btn_update_no.
        if (forced) {
            cancelButton.setBackgroundResource(R.drawable.btn_update_out);
        } else {
            cancelButton.setBackgroundResource(R.drawable.btn_update_no);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog dismisses, whatever the listener does.
                listener.positiveButtonOnClick(UpdateDialog.this);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not dismiss, so the dialog stays open unless the listener closes it.
                listener.negativeButtonOnClick(UpdateDialog.this);
            }
        });
    }

    public void setVersion(String version) {
        versionView.setText(version);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
