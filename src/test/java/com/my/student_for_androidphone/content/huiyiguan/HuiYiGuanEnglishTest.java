package com.my.student_for_androidphone.content.huiyiguan;

import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.next;
import static com.my.student_for_androidphone.content.huiyiguan.HuiYiGuanJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.StandInTest;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnYingYongActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhenduanReport;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnZhiShiActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.ZhenduanReportShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 慧医馆's English diagnosis of a unit for a user the test makes paid (English bought, 慧医馆 = role "f4"). */
@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanEnglishTest extends StandInTest {

	/** Logs in as student1, made paid for English by this test's code, and opens 慧医馆 at its English unit. */
	static HuiYiGuanActivity openEnglish() throws Exception {
		HuiYiGuanActivity module = HuiYiGuanJobTest.openModule("01");
		waitFor(() -> shows(module.getWindow().getDecorView(), "Unit 1 词汇"));
		GridView units = HuiYiGuanJobTest.find(module.findViewById(R.id.llCharpter), GridView.class).get(0);
		units.performItemClick(units.getChildAt(0), 0, 0);
		waitFor(() -> module.findViewById(R.id.huiyiguan_yuyanzhishi).isClickable() && (
				((RadioButton) module.findViewById(R.id.huiyiguan_yuyanzhishi)).isChecked()
						|| ((RadioButton) module.findViewById(R.id.huiyiguan_yuyanyingyong)).isChecked()));
		return module;
	}

	/** Answers every question of 语言知识 with the given option until its report opens; returns the answers given. */
	static int answerAll(EnZhiShiActivity test, int option) throws Exception {
		ViewGroup box = test.findViewById(R.id.rlMiddle);
		View shown = null;
		int answered = 0;
		while (answered < 10) {
			View last = shown;
			waitFor(() -> shadowOf(test).peekNextStartedActivity() != null
					|| box.findViewWithTag("mysingleparent") != null && box.findViewWithTag("mysingleparent") != last);
			if (shadowOf(test).peekNextStartedActivity() != null) {
				break;
			}
			shown = box.findViewWithTag("mysingleparent");
			Thread.sleep(1100); // past the screen's guard against fast clicks
			shown.findViewById(option).performClick();
			answered++;
		}
		return answered;
	}

	/** The report's share screen passed on to the English report, once that knows which part comes next. */
	static EnZhenduanReport report(Activity test, String page) throws Exception {
		ZhenduanReportShareActivity share = next(test, ZhenduanReportShareActivity.class);
		String url = share.getIntent().getStringExtra("html");
		assertTrue(page(url), page(url).contains(page));
		share.findViewById(R.id.tv_pass).performClick();
		EnZhenduanReport report = next(share, EnZhenduanReport.class);
		// the report's three buttons show until it knows which one leads on
		waitFor(() -> (report.findViewById(R.id.btn_startzhishi).getVisibility() == View.VISIBLE ? 1 : 0)
				+ (report.findViewById(R.id.btn_startyingyong).getVisibility() == View.VISIBLE ? 1 : 0)
				+ (report.findViewById(R.id.btn_startzhiliao).getVisibility() == View.VISIBLE ? 1 : 0) == 1);
		return report;
	}

	/** 语言应用: each passage's sub-questions answered all right or all wrong, then its report. */
	static EnZhenduanReport applied(EnYingYongActivity test, boolean right, String page) throws Exception {
		answerPassage(test.findViewById(R.id.rlMiddle), right);
		return report(test, page);
	}

	/**
	 * The passage shown in the box: each part of its four sub-questions scrolled to, seen whole on the screen and
	 * answered, all right or all wrong, then handed in. Two single choices (B, or A), a true/false part (对, or 我不会)
	 * and a multiple choice of three options (A and C ticked, or A and B).
	 */
	static void answerPassage(ViewGroup box, boolean right) throws Exception {
		waitFor(() -> box.findViewWithTag("all_blank") != null);
		ViewGroup passage = box.findViewWithTag("all_blank");
		ViewGroup subs = passage.findViewById(R.id.llRight);
		assertEquals(4, subs.getChildCount());
		// a passage as long as the screen, as a phone draws its page (the host draws no web page): shown whole
		View page = passage.findViewById(R.id.wbContent);
		page.setMinimumHeight(box.getRootView().getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next frame
		assertEquals(box.getRootView().getHeight(), page.getMeasuredHeight());
		int choice = right ? R.id.btnB : R.id.btnA;
		tap(subs.getChildAt(0).findViewById(choice));
		tap(subs.getChildAt(1).findViewById(choice));
		tap(subs.getChildAt(2).findViewById(right ? R.id.rbyes : R.id.btnMeng));
		View multiple = subs.getChildAt(3);
		assertFalse(multiple.findViewById(R.id.btnD).isShown());
		tap(multiple.findViewById(R.id.btnA));
		tap(multiple.findViewById(right ? R.id.btnC : R.id.btnB));
		passage.findViewById(R.id.btnSubmit).performClick();
	}

	/** Scrolls the choice onto the screen, checks that it is seen whole there, and taps it. */
	private static void tap(View choice) {
		choice.requestRectangleOnScreen(new Rect(0, 0, choice.getWidth(), choice.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect seen = new Rect();
		assertTrue(choice + " can't be reached", choice.getGlobalVisibleRect(seen) && seen.height() == choice.getHeight());
		choice.performClick();
	}

	@Test
	public void languageKnowledgeIsDiagnosedThenTheReportLeadsToLanguageUse() throws Exception {
		HuiYiGuanActivity module = openEnglish();
		assertTrue(((RadioButton) module.findViewById(R.id.huiyiguan_yuyanzhishi)).isChecked());
		module.findViewById(R.id.btnStartZhenduanEN).performClick();

		// 词汇 ev1 (B) right, ev2 (A) wrong; 语法 from difficulty 2: eg2 (C) wrong, eg1 (B) right, eg3 (B) right; no 听力
		EnZhiShiActivity test = next(module, EnZhiShiActivity.class);
		assertEquals(5, answerAll(test, R.id.btnB));
		EnZhenduanReport report = report(test, "共 5 题，答对 3 题");
		assertEquals(View.VISIBLE, report.findViewById(R.id.btn_startyingyong).getVisibility());
		assertEquals(View.INVISIBLE, report.findViewById(R.id.btn_startzhiliao).getVisibility());
	}
}
