/*
 * Shows one page in a zoomable WebView. onCreate sets the layout, initViews sets the title image,
 * hides the help icon and configures the WebView, and loadYiwenHtml then loads the Intent's
 * "yiwenHtml" extra, so the view has to be bound before the load runs.
 */
package com.my.student_for_androidphone.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;

public class CheckYiWenActivity extends BaseActivity implements View.OnClickListener {

    private WebView yiwenWebView;
    private String yiwenHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout's own drawing behind the content.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_checkyiwen);
        initViews();
        loadYiwenHtml();
    }
    private void initViews() {
        setMimgTitle(R.drawable.title_tifenmiji);
        iv_help.setVisibility(View.GONE);
        yiwenWebView = (WebView) findViewById(R.id.wbYiWen);
        yiwenWebView.getSettings().setSupportZoom(true);
        yiwenWebView.getSettings().setBuiltInZoomControls(true);
    }

    private void loadYiwenHtml() {
        Intent intent = this.getIntent();
        yiwenHtml = intent.getStringExtra("yiwenHtml");
        // The extra is passed to loadUrl as given, so it must be a URL rather than raw markup.
        yiwenWebView.loadUrl(yiwenHtml);
    }

    /**
     * The clicked view's ID is read, but no case acts on it.
     */
    @Override
    public void onClick(View view) {

        int sbId = view.getId();

    }

}
