/*
 * Shows the English diagnosis report from the "html" extra in a JavaScript-enabled WebView, then
 * asks the server (key 260) whether the diagnosis is finished. If it is not, it requests the
 * permission parts (key 311) and shows the knowledge or application button to match; if it is, it
 * keeps the treatment URL, shows the treatment button and sends a behaviour record. The three
 * buttons open EnZhiShiActivity, EnYingYongActivity or EnUpgradeActivity, and each of them
 * finishes this screen, except the treatment button for guest users.
 */
package com.my.student_for_androidphone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.ShiFoKeYong;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.ReportWebViewClient;
import com.my.student_for_androidphone.content.view.MessageDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EnZhenduanReport extends BaseActivity implements View.OnClickListener {

    /**
     * html_zhiliao is filled only when key 260 reports the diagnosis finished, and it is passed on
     * to EnUpgradeActivity.
     */
    private String html_zhenduan,html_zhiliao;
    private Button btn_zhishi,btn_yingyong,btn_zhiliao;
    private ShiFoKeYong shiFouKeYong;
    private WebView wb_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_huiyiguan_en_report);
        // Read before initView because initView loads this URL straight away.
        html_zhenduan = getIntent().getStringExtra("html");
        initView();
        Log.i("======", "report html:" + html_zhenduan);
        initData();
    }

    private void initView(){
        setMimgTitle(R.drawable.title_zhenduanjieguo);
        iv_help.setVisibility(View.GONE);
        wb_report = (WebView)findViewById(R.id.wb_report_en);
        // ReportWebViewClient handles page navigation inside this WebView.
        wb_report.setWebViewClient(new ReportWebViewClient(this));
        wb_report.getSettings().setJavaScriptEnabled(true);
        wb_report.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_report.getSettings().setUseWideViewPort(true);
        wb_report.getSettings().setBuiltInZoomControls(true);
        wb_report.getSettings().setSupportZoom(true);
        wb_report.loadUrl(html_zhenduan);

        btn_zhishi = (Button)findViewById(R.id.btn_startzhishi);
        btn_yingyong = (Button)findViewById(R.id.btn_startyingyong);
        btn_zhiliao = (Button)findViewById(R.id.btn_startzhiliao);
    }

    // 查询诊断是否完成
    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("did", Const.HUIYIGUAN_ZHENDUANID);
        Log.i("EnZhenduanReport","判断是否完成传递的诊断id："+Const.HUIYIGUAN_ZHENDUANID+" userID:"+userID);
        LogUtil.print("判断是否诊断完成："+"english/zhenduanCheck.php");
        getData_new(map, 260);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... obj) {
        // Unlike EnYingYongActivity, refresh does not call super.refresh.
        int key = (Integer) obj[0];
        Object value = obj[1];
        switch (key) {
        // 判断诊断是否完成
        case 260:
            ReportDto reportDto2 = (ReportDto)value;
            // break still reaches the progress-dialog dismissal below, and the buttons keep their
            // layout state.
            if(reportDto2 == null){
                Log.i("EnZhenduanReport","报告获取是否诊断完成信息失败");
                break;
            }

            String applyOrlice = reportDto2.success;

            //诊断报告还未生成时
            if(applyOrlice.equals("0")){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", userID);
                map.put("bookID", Const.Englishbook.getBookID());
                map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
                Log.d("EnZhenduanReport","userID:"+userID+" bookID:"+ Const.Englishbook.getBookID()+" zhangID:"+ Const.HUIYIGUAN_CHARPTER_ID);
                getData_new(map, 311);
                break;
            }else{
                html_zhiliao = reportDto2.getHtmlurl();
                // true,true falls into the last branch of changeButtomStatus, which shows only the
                // treatment button.
                changeButtomStatus(true, true);

                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("bookID", Const.Englishbook.getBookID());
                    mJsonObject.put("zhangID",Const.HUIYIGUAN_CHARPTER_ID );
                    mJsonObject.put("did",Const.HUIYIGUAN_ZHENDUANID );
                    mJsonObject.put("courseID",Const.HUIYIGUAN_SUBJECT );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Records a behaviour event carrying book, chapter, diagnosis id and course.
                SendXingWei(Const.XINGWEI_ENGLISH, "", mJsonObject);
            }
            break;

        // 获取是否可用权限
        case 311:
            shiFouKeYong = (ShiFoKeYong)value;
            if(shiFouKeYong == null){
                Log.i("EnZhenduanReport","获取是否可用权限信息失败");
                break;
            }
            //再次显示三个按钮状态
            String part1 = shiFouKeYong.getPart1();
            String part2 = shiFouKeYong.getPart2();
            boolean f1 = false;// 知识
            boolean f2 = false;// 应用
            // Only "1" enables a part; any other value leaves it false.
            if(part1.equals("1")){
                f1 = true;
            }
            if(part2.equals("1")){
                f2 = true;
            }
            changeButtomStatus(f1, f2);
            break;
        default:
            break;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 权限对应按钮状态
    private void changeButtomStatus(boolean f1,boolean f2) {
        // Exactly one button ends up visible: (false,true) shows knowledge, (true,false) shows
        // application, and both true or both false show treatment after the trial check.
        Log.i("EnZhenduanReport","知识："+f1+" 应用："+f2);

        if(!f1 && f2){//知识没开启，应用开启
            btn_zhishi.setVisibility(View.VISIBLE);
            btn_yingyong.setVisibility(View.INVISIBLE);
            btn_zhiliao.setVisibility(View.INVISIBLE);
        }else if(!f2 && f1){
            btn_yingyong.setVisibility(View.VISIBLE);
            btn_zhishi.setVisibility(View.INVISIBLE);
            btn_zhiliao.setVisibility(View.INVISIBLE);
        }else{
            // 若两个都可用则判断是否有体验权限
            String useful = verificationUseful(3);
            if (useful.equals("1")) {

            } else if (useful.equals("2")) {
                //剩余体验次数
                int laveCount6 = getUserLaveCount(3);
                Log.d("===次数===", "laveCount6 : " + laveCount6);
                if (laveCount6 > 0) {
                    laveCount6 = laveCount6-1;
                    saveUserLaveCount(3, laveCount6);
                } else {
                    alertDialog("体验次数已用光，请及时购买正式版本",true);
                }
            }
            btn_zhiliao.setVisibility(View.VISIBLE);
            btn_zhishi.setVisibility(View.INVISIBLE);
            btn_yingyong.setVisibility(View.INVISIBLE);
        }
    }

    /**按钮点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_startzhishi:
            Intent intent = new Intent(this,EnZhiShiActivity.class);
            startActivity(intent);
            finish();
            break;

        case R.id.btn_startyingyong:
            Intent intentYY = new Intent(this,EnYingYongActivity.class);
            startActivity(intentYY);
            finish();
            break;

        case R.id.btn_startzhiliao:
            // USER_TYPE "12" gets only the register notice and stays on this screen.
            if(Const.USER_TYPE.equals("12")){//游客注册用户
                showRegisterDialog();
            }
            else{//正式注册用户
                Intent intentZL = new Intent(this,EnUpgradeActivity.class);
                intentZL.putExtra("zhiliao_url", html_zhiliao);
                // Part URLs and status are sent empty; only the treatment URL carries data.
                intentZL.putExtra("part1_url", "");
                intentZL.putExtra("part2_url", "");
                intentZL.putExtra("status", "");//是否诊疗购买标志
                startActivity(intentZL);
                finish();
            }
            break;
        default:
            break;
        }
    }

    // 游客
    public void showRegisterDialog() {
        // A single confirm button dismisses the notice without further action.
        MessageDialog md = new MessageDialog(this);
        md.setTitle(getResources().getString(R.string.notice));
        md.setMessage(getResources().getString(R.string.areyousurebecomeregister));
        md.setMessageTextSize(18f);
        md.setCancelable(false);
        md.setConfirmButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        md.hideCancelButton();
        md.show();
    }
}
