/*
 * Shows a web page inside a dialog with an ok button, a close icon and a checkbox. Both
 * constructors enable JavaScript and expose a ReportJsInterface under the name "demo"; its
 * playReportVideo opens HelpVideoActivity with the first comma-separated part of its argument as
 * "cc_id". The two-argument constructor hides the checkbox and makes ok dismiss. The
 * three-argument one shows the checkbox unless has_popup is "1", and unchecks it when the close
 * icon is used. setOkButtonListener replaces the ok action with one that reports 1 and dismisses
 * unless the listener clears confirmClicked.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HelpVideoActivity;

public class TipWebDialog extends Dialog {

    Button okButton;
    private final ImageView closeButton;
    private BaseWebView webView;
    private String url;
    /**
     * Public; in the three-argument constructor the close icon unchecks it after dismissing.
     */
    public CheckBox noTipsCheckBox;
    boolean cancelEnabled = true;
    boolean confirmClicked = false;

    /**
     * A plain WebViewClient keeps link navigation inside this WebView rather than handing it to a
     * browser. The JavaScript interface is added before loadUrl so the loaded page can call it.
     */
    public TipWebDialog(Context context, final String loadUrl) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_tip);
        url = loadUrl;
        okButton = (Button) findViewById(R.id.dialog_button_ok);
        closeButton = (ImageView) findViewById(R.id.iv_cancele);
        webView = (BaseWebView) findViewById(R.id.webviewTip);
        noTipsCheckBox = (CheckBox) findViewById(R.id.cb_noTips);
        noTipsCheckBox.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ReportJsInterface(context), "demo");
        webView.loadUrl(url);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipWebDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A has_popup of "1" hides the checkbox; a null, empty or any other value shows it. This
     * constructor sets no ok listener, so ok does nothing until setOkButtonListener is called.
     */
    public TipWebDialog(Context context, String loadUrl, String has_popup) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_tip);
        url = loadUrl;
        okButton = (Button) findViewById(R.id.dialog_button_ok);
        closeButton = (ImageView) findViewById(R.id.iv_cancele);
        webView = (BaseWebView) findViewById(R.id.webviewTip);
        noTipsCheckBox = (CheckBox) findViewById(R.id.cb_noTips);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ReportJsInterface(context), "demo");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TipWebDialog.this.dismiss();
                // Unchecking after dismissal means the box starts unchecked the next time this
                // dialog is shown.
                noTipsCheckBox.setChecked(false);
            }
        });
        if (!TextUtils.isEmpty(has_popup) && has_popup.equals("1")) {
            noTipsCheckBox.setVisibility(View.GONE);
        } else {
            noTipsCheckBox.setVisibility(View.VISIBLE);
        }
        noTipsCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * Overrides any ok listener that the two-argument constructor set. Clicking sets
     * confirmClicked before the listener runs, and the dialog closes only if the flag is still
     * true afterwards.
     */
    public void setOkButtonListener(String text, final DialogInterface.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmClicked = true;
                if (listener != null) {
                    listener.onClick(TipWebDialog.this, 1);
                }
                if (confirmClicked) {
                    dismiss();
                }
            }
        });
    }

    public class ReportJsInterface {
        Context context;

        ReportJsInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page script as demo.playReportVideo. Example: "abc,1" gives cc_id "abc", and
         * an argument with no comma is used whole.
         */
        @JavascriptInterface
        public void playReportVideo(String arg) {
            String ccid = new String(arg).split(",")[0];
            // Starts the activity from the context passed to the dialog's constructor.
            Intent PlayReport = new Intent(context, HelpVideoActivity.class);
            PlayReport.putExtra("cc_id", ccid);
            context.startActivity(PlayReport);
        }
    }
}
