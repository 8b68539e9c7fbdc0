/*
 * Drives the 练功房 challenge under Robolectric: student1 is made paid and logged in, the main screen
 * is awaited until module 4 reports "1", the room is opened, its first chapter expanded, a section
 * picked and 挑战 tapped. Each started screen is read from the recorded intent and built by hand, so
 * every step consumes the previous screen's intent. The tests then check the report for one right
 * answer of two, the confirmation dialog raised by back, and the notice for a section without
 * questions.
 */
package com.my.student_for_androidphone.content.liangongfang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangReportActivity;
import com.my.student_for_androidphone.content.activity.LoginActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 练功房 for a user the test makes paid: a section's challenge answered, its report. */
@RunWith(RobolectricTestRunner.class)
public class LianGongFangJobTest extends StandInTest {

	/** Test code only: student1 bought the course (02 maths, 01 English) and may use 练功房 (module 4, role f5). */
	private static MainActivity paidMainScreen(String course) throws Exception {
		makePaid("student1", "f5", course);
		LoginActivity login = logIn("student1", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Polls the main screen's answer for module 4 until it is "1", so the room is opened only
		// after that answer exists.
		waitFor(() -> "1".equals(main.verificationUseful(4)));
		return main;
	}

	static void answer(Activity challenge, int option) throws InterruptedException {
		// A real sleep, so two answers in a row cost at least 2.2 s of test time.
		Thread.sleep(1100); // the screen takes no answer within a second of the last
		challenge.findViewById(option).performClick();
	}

	/** From the main screen to the challenge of the chapter's section (chapter 1 有理数: 1.1 正数和负数, 1.2 有理数). */
	static ChallengeLKActivity challenge(int section) throws Exception {
		Intent next = challengeOf("02", section);
		// Checks the target class before building it, so a wrong screen fails with both class
		// names.
		assertEquals(ChallengeLKActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ChallengeLKActivity.class, next).setup().get();
	}

	/** The screen started by 挑战 on a section of the first chapter of the course's book. */
	static Intent challengeOf(String course, int section) throws Exception {
		MainActivity main = paidMainScreen(course);
		main.findViewById(R.id.btnLianGongFang).performClick();
		// Consumes the intent that the 练功房 tap recorded and builds the room from it.
		LianGongFangActivity room = Robolectric.buildActivity(LianGongFangActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		LinearLayout chapters = room.findViewById(R.id.llCharpter);
		// Chapters arrive after setup, so the first one is taken only once at least one exists.
		waitFor(() -> chapters.getChildCount() > 0);
		CharpterLinearLayout chapter = (CharpterLinearLayout) chapters.getChildAt(0);
		chapter.getMllCharpterName().performClick();
		// Lets the main looper run for 100 ms after expanding, so the section grid has children
		// before one is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView sections = chapter.getMyGridView();
		// Position and id are both the section index: 0 is 1.1, 1 is 1.2.
		sections.performItemClick(sections.getChildAt(section), section, section);
		room.findViewById(R.id.btn_Challenge).performClick();
		// Returns the intent unbuilt, so callers can first check which screen 挑战 chose.
		return shadowOf(room).getNextStartedActivity();
	}

	private static boolean dialogShows(String text) {
		// Counts only dialogs still showing, so one that was dismissed with the same text does not
		// match.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
				return true;
			}
		}
		return false;
	}

	/** The report after the two questions of 1.1 at difficulty 1: the first answered right (C), the second wrong (A, not B). */
	static Activity reportOfOneRightOneWrong() throws Exception {
		ChallengeLKActivity challenge = challenge(0);
		// The question's buttons exist only after it loads, so the first answer waits for them.
		waitFor(() -> challenge.findViewById(R.id.btnC) != null);
		answer(challenge, R.id.btnC);
		answer(challenge, R.id.btnA);
		// The second answer ends the challenge, which then starts the report screen.
		waitFor(() -> shadowOf(challenge).peekNextStartedActivity() != null);
		Intent next = shadowOf(challenge).getNextStartedActivity();
		assertEquals(LianGongFangReportActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LianGongFangReportActivity.class, next).setup().get();
	}

	@Test
	public void paidUserAnswersASectionsChallengeAndGetsItsReport() throws Exception {
		Activity report = reportOfOneRightOneWrong();
		// One right answer out of two gives 1/2 = 50 points, just under the pass line the report
		// text refers to.
		assertTrue(shows(report.getWindow().getDecorView(), "50分"));
		assertTrue(shows(report.getWindow().getDecorView(), "及格线近在咫尺"));
	}

	@Test
	public void backDuringAChallengeAsksBeforeLeaving() throws Exception {
		ChallengeLKActivity challenge = challenge(0);
		waitFor(() -> challenge.findViewById(R.id.btnC) != null);
		// A down event followed by an up event makes a full back press, and the screen must answer
		// it with a dialog rather than by finishing.
		challenge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		challenge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogShows("确定要结束答题吗"));
		assertFalse(challenge.isFinishing());
	}

	@Test
	public void aSectionWithoutQuestionsEndsInTheNoQuestionsNotice() throws Exception {
		ChallengeLKActivity challenge = challenge(1);
		waitFor(() -> dialogShows("该章节暂时没有练功题目"));
		assertTrue(dialogShows("该章节暂时没有练功题目"));
		// No A button means no question was ever laid out.
		assertEquals(null, challenge.findViewById(R.id.btnA));
	}
}
