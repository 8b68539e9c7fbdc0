/*
 * Drives the task tower's screens under Robolectric. Each test logs in, opens the task list, taps
 * a row by its title and then follows the screens it starts. Started intents wait in a queue kept
 * for each activity, so a test reads them in order, and opened builds the next screen from the
 * intent it pops. confirm presses OK on the newest message dialog still showing. page downloads
 * the report HTML that a screen passes on as a URL in its "html" extra. After each test the @After
 * hook calls RenWuTaJobTest.pauseMain.
 */
package com.my.student_for_androidphone.content.renwuta;

import static com.my.student_for_androidphone.content.renwuta.RenWuTaJobTest.clickRow;
import static com.my.student_for_androidphone.content.renwuta.RenWuTaJobTest.mainScreen;
import static com.my.student_for_androidphone.content.renwuta.RenWuTaJobTest.taskList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.PackageActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaDiscussActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaPKActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaPkReportActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaZhishidianActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.ZoomImageActivity;
import com.my.student_for_androidphone.content.dto.RenWuItemData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** 任务塔's other kinds of task: a preview with its video, a discussion, a PK, an SOS task's course package. */
@RunWith(RobolectricTestRunner.class)
public class RenWuTaTaskKindsTest extends StandInTest {

	@After
	public void pauseMainScreens() {
		RenWuTaJobTest.pauseMain();
	}

	private static RenWuTaActivity list() throws Exception {
		// mainScreen(true) gives a main screen that is already logged in. The 任务塔 button's start
		// intent is then popped and built into the task list.
		MainActivity main = mainScreen(true);
		main.findViewById(R.id.btRenWuTa).performClick();
		RenWuTaActivity list = taskList(shadowOf(main).getNextStartedActivity());
		// Each call removes one queued intent, so the queue ends up empty. Without this,
		// opened(list, …) could read a start made before the row was tapped and fail its class
		// check.
		while (shadowOf(list).getNextStartedActivity() != null) {
			// the screens started before (log in, main screen)
		}
		return list;
	}

	private static <T extends Activity> T opened(Activity from, Class<T> screen) {
		// Popping the intent also removes it from the queue. If nothing was started, next is null
		// and the next line throws NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned screen has its views and has
		// begun any loading it does on start.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static String page(String url) throws Exception {
		// Try-with-resources closes the stream even when the read fails. The whole body is read at
		// once and decoded as UTF-8 so the Chinese text can be matched.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Confirms the message dialog shown last (a wait dialog may have come after it). */
	static void confirm() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog to the oldest. A wait dialog has no dialog_button_ok and is
		// skipped, and so is a message dialog that was already dismissed.
		for (int i = shown.size() - 1; i >= 0; i--) {
			View ok = shown.get(i).findViewById(R.id.dialog_button_ok);
			if (ok != null && shown.get(i).isShowing()) {
				ok.performClick();
				return;
			}
		}
		throw new AssertionError("no message dialog");
	}

	@Test
	public void previewTaskPlaysItsVideoThenStartsTheQuestions() throws Exception {
		RenWuTaActivity list = list();
		clickRow(list, "正数和负数的视频预习");
		RenWuTaYuXiActivity preview = opened(list, RenWuTaYuXiActivity.class);
		assertTrue(shows(preview.getWindow().getDecorView(), "先看视频，再做题"));
		ListView videos = preview.findViewById(R.id.xlvReTuTaYuXi);
		// The tap goes to adapter position 1, with a row view the adapter builds itself, since the
		// ListView has no laid-out children to click.
		videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
		// If no start is queued, the screen is holding the video behind a question dialog.
		// Confirming it queues the video start.
		if (shadowOf(preview).peekNextStartedActivity() == null) {
			confirm(); // not on Wi-Fi: asked first
		}
		RenWuTaYuXiVideoActivity video = opened(preview, RenWuTaYuXiVideoActivity.class);
		assertTrue(shows(video.getWindow().getDecorView(), "正数和负数"));

		// The start button belongs to the preview screen, not the video screen, so its start is
		// read from the preview's queue.
		preview.findViewById(R.id.bt_start_test).performClick();
		Intent start = shadowOf(preview).getNextStartedActivity();
		assertEquals(RenWuTaZhishidianActivity.class.getName(), start.getComponent().getClassName());
		// The knowledge-point screen receives the task id as a string extra, here "503".
		assertEquals("503", start.getStringExtra("id"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures decoded as on a phone
	public void discussionAnswerWithAPictureIsHandedInAndReported() throws Exception {
		// Both permissions are granted before the flow starts, so the picture flow does not stop
		// at a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "温度计.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 4×4 PNG is written to the app's files directory and later returned as the album's
			// pick.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		RenWuTaActivity list = list();
		clickRow(list, "负数在生活中的研讨");
		RenWuTaDiscussActivity discuss = opened(list, RenWuTaDiscussActivity.class);
		// The question arrives after the screen has been built, so waitFor polls until the text is
		// shown.
		waitFor(() -> shows(discuss.getWindow().getDecorView(), "生活中哪些地方用到负数"));

		// a photo from the album, shown on the screen and opened large
		discuss.findViewById(R.id.btn_sendPicture).performClick();
		// The picture button opens a popup window. Its photo item starts the album picker for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(discuss).getNextStartedActivityForResult().intent;
		// The for-result start is also recorded in the plain start queue. Popping it here keeps
		// later peeks from seeing it instead of the report.
		shadowOf(discuss).getNextStartedActivity(); // the same start
		// The result carries the PNG's file URI, just as a picker would return a chosen image.
		shadowOf(discuss).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The first answer picture slot shows the chosen photo. Tapping it must start
		// ZoomImageActivity.
		discuss.findViewById(R.id.image_answer0).performClick();
		opened(discuss, ZoomImageActivity.class);
		((EditText) discuss.findViewById(R.id.et_answer)).setText("温度和海拔");
		discuss.findViewById(R.id.confirm).performClick();
		// Handing in finishes later than the click, so the test waits until the report start is
		// queued.
		waitFor(() -> shadowOf(discuss).peekNextStartedActivity() != null);

		Intent report = shadowOf(discuss).getNextStartedActivity();
		assertEquals(ZhenduanReportEnglishActivity.class.getName(), report.getComponent().getClassName());
		String html = page(report.getStringExtra("html"));
		assertTrue(html.contains("我的回答：温度和海拔"));
		// Because the leading .* is greedy, the regex keeps the last href in the page. With two
		// links to "a" and "b" it yields "b".
		URL picture = new URL(html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"));
		assertEquals("image/jpeg", picture.openConnection().getContentType()); // the photo as uploaded
	}

	@Test
	public void pkAnswersAreHandedInGradedAndRanked() throws Exception {
		RenWuTaActivity list = list();
		clickRow(list, "有理数竞技PK");
		RenWuTaPKActivity pk = opened(list, RenWuTaPKActivity.class);
		ViewGroup middle = pk.findViewById(R.id.rl_middle);
		TextView handedIn = pk.findViewById(R.id.text_renwuta_pk_num1);
		// Both conditions must hold: one question view in rl_middle and the hand-in count loaded
		// as "0/2".
		waitFor(() -> middle.getChildCount() == 1 && "0/2".equals(handedIn.getText().toString()));
		assertEquals("0/2", handedIn.getText().toString()); // two students in this PK
		View first = middle.getChildAt(0);
		first.findViewById(R.id.btnB).performClick(); // right
		Thread.sleep(1100); // taps closer than a second apart are dropped
		pk.findViewById(R.id.btn_renwuta_pk_next).performClick();
		// Going to the next question swaps the view in rl_middle, so the test waits until the
		// child is a different object.
		waitFor(() -> middle.getChildAt(0) != first);
		middle.getChildAt(0).findViewById(R.id.btnA).performClick(); // wrong
		Thread.sleep(1100);
		pk.findViewById(R.id.btn_renwuta_pk_finish).performClick();
		// dialogShowing finds the dialog showing the score-commit string. The assertion then
		// checks that its cancel icon is shown.
		assertTrue("the dialog has no close button", dialogShowing(pk.getString(R.string.score_commit)).findViewById(R.id.iv_cancele).isShown());
		confirm();
		// The commit's answer arrives later, and only then is the report started.
		waitFor(() -> shadowOf(pk).peekNextStartedActivity() != null);

		Intent report = shadowOf(pk).getNextStartedActivity();
		assertEquals(RenWuTaPkReportActivity.class.getName(), report.getComponent().getClassName());
		// One right answer, the one-second pause before it, and a single other student give this
		// line of the report.
		assertTrue(page(report.getStringExtra("html")).contains("答对 1 题，用时 1 秒，第 1 名"));
		RenWuTaActivity again = taskList(new Intent());
		clickRow(again, "有理数竞技PK"); // handed in: the list opens the report itself
		// The list's own start must carry the same report URL as the one the PK screen handed on.
		assertEquals(report.getStringExtra("html"), shadowOf(again).getNextStartedActivity().getStringExtra("html"));
	}

	@Test
	public void sosTaskShowsItsCoursePackageAndStartsFromIt() throws Exception {
		RenWuTaActivity list = list();
		ListView rows = list.findViewById(R.id.xlvReTuTa);
		// Every row is checked. The instanceof test skips any item that is not a RenWuItemData.
		for (int p = 0; p < rows.getCount(); p++) {
			Object item = rows.getItemAtPosition(p);
			if (item instanceof RenWuItemData && "相反数SOS".equals(((RenWuItemData) item).getBiaoti())) {
				// The package button is found in a row view built by the adapter, so its click
				// runs that row's own listener.
				rows.getAdapter().getView(p, null, rows).findViewById(R.id.btnPackage).performClick();
			}
		}
		PackageActivity pack = opened(list, PackageActivity.class);
		// The package content loads after the screen opens, so the test waits for the first
		// example's title.
		waitFor(() -> shows(pack.getWindow().getDecorView(), "例题1"));
		assertTrue(shows(pack.getWindow().getDecorView(), "时间：2024-09-01"));
		pack.findViewById(R.id.package_btn_start).performClick();
		Intent start = shadowOf(pack).getNextStartedActivity();
		assertEquals(RenWuTaZhishidianActivity.class.getName(), start.getComponent().getClassName());
		// A start from the package screen carries the SOS task's id, "506".
		assertEquals("506", start.getStringExtra("id"));
	}
}
