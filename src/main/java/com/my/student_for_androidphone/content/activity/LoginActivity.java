/*
 * Runs the sign-in screen. It restores a remembered user name and password from shared
 * preferences, and goes straight to MainActivity when a stored user and user type allow it.
 * Otherwise it checks the typed credentials and posts them, with the password MD5-hashed, under
 * request code 3. Responses return through refresh, keyed by the same request codes. A successful
 * login saves the account fields, then either requests a session id with code 50 when Const.sid is
 * empty, or enters the main screen. Code 307 drives the update check, which compares the server
 * version with the stored TEMP_VERSION.
 */
package com.my.student_for_androidphone.content.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.Register.FindPassword;
import com.my.student_for_androidphone.content.activity.Register.NewRegisterActivity;
import com.my.student_for_androidphone.content.dto.ReportDto;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.Md5UtilPass;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.util.UpdateManager;
import com.my.student_for_androidphone.content.util.Utils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private final String tag = "LoginActivity";
    private EditText userNameEdit, passwordEdit;
    private RelativeLayout loginLayout;
    /**
     * After login2 runs, password holds the MD5 hash, not the typed text, and refresh case 3
     * stores that hash.
     */
    private String userName, password, versionName, userType;
    /**
     * Read from the TEMP_VERSION preference in loadSavedAccount and compared with the server
     * version in refresh case 307.
     */
    private String tempVersion;
    private CheckBox savePasswordBox;
    private final int startStep = 1;
    /**
     * Holds the sid from the code 50 response; it is copied to Const.sid and the "sid" preference
     * only when it is non-empty.
     */
    private String sessionId2 = "", schoolStage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_login);
        initViews();
        hideMrlTitle();
        // onResume skips checkForUpdate while this flag is true, so clearing it here lets the
        // first resume issue the update request.
        Constants.UPDATEING = false;
        LogUtil.print("Product Model: " + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
    }


    @Override
    public void updateApp() {
        checkForUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This must run before the update check and any login, because it loads tempVersion and
        // versionName, which case 307 and login2 read. It reruns on every return to the screen, so
        // the fields always show the latest stored values.
        loadSavedAccount();// 加载记住的账号密码

        // This may start MainActivity and finish this screen, but the update request below is
        // still issued in the same call.
        autoLoginIfReady();

        //应用更新
        if (!Constants.UPDATEING) {
            checkForUpdate();
        }

    }

    /*
     * 直接免登录进入应用
     * */
    private void autoLoginIfReady() {
        //如果id不为空，则免登录进入应用
        if (!userID.equals("")) {
            // Entry without login happens only when both userID and the stored user_type are
            // non-empty; otherwise the login form stays.
            String user_type = mSharedPreferences.getString("user_type", "");
            if (!"".equals(user_type)) {
                // Type "11" also needs all four profile fields saved by refresh case 3. If any one
                // is empty, nothing happens and the user must sign in by hand, which can then lead
                // to UserInfoActivity through the code 50 response.
                if ("11".equals(user_type)) {
                    String stu_name = mSharedPreferences.getString("stu_name", "");
                    String stu_phone = mSharedPreferences.getString("stu_phone", "");
                    String stu_qq = mSharedPreferences.getString("stu_qq", "");
                    String parent_phone = mSharedPreferences.getString("parent_phone", "");
                    if (!("".equals(stu_name) || "".equals(stu_phone) || "".equals(stu_qq) ||
                            "".equals(parent_phone))) {
                        Intent i = new Intent(this, MainActivity.class);
                        startActivity(i);
                        SendXingWei(Const.XINGWEI_LOGININ, "", null);
                        // Finishing after startActivity keeps the login screen out of the back
                        // stack.
                        finish();
                    }
                } else {
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                    SendXingWei(Const.XINGWEI_LOGININ, "", null);
                    finish();
                }
            }
        }
    }

    private void initViews() {
        setMimgTitle(R.drawable.title_login);
        iv_help.setVisibility(View.GONE);
        hideMbtnBack();
        getMbtnRight().setVisibility(View.VISIBLE);
        getMbtnRight().setOnClickListener(this);
        setMbtnRightImg(R.drawable.title_register);

        userNameEdit = (EditText) findViewById(R.id.editUserName);
        // Filters run in array order, so spaces are stripped first and then the text is capped at
        // 50 characters (20 for the password).
        userNameEdit.setFilters(new InputFilter[]{noSpaceFilter, new InputFilter.LengthFilter(50)});
        passwordEdit = (EditText) findViewById(R.id.editPassword);
        passwordEdit.setFilters(new InputFilter[]{noSpaceFilter, new InputFilter.LengthFilter(20)});
        loginLayout = (RelativeLayout) findViewById(R.id.login_rl);
        savePasswordBox = (CheckBox) findViewById(R.id.cb_savePassword);
    }

    private void loadSavedAccount() {
        // These are cleared on each resume, so a stale value from an earlier attempt never
        // survives until the next login.
        userName = "";
        password = "";
        // 读取上次保存的用户名和密码
        String spuserNamer = mSharedPreferences.getString("username", "");
        String spPassword = mSharedPreferences.getString("passwords", "");
        // savePwd is written in refresh case 3 from the checkbox state, and it decides whether the
        // raw password saved under "passwords" is shown again.
        boolean spSavePassword = mSharedPreferences.getBoolean("savePwd", false);
        tempVersion = mSharedPreferences.getString("TEMP_VERSION", "");
        if (!spuserNamer.equals("")) {
            userNameEdit.setText(spuserNamer);
        }
        if (spSavePassword) {
            savePasswordBox.setChecked(true);
            passwordEdit.setText(spPassword);
        } else {
            savePasswordBox.setChecked(false);
            passwordEdit.setText("");
        }
        Log.i(tag, "获取到的用户名：" + spuserNamer);

        // 添加布局触摸事件
        touchPinMuCloseJianPan(loginLayout);
        // Sent as the "version" field of the login request.
        versionName = UpdateManager.getVerName(this);
    }

    private void checkForUpdate() {
        // 307 is the request code that refresh matches for the update response.
        checkUpdateNew(307);
    }

    @Override
    public void onClick(View v) {
        Intent intent;// 跳转页面
        switch (v.getId()) {

            case R.id.btnRight:
                intent = new Intent(this, NewRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_findPassword:
                intent = new Intent(this, FindPassword.class);
                startActivity(intent);
                break;
            case R.id.btnLogin:
                login2();
                break;
        }

    }


    /**
     * 登陆2
     */
    private void login2() {
        Log.i(tag, "login()开始");
        userName = userNameEdit.getText().toString().trim();
        // The filter already strips spaces, so trim only removes other characters at or below a
        // space at the ends.
        password = passwordEdit.getText().toString().trim();

        if (userName.equals("")) {// 用户名为空
            showToast(getResources().getString(R.string.UserName_cannot_null));
            return;
        } else if (password.equals("")) {
            showToast(getResources().getString(R.string.Password_cannot_null));
            return;
        } else if (password.length() < 6) {
            showToast(getResources().getString(R.string.Password_cannot_less6));
            return;
        }
        Log.i(tag, "login()访问网络前");

        // 原始密码只在勾选记住密码时保存，否则清空
        String savedPassword = savePasswordBox.isChecked() ? password : "";
        mSharedPreferencesEditor.putString("passwords", savedPassword);
        //原始密码另存一份
        SharedPrefsUtil.putValue(this, "originalPwd", savedPassword);

        // From here on the field holds the hash. Case 3 saves it under "password", a key separate
        // from the raw "passwords".
        password = Md5UtilPass.MD5(password);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("username", userName);
        map.put("password", password);
        map.put("usertype", "2");
        // Single-space strings are sent as they are for userId and channelId.
        map.put("userId", " ");
        map.put("channelId", " ");
        map.put("terminal", "a");
        map.put("release", Build.VERSION.SDK_INT + ","
                + Build.VERSION.RELEASE);
        map.put("version", versionName);

        // The reply comes back through refresh under case 3.
        getData(map, 3);
        Log.i(tag, "login() 传递完参数");

    }

    @Override
    public void refresh(Object... params) {
        int action = 0;
        // params[0] is the request code and params[1] the payload, which each case casts to its
        // own type. Only cases 50 and 307 catch an exception from that cast.
        action = (Integer) params[0];
        switch (action) {


            case 3:// 登陆 response
                Log.i(tag, "login接受返回值");
                UserInfo userInfo = (UserInfo) params[1];


                // Any value other than "1", including null, falls to the else branch, which shows
                // the server's message.
                if ("1".equals(userInfo.success)) {

                    userType = userInfo.getType();
                    // userType and userID are set here because case 50 reads them later, when the
                    // sid reply arrives.
                    userID = userInfo.getUser_id();
                    // 登陆成功
                    mSharedPreferencesEditor.putString("username", userName);
                    mSharedPreferencesEditor.putString("password", password);

                    mSharedPreferencesEditor.putBoolean("savePwd",
                            savePasswordBox.isChecked());
                    Log.i("map3_tag", "LoginActivity存的userid：" + userInfo.getUser_id());
                    mSharedPreferencesEditor.putString("user_type", userInfo.getType());
                    schoolStage = userInfo.getXueduan();
                    // Const.CURRENT_XUEDUAN is static, so other screens see the stage before the
                    // preference is read again.
                    Const.CURRENT_XUEDUAN = schoolStage;
                    mSharedPreferencesEditor.putString("xueduan", schoolStage);
                    mSharedPreferencesEditor.putString("city", userInfo.getCity());
                    mSharedPreferencesEditor.putString("sound_effect", userInfo.getSound_effect());
                    mSharedPreferencesEditor.putString("music", userInfo.getMusic());
                    mSharedPreferencesEditor.putString("userID", userInfo.getUser_id());

                    mSharedPreferencesEditor.putString("stu_name", userInfo.getStudent_name());
                    mSharedPreferencesEditor.putString("stu_phone", userInfo.getStu_phone());
                    mSharedPreferencesEditor.putString("stu_qq", userInfo.getQq());
                    mSharedPreferencesEditor.putString("parent_phone", userInfo.getParent_phone());

                    // The commit writes every pending put at once, including the "passwords" entry
                    // queued in login2.
                    mSharedPreferencesEditor.commit();
                    // When Const.sid is empty a sid is requested under code 50, with the user id
                    // sent as both "userID" and "sid".
                    if ("".equals(Const.sid)) {
                        Log.i("map3_tag", "请求SID啦~~");
                        HashMap<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("ip", Utils.getLocalIpAddress());
                        map2.put("mac", Utils
                                .getLocalMacAddress(mContext));
                        map2.put("userID", userInfo.getUser_id());
                        map2.put("sid", userInfo.getUser_id());
                        map2.put("type", "app");
                        getData(map2, 50);
                    } else {
                        // With a sid already known, case 50 is skipped, and so is its profile
                        // check for type "11".
                        enterMainAfterLogin();
                    }
                } else {
                    Log.i(tag, "返回数据失败");
                    showToast(userInfo.message);

                }

                break;

            case 50:

                try {

                    UserInfo LoginInfoMhkj = (UserInfo) params[1];

                    // success is null-checked here. Values other than "1" and "0" fall through
                    // with no toast and no navigation.
                    if (LoginInfoMhkj.success != null
                            && LoginInfoMhkj.success.equals("1")) {

                        sessionId2 = LoginInfoMhkj.getSid();
                        // An empty sid leaves Const.sid and the stored "sid" unchanged, but the
                        // flow still goes on to navigation.
                        if (!sessionId2.equals("")) {
                            Const.sid = sessionId2;

                            mSharedPreferencesEditor
                                    .putString(
                                            "sid",
                                            sessionId2);
                            mSharedPreferencesEditor.commit();
                        }

                        // 用户类型11且信息不全时先完善个人信息
                        if("11".equals(userType)){
                            // These values were committed by case 3 just before this request was
                            // sent.
                            String stu_name = mSharedPreferences.getString("stu_name", "");
                            String stu_phone = mSharedPreferences.getString("stu_phone", "");
                            String stu_qq = mSharedPreferences.getString("stu_qq", "");
                            String parent_phone = mSharedPreferences.getString("parent_phone", "");
                            if (!("".equals(stu_name) || "".equals(stu_phone) || "".equals(stu_qq) || "".equals(parent_phone))){
                                enterMainAfterLogin();
                            }else {
                                // This screen is not finished here, so it stays under
                                // UserInfoActivity in the back stack.
                                Intent i = new Intent(this, UserInfoActivity.class);
                                startActivity(i);
                            }
                        }else {
                            enterMainAfterLogin();
                        }

                    } else if (LoginInfoMhkj.success != null
                            && LoginInfoMhkj.success.equals("0")) {

                        showToast("获取失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 307: // 版本更新
                try {
                    ReportDto report = (ReportDto) params[1];
                    if (report.success.equals("1")) {// 成功获取信息
                        if (report.getHaslatest() == 1) {
                            // The dialog appears only when success is "1", haslatest is 1 and
                            // compareVersions returns a negative value for the stored TEMP_VERSION
                            // against version_no.
                            if (compareVersions(tempVersion, report.getVersion_no()) < 0) {
                                showDialogUpdate(report);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("信息获取失败");
                }
                break;

            default:
                break;
        }

        // This runs after every request code, the default case included, so any progress dialog
        // that is showing is closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * 登录时获取用户信息成功之后的跳转操作
     */
    private void enterMainAfterLogin() {
        // The whole "setting_personInfo" file is cleared on each login. commit writes it before
        // MainActivity is started.
        SharedPreferences spdefault = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
        SharedPreferences.Editor editorClean = spdefault.edit();
        editorClean.clear();
        editorClean.commit();
        Log.i("MY", "//每次登陆清空个人信息");
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        SendXingWei(Const.XINGWEI_LOGININ, "", null);
        finish();
    }

    // 设置edittext 不能输入空格
    public InputFilter noSpaceFilter = new InputFilter() { // 限定中间没有空格
        @Override
        public CharSequence filter(CharSequence src, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Log.d(tag, "start:" + start + ";end:" + end);
            Log.d(tag, "dstart:" + dstart + ";dend:" + dend);

            // Returning null tells the framework to keep the source unchanged; an empty source
            // happens on deletions.
            if (src.length() < 1) {
                return null;
            } else {
                char[] temp = src.toString().toCharArray();
                // Kept characters are packed to the front. Example: "a b" gives ['a','b','\0'],
                // the string "ab\0", and after trim "ab".
                char[] effectiveArray = new char[temp.length];
                int index = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (!(temp[i] == ' ')) {
                        effectiveArray[index] = temp[i];
                        index++;
                    }
                }
                // trim drops the trailing '\0' fill and any other leading or trailing characters
                // at or below a space, such as tabs.
                return String.valueOf(effectiveArray).trim();
            }
        }
    };

}
