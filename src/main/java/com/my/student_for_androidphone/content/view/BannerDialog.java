/*
 * Shows a styled dialog whose ViewPager pages through a list of image strings using
 * GuidePagerAdapter. A close icon dismisses it, and a confirm button can be added. No pages appear
 * until setBanners is called, because the adapter is attached to the pager only there.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.GuidePagerAdapter;

import java.util.List;

public class BannerDialog extends Dialog {

    boolean cancelable = true;
    boolean clicked = false;
    Button cancelButton;
    Button confirmButton;
    private final ImageView closeButton;
    private final ViewPager pager;
    private final GuidePagerAdapter adapter;

    public BannerDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_banner);
        adapter = new GuidePagerAdapter();
        cancelButton = (Button) findViewById(R.id.dialog_button_cancle);
        pager = (ViewPager) findViewById(R.id.viewpager);
        confirmButton = (Button) findViewById(R.id.dialog_button_ok);
        closeButton = (ImageView) findViewById(R.id.iv_cancele);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The list is assigned before setAdapter so the pager reads it on attach. Calling this again
     * reattaches the same adapter with the new list.
     */
    public void setBanners(List<String> images) {
        adapter.images = images;
        pager.setAdapter(adapter);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and passes the text to Dialog.setTitle(CharSequence).
        setTitle(getContext().getString(titleId));
    }

    public void setConfirmButton(String string,
                                 final DialogInterface.OnClickListener listener) {
        // The string argument is not used. The button is shown, and each click runs the listener
        // with 1 as its which value before the dialog closes.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clicked is set just before the check, so dismiss follows the listener on every
                // click.
                clicked = true;
                if (listener != null) {
                    listener.onClick(BannerDialog.this, 1);
                }
                if (clicked) {
                    dismiss();
                }
            }
        });
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }
}
