/*
 * Follows 练功房 screens under Robolectric by taking each screen's started Intent and building the
 * next activity from it. One path runs from a report's question row to the answer screen and on to
 * its video; the other runs from an English challenge, through its answers or its self-rating, to
 * the report screen. answerOf serves the first test, while the challenge tests start from Intents
 * that LianGongFangJobTest.challengeOf returns. Each wait for background work is followed by an
 * assertion or by a use of what was waited for, so a wait that runs out fails the test.
 */
package com.my.student_for_androidphone.content.liangongfang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangDaYiActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangReportActivity;
import com.my.student_for_androidphone.content.activity.LianGongFang.LianGongFangVideoActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 练功房's other jobs: a question of the report looked at with its analysis and video; English challenges, one of writing. */
@RunWith(RobolectricTestRunner.class)
public class LianGongFangSecondJobTest extends StandInTest {

	/** The answer screen of the report's question (0-based), its videos asked for. */
	private static Activity answerOf(Activity report, int question) throws Exception {
		// Each child of llCuoTi is one question's row, in order, and its first child is the
		// clickable number, so question 1 clicks the first child of the second row.
		ViewGroup numbers = report.findViewById(R.id.llCuoTi);
		((ViewGroup) numbers.getChildAt(question)).getChildAt(0).performClick();
		// getNextStartedActivity also removes the Intent from Robolectric's queue, so each click's
		// start can be read only once.
		Intent next = shadowOf(report).getNextStartedActivity();
		assertEquals(LianGongFangDaYiActivity.class.getName(), next.getComponent().getClassName());
		// The activity is built from the recorded Intent so that it gets the extras the report put
		// there; setup() runs it through create, start and resume.
		LianGongFangDaYiActivity answer = Robolectric.buildActivity(LianGongFangDaYiActivity.class, next).setup().get();
		// its wait dialog closes when the videos came
		waitFor(() -> !answer.progressDialog.isShowing());
		// Checked again so that a wait that ran out fails here instead of handing back a screen
		// without its videos.
		assertFalse(answer.progressDialog.isShowing());
		return answer;
	}

	@Test
	public void aWrongAnswerOfTheReportShowsItsAnalysisAndItsVideo() throws Exception {
		Activity report = LianGongFangJobTest.reportOfOneRightOneWrong();
		// the first question's knowledge point has no video: no 详解
		Activity first = answerOf(report, 0);
		assertEquals(View.GONE, first.findViewById(R.id.btn_xiangjie).getVisibility());

		Activity second = answerOf(report, 1);
		assertTrue(shows(second.getWindow().getDecorView(), "我的答案：A"));
		WebView analysis = second.findViewById(R.id.webview_answer);
		// Only the end of the address is compared, so the configured host does not matter; the
		// query names the question and asks for its analysis part.
		assertTrue(shadowOf(analysis).getLastLoadedUrl().endsWith("timu.php?id=lg102&part=analysis"));
		View detail = second.findViewById(R.id.btn_xiangjie);
		assertEquals(View.VISIBLE, detail.getVisibility());
		detail.performClick();
		// The 详解 button starts the video screen, and its Intent is taken the same way as in
		// answerOf.
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(LianGongFangVideoActivity2.class.getName(), next.getComponent().getClassName());
		Activity video = Robolectric.buildActivity(LianGongFangVideoActivity2.class, next).setup().get();
		waitFor(() -> shows(video.getWindow().getDecorView(), "相反意义的量"));
		assertTrue(shows(video.getWindow().getDecorView(), "相反意义的量"));
	}

	@Test
	public void paidUserAnswersAnEnglishChallengeAndGetsItsReport() throws Exception {
		// 词汇 Unit 1: the first answered right (B), the second wrong (A, not B)
		Intent next = LianGongFangJobTest.challengeOf("01", 0);
		assertEquals(ChallengeENActivity.class.getName(), next.getComponent().getClassName());
		Activity challenge = Robolectric.buildActivity(ChallengeENActivity.class, next).setup().get();
		// The answer buttons exist only after the challenge's questions have loaded, hence the
		// wait before the first click.
		waitFor(() -> challenge.findViewById(R.id.btnB) != null);
		// Each click answers the current question and moves on, so B goes to the first question
		// and A to the second.
		challenge.findViewById(R.id.btnB).performClick();
		challenge.findViewById(R.id.btnA).performClick();
		// peek leaves the Intent queued, so getNextStartedActivity can take it on the next line.
		waitFor(() -> shadowOf(challenge).peekNextStartedActivity() != null);
		Intent report = shadowOf(challenge).getNextStartedActivity();
		assertEquals(LianGongFangReportActivity.class.getName(), report.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LianGongFangReportActivity.class, report).setup().get();
		assertTrue(shows(screen.getWindow().getDecorView(), "50分"));
	}

	@Test
	public void anEnglishWritingChallengeIsRatedByTheUserThenHandedIn() throws Exception {
		// Unit 1 写作: one writing question, so 提交 stands in place of 下一题
		Intent next = LianGongFangJobTest.challengeOf("01", 1);
		Activity challenge = Robolectric.buildActivity(ChallengeENActivity.class, next).setup().get();
		// The writing question's buttons appear only once it has loaded.
		waitFor(() -> challenge.findViewById(R.id.btn_Submit_Self22) != null);
		View submit = challenge.findViewById(R.id.btn_Submit_Self22);
		assertTrue(submit.isShown());
		assertFalse(challenge.findViewById(R.id.btn_Next_Self).isShown());
		// refused until the user rated the writing
		submit.performClick();
		confirm("请先给自己评分！");
		challenge.findViewById(R.id.btn_PingFen_Self).performClick();
		Dialog rating = ShadowDialog.getLatestDialog();
		rating.findViewById(R.id.ziwo_score_8).performClick();
		rating.findViewById(R.id.btn_ok).performClick();
		confirm("评分成功！");
		// Rating alone starts no screen; the report comes only after the confirmed submit below.
		assertNull(shadowOf(challenge).peekNextStartedActivity());
		submit.performClick();
		confirm("提交成功，确定查看成绩吗？");
		waitFor(() -> shadowOf(challenge).peekNextStartedActivity() != null);
		Intent report = shadowOf(challenge).getNextStartedActivity();
		assertEquals(LianGongFangReportActivity.class.getName(), report.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LianGongFangReportActivity.class, report).setup().get();
		// rated 8 of 10
		assertTrue(shows(screen.getWindow().getDecorView(), "80分"));
	}
}
