/*
 * Shows a diagnosis report page in a WebView loaded from the "html" intent extra, with a subtitle
 * picked from the global Const.CURRENT_SOURCE. The toolbar back button and the hardware Back key
 * both call goBack. goBack returns to one of two screens based on the "renwu" extra, where "01"
 * chooses RenWuTaActivity. The click handler uses the same code to start UpGradeTotalActivity with
 * different extras, or shows a notice dialog for certain user types. onCreate must call initViews
 * before loadReport, because loadReport uses the WebView and title view that initViews looks up.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.ReportWebViewClient;
import com.my.student_for_androidphone.content.view.MessageDialog;

public class ZhenduanReportActivity extends BaseActivity implements View.OnClickListener {

    private WebView contentWebView; // 报告内容

    /**
     * Holds the "html" extra, which is passed to WebView.loadUrl, so it is treated as a URL, not
     * as markup.
     */
    private String htmlContent;
    private String reportDid;

    private TextView titleView;

    /**
     * Value of the "renwu" extra. "01" sends back and upgrade actions down the task-tower path,
     * and any other value goes down the HuiYiGuan path. Both uses call equals on this field, so
     * the extra must be present.
     */
    private String renwuCode;
    /**
     * Value of the "did" extra, forwarded as "getDid" only in the "01" upgrade path.
     */
    private String taskDid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhenduan_report);
        initViews();
        loadReport();
    }

    private void initViews() {
        renwuCode = getIntent().getStringExtra("renwu");
        Log.i("getIntent","getIntent111111111111111: "+getIntent().getStringExtra("renwu"));
        taskDid = getIntent().getStringExtra("did");
        setMimgTitle(R.drawable.title_zhenduanjieguo);
        iv_help.setVisibility(View.GONE);

        contentWebView = (WebView) findViewById(R.id.wbContent);
        contentWebView.getSettings().setSupportZoom(true); // 支持缩放
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setJavaScriptEnabled(true); // WebView启用JavaScript
        contentWebView.setWebViewClient(new ReportWebViewClient(this));
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.getSettings().setUseWideViewPort(true);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setSupportZoom(true);

        titleView = (TextView) findViewById(R.id.report_iv_title_huiyiguan);
        // The toolbar back button shares goBack with the hardware Back key, so both leave to the
        // same screen.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void loadReport() {
        htmlContent = getIntent().getStringExtra("html");
        contentWebView.loadUrl(htmlContent);
        Log.i("======","Const.CURRENT_SOURCE:"+Const.CURRENT_SOURCE);

        // If CURRENT_SOURCE matches neither constant, titleView keeps the visibility and text it
        // has in the layout.
        if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.zhishidian_report));
        } else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.kaodian_report));
        }
        // Reads the same "did" extra that initViews stored in taskDid.
        reportDid = getIntent().getStringExtra("did");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGetUpGrade:// 获取提分方案
                if (renwuCode.equals("01")) {
                    // For these four user-type codes, nothing navigates; only the notice dialog is
                    // shown.
                    if (Const.USER_TYPE.equals("2") || Const.USER_TYPE.equals("11") || Const.USER_TYPE.equals("12") || Const.USER_TYPE.equals("16")) {
                        showRegisterDialog();
                    } else {
                        // Resets the shared flag before the upgrade screen opens.
                        Const.DANGANGUAN_TO_UPGRADE = false;
                        Intent upGradeIntent = new Intent(ZhenduanReportActivity.this, UpGradeTotalActivity.class);
                        // Both branches send "type" from CURRENT_SOURCE. They differ in the
                        // "getIntent" marker ("01" here, "02" below) and in the id sent: the
                        // task's did under "getDid" here, the global Const.HUIYIGUAN_DID under
                        // "did" below.
                        upGradeIntent.putExtra("type", Const.CURRENT_SOURCE);// 1代表知识点，2代表考点
                        upGradeIntent.putExtra("getIntent", "01");
                        upGradeIntent.putExtra("getDid", taskDid);
                        startActivity(upGradeIntent);
                        // Finishing keeps this report from staying under the upgrade screen on the
                        // back stack.
                        ZhenduanReportActivity.this.finish();
                    }
                } else {
                    Const.DANGANGUAN_TO_UPGRADE = false;
                    Intent upGradeIntent = new Intent(ZhenduanReportActivity.this, UpGradeTotalActivity.class);
                    upGradeIntent.putExtra("type", Const.CURRENT_SOURCE);// 1代表知识点，2代表考点
                    upGradeIntent.putExtra("getIntent", "02");
                    upGradeIntent.putExtra("did", Const.HUIYIGUAN_DID);
                    startActivity(upGradeIntent);
                    ZhenduanReportActivity.this.finish();
                }
                break;
        }
    }

    @Override
    public void refresh(Object... obj) {

        switch ((Integer) obj[0]) {
        }
        Object object = obj[1];
        // The progress dialog is dismissed on every callback. obj needs at least two elements,
        // because obj[1] is read unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           goBack();
           // Returning true consumes Back, so the default finish-only behaviour is skipped and
           // goBack routes instead.
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void goBack() {
        Intent i;
        if (renwuCode.equals("01")) {
            i = new Intent(this, RenWuTaActivity.class);
        } else {
            i = new Intent(this, HuiYiGuanActivity.class);
        }
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one. For example, renwuCode "01" brings RenWuTaActivity forward, and this activity
        // then finishes.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    public void showRegisterDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getResources().getString(R.string.notice));
        dialog.setMessage(getResources().getString(R.string.areyousurebecomeregister));
        dialog.setMessageTextSize(18f);
        // The dialog cannot be dismissed by Back or an outside tap, and the cancel button is
        // hidden, so only confirm closes it.
        dialog.setCancelable(false);
        dialog.setConfirmButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm only closes the dialog; no navigation follows.
                dialog.cancel();
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }
}
