/*
 * Covers the remaining English task kinds in 任务塔 by reusing `RenWuTaEnglishTest`'s static helpers.
 * `open` reaches a task by its title, `question` finds the shown question, and `handIn` submits
 * and returns the report page. The kinds are cloze passages, video questions, file answers and a
 * listening question followed by another. `@After` pauses the main screens that `open` builds
 * through `RenWuTaJobTest`, whose list of them is static and shared by all three task test
 * classes.
 */
package com.my.student_for_androidphone.content.renwuta;

import static com.my.student_for_androidphone.content.renwuta.RenWuTaEnglishTest.handIn;
import static com.my.student_for_androidphone.content.renwuta.RenWuTaEnglishTest.inputAnswer;
import static com.my.student_for_androidphone.content.renwuta.RenWuTaEnglishTest.open;
import static com.my.student_for_androidphone.content.renwuta.RenWuTaEnglishTest.question;
import static com.my.student_for_androidphone.content.renwuta.RenWuTaEnglishTest.tap;
import static com.my.student_for_androidphone.content.renwuta.RenWuTaTaskKindsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaZhishidianENActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** 任务塔's English tasks (student2), the rest of the kinds: passages with parts, video questions, answers sent as files. */
@RunWith(RobolectricTestRunner.class)
public class RenWuTaEnglishMoreTest extends StandInTest {
	@After
	public void pauseMainScreens() {
		// Pausing clears the shared static list, so each test starts with no polling main screen
		// left over.
		RenWuTaJobTest.pauseMain();
	}

	@Test
	public void clozePassageGradesEachOfItsBlanks() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语完形填空");
		ViewGroup parts = question(task).findViewById(R.id.llRight);
		// Each blank of the cloze passage is its own child row under `llRight`, holding its own
		// option buttons.
		assertEquals(2, parts.getChildCount());
		parts.getChildAt(0).findViewById(R.id.btnB).performClick(); // right: gets
		parts.getChildAt(1).findViewById(R.id.btnC).performClick(); // wrong: having
		// 1 right out of 2 gives 50.
		assertTrue(handIn(task).contains("共 2 题，答对 1 题，得分 50"));
	}

	@Test
	public void videoQuestionIsAnsweredBesideItsVideo() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语视频练习");
		ViewGroup parts = question(task).findViewById(R.id.llRight);
		assertEquals(1, parts.getChildCount());
		parts.getChildAt(0).findViewById(R.id.btnC).performClick(); // right: juice
		assertTrue(handIn(task).contains("共 1 题，答对 1 题，得分 100"));
	}

	@Test
	public void fileAnswerIsPickedShownUploadedThenHandedIn() throws Exception {
		// Written before the task opens, so the file already exists when the picker result names
		// it.
		File diary = new File(Environment.getExternalStorageDirectory(), "diary.txt"); // where the picker looks
		Files.write(diary.toPath(), "Today I went to the zoo.".getBytes(StandardCharsets.UTF_8));
		// Granted before the file answer is opened, since the screen reads and shows files from
		// external storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		RenWuTaZhishidianENActivity task = open("英语日记文件");
		InputAnswerActivity2 input = inputAnswer(task);
		input.findViewById(R.id.btn_sendwenjians).performClick();
		// Robolectric records a start-for-result in both queues. Popping it from the plain queue
		// too keeps that queue free for the viewer intent read below.
		Intent pick = shadowOf(input).getNextStartedActivityForResult().intent;
		shadowOf(input).getNextStartedActivity(); // the same start
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(diary.getPath());
		// Delivers the chosen path as a string-array-list extra under the key the screen reads
		// back.
		shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(com.leon.lfilepickerlibrary.d.a_2.a, chosen));
		input.findViewById(R.id.image_answer0).performClick(); // opens the file in another app
		Intent view = shadowOf(input).getNextStartedActivity();
		// The viewer must get a `content:` URI with a read grant. Reading through the content
		// resolver then proves the URI resolves to the file written above.
		assertEquals("a file address may not leave the app", "content", view.getData().getScheme());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream shown = input.getContentResolver().openInputStream(view.getData())) {
			assertEquals("Today I went to the zoo.", new String(shown.readAllBytes(), StandardCharsets.UTF_8));
		}
		input.findViewById(R.id.confirm).performClick();
		String report = handIn(task);
		// The greedy leading `.*` makes the pattern match the last `href` in the report. If there
		// is no `href` the report comes back unchanged, and the `.txt` check then fails.
		String file = report.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
		assertTrue(file.endsWith(".txt"));
		// `page` fetches the uploaded copy, whose text must equal the file that was picked.
		assertEquals("Today I went to the zoo.", page(file).trim());
	}

	@Test
	public void listeningQuestionAnsweredBeforeTheLastIsHandedInWithIt() throws Exception {
		RenWuTaZhishidianENActivity task = open("英语听力与单选");
		View first = question(task);
		// Here the listening parts sit under `llMiddle`, whereas the cloze parts sit under
		// `llRight`.
		ViewGroup parts = first.findViewById(R.id.llMiddle);
		parts.getChildAt(0).findViewById(R.id.btnC).performClick(); // right: the park
		parts.getChildAt(1).findViewById(R.id.btnB).performClick(); // wrong: at three
		tap(task, R.id.btnNext);
		// Moving on replaces the question view, so waiting for a different object confirms the
		// next question is shown.
		waitFor(() -> question(task) != first);
		tap(task, R.id.btnA); // right: I am
		// 2 right out of 3 gives 200/3. The expected 66 drops the fraction, and the listening
		// parts are counted with the last question.
		assertTrue(handIn(task).contains("共 3 题，答对 2 题，得分 66"));
	}
}
