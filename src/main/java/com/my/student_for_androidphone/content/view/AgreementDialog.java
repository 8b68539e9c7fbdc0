/*
 * Builds the agreement dialog in code: a WebView sized to the screen above a hidden confirm
 * button, in a column padded by screen density; the page starts loading as soon as the dialog is
 * constructed, before show().
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;

/**
 * 用户协议对话框：在网页中显示协议，下方一个确认按钮
 * <p>
 * The confirm button shows once setConfirmButton gives it a text and a listener (which is
 * BUTTON_POSITIVE); it closes the dialog after the listener. Links open in the same page.
 */
public class AgreementDialog extends Dialog {

	private final Button confirmButton;

	public AgreementDialog(Context context, String url) {
		super(context, R.style.MyDialog);
		float density = context.getResources().getDisplayMetrics().density;
		// 12dp in pixels: at density 2 the padding is 24px on every side.
		int padding = (int) (12 * density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);

		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				view.loadUrl(link);
				return true;
			}
		});
		// The page takes 70% of the screen height, e.g. 1344px of 1920, leaving room for the
		// button below.
		int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7f);
		content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

		confirmButton = new Button(context);
		// GONE takes no space, so the column is just the page until setConfirmButton.
		confirmButton.setVisibility(View.GONE);
		content.addView(confirmButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The dialog's width is 90% of the screen width, e.g. 972px of 1080.
		setContentView(content, new LinearLayout.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		webView.loadUrl(url);
	}

	/**
	 * Each call replaces the text and the click listener; a null listener still closes the dialog.
	 */
	public void setConfirmButton(String text, final DialogInterface.OnClickListener listener) {
		confirmButton.setText(text);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(AgreementDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
	}
}
