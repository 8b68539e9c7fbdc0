/*
 * Shows a full-screen X5 web view that opens a remote start page and can also step through
 * numbered local HTML pages. The constructor builds a Handler with two messages: onCreate posts 1
 * to build and configure the web view, and 0 loads the local page at pageIndex. onPageFinished
 * posts 0 after five seconds, so while autoLoading is true each finished page triggers the next.
 * The Back key walks web history, onNewIntent loads incoming http/https URIs, onActivityResult
 * answers a pending file-chooser callback, and onDestroy clears queued messages before destroying
 * the view.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

public class BookActivity extends BaseActivity {

    /**
     * The constructor runs on the thread that creates the activity, so the Handler is bound to
     * that thread's looper and every page load and initWebView call runs there.
     */
    public BookActivity() {
        startPage = 0;
        pageIndex = 0;
        // 0：自动加载下一页本地页面；1：初始化WebView
        pageHandler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    if(autoLoading) {
                        // Pages are named by index: with pageIndex 3 this loads 3.html and leaves
                        // pageIndex at 4 for the next round.
                        String url = "file:///sdcard/outputHtml/html/" + Integer.toString(pageIndex) + ".html";
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                        pageIndex++;
                    }
                    break;
                case 1:

                    initWebView();
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string; if parsing fails the exception is swallowed and the
            // window just goes without the hardware acceleration flag, which exists from API 11.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_book);
        webContainer = (ViewGroup) findViewById(R.id.webView1);
        // Building the web view is deferred by 10 ms through message 1, and must come after
        // setContentView because initWebView adds the view into webContainer.
        pageHandler.sendEmptyMessageDelayed(1, 10);

        	
    }
    //进度条
    private void initProgressBar() {
        // Called from initWebView once the layout is set, so the view lookup succeeds.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.color_progressbar));
    }
	private ProgressBar progressBar = null;
    private ValueCallback<Uri> fileChooserCallback;
	private void initWebView(){
        webView = new X5WebView(BookActivity.this, null);
        
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initProgressBar();
        
        webView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	    // Returning false lets the web view load each clicked URL itself instead of
        	    // handing it elsewhere.
        	    return false;
        	}
        	
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished load, including the first remote page, posts message 0 five
                // seconds later. The handler only loads the next local page while autoLoading is
                // true, which forms the timed page-by-page chain.
                pageHandler.sendEmptyMessageDelayed(0, 5000);
            }

        });
        
        webView.setWebChromeClient(new WebChromeClient() {          
        	
            /*
             * 网页进入video标签全屏播放时，用全屏view替换原布局
             */

            View customView;

            IX5WebChromeClient.CustomViewCallback customViewCallback;

            View originalLayout;



            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The fullscreen video view takes the place of the web_filechooser frame inside
                // the same parent. The frame and callback are kept so onHideCustomView can put the
                // frame back.
                FrameLayout content = (FrameLayout) BookActivity.this
                        .findViewById(R.id.web_filechooser);
                ViewGroup parent = (ViewGroup) content.getParent();
                parent.removeView(content);
                parent.addView(view);
                this.customView = view;
                originalLayout = content;
                this.customViewCallback = customViewCallback;
            }

            /*
             * 通知主程序网页已经退出video标签，如果在进入时有全屏，应该退出。
             */
            public void onHideCustomView() {
                // The callback is told first and cleared, then the saved frame replaces the video
                // view. Clearing both fields makes a repeated call do nothing.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalLayout);
                    customView = null;
                }
            }
        	
            @Override 
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
    				JsResult arg3) {
    			return super.onJsAlert(null, arg1, arg2, arg3);
    		}
			/**
			 * js里window.confirm的确认(true/false)对话框
			 */
			@Override
			public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
					JsResult arg3) {
				return super.onJsConfirm(arg0, arg1, arg2, arg3);
			}
            
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
                TbsLog.d("SdkDemo", "url: " + arg0);
                // Each dialog choice, including dismissing it, only shows a toast; nothing else is
                // started here.
                new AlertDialog.Builder(BookActivity.this).setTitle("allow to download？").setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(BookActivity.this, "fake message: i'll download...", 1000).show();
                    }
                })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(BookActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Toast.makeText(BookActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT).show();
                            }
                        }).show();
            }
        });

        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE puts no cap on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Cache, database and geolocation stores go in app-private directories that getDir creates
        // with mode 0.
        String appCachePath = getDir("appcache", 0).getPath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setDatabasePath(getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webView.loadUrl("https://bp.pep.com.cn/jc/");


        //同步Cookie
        CookieSyncManager.createInstance(this);
        // createInstance must run before getInstance, or getInstance has no manager to return.
        CookieSyncManager.getInstance().sync();
    }

    private X5WebView webView;
    private ViewGroup webContainer;

    /**
     * Gates message 0: while false, the five-second messages posted after each page load do
     * nothing.
     */
    private boolean autoLoading = false;
    private final int startPage;
    /**
     * Number of the next local page; starts at 0 and only message 0 advances it.
     */
    private int pageIndex;
    private Handler pageHandler;


    /**
     * 点击后退按钮,让WebView后退一页
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history; the default handling runs only when there is no
        // history or the view does not exist yet.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TbsLog.d("SdkDemo", "onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Request code 0 delivers the picked Uri, or null when no data came back, and clears the
        // callback so it answers once. A cancel also answers null; other result codes leave it
        // pending.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != this.fileChooserCallback) {
                        Uri result = null;
                        if (data != null && resultCode == RESULT_OK) {
                            result = data.getData();
                        }
                        this.fileChooserCallback.onReceiveValue(result);
                        this.fileChooserCallback = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != this.fileChooserCallback) {
                this.fileChooserCallback.onReceiveValue(null);
                this.fileChooserCallback = null;
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Before initWebView has run, webView is null and the intent is ignored. Only http and
        // https URIs are loaded; others are dropped.
        if (null != intent && null != webView) {
            Uri uri = intent.getData();
            if (null != uri && isWebScheme(uri)) {
                webView.loadUrl(uri.toString());
            }
        }

    }

    private static boolean isWebScheme(Uri uri) {
        String scheme = uri.getScheme();
        // The comparison ignores case, so "HTTPS" passes; a null scheme fails both tests.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onDestroy() {
        if (pageHandler != null) {
            // Removing queued messages stops a pending initWebView or page load from running after
            // destruction, for example when the activity closes within the first 10 ms.
            pageHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
