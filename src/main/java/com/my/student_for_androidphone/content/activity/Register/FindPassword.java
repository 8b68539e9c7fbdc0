/*
 * Resets a forgotten password by phone through a chain of server requests whose replies all come
 * back to refresh. Typing a valid phone sends request 352 to check that the phone is bound; a
 * bound reply stores username and enables the get-code button. The get-code button sends 349 and
 * starts a 120-second countdown, driven by a Timer that posts to uiHandler. The change-password
 * button validates the input, sets resetRequested and sends 348. refresh then chains 348, 356 and
 * 351 and finishes the screen when 351 reports success.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.CanvasViewGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FindPassword extends BaseActivity {
	private EditText phoneEdit, passwordEdit, confirmPasswordEdit, codeEdit;
	private TextView phoneErrorText, phoneOkText, passwordHintText,
			confirmOkText, codeErrorText, codeOkText, titleText, strengthText;
	private Button getCodeButton, countdownButton;
	private ScrollView scrollView;
	/**
	 * phone is re-read from phoneEdit at the start of each onClick, and validateInput reads it
	 * from there. username stays null until a 352 reply reports a bound phone.
	 */
	private String phone = "", code, password, confirmPassword, userId,username;

	private CanvasViewGroup strengthView;

	private boolean verified = false;// 验证码标志校验的标志
	/**
	 * Set by the change-password click, so that a successful 348 reply goes on to the reset
	 * requests. A 348 reply that rejects the code clears it, except when the state is 801.
	 */
	private boolean resetRequested = false;// 是否发出修改密码请求的标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_findpassword);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any countdown or retry task from posting more messages to uiHandler
		// after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	private void initViews() {
		ShowMrlTitle();
		iv_help.setVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(R.id.find_editphone);
		passwordEdit = (EditText) findViewById(R.id.find_editpassword);
		confirmPasswordEdit = (EditText) findViewById(R.id.find_editpassword_yes);
		codeEdit = (EditText) findViewById(R.id.find_editnumber);
		getCodeButton = (Button) findViewById(R.id.find_btn_getnumber);
		countdownButton = (Button) findViewById(R.id.find_btn_getnumber_no);
		scrollView = (ScrollView) findViewById(R.id.rl_all_find);
		phoneErrorText = (TextView) findViewById(R.id.tv_phoneWrong);
		phoneOkText = (TextView) findViewById(R.id.tv_phoneRight);
		codeErrorText = (TextView) findViewById(R.id.tv_nummberWrong);
		codeOkText = (TextView) findViewById(R.id.tv_nummberRight);
		passwordHintText = (TextView) findViewById(R.id.tv_pwRight);
		confirmOkText = (TextView) findViewById(R.id.tv_passwordRight);
		titleText = (TextView) findViewById(R.id.tv_findPasswordTitle);
		strengthView = (CanvasViewGroup) findViewById(R.id.findpassword_viewGroup);
		strengthText = (TextView) findViewById(R.id.tv_pwDensity);
		strengthLayout = (LinearLayout) findViewById(R.id.ll_pwDensity);
		// Prefixes the layout's title text with the school name stored in preferences, or with
		// nothing if no name is stored.
		titleText.setText(mSharedPreferences.getString("studentSchool", "")
				+ titleText.getText().toString());
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String strPhone = phoneEdit.getText().toString().trim();
				Log.i("abc", strPhone + " " + Utils.isPhone(strPhone));

				// An empty field clears the error, hides the mark and disables the get-code
				// button, so no code can be requested for a blank phone.
				if (strPhone.equals("")) {

					phoneErrorText.setText(" ");
					phoneOkText.setVisibility(View.GONE);
					getCodeButton.setEnabled(false);

				} else if (!Utils.isPhone(strPhone)) {

					// The mark is shown with enabled set to false, the same state used below for
					// an unbound phone or a failed check.
					phoneOkText.setVisibility(View.VISIBLE);
					phoneOkText.setEnabled(false);
					phoneErrorText.setText("该手机号无效，请核实后重新输入!");
					getCodeButton.setEnabled(false);

				} else {

					phoneErrorText.setText(" ");
					// Without a network, a fresh timer posts message 2 every second from now on.
					// Each message checks the network again, and once it is up, case 2 cancels the
					// timer and sends 352 once.
					if (NetUtil.isNetworking(mContext)) {

						HashMap<String, Object> para = new HashMap<String, Object>();
						para.put("student_phone", phoneEdit.getText()
								.toString().trim());
						Log.i("findpass",
								"发送的手机号："
										+ phoneEdit.getText().toString().trim());

						getData(para, 352);
					} else {
						timer.cancel();
						timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// 发送刷新消息
								uiHandler.sendEmptyMessage(2);
							}
						}, 0, 1000);

					}
				}

			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String strPassword = passwordEdit.getText().toString()
						.trim();
				// Strength is only shown for lengths 6 to 20. For example "12345" has length 5, so
				// the hint is shown disabled and the strength is reset to -1.
				if (strPassword.equals("")) {
					passwordHintText.setVisibility(View.GONE);
					strengthView.setStrength(-1);
					strengthText.setVisibility(View.GONE);
				} else if (passwordEdit.getText().toString().trim().length() < 6) {
					passwordHintText.setEnabled(false);
					passwordHintText.setVisibility(View.VISIBLE);
					strengthView.setStrength(-1);
					strengthText.setVisibility(View.GONE);
				} else if (passwordEdit.getText().toString().trim().length() > 20) {// 密码长度不能大于20位
					// Over 20 characters only a toast is shown, and the strength view and text
					// keep their previous state.
					showToast("密码长度不能大于20位！");
				} else {
					strengthText.setVisibility(View.VISIBLE);
				Log.e("Low",onlyEng(passwordEdit.getText().toString().trim())+"oooo"+onlyNum(passwordEdit.getText().toString().trim()));
					// The helpers are checked in order and the first match sets strength 0, 1 or
					// 2. If none matches, the text is visible but keeps its previous colour and
					// label.
					if (onlyEng(passwordEdit.getText().toString().trim())
							|| onlyNum(passwordEdit.getText().toString().trim())) {
						strengthView.setStrength(0);
						Log.d("FindPassword", "弱强度");
						strengthText.setTextColor(getResources().getColor(
								R.color.pwLow));
						strengthText.setText("弱");
					} else if (EngAnd_(passwordEdit.getText().toString().trim())
							|| NumAnd_(passwordEdit.getText().toString().trim())
							|| numAndEng(passwordEdit.getText().toString().trim())) {
						strengthView.setStrength(1);
						Log.d("FindPassword", "中强度");
						strengthText.setTextColor(getResources().getColor(
								R.color.pwMiddle));
						strengthText.setText("中");
					} else if (NumAndEng_(passwordEdit.getText().toString()
							.trim())) {
						strengthView.setStrength(2);
						Log.d("FindPassword", "强强度");
						strengthText.setTextColor(getResources().getColor(
								R.color.pwStrong));
						strengthText.setText("强");
					}

					passwordHintText.setEnabled(true);
					passwordHintText.setVisibility(View.VISIBLE);
				}

			}
		});
		passwordRight(confirmPasswordEdit, passwordEdit, confirmOkText);
		touchPinMuCloseJianPan(scrollView);
	}

	/**
	 * phone is captured before the switch so that validateInput, called below, checks the text as
	 * it is now.
	 */
	public void onClick(View v) {
		int id = v.getId();
		phone = phoneEdit.getText().toString().trim();

		switch (id) {

		case R.id.find_btn_getnumber:
		// Both buttons resend 349. The countdown button can only be pressed again once the
		// countdown has reached zero and enabled it.
		case R.id.find_btn_getnumber_no:
			if (NetUtil.isNetworking(mContext)) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phone);
				params.put("type", "android");
				getData(params, 349);
				// The countdown starts at once, without waiting for the reply. A "false" reply to
				// 349 in refresh stops it.
				startCountdown();
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;
		case R.id.find_btn_changePassword:
			// The code is not trusted locally. Request 348 checks it first, and only its reply,
			// with resetRequested set, goes on to the reset.
			if (validateInput()) {
				resetRequested = true;
				HashMap<String, Object> parasMap = new HashMap<String, Object>();
				parasMap.put("phone", phoneEdit.getText().toString().trim());// 手机号
				parasMap.put("code", codeEdit.getText().toString().trim());
				getData(parasMap, 348);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order and only the first failure shows a toast. For example, a valid phone
	 * with password and confirmation both "_abc12" passes the length check (6) and stops at the
	 * underscore rule. While username is null, password.equals(username) is false, so that rule
	 * passes.
	 */
	private boolean validateInput() {
		boolean valid = false;
		code = codeEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();

		if (phone.equals("")) {
			showToast(getResources().getString(R.string.Phone_cannot_null));
		} else if (code.equals("")) {
			showToast("验证码不能为空！");
		} else if (password.equals("")) {
			showToast(getResources().getString(R.string.Password_cannot_null));
		} else if (password.length() < 6) {
			showToast(getResources().getString(R.string.Password_cannot_less6));
		} else if (confirmPassword.equals("")) {
			showToast(getResources()
					.getString(R.string.ConfirmPassword_cannot_null));
		} else if (!password.equals(confirmPassword)) {
			showToast(getResources().getString(R.string.Confirm_failed));
		} else if (!Utils.isPhone(phone)) {
			showToast(getResources().getString(R.string.Phone_Failed));
		} else if (password.indexOf("_") == 0) {
			showToast("密码不可以以下划线为开始！");
		} else if (password.equals(phone)) {
			showToast("手机号和密码不能相同！");
		} else if(password.equals(username)) {	
			showToast("用户名和密码不能相同！");
		}else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void refresh(Object... params) {
		super.refresh(params);
		// params[0] is the request number as an Integer and params[1] is its reply. A null reply
		// skips every case.
		int serviceType = (Integer) params[0];
		Object data = params[1];
		UserInfo userInfo = new UserInfo();
		if (progressDialog != null)
			progressDialog.dismiss();
		if (data != null) {
			switch (serviceType) {
			case 349:// 获取验证码
				userInfo = (UserInfo) data;
				// If a code is already typed when a new one is sent, it is checked at once with
				// 348. Because resetRequested is not set here, that check only marks the code.
				if ("true".equals(userInfo.getSuccess())
						) {
					Toast.makeText(FindPassword.this,
							userInfo.getMessage(), Toast.LENGTH_LONG).show();
					if(!TextUtils.isEmpty(codeEdit.getText().toString().trim())){
						HashMap<String, Object> parasMap = new HashMap<String, Object>();
						parasMap.put("phone", phoneEdit.getText().toString().trim());// 手机号
						parasMap.put("code", codeEdit.getText().toString().trim());
						getData(parasMap, 348);
					}
				}
				// On failure the countdown stops and the get-code button comes back disabled, so
				// the phone must be edited to pass 352 again before another code can be requested.
				if ("false".equals(userInfo.getSuccess())) {
					stopCountdown();
					getCodeButton.setVisibility(View.VISIBLE);
					countdownButton.setVisibility(View.GONE);
					getCodeButton.setEnabled(false);
					showToast(userInfo.getMessage());
				}
				break;

			case 351:// 修改密码
				userInfo = (UserInfo) data;
				Log.i("findpass", "修改密码是否成功类中：" + userInfo.getSuccess() + " "
						+ userInfo.getMessage());
				// The success values differ by request: 349 and 348 use "true"/"false", 351 uses
				// "success"/"fail", and 352 and 356 use "1".
				if ("success".equals(userInfo.getSuccess())) {

					showToast(userInfo.getMessage());
					finish();

				} else if ("fail".equals(userInfo.getSuccess())) {

					showToast(userInfo.getMessage());
					Log.i("httpGetQuery", "验证码验证失败");
				}
				break;
			case 348:// 验证码是否有效

				userInfo = (UserInfo) data;

				if ("true".equals(userInfo.getSuccess())
						) {
					codeErrorText.setText(" ");
					codeOkText.setVisibility(View.VISIBLE);
					codeOkText.setEnabled(true);
					// Only a check started by the change-password click continues to the reset.
					// Checks started elsewhere just update the code mark.
					if (resetRequested) {
						// 重置密码
						HashMap<String, Object> parasMap = new HashMap<String, Object>();
						parasMap.put("account", phoneEdit.getText().toString()
								.trim());// 手机号
						parasMap.put("passWord", confirmPasswordEdit.getText()
								.toString().trim());// 密码
						// Step "1" sends the phone as the account. The user id in its reply
						// becomes the account for step "2" in case 356.
						parasMap.put("stepType", "1");// step
						getData(parasMap, 356);
					}
				} else if("false".equals(userInfo.getSuccess())
						){
						// State 801 only shows the server message and leaves resetRequested as it
						// was. Any other rejection marks the code wrong and clears the flag, so a
						// later reply cannot reset by accident.
						if("801".equals(userInfo.getState())){
							showToast(userInfo.getMessage());
						}else{codeErrorText.setText("验证码输入错误！");
						codeOkText.setVisibility(View.VISIBLE);
						codeOkText.setEnabled(false);
						resetRequested = false;
				}}
				break;
			case 356:
				userInfo = (UserInfo) data;
				if (userInfo != null) {
					// The reply's success field is read directly. "1" moves on to request 351 with
					// the returned user id; anything else shows the reply's message.
					if ("1".equals(userInfo.success)) {
						userId = userInfo.getUser_id();
						HashMap<String, Object> parasMap = new HashMap<String, Object>();
						parasMap.put("account", userId);
						parasMap.put("passWord", confirmPasswordEdit.getText()
								.toString().trim());
						parasMap.put("stepType", "2");
						getData(parasMap, 351);
                    } else {
						showToast(userInfo.message);
					}
				} else {
					showToast("信息获取失败");
				}
				break;

			case 352:// 手机是否绑定了用户名
				userInfo = (UserInfo) data;
				Log.e("====", userInfo.toString());
				if (userInfo != null) {

					if ("1".equals(userInfo.getSuccess())) {
						// A success of "1" with message "1" means the phone is bound. The username
						// is stored so that validateInput can reject a password equal to it.
						if ("1".equals(userInfo.getMessage())) {
                            username = userInfo.getUsername();
							phoneErrorText.setText(" ");
							phoneOkText.setVisibility(View.VISIBLE);
							phoneOkText.setEnabled(true);
							getCodeButton.setEnabled(true);
						} else {
							phoneErrorText.setText("手机号未绑定");
							phoneOkText.setVisibility(View.VISIBLE);
							phoneOkText.setEnabled(false);
							getCodeButton.setEnabled(false);
							Toast.makeText(FindPassword.this, "手机号未绑定",
									Toast.LENGTH_SHORT).show();
						}
					}

					else {
						phoneOkText.setVisibility(View.VISIBLE);
						phoneOkText.setEnabled(false);
						getCodeButton.setEnabled(false);
						Toast.makeText(FindPassword.this,
								userInfo.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			default:
				break;
			}
			// The dialog is dismissed again after the switch, and only if it is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * One Timer is shared by the phone retry and the countdown. A cancelled java.util.Timer cannot
	 * schedule again, so each start cancels the old one and creates a new one.
	 */
	private Timer timer = new Timer();
	private int countdownSeconds = 120;
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The count drops before it is shown, and the first task runs with no delay. Starting
			// from 120, the first tick shows "119s后重新获取"; after 120 ticks the count reaches 0, the
			// timer is cancelled and the button is enabled with empty text.
			case 0:// 更新获取按钮上的显示秒数
				countdownSeconds--;
				if (countdownSeconds > 0) {
					countdownButton.setText(countdownSeconds + "s后重新获取");
					countdownButton.setEnabled(false);
				} else {
					timer.cancel();
					countdownButton.setEnabled(true);
					countdownButton.setText("");
				}
				break;
			// Re-checks the typed code with 348 when a network is available, after cancelling the
			// shared timer.
			case 1:
				if (NetUtil.isNetworking(mContext)) {
					timer.cancel();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("phone", phoneEdit.getText().toString().trim());// 手机号
					params.put("code", codeEdit.getText().toString().trim());// 验证码
					getData(params, 348);
				}
				break;
			// Ends the offline retry started from the phone watcher. It sends 352 only once the
			// network is up, so the ticks before that do nothing.
			case 2:
				if (NetUtil.isNetworking(mContext)) {
					timer.cancel();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("phone", phoneEdit.getText().toString().trim());// 手机号
					Log.i("findpass",
							"发送的手机号：" + phoneEdit.getText().toString().trim());
					getData(params, 352);
				}
				break;
			}
		};
	};

	/**
	 * INVISIBLE keeps the get-code button's space in the layout while the countdown button takes
	 * its place. The count is reset to 120 so that every request gets a full wait.
	 */
	private void startCountdown() {
		timer.cancel();
		timer = new Timer();
		countdownSeconds = 120;
		getCodeButton.setVisibility(View.INVISIBLE);
		countdownButton.setEnabled(false);
		countdownButton.setVisibility(View.VISIBLE);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					uiHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Resets the count to 120 so that the next startCountdown, or a stray tick, begins from the
	 * full value.
	 */
	private void stopCountdown() {
		if (timer != null) {
			timer.cancel();
			getCodeButton.setVisibility(View.VISIBLE);
			countdownButton.setVisibility(View.INVISIBLE);

			countdownSeconds = 120;
		}
	}

	/**
	 * Assigned in initViews together with the other strength views.
	 */
	private LinearLayout strengthLayout;
}
