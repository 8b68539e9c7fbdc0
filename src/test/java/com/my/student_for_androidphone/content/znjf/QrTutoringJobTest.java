/*
 * Checks QR smart tutoring under Robolectric. The main screen starts from a saved login, scan
 * feeds a scanned text back as the camera's result, and the screen it opens is built from the
 * captured intent. The tests answer an example question and reach its report, and they answer the
 * three-step 考点 diagnosis. They also check that the video fits the screen and survives a pause and
 * a lost surface, and that a code with another address or an unknown catalog id is refused.
 * playable registers media with ShadowMediaPlayer under the address DWMediaPlayer builds from the
 * system property school.api.
 */
package com.my.student_for_androidphone.content.znjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.client.android.CamreaActivity;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.BlankBaseSubmit;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.JudgeBase;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.ManualReport;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.SingleSelect;
import com.my.student_for_androidphone.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidphone.content.fragments.VideoFragment;
import com.my.student_for_androidphone.content.znjfview.ZNJFSingleFill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** QR smart tutoring: scan a book's catalog code, answer a question of its examples, see the report. */
@RunWith(RobolectricTestRunner.class)
public class QrTutoringJobTest extends StandInTest {
	/**
	 * A catalog code carrying id 2020101; the unknown-catalog test swaps that id for 9999999.
	 */
	private static final String CODE = "https://sos.studycloud.example/api/book/catalog_detail?id=2020101&from=1";

	private static MainActivity loggedInMain() {
		// Saves student1's login as userID "1" before MainActivity is built with no intent.
		saveLogin("1", "student1", "123456");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What the main screen opens for a scanned text. */
	private static Intent scan(MainActivity main, String text) {
		main.findViewById(R.id.btnCamera).performClick();
		// The camera button starts the scanner for a result, and its intent must point at
		// CamreaActivity.
		ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CamreaActivity.class.getName(), scanner.intent.getComponent().getClassName());
		// Cleared so that the intent returned below can only come from handling the scan result.
		shadowOf(main).clearNextStartedActivities();
		// Delivers the text under the extra "result" with RESULT_OK; if the main screen starts
		// nothing, the method returns null, as the foreign-code test expects.
		shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void scanAnswerAndReport() throws Exception {
		Intent open = scan(loggedInMain(), CODE);
		assertEquals(WisdomActivity.class.getName(), open.getComponent().getClassName());
		WisdomActivity wisdom = Robolectric.buildActivity(WisdomActivity.class, open).setup().get();
		// The catalog loads in the background into zhiNengjiaofuDto and is read only once that
		// field is set.
		waitFor(() -> wisdom.zhiNengjiaofuDto != null);
		assertEquals("1.1 正数和负数", wisdom.zhiNengjiaofuDto.getCatalogName());

		// The 例题 tab fills ll_object inside ll_liti, and its first child is the single-fill
		// question checked below.
		wisdom.findViewById(R.id.liti).performClick();
		ViewGroup objects = (ViewGroup) wisdom.findViewById(R.id.ll_liti).findViewById(R.id.ll_object);
		ZNJFSingleFill first = (ZNJFSingleFill) objects.getChildAt(0);
		// q6, its text a page of the stand-in
		String question = shadowOf((WebView) first.findViewById(R.id.wbSubQuestion)).getLastLoadedUrl();
		assertTrue(question, question.endsWith("/znjf/question.php?id=q6"));
		// The question page is fetched over the network, so its text is checked and not only its
		// address.
		try (InputStream page = new URL(question).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("支出50元记作"));
		}
		first.findViewById(R.id.btnB).performClick();
		// Pressing B marks the answer at once: tv_csjg2 reads 正确 before anything is committed.
		assertEquals("正确", ((TextView) first.findViewById(R.id.tv_csjg2)).getText().toString());
		wisdom.findViewById(R.id.btn_commit_answer).performClick();
		waitFor(() -> shadowOf(wisdom).peekNextStartedActivity() != null);
		Intent report = shadowOf(wisdom).getNextStartedActivity();
		assertNotNull(report);
		assertEquals(ManualReport.class.getName(), report.getComponent().getClassName());
		// One question answered and right gives total=1&right=1 in the report address.
		assertTrue(report.getStringExtra("html"), report.getStringExtra("html").contains("total=1&right=1"));
		ManualReport shown = Robolectric.buildActivity(ManualReport.class, report).setup().get();
		assertEquals("例题与习题", ((TextView) shown.findViewById(R.id.report_iv_title)).getText().toString());
		// The report screen must load the html extra unchanged.
		assertEquals(report.getStringExtra("html"), shadowOf((WebView) shown.findViewById(R.id.report_manual)).getLastLoadedUrl());
	}

	/** The stand-in's videos of these cc ids, 90 s long and prepared at once. */
	private static void playable(String... ccIds) {
		// Each key repeats the address DWMediaPlayer.setVideoPlayInfo builds from school.api so
		// the player finds it, and MediaInfo(90000, 0) makes the video 90 000 ms long with no
		// preparation delay.
		for (String ccId : ccIds) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("school.api") + "/video/" + ccId + ".mp4"),
					new ShadowMediaPlayer.MediaInfo(90000, 0));
		}
	}

	/**
	 * The w360dp-h640dp qualifiers give a phone-sized screen, so the fit check below measures
	 * against real bounds.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theVideoPlaysWholeOnScreenAndGoesOnWhenTheUserComesBack() throws Exception {
		playable("CC0001");
		ActivityController<WisdomActivity> screen = Robolectric.buildActivity(WisdomActivity.class, scan(loggedInMain(), CODE)).setup();
		// The player is reached through VideoFragment's static getPlayer, and the video starts by
		// itself when the screen opens.
		waitFor(() -> VideoFragment.getPlayer() != null && VideoFragment.getPlayer().isPlaying());
		View player = screen.get().findViewById(R.id.rlAll);
		Rect seen = new Rect();
		player.getGlobalVisibleRect(seen);
		// The visible part must be as tall as the player; a shorter visible rect means the player
		// runs past the screen's edge.
		assertEquals("the player runs off the screen", player.getHeight(), seen.height());
		// while the screen comes back, its new player refuses calls out of turn, as a phone's does
		ShadowMediaPlayer.setCreateListener((made, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		screen.pause().resume(); // another app's window comes over the video for a moment
		// After the resume, the current player is relaxed to SILENT, so only the resume path is
		// held to the strict rule.
		shadowOf(VideoFragment.getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
		waitFor(() -> VideoFragment.getPlayer().isPlaying());
		assertTrue(VideoFragment.getPlayer().isPlaying());
	}

	@Test
	public void theNextVideoStartsAtItsBeginningAfterTheScreenWentOff() throws Exception {
		playable("CC0001", "CC0003");
		WisdomActivity wisdom = Robolectric.buildActivity(WisdomActivity.class, scan(loggedInMain(), CODE)).setup().get();
		waitFor(() -> VideoFragment.getPlayer() != null && VideoFragment.getPlayer().isPlaying());
		// Advancing the clock 30 s moves playback to about 30 000 ms, which the position check
		// after the surface returns depends on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) wisdom.findViewById(R.id.playerSurfaceView)).getFakeSurfaceHolder();
		// Every registered surface callback sees the surface destroyed and then created.
		for (SurfaceHolder.Callback surface : holder.getCallbacks()) { // the screen goes off, then on
			surface.surfaceDestroyed(holder);
			surface.surfaceCreated(holder);
		}
		waitFor(() -> VideoFragment.getPlayer().isPlaying());
		// A position of at least 30 000 ms shows playback went on from where the clock left it
		// instead of restarting.
		assertTrue("the same video goes on where it was", VideoFragment.getPlayer().getCurrentPosition() >= 30000);
		wisdom.findViewById(R.id.ib_btnrigt).performClick();
		waitFor(() -> VideoFragment.getPlayer().isPlaying());
		// Under 1000 ms shows the next video began at its start rather than taking over the old
		// position.
		assertTrue("the next video starts mid-way", VideoFragment.getPlayer().getCurrentPosition() < 1000);
	}

	/** The 考点 diagnosis: each question answered on its view, the next one asked, then the report of all three. */
	@Test
	public void kaoDianDiagnosisAnsweredThroughItsScreenReachesItsReport() throws Exception {
		WisdomActivity wisdom = Robolectric.buildActivity(WisdomActivity.class, scan(loggedInMain(), CODE)).setup().get();
		waitFor(() -> wisdom.zhiNengjiaofuDto != null);
		// The video tab starts checked and shown, and the 考点 panel stays hidden until its tab is
		// pressed.
		assertTrue(wisdom.findViewById(R.id.ll_video).isShown());
		assertTrue(((RadioButton) wisdom.findViewById(R.id.video)).isChecked());
		assertFalse(wisdom.findViewById(R.id.ll_kaodian).isShown());

		wisdom.findViewById(R.id.kaodian).performClick();
		assertFalse(wisdom.findViewById(R.id.ll_video).isShown());
		ViewGroup question = (ViewGroup) wisdom.findViewById(R.id.ll_kaodian).findViewById(R.id.ll_point_diagnose);
		// Each step waits until a question of the expected kind is child 0, then presses after the
		// tap guard; the arrival of the next kind shows the answer was taken.
		answer(question, SingleSelect.class, R.id.btnB);
		showing(question, BlankBaseSubmit.class);
		ViewGroup blanks = (ViewGroup) question.findViewById(R.id.llEdit);
		((EditText) blanks.getChildAt(0)).setText("2");
		((EditText) blanks.getChildAt(1)).setText("-3");
		// Both blanks, "2" and "-3", are filled before this confirm.
		answer(question, BlankBaseSubmit.class, R.id.btnConfirmBlank);
		showing(question, JudgeBase.class).findViewById(R.id.rbyes).performClick();
		answer(question, JudgeBase.class, R.id.btnConfirmAnswer);

		waitFor(() -> shadowOf(wisdom).peekNextStartedActivity() != null);
		Intent report = shadowOf(wisdom).getNextStartedActivity();
		// Three questions, all right, give total=3&right=3.
		assertTrue(report.getStringExtra("html"), report.getStringExtra("html").contains("total=3&right=3"));
		ManualReport shown = Robolectric.buildActivity(ManualReport.class, report).setup().get();
		assertEquals("考点诊断", ((TextView) shown.findViewById(R.id.report_iv_title)).getText().toString());
	}

	/** The diagnosis question shown, once it is of this kind. */
	private static View showing(ViewGroup question, Class<? extends View> kind) throws InterruptedException {
		// The diagnosis replaces child 0 with each new question, so its type shows which question
		// is up.
		waitFor(() -> kind.isInstance(question.getChildAt(0)));
		assertTrue(kind.getSimpleName(), kind.isInstance(question.getChildAt(0)));
		return question.getChildAt(0);
	}

	/** Presses the question's button once the screen's guard against fast taps (1 s) has passed. */
	private static void answer(ViewGroup question, Class<? extends View> kind, int button) throws InterruptedException {
		View shown = showing(question, kind);
		// 1100 ms is just over the 1 s guard, so the press is not dropped as a fast tap.
		Thread.sleep(1100);
		shown.findViewById(button).performClick();
	}

	@Test
	public void foreignCodeAndUnknownCatalog() throws Exception {
		MainActivity main = loggedInMain();
		// A code with another address opens no screen and shows the 二维码不合法 toast.
		assertNull(scan(main, "https://api.student-app.example/znjf_dev01/v2/znjf/getCatalog.php?id=2020101&from=1"));
		assertEquals("二维码不合法", ShadowToast.getTextOfLatestToast());

		// The right address with an unknown catalog id still opens WisdomActivity, which then
		// finishes itself with the 未找到对应的目录 toast.
		Intent open = scan(main, CODE.replace("2020101", "9999999"));
		WisdomActivity wisdom = Robolectric.buildActivity(WisdomActivity.class, open).setup().get();
		waitFor(wisdom::isFinishing);
		assertTrue(wisdom.isFinishing());
		assertEquals("未找到对应的目录", ShadowToast.getTextOfLatestToast());
	}
}
