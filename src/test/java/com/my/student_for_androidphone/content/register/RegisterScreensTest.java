/*
 * Drives registration and password recovery through their real screens under Robolectric, checking
 * what the backend recorded through `api`. Each test restarts the backend first, so users
 * registered in one test do not reach the next. Every screen is built through `open`, which
 * records its controller so that `@After` can tear it down. `next` follows the intent a screen
 * started and builds that screen, and `logsIn` ends a flow by proving the credentials now reach
 * `MainActivity`.
 */
package com.my.student_for_androidphone.content.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.Register.FindPassword;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.activity.Register.NewRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registration and finding a password through their screens, against the school API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest extends StandInTest {
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Each test registers users: it gets a stand-in with fresh seed data. */
	@Before
	public void freshStandIn() throws Exception {
		stopStandIn();
		startStandIn();
	}

	@After
	public void stop() {
		for (ActivityController<?> c : opened) {
			// Lifecycle calls go in Android's order: pause, then stop, then destroy.
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// `setup()` takes the screen through create, start and resume. A null intent, as the login
		// and register tests pass, builds the screen with a default intent.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	/**
	 * Throws `ClassCastException` if the id names a view that is not an `EditText`.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the next screen the given one started, checking its class. */
	private <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// Screens start their successor after a server reply, so the start is awaited before it is
		// popped.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		// Compares class names, because the started intent names its target only by component.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/**
	 * Opens a fresh login screen rather than reusing one, so no earlier typing or started intent
	 * can affect the check.
	 */
	private void logsIn(String name, String password) throws InterruptedException {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.editUserName, name);
		type(login, R.id.editPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent main = shadowOf(login).getNextStartedActivity();
		// The assertion message carries the latest toast text, which is where the login screen
		// reports a refusal.
		assertNotNull("login failed: " + ShadowToast.getTextOfLatestToast(), main);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void registersWithAnSmsCodeThenChoosesBooksAndLogsIn() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		// the login screen's own register button: the title bar's btnRight is hidden with the bar
		View register = login.getMyBaseView().findViewById(R.id.btnRight);
		assertTrue("the register button is not shown", register.isShown());
		register.performClick();
		NewRegisterActivity reg = next(login, NewRegisterActivity.class);
		String phone = "13800000123";
		reg.findViewById(R.id.rb_seniorHighSchool).performClick();
		type(reg, R.id.editUserName, "newstudent");
		type(reg, R.id.editPassword, "abc123");
		type(reg, R.id.editConfirmPassword, "abc123");
		type(reg, R.id.editPhone, phone);
		reg.findViewById(R.id.btnAuthCode).performClick();
		// The code is read back only after it exists, then typed just as a user who received the
		// SMS would type it.
		waitFor(() -> api.smsCode(phone) != null);
		assertNotNull("no SMS code sent", api.smsCode(phone));
		type(reg, R.id.authCode, api.smsCode(phone));
		reg.findViewById(R.id.ckUserIsagree).performClick();
		reg.findViewById(R.id.btnRegister).performClick();

		JiaoCaiActivity books = next(reg, JiaoCaiActivity.class);
		// The register screen passes `login_type` "01" on to the book screen, and the test expects
		// that value.
		assertEquals("01", books.getIntent().getStringExtra("login_type"));
		assertEquals(phone, api.user("newstudent").get("phone").getAsString());
		// The `rb_seniorHighSchool` choice made above is expected to be stored as `xueduan` "3".
		assertEquals("3", api.user("newstudent").get("xueduan").getAsString());
		// `isagree` is awaited on its own, apart from the phone and `xueduan` checks above, which
		// run without waiting.
		waitFor(() -> "1".equals(api.user("newstudent").get("isagree").getAsString()));
		assertEquals("1", api.user("newstudent").get("isagree").getAsString());
		// Proves the new account works end to end: the same name and password must reach the main
		// screen.
		logsIn("newstudent", "abc123");
	}

	@Test
	public void refusesAWrongCodeABoundPhoneAndAnUnboundOne() throws Exception {
		NewRegisterActivity reg = open(NewRegisterActivity.class, null);
		reg.findViewById(R.id.rb_juniorHighSchool).performClick();
		type(reg, R.id.editUserName, "otherstudent");
		type(reg, R.id.editPassword, "abc123");
		type(reg, R.id.editConfirmPassword, "abc123");
		type(reg, R.id.editPhone, "13800000001");
		reg.findViewById(R.id.btnAuthCode).performClick();
		// 13800000001 is bound in the seed data. The password test recovers `student1`'s password
		// with that same phone, so requesting a code for it is refused.
		waitFor(() -> "此手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("此手机号已被绑定", ShadowToast.getTextOfLatestToast());
		// A refused phone gets no SMS code at all.
		assertNull(api.smsCode("13800000001"));

		type(reg, R.id.editPhone, "13800000124");
		reg.findViewById(R.id.btnAuthCode).performClick();
		waitFor(() -> api.smsCode("13800000124") != null);
		// Prefixing "x" keeps the box non-empty while making the code wrong, so the server check
		// runs and fails.
		type(reg, R.id.authCode, "x" + api.smsCode("13800000124"));
		reg.findViewById(R.id.ckUserIsagree).performClick();
		reg.findViewById(R.id.btnRegister).performClick();
		waitFor(() -> "手机号或验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("手机号或验证码不正确", ShadowToast.getTextOfLatestToast());
		// A wrong code starts no screen and creates no user.
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertNull(api.user("otherstudent"));

		FindPassword find = open(FindPassword.class, null);
		// Only typing the phone is needed: the screen checks the number itself, shows the error in
		// `tv_phoneWrong` and keeps the get-code button disabled.
		type(find, R.id.find_editphone, "13800000999");
		waitFor(() -> "手机号未绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("手机号未绑定", ((TextView) find.findViewById(R.id.tv_phoneWrong)).getText().toString());
		assertFalse(find.findViewById(R.id.find_btn_getnumber).isEnabled());
	}

	@Test
	public void findsThePasswordWithAnSmsCodeThenLogsInWithIt() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.tv_findPassword).performClick();
		FindPassword find = next(login, FindPassword.class);
		String phone = "13800000001";
		type(find, R.id.find_editphone, phone);
		// The get-code button is enabled only once the typed phone has passed the check, so it is
		// awaited before the click.
		waitFor(() -> find.findViewById(R.id.find_btn_getnumber).isEnabled());
		find.findViewById(R.id.find_btn_getnumber).performClick();
		waitFor(() -> api.smsCode(phone) != null);
		assertNotNull("no SMS code sent", api.smsCode(phone));
		type(find, R.id.find_editnumber, api.smsCode(phone));
		type(find, R.id.find_editpassword, "newpw88");
		type(find, R.id.find_editpassword_yes, "newpw88");
		find.findViewById(R.id.find_btn_changePassword).performClick();
		// The screen finishes itself after a successful change, and the success toast is read only
		// after that.
		waitFor(find::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Logs in as `student1` with the new password, proving the code sent to 13800000001
		// changed that account.
		logsIn("student1", "newpw88");
	}
}
