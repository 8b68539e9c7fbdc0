/*
 * Tests each English question kind in 任务塔 as `student2`. `open` logs in through
 * `RenWuTaJobTest.mainScreen` with the paid role, loads more pages of the task list until the
 * title shows, clicks its row, passes any preview screen and waits for the first question.
 * `question`, `tap`, `handIn` and `inputAnswer` are static so `RenWuTaEnglishMoreTest` can reuse
 * them. `handIn` also keeps the report intent in static `lastReport` for the test that opens the
 * report screen. `@After` pauses the shared main screens so their polling stops between tests.
 */
package com.my.student_for_androidphone.content.renwuta;

import static com.my.student_for_androidphone.content.renwuta.RenWuTaTaskKindsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaYuXiActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaZhishidianENActivity;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.main.MainScreenServicesJobTest;
import com.my.student_for_androidphone.content.view.AudioReportDialog;
import com.my.student_for_androidphone.content.view.VideoListDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** 任务塔's English tasks (student2): each kind of question answered on the English task screen, handed in and graded. */
@RunWith(RobolectricTestRunner.class)
public class RenWuTaEnglishTest extends StandInTest {
	@After
	public void pauseMainScreens() {
		RenWuTaJobTest.pauseMain();
	}

	/** Opens the English task of that title from 任务塔's list, as student2 (paid by the test). */
	static RenWuTaZhishidianENActivity open(String title) throws Exception {
		MainActivity main = RenWuTaJobTest.mainScreen("student2", "654321", true);
		main.findViewById(R.id.btRenWuTa).performClick();
		// The intent popped from the main screen's shadow is the one started by the 任务塔 button.
		RenWuTaActivity list = Robolectric.buildActivity(RenWuTaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits for a title of the first page, so the search below does not run on a list that has
		// not loaded yet.
		waitFor(() -> has(list, "英语单选练习"));
		// Each pass records the row count and waits for it to grow. A page that adds no rows
		// therefore leaves the loop waiting and never reaches the click.
		while (!has(list, title)) {
			ListView rows = list.findViewById(R.id.xlvReTuTa);
			int shown = rows.getCount();
			list.onLoadMore(); // pulled up for the next page of tasks
			waitFor(() -> rows.getCount() > shown);
		}
		RenWuTaJobTest.clickRow(list, title);
		Intent next = shadowOf(list).getNextStartedActivity();
		// The started screen decides the route. A preview goes through its start button to the
		// task screen, and any other screen must be the task itself.
		if (RenWuTaYuXiActivity.class.getName().equals(next.getComponent().getClassName())) {
			// a task with the teacher's materials opens on its preview first
			RenWuTaYuXiActivity preview = Robolectric.buildActivity(RenWuTaYuXiActivity.class, next).setup().get();
			preview.findViewById(R.id.bt_start_test).performClick();
			next = shadowOf(preview).getNextStartedActivity();
		}
		assertEquals(RenWuTaZhishidianENActivity.class.getName(), next.getComponent().getClassName());
		RenWuTaZhishidianENActivity task = Robolectric.buildActivity(RenWuTaZhishidianENActivity.class, next).setup().get();
		// The task screen fills `rlMiddle` only after loading, so `question` turning non-null
		// marks the first question as shown.
		waitFor(() -> question(task) != null);
		return task;
	}

	private static boolean has(RenWuTaActivity list, String title) {
		ListView rows = list.findViewById(R.id.xlvReTuTa);
		for (int p = 0; p < rows.getCount(); p++) {
			// Rows that are not `RenWuItemData`, such as list extras, are skipped instead of
			// failing the cast.
			if (rows.getItemAtPosition(p) instanceof RenWuItemData && title.equals(((RenWuItemData) rows.getItemAtPosition(p)).getBiaoti())) {
				return true;
			}
		}
		return false;
	}

	static ViewGroup question(RenWuTaZhishidianENActivity task) {
		ViewGroup middle = task.findViewById(R.id.rlMiddle);
		// Yields null while `rlMiddle` is empty or holds more than one child. Callers use that
		// null to tell that no single question is shown yet.
		return middle.getChildCount() == 1 ? (ViewGroup) middle.getChildAt(0) : null;
	}

	/** Taps a control of the question shown, as a person would (taps closer than a second apart are dropped). */
	static void tap(RenWuTaZhishidianENActivity task, int id) throws InterruptedException {
		// 1100 ms leaves a margin above the one-second gap between accepted taps.
		Thread.sleep(1100);
		question(task).findViewById(id).performClick();
		// `idleFor` advances the main looper's clock 5 seconds and runs what falls due, without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next button's count-down
	}

	/** The report that handIn saw opened last. */
	private static Intent lastReport;

	/** Hands the task in from its last question and reads the report it opens. */
	static String handIn(RenWuTaZhishidianENActivity task) throws Exception {
		tap(task, R.id.btnSubmit);
		// Submitting asks first, and `confirm` answers that dialog before the report can start.
		RenWuTaTaskKindsTest.confirm();
		waitFor(() -> shadowOf(task).peekNextStartedActivity() != null);
		Intent report = shadowOf(task).getNextStartedActivity();
		assertEquals(ZhenduanReportEnglishActivity.class.getName(), report.getComponent().getClassName());
		lastReport = report;
		// The report screen receives its page as a URL in `html`, and `page` returns that page's
		// text.
		return page(report.getStringExtra("html"));
	}

	@Test
	public void singleChoiceQuestionsAreAnsweredOneByOneThenHandedInAndGraded() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语单选练习");
		View first = question(task);
		tap(task, R.id.btnA); // right: I am
		tap(task, R.id.btnNext);
		// The old question view is kept in `first`, and its replacement shows the move to question
		// two.
		waitFor(() -> question(task) != first);
		tap(task, R.id.btnC); // wrong: she goes
		// 1 right out of 2 gives 50.
		assertTrue(handIn(task).contains("共 2 题，答对 1 题，得分 50"));
	}

	@Test
	public void judgeQuestionIsHandedInAndGraded() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语判断练习");
		tap(task, R.id.rbno); // right: "childs" is not the plural
		assertTrue(handIn(task).contains("共 1 题，答对 1 题，得分 100"));
		// a listening tip on the report opens its player
		ZhenduanReportEnglishActivity report = Robolectric.buildActivity(ZhenduanReportEnglishActivity.class, lastReport).setup().get();
		// The report page's script reaches the app through the interface registered on `wbContent`
		// as "demo".
		ZhenduanReportEnglishActivity.ReportJsBridge page = (ZhenduanReportEnglishActivity.ReportJsBridge) shadowOf((WebView) report.findViewById(R.id.wbContent)).getJavascriptInterface("demo");
		// the page's script calls in on the web view's own thread
		Thread script = new Thread(() -> page.showAnswerImage("2," + System.getProperty("school.api") + "/audio/tip.mp3"));
		script.start();
		script.join();
		// The call from the script thread leads to a dialog on the main thread, so its showing is
		// awaited.
		waitFor(() -> MainScreenServicesJobTest.showing(AudioReportDialog.class) != null);
		assertNotNull("no player for the tip", MainScreenServicesJobTest.showing(AudioReportDialog.class));
	}

	@Test
	public void multipleChoiceTakesEveryOptionTicked() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语多选练习");
		tap(task, R.id.btnA);
		tap(task, R.id.btnC);
		// Both ticked options together make one right answer, so the question scores 100.
		assertTrue(handIn(task).contains("共 1 题，答对 1 题，得分 100"));
	}

	@Test
	public void blanksAreTypedInOneBoxEach() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语填空练习");
		ViewGroup boxes = question(task).findViewById(R.id.llEdit);
		// The question has two blanks and so shows two `EditText` children under `llEdit`.
		assertEquals(2, boxes.getChildCount());
		((EditText) boxes.getChildAt(0)).setText("went");
		((EditText) boxes.getChildAt(1)).setText("seed"); // wrong
		// The question is graded as a whole: one wrong blank makes it wrong, scoring 0 of 1.
		assertTrue(handIn(task).contains("共 1 题，答对 0 题，得分 0"));
	}

	@Test
	public void listeningQuestionGradesEachOfItsParts() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语听力练习");
		ViewGroup parts = question(task).findViewById(R.id.llMiddle);
		assertEquals(2, parts.getChildCount());
		parts.getChildAt(0).findViewById(R.id.btnC).performClick(); // right: the park
		parts.getChildAt(1).findViewById(R.id.btnB).performClick(); // wrong: at three
		assertTrue(handIn(task).contains("共 2 题，答对 1 题，得分 50"));
	}

	/** Opens the written answer's own screen from the question, as its "input answer" button does. */
	static InputAnswerActivity2 inputAnswer(RenWuTaZhishidianENActivity task) throws InterruptedException {
		// Uses `tap`, so the one-second gap and the countdown idle apply here as well.
		tap(task, R.id.btnInputAnswer);
		Intent input = shadowOf(task).getNextStartedActivity();
		assertEquals(InputAnswerActivity2.class.getName(), input.getComponent().getClassName());
		return Robolectric.buildActivity(InputAnswerActivity2.class, input).setup().get();
	}

	@Test
	public void writtenAnswerIsTypedOnItsOwnScreenAndKeptForTheTeacher() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语书面表达");
		InputAnswerActivity2 input = inputAnswer(task);
		((EditText) input.findViewById(R.id.et_answer)).setText("My best friend is Lily.");
		input.findViewById(R.id.confirm).performClick();
		assertTrue(handIn(task).contains("我的作答：My best friend is Lily."));
	}

	@Test
	public void pictureAnswerIsUploadedThenHandedIn() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "family.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 4×4 PNG is enough: the test needs only a real image file for the upload.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		RenWuTaZhishidianENActivity task = open("英语家谱图拍照");
		InputAnswerActivity2 input = inputAnswer(task);
		input.findViewById(R.id.btn_addPictures).performClick();
		// The add-pictures button opens a popup window, and its photo item starts the picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(input).getNextStartedActivityForResult().intent;
		shadowOf(input).getNextStartedActivity(); // the same start
		// The result returns the photo as a `file:` URI, as a gallery pick would.
		shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		input.findViewById(R.id.confirm).performClick();
		String report = handIn(task);
		// Takes the last link in the report, as in the file-answer test.
		String picture = report.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
		assertTrue(picture.contains("yiguan/file.php?name="));
		// Fetching the link proves the upload stored a non-empty file on the server.
		assertTrue(page(picture).length() > 0); // the photo as uploaded
	}

	@Test
	public void homeworkTaskLoadsItsQuestionsAsAPaperAndIsHandedInWhole() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语作业");
		View first = question(task);
		// A homework task loads each question page by URL, here ending `question.php?id=eq3`.
		assertTrue(shadowOf((WebView) first.findViewById(R.id.wbContent)).getLastLoadedUrl().endsWith("question.php?id=eq3"));
		tap(task, R.id.rbno); // right
		tap(task, R.id.btnNext);
		waitFor(() -> question(task) != first);
		tap(task, R.id.btnA); // wrong: she goes
		assertTrue(handIn(task).contains("共 2 题，答对 1 题，得分 50"));
	}

	@Test
	public void paperTaskShowsTheTeachersMaterialsFirst() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语试卷");
		Dialog materials = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Keeps the last `VideoListDialog` among the shown dialogs. With none, `materials`
			// stays null and the next line throws.
			materials = shown instanceof VideoListDialog ? shown : materials;
		}
		ListView rows = materials.findViewById(R.id.resource_list);
		assertTrue(shows(materials.getWindow().getDecorView(), "试卷第1页"));
		// Clicks adapter row 2, with id 2, which opens as a picture page.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		// No started screen means a dialog is waiting for confirmation first.
		if (shadowOf(task).peekNextStartedActivity() == null) {
			RenWuTaTaskKindsTest.confirm(); // not on Wi-Fi: asked first
		}
		Intent picture = shadowOf(task).getNextStartedActivity();
		assertEquals(DownloadPictureActivity.class.getName(), picture.getComponent().getClassName());
		assertTrue(page(picture.getStringExtra("html")).contains("Part I Listening"));
		// the document, listed first, is saved to the phone's downloads
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		// The prompt shows only on some connections, so it is confirmed only if present.
		if (dialogShowing("非wifi") != null) {
			confirm("非wifi");
		}
		// The downloads path the screen is expected to save the document to.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "doc709听力原文.txt");
		// `String.valueOf` turns a missing toast into "null", which fails `startsWith` instead of
		// throwing.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成"));
		assertEquals("下载完成，已保存到 " + saved.getPath(), ShadowToast.getTextOfLatestToast());
		assertEquals("W: Where is Tom? M: He is in the library.", Files.readString(saved.toPath()));
		// Closing the materials dialog hands control back to the question.
		materials.findViewById(R.id.dialog_button_ok).performClick();
		tap(task, R.id.btnA); // right: I am
		assertTrue(handIn(task).contains("共 1 题，答对 1 题，得分 100"));
	}
}
