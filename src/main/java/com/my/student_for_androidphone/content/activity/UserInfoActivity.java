/*
 * Collects a student's real name, phone, QQ and parent phone, pre-filled from shared preferences.
 * A stored phone or QQ that fails the Utils checks is shown blank, and a QQ of "10000" is blanked
 * as well. On submit all four fields must be non-empty; the student phone, parent phone and QQ are
 * then checked in that order before the form is posted under request code 251 with the stored
 * userID. A successful reply opens JiaoCaiActivity and finishes this screen, and onKeyDown
 * consumes every key so the hardware back key cannot leave it.
 */
package com.my.student_for_androidphone.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Utils;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


    private String studentName, studentPhone, studentQq,
            parentPhone;

    private EditText realNameEdit, phoneEdit, qqEdit, parentPhoneEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_user_info);

        initViews();
        // hideMbtnBack runs after initViews has attached the listener to the same back button.
        hideMbtnBack();
    }


    public void initViews() {
        setMimgTitle(R.drawable.title_login);
        iv_help.setVisibility(View.GONE);
        realNameEdit = (EditText) findViewById(R.id.et_realName);
        phoneEdit = (EditText) findViewById(R.id.et_myPhone);
        qqEdit = (EditText) findViewById(R.id.et_myQq);
        parentPhoneEdit = (EditText) findViewById(R.id.et_parentPhone);

        String stu_name = mSharedPreferences.getString("stu_name", "");
        String stu_phone = mSharedPreferences.getString("stu_phone", "");
        String stu_qq = mSharedPreferences.getString("stu_qq", "");
        String parent_phone = mSharedPreferences.getString("parent_phone", "");
        touchPinMuCloseJianPan((RelativeLayout) findViewById(R.id.id_userInfo));
        // A stored phone that fails Utils.isPhone is blanked so the user must type it again.
        // parent_phone is shown unchecked here and only validated on submit.
        if (!Utils.isPhone(stu_phone)){
            stu_phone ="";
        }
        // "10000" is blanked even when Utils.isQq accepts it.
        if (!Utils.isQq(stu_qq) || stu_qq.equals("10000")){
            stu_qq = "";
        }
        realNameEdit.setText(stu_name);
        phoneEdit.setText(stu_phone);
        qqEdit.setText(stu_qq);
        parentPhoneEdit.setText(parent_phone);

        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button is the only exit in code, because onKeyDown swallows the
                // hardware back key.
                UserInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_ok1:
                submitInfo();
                break;


        }
    }

    /**
     * 校验并提交学生信息
     */
    public void submitInfo() {
        try {
            studentName = realNameEdit.getText().toString().trim();
            studentPhone = phoneEdit.getText()
                    .toString().trim();
            studentQq = qqEdit.getText().toString().trim();
            parentPhone = parentPhoneEdit.getText()
                    .toString().trim();
            // If any field is empty after trimming, only the R.string.warn toast is shown.
            if (!TextUtils.isEmpty(studentName)
                    && !TextUtils.isEmpty(studentPhone)
                    && !TextUtils.isEmpty(studentQq)
                    && !TextUtils.isEmpty(parentPhone)) {

                // Checks run in order (student phone, parent phone, QQ), and only the first
                // failure is reported.
                if (!Utils.isPhone(studentPhone)) {// 验证手机号码
                    showToast(getResources().getString(R.string.myPhonefaied));
                } else if (!Utils.isPhone(parentPhone)) {// 验证家长手机号码
                    showToast(getResources().getString(R.string.parentPhonefaied));
                } else if (!Utils.isQq(studentQq)) {
                    showToast(getResources().getString(R.string.qqfaied));
                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();

                    // userID is the value LoginActivity committed after a successful login.
                    map.put("userID", mSharedPreferences.getString("userID", ""));
                    map.put("student_name", studentName);
                    map.put("student_phone", studentPhone);
                    map.put("qq", studentQq);
                    map.put("parent_phone", parentPhone);

                    // The reply is handled in refresh case 251.
                    getData(map, 251);

                }

            } else {
                showToast(getResources().getString(R.string.warn));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refresh(Object... obj) {
        int action = (Integer) obj[0];
        // The payload is cast to UserInfo before the switch, for every request code.
        UserInfo studentInfo = (UserInfo) obj[1];

        switch (action) {
            case 251:
                try {

                    if (studentInfo.success.equals("1")) {
                        Intent i = new Intent(UserInfoActivity.this,
                                JiaoCaiActivity.class);
                        // These extras are passed as fixed values to JiaoCaiActivity.
                        i.putExtra("login_type", "02");
                        i.putExtra("MAINACTIVITY_NULL_JIAOCAI", false);
                        startActivity(i);
                        // Finishing after the jump keeps this form out of the back stack.
                        finish();
                    } else {
                        Log.i("======", "返回数据失败");
                        showToast(studentInfo.message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

        // The progress dialog is closed after every request code; any failure while doing so is
        // caught and printed.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key delivered to the activity, back included, so the
        // default handling (such as finishing on back) never runs.
        return true;
    }


}
