/*
 * Checks the services the main screen opens besides its study modules, under Robolectric, with
 * every test logged in as user 1 by loggedIn. mainScreen builds MainActivity and waits until the
 * user's name is on screen. `showing` finds the last still-showing dialog of a type among all that
 * Robolectric recorded, and `started` drains an activity's started-Intent queue until one matches
 * an action or a class name; AccountPagesJobTest uses both. Results are checked on screen, in
 * SharedPrefsUtil and in the `api` user record, and the download test stops the server and
 * restarts it.
 */
package com.my.student_for_androidphone.content.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HelpVideoActivity;
import com.my.student_for_androidphone.content.activity.KefuActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.view.AgreementDialog;
import com.my.student_for_androidphone.content.view.MessageDialog;
import com.my.student_for_androidphone.content.view.TipWebDialog;
import com.my.student_for_androidphone.content.view.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** What the main screen opens besides the study modules: help and its videos, customer service, shop, agreement, update. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenServicesJobTest extends StandInTest {

	/**
	 * JUnit runs this before each test, so every screen built below finds user 1 logged in.
	 */
	@Before
	public void loggedIn() {
		saveLogin("1", "student1", "123456");
	}

	/** The last shown dialog of a kind that is still showing, null when there is none. */
	@SuppressWarnings("unchecked")
	public static <T extends Dialog> T showing(Class<T> kind) {
		// Dismissed dialogs stay in Robolectric's shown list but fail isShowing; of those still
		// showing, the latest of the kind wins.
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (kind.isInstance(d) && d.isShowing()) {
				found = (T) d;
			}
		}
		return found;
	}

	/** The next screen the activity started with the action or of the class, skipping others. */
	static Intent started(Activity from, String actionOrClass) throws InterruptedException {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Draining stops once a match is found, so later Intents stay queued for another call,
			// while non-matching ones before the match are discarded.
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				// An Intent matches by its action, as for ACTION_VIEW, or by its explicit
				// component's class name; the null check skips implicit Intents.
				if (actionOrClass.equals(i.getAction()) || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		// The message names what was expected when the wait ran out.
		assertNotNull("nothing started: " + actionOrClass, found[0]);
		return found[0];
	}

	private static MainActivity mainScreen() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The user's name appears once the profile has loaded, so each test begins on a filled
		// screen.
		waitFor(() -> shows(main.getWindow().getDecorView(), "明明"));
		return main;
	}

	@Test
	public void aVideoOfTheHelpPagePlays() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.btnTip).performClick();
		TipWebDialog help = showing(TipWebDialog.class);
		// When the help button opens it, the dialog hides its don't-show-again checkbox, unlike
		// the help shown on its own at start.
		assertEquals(View.GONE, help.noTipsCheckBox.getVisibility());

		// the help page asks the app to play a video of the service, as its script does
		WebView page = help.findViewById(R.id.webviewTip);
		((TipWebDialog.ReportJsInterface) shadowOf(page).getJavascriptInterface("demo")).playReportVideo("help-main-1,帮助");
		Intent video = started(main, HelpVideoActivity.class.getName());
		assertEquals("help-main-1", video.getStringExtra("cc_id"));

		// the device plays what the video service serves under that id: 1 min 30 s
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("school.api") + "/video/help-main-1.mp4"),
				new ShadowMediaPlayer.MediaInfo(90000, 100));
		HelpVideoActivity screen = Robolectric.buildActivity(HelpVideoActivity.class, video).setup().get();
		SurfaceView surface = screen.findViewById(R.id.playerSurfaceView);
		// Robolectric creates no real surface, so its callbacks are fired by hand to let the
		// screen attach the player.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		// 200 ms of main-looper time covers the 100 ms preparation delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)); // a tap on the video shows its controls
		assertTrue(shows(screen.getWindow().getDecorView(), "01:30"));
	}

	@Test
	public void noMoreBeginnersHelpIsKeptByTheServer() throws Exception {
		// guide 0 on the record makes the main screen show the help by itself, with its checkbox.
		api.user("1").addProperty("guide", "0");
		MainActivity main = mainScreen();
		waitFor(() -> showing(TipWebDialog.class) != null);
		TipWebDialog help = showing(TipWebDialog.class);
		CheckBox noTips = help.noTipsCheckBox;
		assertTrue(noTips.isShown());
		noTips.setChecked(true);
		help.findViewById(R.id.dialog_button_ok).performClick();
		// The choice is kept as noTip under the user id key locally, and as guide 1 on the record.
		waitFor(() -> "noTip".equals(SharedPrefsUtil.getString(main, "1")));
		assertEquals("1", api.user("1").get("guide").getAsString());
		assertEquals("noTip", SharedPrefsUtil.getString(main, "1"));

		// Counting the dialogs shown so far limits the check below to the dialogs of the new main
		// screen.
		int helps = ShadowDialog.getShownDialogs().size();
		mainScreen();
		for (Dialog d : ShadowDialog.getShownDialogs().subList(helps, ShadowDialog.getShownDialogs().size())) {
			assertTrue("the help shows again", !(d instanceof TipWebDialog));
		}
	}

	@Test
	public void customerServiceOpens() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.btnCustomerService).performClick();
		Intent next = started(main, KefuActivity.class.getName());
		Activity kefu = Robolectric.buildActivity(KefuActivity.class, next).setup().get();
		assertTrue(kefu.findViewById(R.id.img_title).isShown());
		assertTrue(shows(kefu.getWindow().getDecorView(), "400-000-0000"));
	}

	@Test
	public void theShopOpensInTheBrowserLoggedInAsTheUser() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.btn_shop).performClick();
		// The wait matches the dialog's text against areyousurebuy, so that another MessageDialog,
		// such as the update's, is not taken.
		waitFor(() -> showing(MessageDialog.class) != null && shows(showing(MessageDialog.class).getWindow().getDecorView(),
				main.getString(R.string.areyousurebuy)));
		showing(MessageDialog.class).findViewById(R.id.dialog_button_ok).performClick();
		Intent shop = started(main, Intent.ACTION_VIEW);
		// The opened page carries the logged-in user name as a query parameter.
		assertEquals("https://shop.student-app.example/m/index?username=student1", shop.getDataString());
	}

	@Test
	public void theUserAgreementAcceptedOnceIsKept() throws Exception {
		// isagree 0 on the record makes the main screen show the agreement.
		api.user("1").addProperty("isagree", "0");
		MainActivity main = mainScreen();
		waitFor(() -> showing(AgreementDialog.class) != null);
		AgreementDialog agreement = showing(AgreementDialog.class);
		assertNotNull("the agreement is not shown", agreement);
		View confirm = null;
		for (View v : agreement.getWindow().getDecorView().getTouchables()) {
			// The confirm button is found by its comfirm text among the touchable views, and the
			// last match is kept.
			confirm = v instanceof Button && main.getString(R.string.comfirm).contentEquals(((Button) v).getText()) ? v : confirm;
		}
		confirm.performClick();
		waitFor(() -> "1".equals(api.user("1").get("isagree").getAsString()));
		assertEquals("1", api.user("1").get("isagree").getAsString());
		assertTrue(!agreement.isShowing());
	}

	@Test
	public void theNewVersionIsDownloadedFromTheServerAndInstalled() throws Exception {
		MainActivity main = mainScreen();
		waitFor(() -> showing(UpdateDialog.class) != null);
		UpdateDialog update = showing(UpdateDialog.class);
		assertTrue(shows(update.getWindow().getDecorView(), "V2.0.1"));
		assertTrue(shows(update.getWindow().getDecorView(), "修正若干问题"));
		update.findViewById(R.id.dialog_button_ok_update).performClick();
		// not on Wi-Fi: the app asks first
		MessageDialog mobile = showing(MessageDialog.class);
		assertTrue(shows(mobile.getWindow().getDecorView(), "非wifi"));
		mobile.findViewById(R.id.dialog_button_ok).performClick();

		Intent install = started(main, Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The Intent's data points at the downloaded file on local disk, so reading its bytes
		// proves what was written there.
		File apk = new File(install.getData().getPath());
		assertEquals("学习宝 2.0.1 (student.apk)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aDownloadCutOffClosesItsDialogAndSaysSo() throws Exception {
		MainActivity main = mainScreen();
		waitFor(() -> showing(UpdateDialog.class) != null);
		showing(UpdateDialog.class).findViewById(R.id.dialog_button_ok_update).performClick();
		api.stop(); // the server goes away before the package comes
		// The finally block restarts the server with startStandIn, so later tests find it running
		// even when an assertion here fails.
		try {
			showing(MessageDialog.class).findViewById(R.id.dialog_button_ok).performClick();
			waitFor(() -> ShadowToast.showedToast("下载失败，请检查网络后重试"));
			assertTrue(ShadowToast.showedToast("下载失败，请检查网络后重试"));
			// The download's progress dialog is closed after the failure.
			assertNull(dialogShowing("正在下载新版本"));
		} finally {
			startStandIn();
		}
	}
}
