/*
 * Shows the screen that ends registration. The btnenter button finishes every activity held in
 * MainService.activities, opens LoginActivity and then closes this screen. onKeyDown consumes
 * every key.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.service.MainService;

/**
 * 验证通过页面
 */
public class EnterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background drawable, so only the layout set on the next line is
        // drawn.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_enter);
        setupTitleBar();

    }

    private void setupTitleBar() {
        setMimgTitle(R.drawable.title_register);
        // The help icon and the back button are both hidden, so the enter button is the only
        // control on the title bar that leaves this screen.
        iv_help.setVisibility(View.GONE);
        hideMbtnBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnenter:
                // 关闭注册流程中打开的所有页面后进入登录页
                for (int i = 0; i < MainService.activities.size(); i++) {
                    MainService.activities.get(i).finish();
                }
                startActivity(new Intent(EnterActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key code consumes the event, including the back key, so the key
        // cannot close this screen.
        return true;
    }

}
