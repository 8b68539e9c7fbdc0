/*
 * Walks account screens under Robolectric, using the `started` and `showing` helpers of
 * MainScreenServicesJobTest to follow Intents and dialogs. A user whose `api` record has type 11
 * is led by the login to the profile screen. That screen rejects a short parent phone, writes the
 * fields back to the record and goes on to the textbook screen, and a second fresh login then
 * reaches the main screen. The other tests check that the settings show and download the version
 * the main screen found, that an empty or unknown activation code buys nothing, and that the
 * agreement and the wheel's rules load their pages.
 */
package com.my.student_for_androidphone.content.main;

import static com.my.student_for_androidphone.content.main.MainScreenServicesJobTest.showing;
import static com.my.student_for_androidphone.content.main.MainScreenServicesJobTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.UserInfoActivity;
import com.my.student_for_androidphone.content.activity.LuckPan.LotteryLureActivity;
import com.my.student_for_androidphone.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidphone.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidphone.content.activity.Register.NewRegisterActivity;
import com.my.student_for_androidphone.content.activity.Register.UserAgreementActivity;
import com.my.student_for_androidphone.content.activity.Setting.SettingActivity;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile a user of type 11 completes, the settings' update check and activation, the agreement and lottery rule pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesJobTest extends StandInTest {

	/**
	 * setText fills the field as typing would leave it, without sending key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in as on a new start of the app, where no session id is kept. */
	private static LoginActivity logInAfreshAs(String name, String password) {
		// Const.sid is static and outlives any one activity, so a session from an earlier login in
		// this process would otherwise carry over.
		Const.sid = "";
		return logIn(name, password);
	}

	@Test
	public void aUserOfType11CompletesHisProfileOnceAndThenLogsInToTheMainScreen() throws Exception {
		// Setting type 11 on the record before logging in makes the login go to the profile screen
		// instead of the main screen.
		api.user("student2").addProperty("type", "11");
		LoginActivity login = logInAfreshAs("student2", "654321");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started(login, UserInfoActivity.class.getName()))
				.setup().get();
		// The profile opens already filled with the name and phone on record.
		assertEquals("小红", ((EditText) info.findViewById(R.id.et_realName)).getText().toString());
		assertEquals("13800000002", ((EditText) info.findViewById(R.id.et_myPhone)).getText().toString());
		type(info, R.id.et_myQq, "20002");
		type(info, R.id.et_parentPhone, "139");
		info.findViewById(R.id.btn_ok1).performClick();
		// A three-digit parent phone is refused, with the parentPhonefaied text shown as a toast.
		assertEquals(info.getString(R.string.parentPhonefaied), ShadowToast.getTextOfLatestToast());

		type(info, R.id.et_parentPhone, "13900000002");
		info.findViewById(R.id.btn_ok1).performClick();
		Intent books = started(info, JiaoCaiActivity.class.getName());
		// The textbook screen gets login_type 02 as an extra.
		assertEquals("02", books.getStringExtra("login_type"));
		// The profile's extra fields and the parent phone are saved to the user record.
		assertEquals("20002", api.user("student2").get("qq").getAsString());
		assertEquals("13900000002", api.user("student2").get("parent_phone").getAsString());

		// With the profile complete, the same login now leads to MainActivity; started fails if it
		// does not.
		started(logInAfreshAs("student2", "654321"), MainActivity.class.getName());
	}

	@Test
	public void settingsShowTheNewVersionTheMainScreenFoundAndDownloadIt() throws Exception {
		saveLogin("1", "student1", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main screen's check shows UpdateDialog, and waiting for it means the settings Intent
		// built next already carries isNew.
		waitFor(() -> showing(UpdateDialog.class) != null);
		main.findViewById(R.id.btnSetting).performClick();
		Intent next = started(main, SettingActivity.class.getName());
		assertTrue(next.getBooleanExtra("isNew", false));
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		// The settings screen fills its version lines after it starts, so the test waits for them.
		waitFor(() -> shows(setting.getWindow().getDecorView(), "检测到新版本：V2.0.1"));
		assertTrue(shows(setting.getWindow().getDecorView(), "检测到新版本：V2.0.1"));
		assertTrue(shows(setting.getWindow().getDecorView(), "当前版本号：V1.0"));

		// with storage allowed, its update button downloads the new version and hands it to the installer
		shadowOf(setting.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		setting.findViewById(R.id.btn_update).performClick();
		// The update button first asks for confirmation in a MessageDialog.
		showing(MessageDialog.class).findViewById(R.id.dialog_button_ok).performClick();
		// Matched by action, since the installer Intent names no component; its type is the
		// Android package MIME type.
		Intent install = started(setting, Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void anActivationCodeIsRefusedAndBuysNothing() throws Exception {
		saveLogin("1", "student1", "123456");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rbActivationSubject).performClick();
		setting.findViewById(R.id.btnActivationSubject).performClick();
		// The empty code is refused at once, with no wait.
		assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());

		type(setting, R.id.editNumber, "ABCD-1234-EFGH");
		setting.findViewById(R.id.btnActivationSubject).performClick();
		waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
		// The refused code left the user's bought list empty.
		assertEquals(0, api.user("1").getAsJsonArray("bought").size());
	}

	@Test
	public void theRegistrationScreenShowsTheUserAgreement() throws Exception {
		NewRegisterActivity reg = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		reg.findViewById(R.id.tv_UserAgreement).performClick();
		Activity page = Robolectric.buildActivity(UserAgreementActivity.class, started(reg, UserAgreementActivity.class.getName()))
				.setup().get();
		WebView web = page.findViewById(R.id.wb_UserAgreement);
		// Only the ends of the loaded addresses are compared, so the configured host does not
		// matter.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/link/yonghuxieyi.html"));
	}

	@Test
	public void theLuckyWheelShowsItsRules() throws Exception {
		saveLogin("1", "student1", "123456");
		LuckPanActivity wheel = Robolectric.buildActivity(LuckPanActivity.class).setup().get();
		wheel.findViewById(R.id.btn_luckRule).performClick();
		Activity rules = Robolectric.buildActivity(LotteryLureActivity.class, started(wheel, LotteryLureActivity.class.getName()))
				.setup().get();
		WebView web = rules.findViewById(R.id.web_lotteryLure);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/link/help_choujiang.html"));
	}
}
