/*
 * Drives the student sign-up screen: input fields are filtered and watched as the user types, and
 * the username is checked for availability when its field loses focus or the background is
 * touched. The auth-code button first asks whether the phone is already bound, and only an unbound
 * reply starts a 120-second countdown and requests a code. Register runs the local checks, then
 * verifies the code with the server, and only a verified code triggers the registration request.
 * Replies arrive in refresh keyed by the same action codes passed to getData, and the fields
 * checkPending, schoolLevel, phone, userName and password carry values from one step to the next.
 */
package com.my.student_for_androidphone.content.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.dto.UserInfo;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Md5UtilPass;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.CanvasViewGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NewRegisterActivity extends BaseActivity implements View.OnClickListener {
	private RadioButton 	juniorHighRadio,seniorHighRadio;//初中和高中单选按钮
	private EditText		userNameInput,passwordInput,confirmPasswordInput,phoneInput,authCodeInput;
	private Button			authCodeButton;
	private TextView 		passwordState,confirmPasswordState,userNameState;
	private CheckBox 		agreeCheckBox; // 同意按钮
	private ScrollView		scrollView;
	private RelativeLayout 	registerLayout;
	private TextView 		userAgreementView;//用户协议
	private CanvasViewGroup passwordStrengthView;
	private TextView		strengthLabel;
	
	/**
	 * Shared countdown timer; startCountdown cancels it and builds a new one because a cancelled
	 * java.util.Timer cannot schedule further tasks.
	 */
	private Timer 			countdownTimer = new Timer();
	/**
	 * Remaining seconds; the handler decrements before displaying, so the first tick shows 119,
	 * and it is reset to 120 when the countdown ends or is cleared.
	 */
	private int 			secondsLeft = 120;
	/**
	 * Mirrors the agreement checkbox, flipped by its click listener; registration is refused while
	 * false and it is sent to the server as isagree 1 or 0.
	 */
	private boolean 		agreed = false;
	/**
	 * Set when the username text changes to a new value of four or more characters; focus loss or
	 * a background touch consumes it to send one availability query.
	 */
	private boolean 		checkPending = false;

	/**
	 * schoolLevel stays "" until a radio is tapped, then "2" for junior or "3" for senior;
	 * initState sets all of these to "" so the equals checks never meet null.
	 */
	private String 			userName,password,spareText,phone,schoolLevel,authCode; 
	
	/**
	 * Trimmed contents of both password fields, re-read on every checkPassword call.
	 */
	private String          passwordValue, confirmValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去背景
		getWindow().setBackgroundDrawable(null);

		BaseSetContentView(R.layout.activity_register_new);
		
		initViews();
		initState();
	}

	// 过滤输入中的空格
	public InputFilter spaceFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			Log.d("NewRegisterActivity", "start:" + start
					+ ";end:" + end);
			Log.d("NewRegisterActivity", "dstart:" + dstart
					+ ";dend:" + dend);
			int i = 0;
			String str = "";
			// An empty source is a deletion; returning null keeps it unchanged.
			if (source.length() < 1) {
				return null;
			} else {
				char[] temp = source.toString().toCharArray();
				char[] ac = new char[temp.length];
				int j = 0;
				while (i < temp.length) {
					if (temp[i] != ' ') {
						ac[j] = temp[i];
						j++;
					}
					i++;
				}
				str = String.valueOf(ac);
				return str.trim();
			}
		}
	};

	private void initViews(){

		setMimgTitle(R.drawable.title_register);
		iv_help.setVisibility(View.GONE);
		
		juniorHighRadio = (RadioButton) findViewById(R.id.rb_juniorHighSchool);
		seniorHighRadio = (RadioButton) findViewById(R.id.rb_seniorHighSchool);
		
		passwordStrengthView = (CanvasViewGroup) findViewById(R.id.id_CanvasViewGroup);
		// -1 is the same value the password watcher sets while the password is empty or shorter
		// than six.
		passwordStrengthView.setStrength(-1);
		// 用户名文本框
		userNameInput = (EditText) findViewById(R.id.editUserName);
		// The space filter runs before the 20-character limit, so pasted text is measured after
		// its spaces are removed.
		userNameInput.setFilters(new InputFilter[]{this.spaceFilter,new InputFilter.LengthFilter(20)});
		// 密码文本框
		passwordInput = (EditText) findViewById(R.id.editPassword);
		passwordInput.setFilters(new InputFilter[]{this.spaceFilter,new InputFilter.LengthFilter(20)});
		// 确认密码文本框
		confirmPasswordInput = (EditText) findViewById(R.id.editConfirmPassword);
		confirmPasswordInput.setFilters(new InputFilter[]{this.spaceFilter,new InputFilter.LengthFilter(20)});
		// 手机号码文本框
		phoneInput = (EditText) findViewById(R.id.editPhone);
		phoneInput.setFilters(new InputFilter[]{this.spaceFilter,new InputFilter.LengthFilter(11)});
		// 主界面的布局  
		registerLayout = (RelativeLayout) findViewById(R.id.register_rl);
		// 验证码文本框
		authCodeInput = (EditText) findViewById(R.id.authCode); 
		// 获取验证码按钮
		authCodeButton = (Button) findViewById(R.id.btnAuthCode);
		// 强度指标
		strengthLabel = (TextView) findViewById(R.id.tv_pwDensity);
		// 用户是否同意协议的按钮
		agreeCheckBox =  (CheckBox)findViewById(R.id.ckUserIsagree);
		// Sets the checkbox from the toggled flag so the checked state and agreed always match
		// after a tap.
		agreeCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 在这里实现同意意愿
				agreed = !agreed;
				agreeCheckBox.setChecked(agreed);
			}
		});
		// 用户名文本框输入正确性指标
		userNameState = (TextView) findViewById(R.id.tv_stateUn);
		// 密码文本框输入正确性指标
		passwordState = (TextView) findViewById(R.id.tv_statePd);
		// 确认密码文本框输入正确性指标
		confirmPasswordState = (TextView) findViewById(R.id.tv_stateCfPd);
		// scrollView
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		// 用户协议文本框
		userAgreementView = (TextView) findViewById(R.id.tv_UserAgreement);
		// Tapping this text is handled by the tv_UserAgreement case in onClick.
		userAgreementView.setText(Html.fromHtml("<u>"+"提分王用户服务协议"+"</u>"));
		
		userNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Queries only if a change is pending and the local rules pass; checkPending
					// is cleared first so the same name is not queried again on the next focus
					// change.
					if(checkPending)
					{
						if(checkUserName())
						{
							checkPending = false;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("username",userName);
							Log.i("username", userName+" getdata");
							// 查询用户名是否可用
							getData(map, 355);
						}
						
					}
				}
			}

		});
		
		// Every edit marks the name wrong until a 355 reply confirms it; lastText holds the
		// trimmed text before the edit so only a real change sets checkPending.
		userNameInput.addTextChangedListener(new TextWatcher() {
			
			String lastText = "";
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				userNameState.setBackgroundResource(R.drawable.retrieve_wrong);
				userNameState.setVisibility(View.VISIBLE);					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastText = s.toString().trim();
			}
			
			@Override
			public void afterTextChanged(Editable s) {					
				if(!"".equals(s.toString().trim())) {
					// More than three means at least four characters, the minimum checkUserName
					// enforces; "abcd" sets the flag, "abc" does not.
					if(s.toString().trim().length()>3) { 
						if(!lastText.equals(s.toString().trim())) {
							checkPending = true;
						}
					}
				}
			}

		});

		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}

		});
		
		passwordInput.addTextChangedListener(new TextWatcher() {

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
				// Tiers: empty hides the state icon and label; under six shows a disabled state
				// icon and strength -1; over twenty only toasts; six to twenty shows the label and
				// rates strength.
				String m = passwordInput.getText().toString().trim();
				if(m.equals("")){
					passwordState.setVisibility(View.GONE);
					passwordStrengthView.setStrength(-1);
					strengthLabel.setVisibility(View.GONE);
				} else if(m.length() <6) {
					passwordState.setEnabled(false);
					passwordState.setVisibility(View.VISIBLE);
					passwordStrengthView.setStrength(-1);
					strengthLabel.setVisibility(View.GONE);
				} else if(m.length()>20) {
					showToast("密码长度不能大于20位！");
				}else {
					strengthLabel.setVisibility(View.VISIBLE);
					Log.e("Low", String.valueOf(m.length()));
					updatePasswordStrength(m);
					passwordState.setEnabled(true);
					passwordState.setVisibility(View.VISIBLE);
				}
			}

		});
		
		// Called here and again in onResume with the confirm field, the password field and the
		// confirm state view.
		passwordRight(confirmPasswordInput, passwordInput, confirmPasswordState);
		
	}
	
	
	private void initState(){	
		
		userName = "";
		password = "";
		spareText = "";
		phone = "";
		schoolLevel= "";
		authCode = "";
		
		
		touchPinMuCloseJianPan(scrollView);
		// A touch on the background also runs a pending username check; the flag is cleared before
		// checking so a bad name is not re-validated on every touch, and closeJianPan decides
		// whether the touch is consumed.
		registerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Log.i("username", " whether_check ="+checkPending);
				if(checkPending)
				{
					checkPending = false;
					if(checkUserName())
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("username",userName);
						Log.i("username", userName+" getdata");
						getData(map, 355);
					}
				}
				return closeJianPan();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// 用户协议显示界面
		case R.id.tv_UserAgreement:
			startActivity(new Intent(NewRegisterActivity.this,UserAgreementActivity.class));
			break;
			
		// 获取验证码按钮
		case R.id.btnAuthCode:
			// phone is stored here because the 357 reply reuses it for the 350 send-code request.
			phone = String.valueOf(phoneInput.getText()).trim();
			if(phone.equals("")){
				showToast(getResources().getString(R.string.Phone_cannot_null));
			} else if(!Utils.isPhone(phone)){
				showToast(getResources().getString(R.string.Phone_Failed));
			} else {					
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("student_phone", phoneInput.getText().toString().trim());
				Log.i("findpass", "发送的手机号："+phoneInput.getText().toString().trim());
				// 查询手机号是否已绑定
				getData(map, 357);
			}
			break;
		
		// 注册按钮
		case R.id.btnRegister:
			// break leaves the switch at once, so a missing school level shows only this toast.
			if("".equals(schoolLevel)) {
				showToast("请选择学段！");
				break;
			}
			// && stops at the first failing check, so only its toast appears; checkPassword runs
			// last because it compares against the phone and userName the earlier checks store.
			if (checkPhoneAndCode() && checkUserName() && checkPassword()) {
				// 当输入的手机号和验证码正确时，并且用户名，密码输入正确的时候，将会访问网络进行注册
				if (!agreed) {					
					showToast("请阅读用户协议，并同意！");							
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("phone", phone);
					map.put("code", authCode);
					Log.i("NewRegisterActivity", "mPhone= " + phone);
					// 校验验证码
					getData(map, 353);
				}
			}
			break;
			
		// 初中选项按钮
		case R.id.rb_juniorHighSchool:
			schoolLevel = "2";
			// Both radios are set explicitly, checked state and colour, so the unselected one
			// never stays highlighted.
			juniorHighRadio.setChecked(true);
			seniorHighRadio.setChecked(false);
			juniorHighRadio.setTextColor(getResources().getColor(R.color.reg_sub));
			seniorHighRadio.setTextColor(getResources().getColor(R.color.reg_black));
			break;
			
		// 高中选项按钮
		case R.id.rb_seniorHighSchool:
			schoolLevel = "3";
			seniorHighRadio.setChecked(true);
			juniorHighRadio.setChecked(false);
			seniorHighRadio.setTextColor(getResources().getColor(R.color.reg_sub));
			juniorHighRadio.setTextColor(getResources().getColor(R.color.reg_black));
			break;

		default:
			break;
		}
	}

	// 操作倒数计时器
	private void startCountdown() {
		countdownTimer.cancel();
		countdownTimer = new Timer();
		// The task runs on the timer thread, so it only posts a message and leaves the view
		// updates to countdownHandler.
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					countdownHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}; 
		// No delay and a 1000 ms period, so the first tick arrives at once.
		countdownTimer.schedule(task, 0, 1000);
	}
	
	// 验证码倒数计时
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace: ticks 1 to 120 show 119s down to 0s with the button disabled; tick 121 drops
			// to -1, stops the timer, re-enables the button and resets to 120.
			secondsLeft--;
			if (secondsLeft >= 0) {
				authCodeButton.setEnabled(false);
				authCodeButton.setText(secondsLeft + "s后重新获取");
			} else {
				countdownTimer.cancel();
				authCodeButton.setText("");
				authCodeButton.setEnabled(true);
				secondsLeft = 120;
			}
		}
	};

	// 清空倒计时的计时器，按钮恢复可用
	private void clearCount() {
		countdownTimer.cancel();
		// Drops ticks already queued so a stale message cannot disable the button again after the
		// reset.
		countdownHandler.removeMessages(0);
		authCodeButton.setText("");
		authCodeButton.setEnabled(true);
		secondsLeft = 120;
	}

	// 访问网络，当验证码正确后，准备注册
	private void doRegister(){
		Log.i("NewRegisterActivity", "regsiter() 访问网络前");
		HashMap<String, String> map = new HashMap<String, String>();
		// Uses the values the check methods stored on the register tap; password holds the confirm
		// field, equal to the first field once checkPassword passed.
		map.put("xueduan", schoolLevel);
		map.put("username", userName);
		map.put("password",this.password);
		map.put("studentPhone", phone);
		map.put("isagree", (agreed?1:0)+"");
		Log.i("NewRegisterActivity", "register mPhone= " + phone);
		getData(map, 2);
	}
	
	// 网络判断逻辑
	@Override
	public void refresh(Object...param) {
		// param[0] is the action code and param[1] the parsed result; a null result skips every
		// branch, including dismissing the progress dialog.
		int action = (Integer) param[0];
		Object object = param[1];
		UserInfo tmp = new UserInfo();
		if(object!=null) {
			switch (action) {
				// 注册
				case 2:
				{
					Log.i("NewRegisterActivity", "获取返回数据");
					tmp = (UserInfo)object;
					// Registration reports success as "1", while the 353 verification uses
					// "true"/"false".
					if(tmp.success.equals("1"))
					{
						// Preferences are cleared first so no value of an earlier account
						// survives; the stored password is the MD5 of the plain text.
						mSharedPreferencesEditor.clear();
						mSharedPreferencesEditor.commit();
						
						mSharedPreferencesEditor.putString("username", userName);
						mSharedPreferencesEditor.putString("password", Md5UtilPass.MD5(password));
						mSharedPreferencesEditor.putString("userID", tmp.getUser_id());
						mSharedPreferencesEditor.putString("xueduan", schoolLevel);
						mSharedPreferencesEditor.putString("deviceID", "");
						mSharedPreferencesEditor.commit();
						
						Const.CURRENT_XUEDUAN = schoolLevel;
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", tmp.getUser_id());
						map.put("isagree", "1");
						// Records agreement under code 354 with the new user id, then opens
						// JiaoCaiActivity with login_type "01"; finish removes this screen from
						// the back stack.
						getData_new(map, 354);
						
						Log.i("NewRegisterActivity", "跳转选取默认教材界面");
						Intent intent = new Intent(NewRegisterActivity.this, JiaoCaiActivity.class);
						intent.putExtra("login_type", "01");
						startActivity(intent);
						finish();
					}else 
					{
						Log.i("NewRegisterActivity", "返回数据失败");
						showToast(tmp.message);
					}
					
				}
				break;
				// 查询手机号是否已绑定
				case 357:
				{
					tmp = (UserInfo)object;
					if("1".equals(tmp.getSuccess())) {
						// Message "0" means the number is not bound yet: start the countdown and
						// request the code (350).
						if("0".equals(tmp.getMessage())) {
							// 开始网络倒计时
							startCountdown();
							//发送验证验证码
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("phone", phone);
							Log.i("NewRegisterActivity", "mPhone= " + phone);
							getData(map, 350);					
						} else {
							Toast.makeText(this, "此手机号已被绑定", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, tmp.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
				// 校验验证码
				case 353:
				{
					tmp = (UserInfo)object;
					// Any success value other than "true" or "false" is ignored with no toast.
					if("true".equals(tmp.getSuccess())) {
						// 清空倒计时的计时器
						clearCount();
						// 网络进行注册
						doRegister();
					}else if("false".equals(tmp.getSuccess())){
						//认证失败
						showToast(tmp.getMessage());
						Log.i("httpGetQuery", "验证码验证失败");
					}
				}
				break;
				// 用户名是否可用
				case 355:
				{
					tmp = (UserInfo)object;
					if("1".equals(tmp.getSuccess())) {
						// isReg "0" means the name is free and "1" that it is taken; a non-"1"
						// success leaves the name marked wrong.
						checkPending = false;
						Log.i("username", "userInfo.getIsReg()= "+tmp.getIsReg());
						if("0".equals(tmp.getIsReg())) {//可用
							showToast(tmp.getMessage());
							userNameState.setBackgroundResource(R.drawable.retrieve_right);
							userNameState.setVisibility(View.VISIBLE);
						} else if ("1".equals(tmp.getIsReg())) {
							showToast("用户名已经存在！");
							userNameState.setBackgroundResource(R.drawable.retrieve_wrong);
							userNameState.setVisibility(View.VISIBLE);
						}
					} else {
						showToast("网络请求失败！");
						userNameState.setBackgroundResource(R.drawable.retrieve_wrong);
						userNameState.setVisibility(View.VISIBLE);
					}
				}
				break;
				// 发送验证码
				case 350:
				{
					tmp = (UserInfo)object;
					showToast(tmp.getMessage());
				}
				break;
			default:
				break;
			}
			// Runs after any non-null result, whatever its action code.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		passwordRight(confirmPasswordInput, passwordInput, confirmPasswordState);
	};

	@Override
	protected void onDestroy() {
		// Stops the timer and queued ticks so the handler does not touch views after the activity
		// is destroyed.
		countdownTimer.cancel();
		countdownHandler.removeMessages(0);
		super.onDestroy();
	}
	
	//用户名检查
	private boolean checkUserName() {
		// Rules run in order and the first failure toasts and returns false. "9abc" fails the
		// leading-digit rule and "abc_" the trailing-underscore rule; only the first four branches
		// clear checkPending.
		boolean ischeck = false;
		// 获取编辑框里面字段
		Log.i("NewRegisterActivity", "获取编辑框里面字段");
		userName = String.valueOf(userNameInput.getText()).trim();
		// 检查用户名有效性：
		if (Utils.hasBlank(String.valueOf(userNameInput.getText()))) {
			showToast(getResources().getString(R.string.UserName_cannot_blank));
			checkPending = false;
		} else if(userName.equals("")){
			showToast(getResources().getString(R.string.UserName_cannot_null));
			checkPending = false;
			userNameState.setBackgroundResource(R.drawable.retrieve_wrong);
			userNameState.setVisibility(View.VISIBLE);
		} else if (Utils.isHaveChina(userName)) {
			showToast(getResources().getString(R.string.UserName_cannot_Han));
			checkPending = false;
			userNameState.setBackgroundResource(R.drawable.retrieve_wrong);
			userNameState.setVisibility(View.VISIBLE);
		} else if (userName.length() < 4) {
			showToast(getResources().getString(R.string.UserName_cannot_4));
			checkPending = false;
			userNameState.setBackgroundResource(R.drawable.retrieve_wrong);
			userNameState.setVisibility(View.VISIBLE);
		}else if(userName.indexOf("_")==0){
			showToast("用户名不可以以下划线为开始！");
		}else if(userName.indexOf(".")==0){
			showToast("用户名不可以以'.'为开始！");
		} else if ("_".equals(userName.substring(userName.length() - 1,
				userName.length()))) {
			showToast("用户名不可以以下划线为结尾！");
		} else if (userName.substring(0, 1).matches("[0-9]+")) {
			showToast("用户名不可以以数字开头！");
		} else if (userName.matches("[0-9]+")) {
			showToast("用户名不能是纯数字");
		} else {
			ischeck = true;
		}
		return ischeck;
	}
	
	// 密码检查
	private boolean checkPassword() {
		// password is taken from the confirm field; the phone and username comparisons read values
		// stored by checkPhoneAndCode and checkUserName, so "13800000000" for both password and
		// phone is rejected.
		boolean ischeck = false;
		// 获取编辑框里面字段
		passwordValue = passwordInput.getText().toString().trim();
		confirmValue = confirmPasswordInput.getText().toString().trim();
		password = confirmValue;
		// 检查密码是否有效
		if (passwordValue.equals("")) {
			showToast(getResources().getString(R.string.Password_cannot_null));
		} else if (passwordValue.length() < 6){
			showToast(getResources().getString(R.string.Password_cannot_less6));
		} else if (confirmValue.equals("")) {
			showToast(getResources().getString(R.string.ConfirmPassword_cannot_null));
		} else if (!passwordValue.equals(confirmValue)) {
			showToast(getResources().getString(R.string.Confirm_failed));
		} else if(passwordValue.indexOf("_")==0){
			showToast("密码不可以以下划线为开始！");
		}else if(passwordValue.indexOf(".")==0){
			showToast("密码不可以以'.'为开始！");
		}else if (passwordValue.equals(phone)) {
			showToast("密码和手机号不能相同，请重新设置!");
			passwordState.setEnabled(false);
			passwordState.setVisibility(View.VISIBLE);
		} else if (userName.equals(password)){
			showToast("密码和用户名不能相同，请重新设置!");
			passwordState.setEnabled(false);
			passwordState.setVisibility(View.VISIBLE);
		}else {
			ischeck = true;
		}
		return ischeck;
	}
	
	// 手机号检查
	private boolean checkPhoneAndCode(){
		// Only checks that the code is non-empty; its correctness is decided by the server in the
		// 353 request.
		boolean ischeck = false;
		authCode = String.valueOf(authCodeInput.getText()).trim();
		phone = String.valueOf(phoneInput.getText()).trim();
		if(schoolLevel.equals("")) {
			showToast(getResources().getString(R.string.noxueduan));
		} else if(phone.equals("")){
			showToast(getResources().getString(R.string.Phone_cannot_null));
		}else if(!Utils.isPhone(phone)){
			showToast(getResources().getString(R.string.Phone_Failed));
		}else if(authCode.equals("")){
			showToast("验证码不能为空！");
		} else {
			ischeck = true;
		}
		return ischeck;
	}
	
	// 当检测到字符可更新强度
	private void updatePasswordStrength(String pwd) {
		// The first matching tier wins: 0 weak, 1 middle, 2 strong; if no predicate matches, the
		// bar and label keep their previous state.
		if (onlyEng(pwd) || onlyNum(pwd)) {
			passwordStrengthView.setStrength(0);
			Log.d("FindPassword", "弱强度");
			strengthLabel.setTextColor(getResources().getColor(R.color.pwLow));
			strengthLabel.setText("弱");
		} else if (EngAnd_(pwd) || NumAnd_(pwd) || numAndEng(pwd)) {
			passwordStrengthView.setStrength(1);
			Log.d("FindPassword", "中强度");
			strengthLabel.setTextColor(getResources().getColor(R.color.pwMiddle));
			strengthLabel.setText("中");
		} else if(NumAndEng_(pwd)){
			passwordStrengthView.setStrength(2);
			Log.d("FindPassword", "强强度");
			strengthLabel.setTextColor(getResources().getColor(R.color.pwStrong));
			strengthLabel.setText("强");
		}
	}

}
