/*
 * Builds a view for a question made of several fill-in sub-questions. It inflates a layout, loads
 * the topic page into a JavaScript-enabled WebView, and adds one ZNJFSingleFill per sub-question,
 * passing submitListener down unchanged. When the page finishes loading, an injected script
 * reports the html element's scrollHeight through the HTMLOUT bridge. The bridge then posts a
 * minimum-height change to the UI thread.
 */
package com.my.student_for_androidphone.content.znjfview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.dto.ZNJFTiMU;

import java.util.List;

/**
 * Function : 填空题 
 */
public class ZNJFAll_Blank extends LinearLayout {
	private LinearLayout blankContainer;
	private WebView contentView;
	private ImageButton okButton;

	private Context context;
	private ZNJFTiMU topic;
	private List<ZNJFTiMU> questions;

	public ZNJFAll_Blank(Context context, ZNJFTiMU target,
			WisdomActivity.JsonCallback submitListener) {
		super(context);
		this.context = context;
		this.topic = target;
		// The list must be non-null, since the loop below reads its size.
		this.questions = topic.getqListsecond();

		// The layout is inflated without a root and is only attached to this view at the end of
		// the constructor.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_znjf_all_blank, null);

		contentView = (WebView) view.findViewById(R.id.wbContent);
		 contentView.getSettings().setSupportZoom(true);
	        contentView.getSettings().setBuiltInZoomControls(true);
		blankContainer = (LinearLayout) view.findViewById(R.id.llRight);
		okButton = (ImageButton) view.findViewById(R.id.btnOK);
		
		//WebView设置
        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.setSaveEnabled(true);
        // The name "HTMLOUT" must match the window.HTMLOUT call in the script injected from
        // onPageFinished.
        contentView.addJavascriptInterface(new ContentHeightBridge(), "HTMLOUT");

        contentView.setWebViewClient(new WebViewClient(){//设置不使用系统浏览器
            @Override
            public void onPageFinished(WebView view,String url){
                // The script runs only after the page is loaded, so scrollHeight reflects the
                // rendered content; the number reaches the bridge as a string.
                contentView.loadUrl("javascript:window.HTMLOUT.getContentWidth1(document.getElementsByTagName('html')[0].scrollHeight);");
            }
        });
		contentView.loadUrl(topic.getTopicUrl());
		
		// 获取多个填空题
		for (int i = 0; i < questions.size(); i++) {
			blankContainer.addView(new ZNJFSingleFill(this.context,questions.get(i),submitListener));
		}
		this.addView(view);

	}
	
	class ContentHeightBridge{
        @JavascriptInterface
        public  void getContentWidth1(String widthInDP) {
            if (widthInDP != null) {
                // Integer.parseInt throws if the reported string is not a whole number, for
                // example "1234.5".
                postHeight(Integer.parseInt(widthInDP));
            }
        }
        @JavascriptInterface
        public  void getContentWidth2(String widthInDP) {
            if (widthInDP != null) {
                postHeight(Integer.parseInt(widthInDP));
            }
        }
        /** The bridge runs on a WebView thread; the view is changed on the UI thread. */
        private void postHeight(final int height) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // This sets a lower bound only, so the WebView can still grow but won't shrink
                    // below the page height.
                    contentView.setMinimumHeight(height);
                    ZNJFAll_Blank.this.invalidate();
                }
            });
        }
    }
}
