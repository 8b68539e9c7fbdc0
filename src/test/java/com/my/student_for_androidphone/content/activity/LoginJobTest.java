/*
 * Two login tests against the SchoolApi server that StandInTest starts. A correct password leads
 * to MainActivity, which shows the user's nick and refuses a module without permission. A wrong or
 * empty password keeps the login screen and shows a toast.
 */
package com.my.student_for_androidphone.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, from the launcher as the program joins it, on the school API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends StandInTest {

	@Test
	public void registeredUserReachesTheMainScreenWhereModulesAreRefused() throws Exception {
		LoginActivity login = logIn("student1", "123456");
		// The login reply arrives through MainService's worker; waitFor idles the main looper
		// until the next screen has been requested.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertNotNull("no screen after log in", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// the save-password box was left unticked: the password itself is kept nowhere
		assertEquals("", login.getSharedPreferences("user_login_setting", 0).getString("passwords", null));
		assertEquals("", SharedPrefsUtil.getValue(login, "originalPwd", null));

		// The requested Intent is replayed into a real MainActivity, so the extras the login
		// passed reach it.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		String name = api.user("student1").get("nick").getAsString();
		waitFor(() -> shows(main.getWindow().getDecorView(), name));
		assertTrue("the user's nick name is not shown", shows(main.getWindow().getDecorView(), name));

		// the licence check stays in force: the stand-in gave no module permission
		waitFor(() -> main.getSharedPreferences("user_login_setting", 0).contains("userRoleInfo"));
		main.findViewById(R.id.btnGuoZiJian).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(shows(dialog.getWindow().getDecorView(), "权限不可用"));
		// A refused module opens no screen.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void wrongOrEmptyPasswordStaysOnLogin() throws Exception {
		LoginActivity login = logIn("student1", "654321");
		// The wrong password needs a server reply, so the test waits for the toast before checking
		// it.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		LoginActivity empty = logIn("student1", "");
		// Checked with no waitFor, so the empty-password toast must appear during the click
		// itself, before any request is made.
		assertEquals(empty.getString(R.string.Password_cannot_null), ShadowToast.getTextOfLatestToast());
	}
}
