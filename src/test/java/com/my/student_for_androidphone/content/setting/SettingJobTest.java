package com.my.student_for_androidphone.content.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity;
import com.my.student_for_androidphone.content.util.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings screen of a logged-in user on the school API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest extends StandInTest {

	/** The saved login of student1, as LoginActivity keeps it. */
	@Before
	public void loggedIn() {
		saveLogin("1", "student1", "123456");
	}

	private static String text(SettingActivity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static void type(SettingActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String nextScreen(SettingActivity a) throws InterruptedException {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Returns the class name of the popped start intent, or null when none is queued.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void showsTheStandInsPersonalInfoAndSavesAChange() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The personal info is filled in after the screen opens, so the test waits until the
		// nickname is no longer empty.
		waitFor(() -> text(setting, R.id.editNick).length() > 0);
		assertEquals("明明", text(setting, R.id.editNick));
		assertEquals("小明", text(setting, R.id.editRealName));
		assertEquals("第一中学", text(setting, R.id.editSchool));
		assertTrue(((RadioButton) setting.findViewById(R.id.rbman)).isChecked());

		assertEquals("北京市", ((Spinner) setting.findViewById(R.id.spCity)).getSelectedItem());

		type(setting, R.id.editNick, "小明同学");
		((Spinner) setting.findViewById(R.id.spCity)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		setting.findViewById(R.id.btnSaveInfo).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小明同学", api.user("1").get("nick").getAsString());
		assertEquals("男", api.user("1").get("sex").getAsString());
		// The second city in the spinner is stored as its code, "120000", not as its name.
		assertEquals("120000", api.user("1").get("city").getAsString());
		// The school, which was not changed, is sent again unchanged.
		assertEquals("第一中学", api.user("1").get("schoolname").getAsString());
	}

	@Test
	public void changesThePasswordOnlyWithTheRightOldOneThenTheNewOneLogsIn() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.btnChangePwd).performClick();
		// the menu shows the password panel alone: the personal info's fields are hidden with their panel
		assertTrue(setting.findViewById(R.id.old_pwd).isShown());
		assertFalse(setting.findViewById(R.id.editNick).isShown());
		type(setting, R.id.old_pwd, "111111");
		type(setting, R.id.new_pwd, "abc123");
		type(setting, R.id.qr_pwd, "abc123");
		setting.findViewById(R.id.btn_Save_Pwd).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("原密码错误"));
		assertEquals(" 原密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());

		type(setting, R.id.old_pwd, "123456");
		setting.findViewById(R.id.btn_Save_Pwd).performClick();
		// With the right old password the change is saved and the screen returns to the log-in
		// screen.
		assertEquals(LoginActivity.class.getName(), nextScreen(setting));

		LoginActivity login = logIn("student1", "abc123");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertNotNull("the new password does not log in", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savesAnotherVersionOfABoughtTextbook() throws Exception {
		makePaid("1", "f1", "02");
		Const.BUYED.clear(); // as on a new start, before the main screen asks what the user bought
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> Const.BUYED.contains("02"));
		main.findViewById(R.id.btnSetting).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		// The settings screen is built from the main screen's own intent, with whatever extras it
		// carries.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		setting.findViewById(R.id.btnChangeVersion).performClick();
		Spinner versions = setting.findViewById(R.id.spMathBook);
		// Two textbook versions are offered once the list has loaded.
		waitFor(() -> versions.getCount() == 2);
		assertTrue(versions.isShown());
		versions.setSelection(1);
		// the spinners report a choice when they are laid out: a few frames pass
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		setting.findViewById(R.id.btnSaveVersion).performClick();
		// The save request is only sent after the click, so the test waits until the stored
		// version value changes.
		waitFor(() -> api.user("1").get("banben").getAsString().startsWith("02:2:"));
		assertTrue(api.user("1").get("banben").getAsString().startsWith("02:2:212##"));
	}

	@Test
	public void refusesAnIncompleteOrUnchangedPasswordWithoutAsking() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		String before = api.user("1").get("password").getAsString();
		setting.findViewById(R.id.btnChangePwd).performClick();
		setting.findViewById(R.id.btn_Save_Pwd).performClick();
		assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
		type(setting, R.id.old_pwd, "123456");
		type(setting, R.id.new_pwd, "abcdef");
		type(setting, R.id.qr_pwd, "abcdeg");
		setting.findViewById(R.id.btn_Save_Pwd).performClick();
		assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		type(setting, R.id.new_pwd, "123456");
		type(setting, R.id.qr_pwd, "123456");
		setting.findViewById(R.id.btn_Save_Pwd).performClick();
		assertEquals("新旧密码一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		// The test waits until the progress dialog is no longer showing before checking that the
		// stored password is unchanged.
		waitFor(() -> !setting.progressDialog.isShowing());
		assertEquals(before, api.user("1").get("password").getAsString());
	}

	@Test
	public void logOutReturnsToLogin() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.btnLoginOut).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(LoginActivity.class.getName(), nextScreen(setting));
		// Logging out stores "" under userID. The default "x" tells a missing key apart from a
		// cleared one.
		assertEquals("", setting.getSharedPreferences("user_login_setting", Context.MODE_PRIVATE).getString("userID", "x"));
	}
}
