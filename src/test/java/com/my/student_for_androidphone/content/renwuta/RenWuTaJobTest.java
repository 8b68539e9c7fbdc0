/*
 * Tests 任务塔 end to end for a student: the task-count badge, the list, answering a knowledge-point
 * task, its report and the refusals for unpaid accounts and expired tasks. `mainScreen` sets the
 * user's roles in `api`, logs in and builds the main screen. It records the screen's controller in
 * the static `mainScreens`, which `pauseMain` pauses and clears after each test, including in the
 * English task tests. `taskList` and `clickRow` open the list and click a task row by its title,
 * and `answer` taps an option then moves to the next question.
 */
package com.my.student_for_androidphone.content.renwuta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaZhishidianActivity;
import com.my.student_for_androidphone.content.dto.RenWuItemData;
import com.my.student_for_androidphone.content.view.BadgeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 任务塔 (module 8 = role "f9"): a student's tasks from the teachers, one answered to the end. */
@RunWith(RobolectricTestRunner.class)
public class RenWuTaJobTest extends StandInTest {
	/**
	 * Static so the English task tests can add to it through `mainScreen` and clear it through
	 * `pauseMain`.
	 */
	private static final List<ActivityController<MainActivity>> mainScreens = new ArrayList<>();

	/** The main screen polls the task count until it is paused: no poll runs into the next test. */
	@After
	public void pauseMainScreens() {
		pauseMain();
	}

	static void pauseMain() {
		mainScreens.forEach(ActivityController::pause);
		mainScreens.clear();
	}

	static MainActivity mainScreen(boolean paid) throws Exception {
		return mainScreen("student1", "123456", paid);
	}

	static MainActivity mainScreen(String user, String password, boolean paid) throws Exception {
		// `roles` is always set, empty when unpaid. `JsonObject.add` replaces the user's existing
		// `roles`, so an unpaid call also removes an `f9` set by an earlier one.
		JsonObject f9 = new JsonObject(), roles = new JsonObject();
		f9.addProperty("use", "1");
		if (paid) { // test code only
			roles.add("f9", f9);
		}
		api.user(user).add("roles", roles);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editUserName)).setText(user);
		((EditText) login.findViewById(R.id.editPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The controller is recorded before `setup()`, so even a screen whose setup fails is
		// paused later.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity());
		mainScreens.add(screen);
		MainActivity main = screen.setup().get();
		// Callers click `btRenWuTa` only after `verificationUseful(8)` has moved off "10000".
		waitFor(() -> !"10000".equals(main.verificationUseful(8)));
		return main;
	}

	static RenWuTaActivity taskList(Intent intent) throws Exception {
		RenWuTaActivity list = Robolectric.buildActivity(RenWuTaActivity.class, intent).setup().get();
		// The title "有理数预习" showing marks the list as loaded.
		waitFor(() -> shows(list.getWindow().getDecorView(), "有理数预习"));
		return list;
	}

	/** Clicks the row of the task with that title, as a touch would. */
	static void clickRow(Activity screen, String title) {
		ListView list = screen.findViewById(R.id.xlvReTuTa);
		for (int p = 0; p < list.getCount(); p++) {
			Object item = list.getItemAtPosition(p);
			if (item instanceof RenWuItemData && title.equals(((RenWuItemData) item).getBiaoti())) {
				// Passes the row's own view, position and id, so the list's item listener receives
				// what a touch would give it.
				list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getItemIdAtPosition(p));
				return;
			}
		}
		// Fails the test with the missing title, rather than clicking nothing.
		throw new AssertionError("no row " + title);
	}

	private static View answer(ViewGroup question, int option) throws InterruptedException {
		Thread.sleep(1100); // taps closer than a second apart are dropped
		question.findViewById(option).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next button's count-down
		// Moves on after answering. The question view is returned so the caller can wait for it to
		// be replaced.
		question.findViewById(R.id.btnNext).performClick();
		return question;
	}

	@Test
	public void paidStudentAnswersAKnowledgePointTaskAndItIsGradedAndDone() throws Exception {
		MainActivity main = mainScreen(true);
		BadgeView badge = badge(main);
		waitFor(() -> "5".equals(badge.getText().toString()));
		// Read through reflection, since the badge is a private field of the main screen.
		assertEquals("5", badge.getText().toString()); // the tasks to do: 501, 503 to 506; 502 is past its end
		main.findViewById(R.id.btRenWuTa).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RenWuTaActivity.class.getName(), next.getComponent().getClassName());
		RenWuTaActivity list = taskList(next);
		assertTrue(shows(list.getWindow().getDecorView(), "总任务数：7"));
		// 7 tasks, 1 done.
		assertTrue(shows(list.getWindow().getDecorView(), "已完成任务数：1")); // the PK pk520, handed in before

		clickRow(list, "有理数预习");
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(RenWuTaZhishidianActivity.class.getName(), open.getComponent().getClassName());
		RenWuTaZhishidianActivity task = Robolectric.buildActivity(RenWuTaZhishidianActivity.class, open).setup().get();
		ViewGroup middle = task.findViewById(R.id.rlMiddle);
		waitFor(() -> middle.getChildCount() == 1);
		View first = answer((ViewGroup) middle.getChildAt(0), R.id.btnB); // right
		// The view from the first answer stays until the next question replaces it.
		waitFor(() -> middle.getChildAt(0) != first);
		answer((ViewGroup) middle.getChildAt(0), R.id.btnA); // wrong: -5's opposite is C
		// After the last answer the task screen starts the report on its own.
		waitFor(() -> shadowOf(task).peekNextStartedActivity() != null);

		Intent report = shadowOf(task).getNextStartedActivity();
		assertEquals(ZhenduanReportEnglishActivity.class.getName(), report.getComponent().getClassName());
		// The report's page is fetched straight from its URL to read the grade.
		try (InputStream in = new URL(report.getStringExtra("html")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("共 2 题，答对 1 题，得分 50"));
		}
		// An empty intent is enough to open the list again.
		RenWuTaActivity again = taskList(new Intent());
		// Handing in raises the done count from 1 to 2, and the task's row then offers its report.
		waitFor(() -> shows(again.getWindow().getDecorView(), "已完成任务数：2"));
		assertTrue(shows(again.getWindow().getDecorView(), "已完成任务数：2"));
		assertTrue(shows(again.getWindow().getDecorView(), "看报告"));
	}

	@Test
	public void unpaidIsToldToJoinAClassAndExpiredTasksStayShut() throws Exception {
		MainActivity unpaid = mainScreen(false);
		unpaid.findViewById(R.id.btRenWuTa).performClick();
		// No paid role means no screen starts, only the dialog checked below.
		assertNull(shadowOf(unpaid).getNextStartedActivity());
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未加入任何班级"));

		MainActivity paid = mainScreen(true);
		paid.findViewById(R.id.btRenWuTa).performClick();
		RenWuTaActivity list = taskList(shadowOf(paid).getNextStartedActivity());
		// The started-screen queue read through any shadow holds earlier starts too. Draining it
		// lets the last check see only what the row click starts.
		while (shadowOf(list).getNextStartedActivity() != null) {
			// the screens started before (log in, main screen)
		}
		clickRow(list, "力的复习");
		// An expired task answers with a toast and opens nothing.
		assertEquals("任务已过期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	private static BadgeView badge(MainActivity main) throws ReflectiveOperationException {
		// `renWuTaBadge` is private, so the field is made accessible before reading; a rename
		// throws `NoSuchFieldException`.
		java.lang.reflect.Field field = MainActivity.class.getDeclaredField("renWuTaBadge");
		field.setAccessible(true);
		return (BadgeView) field.get(main);
	}
}
